/*
 * Reply of the visitors REST server to an aggregated profile request: the merged attributes as
 * JSON text.
 */
package com.oracle.sites.visitors.api.responses.rest;

public class AggregatedProfileResponse extends RestResponse {

	private String attributes;

	public String getAttributes() {
		return attributes;
	}
}
