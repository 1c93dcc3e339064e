/* Stand-in for Apple's MRJ toolkit (not served by any registry); only reached on classic Mac OS, so registering does nothing. */
package com.apple.mrj;

public class MRJApplicationUtils {
    public static void registerAboutHandler(MRJAboutHandler handler) {
    }

    public static void registerQuitHandler(MRJQuitHandler handler) {
    }
}
