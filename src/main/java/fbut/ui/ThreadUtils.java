package fbut.ui;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

/**
 * Runs tasks on the event dispatch thread, from any thread.
 */
public class ThreadUtils {

  /** Runs r on the event thread later; the caller does not wait. */
  public static void invokeLater(Runnable r) {
    EventQueue.invokeLater(r);
  }

  /**
   * Runs r on the event thread and returns when it has finished, at once if this is the event
   * thread. An exception thrown by r is thrown here again.
   */
  public static void invokeAndWait(Runnable r) {
    // EventQueue.invokeAndWait throws an Error when called on the event thread, so r runs directly
    // here.
    if (EventQueue.isDispatchThread()) {
      r.run();
      return;
    }
    try {
      EventQueue.invokeAndWait(r);
    } catch (InterruptedException e) {
      // The interrupt ends the wait, possibly before r has finished. The flag is set again for the
      // caller.
      Thread.currentThread().interrupt();
    } catch (InvocationTargetException e) {
      Throwable t = e.getCause();
      // r's own exception is rethrown. Checked exceptions and Errors come wrapped in a
      // RuntimeException.
      throw (t instanceof RuntimeException) ? (RuntimeException) t : new RuntimeException(t);
    }
  }
}
