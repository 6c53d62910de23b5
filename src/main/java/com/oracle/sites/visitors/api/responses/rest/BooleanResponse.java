/*
 * Reply of the visitors REST server to a yes-or-no check, such as whether a visitor exists.
 */
package com.oracle.sites.visitors.api.responses.rest;

public class BooleanResponse extends RestResponse {

	private Boolean result;

	public Boolean getResult() {
		return result;
	}
}
