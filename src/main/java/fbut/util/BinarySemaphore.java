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
	try {
	    while (count <= 0) {
		wait();
	    }
	    count--;
	} catch (InterruptedException e) {
	    // Interruption returns without taking a permit, and the caller cannot tell.
	    System.out.println("BinarySemaphore:get"+e);
	}
    }

    public synchronized boolean isAvailable() {
	return count > 0;
    }
}
