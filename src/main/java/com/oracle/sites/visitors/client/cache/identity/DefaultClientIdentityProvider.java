/*
 * Provider named "default" that returns a null cache key for every request and ignores the request
 * itself.
 */
package com.oracle.sites.visitors.client.cache.identity;

import javax.servlet.http.HttpServletRequest;

public class DefaultClientIdentityProvider implements ClientIdentityProvider {
    @Override
    public String getName() {
        return "default";
    }

    @Override
    public String getCacheKey(final HttpServletRequest servletRequest) {
        return null;
    }
}
