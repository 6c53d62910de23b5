/*
 * Stores and looks up objects by a string cache key.
 */
package com.oracle.sites.visitors.client.cache;

public interface ClientCache {
    Object get(final String cacheKey);

    void put(final String cacheKey, final Object object);
}
