/*
 * Handles postpause by logging the command name with its parameters and replying 0; the game state
 * is not touched.
 */
package zennenix.dueller;

import org.log4j.Category;

public class PostPauseCommand extends Command
{
  private static Category postPauseLog = Category.getInstance ("PostPause");
  
	protected PostPauseCommand (DuellerServer s)
  {
    super ("postpause", s);
	}
										 
	public void execute (String params) throws java.lang.Exception
  {
    postPauseLog.info (name + ":" + params);
    writeLine (0);
	}
}
