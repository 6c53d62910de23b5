/*
 * Creates objects by reflection from a fully qualified class name, using the public no-argument
 * constructor. The one-argument get turns lookup and instantiation failures into unchecked
 * exceptions after logging them at CONFIG level. The two-argument get wraps it and returns the
 * given default when anything at all is thrown.
 */
package com.oracle.sites.visitors.client;

import com.oracle.sites.visitors.client.util.LoggingHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

public final  class ObjectFactory {
    private static final Logger LOGGER = LoggingHelper.getLogger();

    private ObjectFactory() {
    }

    /**
     * Class.forName loads the class and newInstance calls its no-argument constructor; the checked
     * ClassNotFoundException, InstantiationException and IllegalAccessException are each logged
     * and rethrown wrapped in RuntimeException.
     */
    public static <T> T get(String className) {
        try {
            LOGGER.config("Instantiating class " + className);
            Class clazz = Class.forName(className);
            try {
                @SuppressWarnings("unchecked")
				T provider = (T) clazz.newInstance();
                return provider;
            } catch (InstantiationException | IllegalAccessException e) {
                LOGGER.log(Level.CONFIG, "Failed to instantiate class " + className, e);
                throw new RuntimeException(e);
            }
            catch (ClassCastException e) {
                LOGGER.log(Level.CONFIG, "Failed to cast class " + className, e);
                throw e;
            }
        } catch (ClassNotFoundException e) {
            LOGGER.log(Level.CONFIG, "Failed to find class " + className, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Any Throwable from the one-argument get, including the wrapped exceptions, yields
     * defaultObj, so an unknown name such as "x.Missing" returns the default instead of failing.
     */
    public static <T> T get(String className, T defaultObj) {
        T obj;
        try {
            obj = get(className);
        } catch (Throwable t) {
            LOGGER.log(Level.CONFIG, "Failed to get class getting default implementation");
            obj = defaultObj;
        }

        return obj;
    }
}
