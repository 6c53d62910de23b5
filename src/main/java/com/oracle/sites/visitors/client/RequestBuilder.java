/*
 * Collects cookies, single-valued headers, multi-valued headers and parameters through chained
 * setters, then builds a servlet request from them. build wraps a fresh DummyHttpRequest in a
 * ProxiedHttpServletRequest that receives all four values.
 */
package com.oracle.sites.visitors.client;

import com.oracle.sites.visitors.api.utils.DummyHttpRequest;
import com.oracle.sites.visitors.api.utils.ProxiedHttpServletRequest;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class RequestBuilder {

	/**
	 * Stays null until cookies() is called, and is then passed to the proxy unchanged.
	 */
	private Cookie[] cookies;
	private Map<String, String> header = new HashMap<>();
	private Map<String, String[]> headers = new HashMap<>();
	private Map<String, String[]> parameters = new HashMap<>();


	public RequestBuilder cookies(Cookie[] cookies) {
		// The array is copied, so later changes to the caller's array do not reach the request; a
		// null array throws NullPointerException here.
		this.cookies = Arrays.copyOf(cookies, cookies.length);
		return this;
	}

	public RequestBuilder header(Map<String, String> header) {
		// Wraps rather than copies the map, so later changes the caller makes to it still show
		// through.
		this.header = Collections.unmodifiableMap(header);
		return this;
	}

	public RequestBuilder headers(Map<String,String[]> headers) {
		this.headers = Collections.unmodifiableMap(headers);
		return this;
	}

	public RequestBuilder parameters(Map<String, String[]> parameters) {
		this.parameters = Collections.unmodifiableMap(parameters);
		return this;
	}

	public HttpServletRequest build() {
		return new ProxiedHttpServletRequest(new DummyHttpRequest(), cookies, header, headers, parameters);
	}
}
