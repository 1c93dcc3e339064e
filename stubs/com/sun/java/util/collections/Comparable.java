/* Stand-in for the JDK 1.1 collections backport (not served by any registry): java.lang.Comparable. */
package com.sun.java.util.collections;

public interface Comparable extends java.lang.Comparable {
}
