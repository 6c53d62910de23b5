/*
 * Defines how to obtain a JAX-RS client with authentication already applied; params, when given,
 * configure the returned client.
 */
package com.oracle.sites.visitors.client.auth;

import java.util.Map;

import javax.ws.rs.client.Client;

public interface AuthType {

    /**
     * Return a ready to use client with the authentication
     * @param params Parameters which will configure the client. This is optional.
     * @return ready to use client.
     */
    Client getClient(Map<String, Object> params);
}
