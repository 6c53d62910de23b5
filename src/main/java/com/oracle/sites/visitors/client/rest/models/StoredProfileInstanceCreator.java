/*
 * Lets Gson build StoredProfile values by always handing it a new StoredProfileRest to fill.
 */
package com.oracle.sites.visitors.client.rest.models;

import com.google.gson.InstanceCreator;
import com.oracle.sites.visitors.api.visitor.StoredProfile;

import java.lang.reflect.Type;

public class StoredProfileInstanceCreator implements InstanceCreator<StoredProfile> {
	
	@Override
	public StoredProfile createInstance(Type type) {
		// The type argument is ignored.
		return new StoredProfileRest();
	}
}
