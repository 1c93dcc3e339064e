/*
 * Feeds 25 jobs to each of two QueuedExecutor instances, one at normal and one at minimum
 * priority, enqueuing one pair every 20 ms. It then waits for each executor in turn and prints the
 * elapsed time. processItem runs anything that is a Runnable on the executor's own thread, so each
 * executor handles its jobs one at a time, in enqueue order.
 */
package fbut.util;

/**
 * Demo for QueuedExecutor
 */

public class QueuedExecutorDemo extends QueuedExecutor {

    static class Job implements Runnable {
	int id;

	public Job(int id) {
	    this.id = id;
	}

	public void run() {
	    try {
		System.out.println("Starting:"+id);
		Thread.currentThread();
		// Each job sleeps 50 ms and then sums cos over a million values, so both worker threads
		// have CPU-bound work at the same time.
		Thread.sleep(50);
		double v = 0;
		for (int i=0; i<1000000; i++) {
		    v += Math.cos(i);
		}
		System.out.println("Ready:"+id+"     v="+v);
	    } catch (Exception e) {
		System.out.println("What the "+e);
	    }
	}
    }

    public QueuedExecutorDemo() {
	super();
    }

    public QueuedExecutorDemo(int priority) {
	super(priority);
    }

    public static void main(String[] args) {
	int cycles=25;
	QueuedExecutorDemo e1 = new QueuedExecutorDemo();
	QueuedExecutorDemo e2 = new QueuedExecutorDemo(Thread.MIN_PRIORITY);

	Runnable j1[] = new Runnable[cycles];
	Runnable j2[] = new Runnable[cycles];

	for (int i=0; i<cycles; i++) {
	    j1[i] = new Job(i);
	    j2[i] = new Job(i+1000);
	}
	long startTime = System.currentTimeMillis();

	System.out.println("Queing jobs:");
	for (int i=0; i<cycles; i++) {
	    e1.enqueue(j1[i]);
	    e2.enqueue(j2[i]);
	    try {
		Thread.currentThread();
		Thread.sleep(20);
	    } catch (Exception e) {}
	}
	System.out.println("Queing ready: t="+
			   (System.currentTimeMillis()-startTime));

	e1.waitUntilDone();
	System.out.println("After waiting: m1 t="+
			   (System.currentTimeMillis()-startTime));

	// This time is taken after e1 has finished as well, and is measured from the start, not from
	// the first wait.
	e2.waitUntilDone();
	System.out.println("After waiting: m2 t="+
			   (System.currentTimeMillis()-startTime));
    }

    protected void processItem(Object o) {
	System.out.println("...");
	if (o instanceof Runnable) {
	    ((Runnable)o).run();
	}
    }
}
