/*
 * Supplies the AuthType used to build REST clients. An instance stored through set wins on every
 * call; otherwise a new one is resolved on each call from the configured class name, with
 * NoAuthentication given as the default.
 */
package com.oracle.sites.visitors.client.auth;

import com.oracle.sites.visitors.client.ClientFactory;
import com.oracle.sites.visitors.client.ObjectFactory;
import com.oracle.sites.visitors.client.VisitorsClientConfig;
import com.oracle.sites.visitors.client.util.LoggingHelper;

import java.util.logging.Logger;

public final class AuthTypeFactory implements ClientFactory {

    private static final Logger LOGGER = LoggingHelper.getLogger();

    /**
     * Shared by all callers and null until set is called; setting null restores the configuration
     * lookup.
     */
    private static AuthType authType;

    private AuthTypeFactory() {

    }

    public static AuthType get() {
        if(null != authType){
            LOGGER.fine("Using predefined auth type");
            return authType;
        }
        String className = VisitorsClientConfig.getInstance().getAuthTypeClassName();
        return ObjectFactory.get(className, new NoAuthentication());
    }

    public static void set(final AuthType authType) {
        AuthTypeFactory.authType = authType;
    }
}
