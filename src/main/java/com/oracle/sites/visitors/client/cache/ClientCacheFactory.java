/*
 * Supplies the ClientCache. An instance stored through set is returned on every call; otherwise a
 * new one is resolved on each call from the configured cache class name, with DefaultClientCache
 * given as the default.
 */
package com.oracle.sites.visitors.client.cache;

import com.oracle.sites.visitors.client.ClientFactory;
import com.oracle.sites.visitors.client.ObjectFactory;
import com.oracle.sites.visitors.client.VisitorsClientConfig;
import com.oracle.sites.visitors.client.util.LoggingHelper;

import java.util.logging.Logger;

public final class ClientCacheFactory implements ClientFactory {

    private static final Logger LOGGER = LoggingHelper.getLogger();

    /**
     * Static, so one set call affects every caller; null means use the configuration.
     */
    private static ClientCache cache;

    private ClientCacheFactory() {

    }

    public static ClientCache get() {
        if(null != cache){
            LOGGER.fine("Using predefined cache");
            return cache;
        }
        String className = VisitorsClientConfig.getInstance().getClientCacheClassName();
        return ObjectFactory.get(className, new DefaultClientCache());
    }

    public static void set(final ClientCache cache) {
        ClientCacheFactory.cache = cache;
    }
}
