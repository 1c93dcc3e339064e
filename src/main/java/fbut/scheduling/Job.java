/*
 * Base for runnable tasks handed to a scheduler, holding an id, name, error, done flag and
 * duration that are set from outside; subclasses supply run and cancel.
 */
package fbut.scheduling;

import org.log4j.Category;

/**
 * <p>Basis-Klasse fuer Aufgaben, die vom scheduler anzustossen sind. Verwaltet Id, Name,
 * Fehler, Erledigt-Status und Dauer der Aufgabe.
 * </p>
 *
 */
public abstract class Job implements Runnable {
private static Category log = Category.getInstance("Job");

public static final Throwable STOPPED_ERROR = new Throwable("Job was stopped!");

private int id;
private String name;
private Throwable error;
private boolean done;
private long duration;

public abstract void run();

public abstract void cancel();

public Throwable getError() { return( error );}

public int getId() { return( id );}

public void setId(int id) { this.id = id;}

public void setError(Throwable throwable) { error = throwable;}

public String getName() { return( name );}

public void setName(String string) { name = string;}

/**
 * Success only means no error was recorded, so a job that has not run yet also counts as
 * successful; check isDone first.
 */
public boolean isSuccessful() { return( error == null );}

public boolean isDone() { return( done );}

public void setDone(boolean b) { done = b;}

public long getDuration() { return( duration );}

public void setDuration(long l) { this.duration = l;}

}
