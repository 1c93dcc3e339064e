/* Stand-in for the high-resolution timer library (not served by any registry). */
package com.dnsalias.java.timer;

public interface ITimer {
    /** Ticks elapsed since the timer was made. */
    long getClockTicks();

    /** Ticks per second. */
    long getResolution();

    /** Sleeps until the given tick is reached. */
    void sleepUntil(long ticks);
}
