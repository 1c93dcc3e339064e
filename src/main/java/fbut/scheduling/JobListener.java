package fbut.scheduling;

/**
 * Muessen registriert werden, um <code>Job</code> Infos zu bekommen
 *
 */
public interface JobListener {

/**
 * Called for every submitted job, inside the scheduler's monitor.
 */
public void onSubmitted(Job job);

public void onCompleted(Job job);

}
