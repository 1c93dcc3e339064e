/*
 * Stand-in for the old org.log4j Category API (not served by any registry).
 * Hands every call on to reload4j's org.apache.log4j.Logger.
 */
package org.log4j;

public class Category {
    private final org.apache.log4j.Logger logger;

    private Category(org.apache.log4j.Logger logger) {
        this.logger = logger;
    }

    public static Category getInstance(String name) {
        return new Category(org.apache.log4j.Logger.getLogger(name));
    }

    public void debug(Object message) { logger.debug(message); }
    public void debug(Object message, Throwable t) { logger.debug(message, t); }
    public void info(Object message) { logger.info(message); }
    public void info(Object message, Throwable t) { logger.info(message, t); }
    public void warn(Object message) { logger.warn(message); }
    public void warn(Object message, Throwable t) { logger.warn(message, t); }
    public void error(Object message) { logger.error(message); }
    public void error(Object message, Throwable t) { logger.error(message, t); }
}
