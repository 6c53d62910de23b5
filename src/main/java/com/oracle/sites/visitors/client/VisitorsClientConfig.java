/*
 * Reads "visitors-client.properties" once, through the context class loader, when an instance is
 * created. It exposes the configured class names for the cache, the identity provider and the auth
 * type. A missing file logs a warning and leaves the properties empty. getInstance creates a
 * shared instance on first use, and set can replace it.
 */
package com.oracle.sites.visitors.client;

import com.oracle.sites.visitors.client.util.LoggingHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VisitorsClientConfig {

	private static final Logger LOGGER = LoggingHelper.getLogger();

	private static final String CONFIG_FILE_NAME = "visitors-client.properties";

	/**
	 * Replaced by set; set(null) makes the next getInstance build a new instance and read the file
	 * again.
	 */
	private static VisitorsClientConfig instance;

	private Properties properties = new Properties();

	public static VisitorsClientConfig getInstance() {
		if (null == instance) {
			instance = new VisitorsClientConfig();
		}
		return instance;
	}

	public static void set(VisitorsClientConfig instance) {
		VisitorsClientConfig.instance = instance;
	}

	VisitorsClientConfig() {
		URL res = Thread.currentThread().getContextClassLoader().getResource(CONFIG_FILE_NAME);
		if (null == res) {
			LOGGER.warning("Configuration file '" + CONFIG_FILE_NAME + "' not found");
		} else {
			LOGGER.config("Configuration file '" + CONFIG_FILE_NAME + "' get from " + res.getPath());
			// A load failure is logged and leaves whatever properties were read before it.
			try (InputStream is = res.openStream()) {
				properties.load(is);
			} catch (IOException e) {
				LOGGER.log(Level.WARNING, "Configuration file '" + CONFIG_FILE_NAME + "' could not be read from " + res.getPath(), e);
			}
		}
	}

	public String getClientCacheClassName() {
		// String.valueOf turns a missing key into the text "null" rather than a null reference.
		return String.valueOf(properties.get("visitors.cache.class"));
	}

	public String getClientIdentityClassName() {
		// Returns the text "null" when the key is absent, as above.
		return String.valueOf(properties.get("visitors.identity_provider.class"));
	}
	
	/**
	 * This method is required to get specific Auth-type class name
	 */
	public String getAuthTypeClassName() {
		// Returns the text "null" when the key is absent, as above.
		return String.valueOf(properties.get("visitors.auth_type.class"));
	}	
}
