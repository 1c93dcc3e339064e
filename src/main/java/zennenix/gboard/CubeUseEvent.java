package zennenix.gboard;

import java.awt.AWTEvent;

/**
 * An event about CubeUseListeners.
 */
public class CubeUseEvent extends AWTEvent
{
	/**
	 * Every instance carries this AWT event id, so listeners can tell it apart from other event
	 * types.
	 */
	public static final int EVENT_ID = 2020;
	public static final int ON_VALUE = 1;

	private int cube;
	private boolean used;

	/**
	 * Constructor.
	 *
	 * @param source the source of this event
	 * @param cube the cube value concerned
	 * @param used the new use state for this cube
	 */
	public CubeUseEvent(Object source, int cube, boolean used)
	{
		// The source is required by AWTEvent; cube and used are stored unchanged.
		super(source, EVENT_ID);
		this.cube = cube;
		this.used = used;
	}

	/**
	 * Returns the cube value concerned.
	 *
	 * @return the cube value
	 */
	public int getCube()
	{
		return cube;
	}

	/**
	 * Returns the use state of this cube.
	 *
	 * @return the use state
	 */
	public boolean isUsed()
	{
		return used;
	}
}
