/*
 * One activity of a visitor as the REST server returns it: its type, name, rating and the time it
 * was added, in milliseconds.
 */
package com.oracle.sites.visitors.client.rest.response;

public class ActivityApi {

	private String type;
	private String name;
	private int rating;
	private long timestamp;

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public int getRating() {
		return rating;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
