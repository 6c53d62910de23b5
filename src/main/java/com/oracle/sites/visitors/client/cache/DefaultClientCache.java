/*
 * Cache that keeps nothing: put discards its argument and get always returns null, so every lookup
 * misses.
 */
package com.oracle.sites.visitors.client.cache;

public class DefaultClientCache implements ClientCache {

    @Override
    public Object get(final String cacheKey) {
        return null;
    }

    @Override
    public void put(final String cacheKey, final Object object) {
        // Do nothing.
    }
}
