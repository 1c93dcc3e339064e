/*
 * Checks that shutdown(true) returns only after every queued item is processed, and that an
 * exception from one item does not stop the items after it.
 */
package fbut.util;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class QueuedExecutorTest {

    @Test(timeout = 5000)
    public void shutdownWaitsForEveryPendingItem() {
        final Vector done = new Vector();
        QueuedExecutor e = new QueuedExecutor() {
            protected void processItem(Object o) {
                // The sleep keeps items pending when shutdown is called, so a shutdown that did
                // not wait would leave fewer than three done.
                try { Thread.sleep(50); } catch (InterruptedException ex) { }
                done.add(o);
            }
        };
        for (int i = 0; i < 3; i++) e.enqueue(Integer.valueOf(i));
        e.shutdown(true);
        assertEquals(3, done.size());
    }

    /** an item that throws is counted as done, so the queue goes on and waitUntilDone returns */
    @Test(timeout = 5000)
    public void itemThatThrowsDoesNotStopTheQueue() {
        final Vector done = new Vector();
        QueuedExecutor e = new QueuedExecutor() {
            protected void processItem(Object o) {
                if ("bad".equals(o)) throw new IllegalStateException("bad item");
                done.add(o);
            }
        };
        e.enqueue("bad");
        e.enqueue("good");
        e.waitUntilDone();
        assertEquals(1, done.size());
    }
}
