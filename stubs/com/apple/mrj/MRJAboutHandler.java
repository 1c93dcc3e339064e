/* Stand-in for Apple's MRJ toolkit (not served by any registry); only reached on classic Mac OS. */
package com.apple.mrj;

public interface MRJAboutHandler {
    void handleAbout();
}
