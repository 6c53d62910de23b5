/*
 * Names an identity scheme and derives a cache key from an incoming servlet request.
 */
package com.oracle.sites.visitors.client.cache.identity;

import javax.servlet.http.HttpServletRequest;

public interface ClientIdentityProvider {
    String getName();

    String getCacheKey(final HttpServletRequest servletRequest);
}
