/*
 * Thread that loops taking jobs from its ThreadPool and running them, marking the pool busy before
 * each job and idle after it. attach counts the worker as idle at construction, before start, so
 * the pool's idle count includes it at once.
 */
package fbut.util;

/*
 *  Worker for thread pool
 */
class PoolWorker extends Thread {
    ThreadPool pool;

    volatile boolean running = true;

    public PoolWorker( String name, ThreadPool pool) {
	super(name);
	attach(pool) ;
    }

    public PoolWorker( ThreadPool pool) {
	attach(pool) ;
    }

    private void attach( ThreadPool pool) {
	this.pool = pool;
	pool.markIdle() ;
    }

    public void run() {

	while (running && !isInterrupted()) {
	    Runnable job = pool.takeJob();
	    try {
		if (job != null) {
		    pool.markBusy();
		    job.run();
		}
	    } catch (Exception e) {
		// Exceptions from a job are printed, and the worker goes on to the next job.
		System.out.println("Problem in Job"+job);
		System.out.println(Thread.currentThread().getName() +
				   " Problem in Job:" + job + " / " + e);
	    }
	    job = null;
	    pool.markIdle();
	}
    }


    /** asks the worker to leave its loop after the current job
     */
    public void stopRunning() {
	running = false;
    }
}
