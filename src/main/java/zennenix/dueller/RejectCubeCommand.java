/*
 * Handles rejectcube by logging the parameters, recording a declined double on the shared game
 * state, and replying 0.
 */
package zennenix.dueller;

import org.log4j.Category;

public class RejectCubeCommand extends Command
{
  private static Category rejectCubeLog = Category.getInstance ("RejectCube");
  
	protected RejectCubeCommand (DuellerServer s)
  {
    super ("rejectcube", s);
	}
	
	public void execute (String params) throws java.lang.Exception
  {
    rejectCubeLog.info (name + ":" + params);
		server.getState().declineDouble();
    writeLine (0);
	}

}
