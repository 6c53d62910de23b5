/*
 * Base for REST clients bound to one base URL. The GET, POST, PUT and DELETE helpers all go
 * through execute, which subclasses implement, and pass a null body for GET and DELETE.
 */
package com.oracle.sites.visitors.client.rest.api;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class Client implements AutoCloseable {

    private final String baseUrl;

    public Client(final String url) {
        try {
            // Only checks that the URL parses; a malformed URL fails construction with an
            // unchecked exception that omits the original cause.
            new URL(url);
        } catch (MalformedURLException e) {
            throw new RuntimeException("Failed to define URL in visitors client. Wrong URL is " + url);
        }
        this.baseUrl = url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Response get(final String uri) {
        return execute(uri, Method.GET, null);
    }

    public Response post(final String uri, final String body) {
        return execute(uri, Method.POST, body);
    }

    public Response put(final String uri, final String body) {
        return execute(uri, Method.PUT, body);
    }

    /**
     * Any response from execute is dropped; failures still surface as exceptions.
     */
    public void delete(final String uri) {
        execute(uri, Method.DELETE, null);
    }

    public abstract Response execute(final String uri, final Method method, final String body);

}
