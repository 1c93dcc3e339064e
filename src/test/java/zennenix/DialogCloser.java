package zennenix;

import java.awt.Window;
import java.util.HashSet;
import java.util.Set;

/**
 * Tests with a display: a daemon thread that disposes every window of a type that was already
 * showing on its previous round, so that a modal dialog has entered its wait before it is closed.
 */
public class DialogCloser {

    /** Starts the thread; interrupting it stops it. */
    public static Thread start(final Class type) {
        // Each window is disposed only on its second sighting, at least 100 ms after it first
        // showed.
        Thread closer = new Thread() {
            public void run() {
                Set<Window> seen = new HashSet<Window>();
                for (;;) {
                    Set<Window> showing = new HashSet<Window>();
                    for (Window w : Window.getWindows())
                        if (type.isInstance(w) && w.isShowing()) {
                            if (seen.contains(w))
                                w.dispose();
                            else
                                showing.add(w);
                        }
                    // Windows that are no longer showing drop out, so a window shown again waits
                    // another round.
                    seen = showing;
                    // An interrupt during the sleep, or one set while scanning, ends the thread at
                    // this sleep.
                    try { Thread.sleep(100); } catch (InterruptedException e) { return; }
                }
            }
        };
        // As a daemon, a closer left running does not keep the JVM alive.
        closer.setDaemon(true);
        closer.start();
        return closer;
    }
}
