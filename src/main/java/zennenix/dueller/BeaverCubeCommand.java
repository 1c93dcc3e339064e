package zennenix.dueller;

import org.log4j.Category;

/**
 * A beaver is handled as taking the double, then acknowledged with 0.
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
		QuitCommand.getState().takeDouble();
    writeLine (0);
	}

}
