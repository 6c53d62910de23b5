/*
 * Holds what a REST call answered: its status code and body text. JerseyClient fills it from a
 * successful reply.
 */
package com.oracle.sites.visitors.client.rest.api;

public class Response {

    private int statusCode;
    private String body;

    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
