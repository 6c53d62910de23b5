/*
 * Serializes a servlet request's cookies, headers and parameters as JSON through Gson. Cookies
 * keep their order as name and value pairs; headers and parameters are sorted by name, so the same
 * request always gives the same text.
 */
package com.oracle.sites.visitors.api.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class RequestsUtilImpl implements Requests {

	@Override
	public String serialize(HttpServletRequest request) {
		List<String[]> cookies = new ArrayList<>();
		if (null != request.getCookies()) {
			for (Cookie cookie : request.getCookies()) {
				cookies.add(new String[] { cookie.getName(), cookie.getValue() });
			}
		}
		Map<String, List<String>> headers = new TreeMap<>();
		for (String name : Collections.list(request.getHeaderNames())) {
			headers.put(name, Collections.list(request.getHeaders(name)));
		}
		Map<String, Object> serialized = new LinkedHashMap<>();
		serialized.put("cookies", cookies);
		serialized.put("headers", headers);
		serialized.put("parameters", new TreeMap<>(request.getParameterMap()));
		return new Gson().toJson(serialized);
	}
}
