/* Stand-in for the JDK 1.1 collections backport (not served by any registry): java.util.Vector. */
package com.sun.java.util.collections;

public class Vector extends java.util.Vector {
    private static final long serialVersionUID = 1L;
}
