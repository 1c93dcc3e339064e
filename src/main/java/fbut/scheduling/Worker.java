package fbut.scheduling;

/**
 * Ausfuehrungs-Instanz, die fuer die Ausfuehrung einer Aufgabe zustaendig ist
 *
 */
abstract public class Worker {

protected Scheduler scheduler;

public Worker( Scheduler scheduler ) { this.scheduler = scheduler; }

/**
 * Checked under the worker's lock before assignJob; both must agree on the idle state.
 */
public abstract boolean isIdle();

public abstract void assignJob(Job job);

}
