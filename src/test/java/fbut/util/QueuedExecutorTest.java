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
                try { Thread.sleep(50); } catch (InterruptedException ex) { }
                done.add(o);
            }
        };
        for (int i = 0; i < 3; i++) e.enqueue(Integer.valueOf(i));
        e.shutdown(true);
        assertEquals(3, done.size());
    }
}
