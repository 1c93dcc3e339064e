package fbut.util;

import java.util.ArrayList;

import org.log4j.Category;

/**
 * Runs queued items in order on one daemon thread, started from the constructor.
 */
public abstract class QueuedExecutor implements Runnable {
    private static Category LOG =
	Category.getInstance("QueuedExecutor");

    private boolean running = true;
    private Thread worker;
    private ArrayList queue = new ArrayList();
    private int pending;

    /**
     * create an executor whose thread runs with normal priority
     */
    public QueuedExecutor() {
	this(Thread.NORM_PRIORITY);
    }

    /**
     * create an executor whose thread runs with the given priority
     * @param priority level of priority (1..10)
     */
    public QueuedExecutor(int priority) {
	worker = new Thread(this);
	worker.setDaemon(true);
	worker.setPriority(priority);
	worker.start();
    }

    public void run() {
	// running is read without a lock, so the thread may not see a change promptly.
	while (running && ! worker.isInterrupted()) {
	    Object o = null;
	    synchronized (queue) {
		try {
		    while (queue.size()==0) {
			queue.wait();
		    }
		    // Taking the item under the lock and processing it outside lets enqueue continue while
		    // work runs.
		    o = queue.remove(0);
		} catch (InterruptedException ex) {
		    LOG.warn("Interrupterd");
		    Thread.currentThread().interrupt();
		    return;
		}
	    }
	    if (o!=null) {
		try {
		    processItem(o);
		} catch (RuntimeException ex) {
		    LOG.error("processItem failed", ex);
		} finally {
		    synchronized (queue) {
			// Counted down after processing so waitUntilDone wakes only when the item is finished.
			pending--;
			queue.notifyAll();
		    }
		}
	    }
	}
    }

    public void enqueue(Object o) {
	synchronized (queue) {
	    queue.add(o);
	    pending++;
	    queue.notifyAll();
	}
    }

    /**
     * waits until all pending task are processed
     */
    public void waitUntilDone() {
	synchronized(queue) {
	    try {
		// Waits on the queue monitor, which notifyAll calls after every processed item.
		while (pending!=0) { queue.wait(); }
	    } catch (InterruptedException ex) {
		LOG.warn("Interrupted2");
		Thread.currentThread().interrupt();
	    }
	}
    }

    public int getPending() { return pending ; }

    public void shutdown(boolean waitUntilDone) {
	if (waitUntilDone) {
	    // let the pending items finish before stopping the thread
	    waitUntilDone();
	    running = false;
	}
	// Interrupting wakes the worker from waiting; it stops once the current item, if any, returns.
	running = false;
	worker.interrupt();
    }

    protected abstract void processItem(Object o) ;
}
