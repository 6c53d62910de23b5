/*
 * Declares an empty interface in the client package with no methods.
 */
package com.oracle.sites.visitors.client;

public interface ClientFactory {

}
