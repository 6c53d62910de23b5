/*
 * Gives client code one shared java.util.logging logger, created once when the class loads.
 */
package com.oracle.sites.visitors.client.util;

import java.util.logging.Logger;

/**
 * Helper class to hold the logger.
 */
public final class LoggingHelper {
	
	private static final Logger LOG = Logger.getLogger("oracle.wcsites.visitorservices.client");
	
	/**
	 * Private, so the class cannot be instantiated.
	 */
	private LoggingHelper() {
		//NOP
	}
	
	public static Logger getLogger() {
		return LOG;
	}
}
