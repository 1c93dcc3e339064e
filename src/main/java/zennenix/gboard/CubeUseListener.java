package zennenix.gboard;

/**
 * Notified about cube use changes.
 */
public interface CubeUseListener
	{
	/**
	 * Notifies this listener about cube use changes.
	 *
	 * @param ev the event
	 */
	public void useCubeChanged(CubeUseEvent ev);
}
