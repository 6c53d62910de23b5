/*
 * Builds clients that send credentials in a configurable custom header instead of the standard
 * Authorization header. Each getClient call creates a new client through the inherited property
 * handling and registers a filter holding the current username, password, header name and alias,
 * so setter changes affect only clients built later.
 */
package com.oracle.sites.visitors.client.auth;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientRequestFilter;

public class VisitorsHttpAuthentication extends HttpAuthentication {

    private String headerName = "Visitors-Authorization";
    private String authAlias = "Visitors-Basic";

    public VisitorsHttpAuthentication() {
    }

    public VisitorsHttpAuthentication(final String username, final String password) {
        super(username, password);
    }

    @Override public Client getClient(final Map<String, Object> params) {
        Client client = newClient(params);
        // The password is turned into UTF-8 bytes here; a null password stays null, and the filter
        // then encodes it as empty.
        ClientRequestFilter filter = new VisitorsHttpAuthenticationFilter(getUsername(), null == getPassword() ? null : getPassword().getBytes(StandardCharsets.UTF_8), headerName, authAlias);
        client.register(filter);
        return client;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(final String headerName) {
        this.headerName = headerName;
    }

    public String getAuthAlias() {
        return authAlias;
    }

    public void setAuthAlias(final String authAlias) {
        this.authAlias = authAlias;
    }
}
