package fbut.util;

import java.util.Vector;

/**
 *  Pool of reusable objects; take() waits until an object is there.
 */
public class ObjectPool {
    private Vector free = new Vector();

    public synchronized void put(Object o) {
	free.addElement(o);
	// Each put adds one object, so waking a single waiter is enough.
	notify();
    }

    /**
     * An interrupt does not end the wait; the thread's interrupt flag is set again on return.
     */
    public synchronized Object take() {
	boolean interrupted = false;
	// A loop, not an if: the list is checked again after every wake-up.
	while (free.isEmpty()) {
	    try {
		wait();
	    } catch (InterruptedException e) {
		interrupted = true;
	    }
	}
	if (interrupted) {
	    Thread.currentThread().interrupt();
	}
	// Last in, first out: the object returned most recently is reused first.
	Object o = free.lastElement();
	free.removeElementAt(free.size() - 1);
	return o;
    }

    synchronized boolean isEmpty() {
	return free.isEmpty();
    }
}
