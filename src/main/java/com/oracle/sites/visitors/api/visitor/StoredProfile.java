/*
 * A visitor profile as the server stores it: its id and attributes. Abstract, so Gson needs an
 * InstanceCreator (StoredProfileInstanceCreator) to build one; it fills these fields.
 */
package com.oracle.sites.visitors.api.visitor;

import java.util.Map;

public abstract class StoredProfile {

	private String id;
	private Map<String, String> attributes;

	public String getId() {
		return id;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}
}
