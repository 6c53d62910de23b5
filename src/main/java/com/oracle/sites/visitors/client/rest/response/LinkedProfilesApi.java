/*
 * The profiles linked to a visitor, as the REST server returns them: the visitor's id and every
 * profile of its group, the visitor's own first.
 */
package com.oracle.sites.visitors.client.rest.response;

import com.oracle.sites.visitors.api.visitor.StoredProfile;

import java.util.List;

public class LinkedProfilesApi {

	private String visitorId;
	private List<StoredProfile> profiles;

	public String getVisitorId() {
		return visitorId;
	}

	public List<StoredProfile> getProfiles() {
		return profiles;
	}
}
