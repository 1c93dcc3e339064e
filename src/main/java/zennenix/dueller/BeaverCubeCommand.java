package zennenix.dueller;

import org.log4j.Category;

/**
 * A beaver takes the double and doubles the cube again for the taker, then is acknowledged with 0.
 */
public class BeaverCubeCommand extends Command
{
  private static Category beaverCubeLog = Category.getInstance ("BeaverCube");

	protected BeaverCubeCommand (DuellerServer s)
  {
    super ("beavercube", s);
	}
										 
	public void execute (String params) throws java.lang.Exception
  {
    beaverCubeLog.info (name + ":" + params);
		server.getState().takeDouble();
    writeLine (0);
	}

}
