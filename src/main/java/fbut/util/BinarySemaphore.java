package fbut.util;

/**
 * Count is at most 1, so repeated releases do not build up permits.
 */
public class BinarySemaphore {
    private int count;

    public BinarySemaphore() {
	this(false);
    }

    public BinarySemaphore(boolean val) {
	if (val) {
	    count = 1;
	}
    }

    public synchronized void release() {
	if (count<= 0) {
	    count++;
	}
	// Notifies even if the count was already 1; waiters recheck the count in their loop.
	notify();
    }

    public synchronized void acquire() {
	boolean interrupted = false;
	while (true) {
	try {
	    while (count <= 0) {
		wait();
	    }
	    count--;
	    break;
	} catch (InterruptedException e) {
	    // Interruption is remembered and the wait goes on; the flag is set again once the permit is taken.
	    interrupted = true;
	    System.out.println("BinarySemaphore:get"+e);
	}
	}
	if (interrupted) {
	    Thread.currentThread().interrupt();
	}
    }

    public synchronized boolean isAvailable() {
	return count > 0;
    }
}
