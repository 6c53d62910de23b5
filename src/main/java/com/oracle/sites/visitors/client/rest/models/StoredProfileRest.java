/*
 * The concrete StoredProfile that StoredProfileInstanceCreator hands to Gson to fill from a REST
 * reply.
 */
package com.oracle.sites.visitors.client.rest.models;

import com.oracle.sites.visitors.api.visitor.StoredProfile;

public class StoredProfileRest extends StoredProfile {
}
