/*
 * Handles the acceptcube command by logging its name and parameters and replying 0, with no change
 * to game state.
 */
package zennenix.dueller;

import org.log4j.Category;

public class AcceptCubeCommand extends Command
{
  private static Category acceptCubeLog = Category.getInstance ("AcceptCube");

	protected AcceptCubeCommand (DuellerServer s)
  {
    super ("acceptcube", s);
	}

	public void execute (String params) throws java.lang.Exception
  {
    acceptCubeLog.info (name + ":" + params);
    writeLine (0);
	}

}
