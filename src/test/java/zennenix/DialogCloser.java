package zennenix;

import java.awt.Window;

/** Tests with a display: a daemon thread that disposes every showing window of a type. */
public class DialogCloser {

    /** Starts the thread; interrupting it stops it. */
    public static Thread start(final Class type) {
        Thread closer = new Thread() {
            public void run() {
                for (;;) {
                    for (Window w : Window.getWindows())
                        if (type.isInstance(w) && w.isShowing())
                            w.dispose();
                    try { Thread.sleep(100); } catch (InterruptedException e) { return; }
                }
            }
        };
        closer.setDaemon(true);
        closer.start();
        return closer;
    }
}
