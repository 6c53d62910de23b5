/*
 * Builds a plain JAX-RS client with no authentication and copies each params entry onto it as a
 * client property.
 */
package com.oracle.sites.visitors.client.auth;

import java.util.Map;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;

public class NoAuthentication implements AuthType {

    @Override public Client getClient(final Map<String, Object> params) {
        return newClient(params);
    }

    /**
     * Subclasses call this to get the configured client before registering their own filters; null
     * params leave the client without extra properties.
     */
    protected Client newClient(final Map<String, Object> params){
        Client client = ClientBuilder.newClient();
        if(null != params) {
            for (final Map.Entry<String, Object> entry : params.entrySet()) {
                client.property(entry.getKey(), entry.getValue());
            }
        }
        return client;
    }
}
