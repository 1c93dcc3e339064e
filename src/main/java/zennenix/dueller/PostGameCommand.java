/*
 * Handles postgame by logging the parameters, telling the shared game state to start a new game,
 * and replying 0.
 */
package zennenix.dueller;

import org.log4j.Category;

public class PostGameCommand extends Command
{
  private static Category postGameLog = Category.getInstance ("PostGame");
  
  protected PostGameCommand (DuellerServer s)
  {
    super ("postgame", s);
  }

  public void execute (String params) throws java.lang.Exception
  {
    postGameLog.info (name + ":" + params);
    server.getState().startNewGame();
    writeLine (0);
  }
}
