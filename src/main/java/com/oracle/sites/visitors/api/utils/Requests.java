/*
 * Turns a servlet request into the text that the visitors REST server identifies a visitor by.
 */
package com.oracle.sites.visitors.api.utils;

import javax.servlet.http.HttpServletRequest;

public interface Requests {

	String serialize(HttpServletRequest request);
}
