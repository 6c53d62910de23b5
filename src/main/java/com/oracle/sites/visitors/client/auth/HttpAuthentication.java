/*
 * Builds clients that send credentials in the standard "Authorization: Basic ..." header. Each
 * getClient call creates a new client through the inherited property handling and registers a
 * filter holding the username and password.
 */
package com.oracle.sites.visitors.client.auth;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.ws.rs.client.Client;

public class HttpAuthentication extends NoAuthentication {

    private String username;
    private String password;

    public HttpAuthentication() {
    }

    public HttpAuthentication(final String username, final String password) {
        this.username = username;
        this.password = password;
    }

    @Override public Client getClient(final Map<String, Object> params) {
        Client client = newClient(params);
        client.register(new VisitorsHttpAuthenticationFilter(username, null == password ? null : password.getBytes(StandardCharsets.UTF_8), "Authorization", "Basic"));
        return client;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
