/*
 * Handles dorolldice by logging the command name and parameters and replying 0, leaving the game
 * state untouched.
 */
package zennenix.dueller;

import org.log4j.Category;

public class DoRollDiceCommand extends Command
{	
  private static Category doRollDiceLog = Category.getInstance ("DoRollDice");

	protected DoRollDiceCommand (DuellerServer s)
  {
    super ("dorolldice", s);
	}
  
	public void execute (String params) throws java.lang.Exception
  {
    doRollDiceLog.info (name + ":" + params);
    writeLine (0);
	}
}
