/*
 * HTTP verbs accepted by Client.execute; JerseyClient sends the constant's name as the request
 * method.
 */
package com.oracle.sites.visitors.client.rest.api;

public enum Method {
    GET, POST, PUT, DELETE;
}
