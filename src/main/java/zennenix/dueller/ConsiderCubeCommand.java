/*
 * Handles considercube by asking the shared game state to handle a cube offer, then replying with
 * whatever integer that call returns, after logging the parameters.
 */
package zennenix.dueller;

import org.log4j.Category;

public class ConsiderCubeCommand extends Command
{
  private static Category considerCubeLog = Category.getInstance ("ConsiderCube");
  
	protected ConsiderCubeCommand (DuellerServer s)
  {
    super ("considercube", s);
	}
  
  public void execute (String params) throws java.lang.Exception
  {
    considerCubeLog.info (name + ":" + params);
    int response = server.getState().handleCubeOffer();
    writeLine (response);
	}
}
