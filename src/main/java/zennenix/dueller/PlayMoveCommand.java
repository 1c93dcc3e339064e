/*
 * Handles playplay: reads whitespace-separated from/to pairs into a Move whose player is set to
 * -1, passes it to the game state to play, and replies 0.
 */
package zennenix.dueller;

import zennenix.Move;

import java.util.StringTokenizer;

import fbut.io.NumberFormatter;

import org.log4j.Category;

public class PlayMoveCommand extends Command
{
  private static Category playMoveLog = Category.getInstance ("PlayPlay");
  
	protected PlayMoveCommand (DuellerServer s)
  {
    super ("playplay", s);
	}
										 
	public void execute (String params) throws java.lang.Exception
  {
    playMoveLog.info (name + ":" + params);
    Move move = new Move();
    move.player = -1;
    StringTokenizer tokenizer = new StringTokenizer (params);
    int moveCounter = 0;
    // Each pass consumes two tokens, so an odd token count makes the second nextToken throw;
    // tokens 8 5 6 5 fill slot 0 from the first pair and slot 1 from the second.
    while (tokenizer.hasMoreTokens())
    {
      move.from[moveCounter] = NumberFormatter.parse (tokenizer.nextToken());
      move.to[moveCounter++] = NumberFormatter.parse (tokenizer.nextToken());
    }
    server.getState().playMove (move);
    writeLine (0);
	}
	
}
