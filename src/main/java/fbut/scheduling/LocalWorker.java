package fbut.scheduling;

import org.log4j.Category;

/**
 * Lokale Ausfuehrung von Jobs in einem eigenen Daemon-Thread. Es wird jeweils ein Job
 * ausgefuehrt und anschliessend beim Scheduler als erledigt gemeldet.
 *
 */
public class LocalWorker extends Worker implements Runnable {
   private static Category log = Category.getInstance("LocalWorker");

/**
 * Shared across instances without synchronization; it only numbers thread names.
 */
private static int threadCount = 0;

private volatile Job currentJob;

public LocalWorker(Scheduler scheduler) {
    super( scheduler );
    // The thread starts inside the constructor and runs for the life of the JVM as a daemon.
    Thread worker = new Thread( this, "localWorker"+(++threadCount));
    worker.setDaemon( true );
    worker.setPriority( 3 );
    worker.start();
}

public boolean isIdle() { return currentJob == null; }

/**
 * Zuordnung eines Jobs zur Ausfuehrung
 * @param job
 */
public synchronized void assignJob(Job job) {
    // A new assignment replaces any current job; the scheduler only assigns when isIdle is true.
    currentJob = job;
    notifyAll();
}

protected void executeJob() { currentJob.run();}

public void run() {
    while( true )
    {
        try
        {
            synchronized( this )
            {
                while( currentJob == null )
                {
                    wait();
                }
            }

            // hier ist immer ein Job zum Runnen
            try
            {
                executeJob();
            } catch( Throwable e )
            {
                log.warn("LocalWorker run job:", e);

                // The error is recorded on the job, and the job is still reported complete below.
                currentJob.setError(e);

            }
            Job job = currentJob;
            // Cleared before complete so dispatchNext inside complete sees this worker as idle and
            // can reuse it.
            currentJob = null;
            scheduler.complete( job );

        } catch( Exception e ) {
            log.error( "LocalWorker run:", e );
        }
    }

}

protected Runnable getJob() { return currentJob;}

}
