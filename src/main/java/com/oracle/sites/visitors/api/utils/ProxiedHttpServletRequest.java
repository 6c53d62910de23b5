/*
 * Wraps a servlet request and answers its cookies, headers and parameters from the values it was
 * given; every other call goes to the wrapped request. A header is looked up among the
 * single-valued headers first, then among the multi-valued ones.
 */
package com.oracle.sites.visitors.api.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class ProxiedHttpServletRequest extends HttpServletRequestWrapper {

	private final Cookie[] cookies;
	private final Map<String, String> header;
	private final Map<String, String[]> headers;
	private final Map<String, String[]> parameters;

	public ProxiedHttpServletRequest(HttpServletRequest request, Cookie[] cookies, Map<String, String> header,
			Map<String, String[]> headers, Map<String, String[]> parameters) {
		super(request);
		this.cookies = cookies;
		this.header = header;
		this.headers = headers;
		this.parameters = parameters;
	}

	@Override
	public Cookie[] getCookies() {
		return cookies;
	}

	@Override
	public String getHeader(String name) {
		if (header.containsKey(name)) {
			return header.get(name);
		}
		return first(headers.get(name));
	}

	@Override
	public Enumeration<String> getHeaders(String name) {
		if (headers.containsKey(name)) {
			return Collections.enumeration(Arrays.asList(headers.get(name)));
		}
		return header.containsKey(name) ? Collections.enumeration(Collections.singleton(header.get(name)))
				: Collections.<String>emptyEnumeration();
	}

	@Override
	public Enumeration<String> getHeaderNames() {
		Set<String> names = new LinkedHashSet<>(header.keySet());
		names.addAll(headers.keySet());
		return Collections.enumeration(names);
	}

	@Override
	public String getParameter(String name) {
		return first(parameters.get(name));
	}

	@Override
	public String[] getParameterValues(String name) {
		return parameters.get(name);
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		return parameters;
	}

	@Override
	public Enumeration<String> getParameterNames() {
		return Collections.enumeration(parameters.keySet());
	}

	private static String first(String[] values) {
		return null == values || values.length == 0 ? null : values[0];
	}
}
