package zennenix;

import java.awt.event.ActionListener;

/**
 * A source of moves.
 */

public interface MoveSource extends ActionListener
{
	/**
	 * Implementors also receive action events, since this extends ActionListener.
	 */
	public String getName();

	/**
	 * Return a textual description of the source.
	 */

	public String getDescription();

	/**
	 * Return the position information.
	 */

	public GameInfo getPosition();

	public Move getMove();

	
}
