/*
 * Reply of the visitors REST server that names a visitor: the one a request or a guest id maps to.
 */
package com.oracle.sites.visitors.api.responses.rest;

public class IdProfilesResponse extends RestResponse {

	private String visitorId;

	public String getVisitorId() {
		return visitorId;
	}
}
