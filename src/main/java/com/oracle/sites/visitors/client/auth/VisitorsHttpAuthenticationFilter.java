/*
 * Adds a Basic-style credential header to each outgoing request unless the request already has
 * that header. The value is the alias, a space, and the Base64 of the username, a colon and the
 * password bytes, recomputed per request from state fixed at construction. Header name and alias
 * come from the constructor, so they can differ from Authorization and Basic.
 */
package com.oracle.sites.visitors.client.auth;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

import javax.ws.rs.client.ClientRequestContext;
import javax.ws.rs.client.ClientRequestFilter;

import org.glassfish.jersey.internal.util.Base64;

public class VisitorsHttpAuthenticationFilter implements ClientRequestFilter {
    /**
     * Applies only to the username and colon; the password bytes are used as given, so the two
     * parts can be in different charsets.
     */
    private static final Charset CHARACTER_SET = Charset.forName("iso-8859-1");

    private final String username;
    private final byte[] password;
    private String headerName;
    private String authAlias;


    public VisitorsHttpAuthenticationFilter(final String username, final byte[] password, final String headerName, final String authAlias) {
        this.username = username;
        // A copy, so later changes to the caller's array do not change the header.
        this.password = null == password ? null : Arrays.copyOf(password, password.length);
        this.headerName = headerName;
        this.authAlias = authAlias;
    }

    /**
     * Null username or password becomes empty. Example: user "a" and password bytes of "b" give
     * the bytes "a:b", which encode to "YTpi", so with the default alias the value is
     * "Visitors-Basic YTpi".
     */
    private String calculateAuthentication(final String username, final byte[] password) {
        String user = username;
        byte[] pass = password;
        if (user == null) {
            user = "";
        }
        if (pass == null) {
            pass = new byte[0];
        }

        final byte[] prefix = (user + ":").getBytes(CHARACTER_SET);
        final byte[] usernamePassword = new byte[prefix.length + pass.length];
        System.arraycopy(prefix, 0, usernamePassword, 0, prefix.length);
        System.arraycopy(pass, 0, usernamePassword, prefix.length, pass.length);
        return authAlias + " " + Base64.encodeAsString(usernamePassword);
    }

    /**
     * Leaves any header already set by the caller untouched, so an explicit credential on a
     * request overrides the configured one.
     */
    @Override public void filter(final ClientRequestContext request) throws IOException {
        if(null == request
                || null == request.getHeaders()
                || request.getHeaders().containsKey(headerName)){
            // No headers to work with, or the header is already set.
            return;
        }
        request.getHeaders().add(headerName, calculateAuthentication(username, password));
    }
}
