/*
 * Dispatches queued jobs in submission order to the first idle worker. submit numbers and queues a
 * job and tries a dispatch; complete, which a worker calls when a job ends, marks it done, informs
 * listeners, wakes runAndWait callers and dispatches the next. activeCount, guarded by lock,
 * counts jobs not yet completed or removed; waitForIdle blocks until it reaches zero.
 */
package fbut.scheduling;

import java.util.Vector;

import org.log4j.Category;

/**
 * <p>Einfacher Dispatcher, der eingereichte Jobs der Reihe nach an freie Worker verteilt
 * und registrierte Listener ueber eingereichte und erledigte Jobs informiert.
 * </p>
 */
public class Scheduler {

public static final int MAX_CONCURRENT = 3;

private static Category log = Category.getInstance("Scheduler");

private Object lock = new Object();
private Vector listeners = new Vector();
private Vector workers = new Vector();
private Vector queue = new Vector();
private int jobCounter = 0; 
/**
 * Raised in submit, lowered in complete or removeQueued.
 */
private int activeCount = 0;

public void runAndWait(Job job) {
    submit(job);
    // Waits on the job's own monitor, which complete notifies after setDone; checking isDone in a
    // loop also covers a job that finished before this wait began.
    synchronized(job) { 
        try
        {
            while( !job.isDone())
            {
                job.wait();
            }
        }catch(Exception ex) {
            log.error("runJob", ex);
        }
        
    }    
}

/**
 * Entfernt einen noch wartenden <code>Job</code> aus der Warteschlange.
 * Bereits laufende <code>Job</code>'s werden davon nicht beruehrt.
 */
synchronized public boolean removeQueued(Job job) { 
    boolean removed = queue.removeElement( job );
    if( removed ) 
    {
        synchronized (lock)
        {
            // A job taken out of the queue here never reaches complete, so its count is released
            // now.
            activeCount--;
            lock.notifyAll();    
        }    
    }
    return( removed );
}

/**
 * Herausnehmen aus der Liste, wenmn <code>Job</code> gestartet werden soll
 */
synchronized private boolean dequeue(Job job) { 
    // No decrement here: the job is now running and complete will release its count.
    boolean removed = queue.removeElement( job );
    if( removed ) 
    {
        synchronized (lock)
        {
            lock.notifyAll();    
        }    
    }
    return( removed );
}

synchronized public int submit(Job job) {
    synchronized (lock)
    {
        activeCount++;    
    }
    
    job.setId( ++jobCounter );
    queue.addElement( job );
    dispatchNext();
    notifyListeners( job, true );
    return( job.getId() );
}

public void addListener(JobListener listener) {
    if( !listeners.contains( listener ))
    {
        listeners.addElement( listener );
    }
}

synchronized private void dispatchNext() {  
    if( queue.size() == 0 ) return;
    // Only the head job is offered per call, so each submit or complete starts at most one job;
    // with no idle worker it stays queued until a later complete.
    Job job = (Job)queue.elementAt( 0 );
    for( int i=0;i<workers.size();i++ )
    {
        Worker worker = (Worker)workers.elementAt( i );
        synchronized( worker ) {
            if( worker.isIdle() ) 
            {
                worker.assignJob( job );
                dequeue(job);
                break;
            }
        }
    }    
}

public void removeListener(JobListener listener) {
    listeners.removeElement( listener );
}

protected void notifyListeners(Job job, boolean submitted) {
    for( int i=0;i<listeners.size();i++ )
    {
        JobListener ref = (JobListener)listeners.elementAt( i );
        if( submitted ) ref.onSubmitted( job ); else ref.onCompleted(job);
    }
}


public void addWorker(Worker worker) {
    workers.addElement( worker );
}

public boolean removeWorker( Worker worker ) {
    return( workers.removeElement( worker ));
}

public Worker[] getWorkers() {
    synchronized( workers ) {
        Worker[] ref = new Worker[workers.size()];    
        workers.copyInto( ref );
        return( ref );
    }
}

void complete( Job job ) {
    synchronized( lock )
    {
        activeCount--;
        lock.notifyAll();
    }
    // Set before notifying the job's monitor so the runAndWait loop sees it.
    job.setDone( true );
    notifyListeners( job, false );
    // in runAndWait wartende Aufrufer wecken
    synchronized( (Object) job ) {
        job.notifyAll();
    }  
    // LocalWorker clears its current job before calling complete, so it already counts as idle and
    // can take the next queued job here.
    dispatchNext();
}

public int getActiveCount() { return( activeCount);}

public int getWorkerCount() {
    return( workers.size() );
}

public void waitForIdle() {  
    synchronized (lock)
    {
        while( activeCount > 0 ) {
            try
            {
                lock.wait();
            }catch( InterruptedException ex ) {
                log.error("runJob", ex);
            }
        } 
    }    
}

}
