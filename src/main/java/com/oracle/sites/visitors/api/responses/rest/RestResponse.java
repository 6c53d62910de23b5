/*
 * Reply of the visitors REST server that carries only its status, "ok" or "error"; the other
 * replies extend it with their own field.
 */
package com.oracle.sites.visitors.api.responses.rest;

public class RestResponse {

	private String status;

	public String getStatus() {
		return status;
	}
}
