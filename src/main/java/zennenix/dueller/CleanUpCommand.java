/*
 * Handles the cleanup command: logs the command name with its parameters, then replies 0 without
 * touching the game state.
 */
package zennenix.dueller;

import org.log4j.Category;

public class CleanUpCommand extends Command
{
  private static Category cleanUpLog = Category.getInstance ("CleanUp");

	protected CleanUpCommand (DuellerServer s)
  {
    super ("cleanup", s);
	}

	public void execute (String params) throws java.lang.Exception
  {
    cleanUpLog.info (name + ":" + params);
    writeLine (0);
	}
}
