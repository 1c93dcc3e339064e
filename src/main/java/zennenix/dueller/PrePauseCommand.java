/*
 * Handles prepause: logs the command name and parameters, then replies 0 without changing any game
 * state.
 */
package zennenix.dueller;

import org.log4j.Category;

public class PrePauseCommand extends Command
{
  private static Category prePauseLog = Category.getInstance ("PrePause");

	protected PrePauseCommand (DuellerServer s)
  {
    super ("prepause", s);
  }
  
	public void execute (String params) throws java.lang.Exception
  {
    prePauseLog.info (name + ":" + params);
    writeLine (0);
	}

}
