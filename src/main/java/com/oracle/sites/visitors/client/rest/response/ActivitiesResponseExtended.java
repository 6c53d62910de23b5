/*
 * Reply of the REST server to the latest and rated activity requests: the activities in the
 * server's order.
 */
package com.oracle.sites.visitors.client.rest.response;

import java.util.List;

public class ActivitiesResponseExtended {

	private List<ActivityApi> activities;

	public List<ActivityApi> getActivities() {
		return activities;
	}
}
