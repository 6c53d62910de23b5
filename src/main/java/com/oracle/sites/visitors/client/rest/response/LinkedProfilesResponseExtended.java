/*
 * Carries the linked-profiles part of a REST response for JAXB binding, stored in one field behind
 * a getter and setter.
 */
package com.oracle.sites.visitors.client.rest.response;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * POJO representing the linked profiles REST API response.
 */
@XmlRootElement
public class LinkedProfilesResponseExtended {

	/**
	 * Stays null until it is set or bound from a response.
	 */
	private LinkedProfilesApi linkedProfiles;
	
	/**
	 * Maps the element through the getter rather than the private field.
	 */
	@XmlElement
    public LinkedProfilesApi getLinkedProfiles() {
        return this.linkedProfiles;
    }
	
	public void setLinkedProfiles(LinkedProfilesApi linkedProfiles){
		this.linkedProfiles = linkedProfiles;
	}
}
