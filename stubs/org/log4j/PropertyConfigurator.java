/*
 * Stand-in for the old org.log4j PropertyConfigurator (not served by any registry).
 * Hands on to reload4j's org.apache.log4j.PropertyConfigurator.
 */
package org.log4j;

public class PropertyConfigurator {
    public static void configure(String file) {
        org.apache.log4j.PropertyConfigurator.configure(file);
    }
}
