/* Stand-in for the high-resolution timer library (not served by any registry): a millisecond timer over System.nanoTime. */
package com.dnsalias.java.timer;

public class TimerFactory {
    public static ITimer newTimer() {
        return new ITimer() {
            private final long start = System.nanoTime();

            public long getClockTicks() {
                return (System.nanoTime() - start) / 1000000L;
            }

            public long getResolution() {
                return 1000L;
            }

            public void sleepUntil(long ticks) {
                long wait;
                while ((wait = ticks - getClockTicks()) > 0) {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        };
    }
}
