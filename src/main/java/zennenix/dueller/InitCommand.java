/*
 * Handles init by creating a new DuellerAgent bound to the server's shared game state, installing
 * it as that state's engine, and replying 0.
 */
package zennenix.dueller;

import zennenix.play.DuellerAgent;

import org.log4j.Category;

public class InitCommand extends Command
{
  private static Category initLog = Category.getInstance ("Init");

	protected InitCommand (DuellerServer s)
  {
    super ("init", s);
	}
 
	public void execute (String params) throws java.lang.Exception
  {
    initLog.info (name + ":" + params);
    server.getState().setEngine (new DuellerAgent (server.getState()));
    writeLine (0);
	}
}
