/*
 * Supplies the ClientIdentityProvider in the same way as the other factories. A provider stored
 * through set takes precedence and is shared by every caller. Otherwise a new one is built on each
 * call from the configured identity class name.
 */
package com.oracle.sites.visitors.client.cache.identity;

import com.oracle.sites.visitors.client.ClientFactory;
import com.oracle.sites.visitors.client.ObjectFactory;
import com.oracle.sites.visitors.client.VisitorsClientConfig;
import com.oracle.sites.visitors.client.util.LoggingHelper;

import java.util.logging.Logger;

public final class ClientIdentityProviderFactory implements ClientFactory {

    private static final Logger LOGGER = LoggingHelper.getLogger();

    /**
     * Null until set is called; passing null to set returns lookups to the configuration.
     */
    private static ClientIdentityProvider clientIdentityProvider;

    private ClientIdentityProviderFactory() {
    }

    public static ClientIdentityProvider get() {
        if(null != clientIdentityProvider){
            LOGGER.fine("Using predefined client identity provider");
            return clientIdentityProvider;
        }
        String className = VisitorsClientConfig.getInstance().getClientIdentityClassName();
        // DefaultClientIdentityProvider is given as the default, and it produces no cache key.
        return ObjectFactory.get(className, new DefaultClientIdentityProvider());
    }

    public static void set(final ClientIdentityProvider clientIdentityProvider) {
        ClientIdentityProviderFactory.clientIdentityProvider = clientIdentityProvider;
    }
}
