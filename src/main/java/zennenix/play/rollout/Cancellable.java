package zennenix.play.rollout;

/**
 * Allows a computation to be asked whether it should stop before everything
 * was computed.
 */
public interface Cancellable {

	/** @return whether the computation should stop. */
	public boolean isCancelled();

}
