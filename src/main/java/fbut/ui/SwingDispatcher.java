package fbut.ui;

import java.awt.EventQueue;

/**
 * Runs a task on the event dispatch thread: at once when called there, else posted to it.
 */
public class SwingDispatcher {

  /** Runs r now on the event thread, or later when the caller is on another thread. */
  public static void runOnEventThread(Runnable r) {
    // On the event thread, r has finished before this returns. Elsewhere r is only queued, and
    // this returns at once.
    if (EventQueue.isDispatchThread()) {
      r.run();
    } else {
      EventQueue.invokeLater(r);
    }
  }
}
