/* Stand-in for the JDK 1.1 collections backport (not served by any registry): java.util.Hashtable. */
package com.sun.java.util.collections;

public class Hashtable extends java.util.Hashtable {
    private static final long serialVersionUID = 1L;
}
