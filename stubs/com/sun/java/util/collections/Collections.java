/* Stand-in for the JDK 1.1 collections backport (not served by any registry): java.util.Collections. */
package com.sun.java.util.collections;

import java.util.List;

public class Collections {
    public static int binarySearch(List list, Object key) {
        return java.util.Collections.binarySearch(list, key);
    }
}
