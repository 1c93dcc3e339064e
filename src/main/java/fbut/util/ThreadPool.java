/*
 * Pool of PoolWorker threads that share one job list: execute appends a job and wakes waiting
 * workers, and each worker removes jobs through takeJob. min workers start at construction, and
 * more are added on demand up to max. threadCount tracks the workers, and idleCount is adjusted by
 * the workers through markBusy and markIdle.
 */
package fbut.util;

import java.util.ArrayList;
import java.util.List;

public class ThreadPool {
    int minThreads;
    int maxThreads;
    int threadCount;
    int idleCount;

    PoolWorker[] workers;
    List jobs;

    public ThreadPool(int min , int max) {
	minThreads = min;
	maxThreads = max;
	jobs = new ArrayList();

	if (min <= max && min >=0 && max >=0) {
	    workers = new PoolWorker[max];
	    for (int i=0; i<min; i++) {
		workers[i] = new PoolWorker( this) ;
		workers[i].start();
	    }
	    threadCount = min;
	} else {
	    throw new IllegalArgumentException("min/max invalid: "+
					       "min =" +
					       min +
					       " max=" +
					       max);
	}

    }

    public void execute( Runnable job) {
	synchronized( jobs ) {
	    // A new worker starts when the queued jobs already equal or exceed the idle workers: with
	    // 2 idle workers and 2 jobs queued, the third execute call starts a third worker if max
	    // allows.
	    if (jobs.size() >= idleCount &&
		threadCount < maxThreads ) {
		workers[threadCount] =
		    new PoolWorker( this) ;
		workers[threadCount++].start();

	    }
	    jobs.add( job);
	    jobs.notifyAll();
	}
    }

    // used by PoolWorker to get some work
    Runnable takeJob() {

	Runnable job = null;

	synchronized( jobs ) {
	    try {
		while (jobs.size()==0) {
		    jobs.wait();
		}
		job=(Runnable)jobs.remove(0);
	    } catch (InterruptedException e) {
		// An interrupted wait is printed, and null is returned.
		System.out.println("ThreadPool:get"+e);
	    }
	}

	return job;
    }

    public void stopAll() {
	for (int i=0; i<workers.length; i++) {
	    // slots above the current thread count are still empty
	    if (workers[i] != null) {
		workers[i].stopRunning();
	    }
	}
    }

    synchronized void markBusy() {
	idleCount--;
    }

    synchronized void markIdle() {
	idleCount++;
    }


}
