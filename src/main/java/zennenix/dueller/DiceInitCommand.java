/*
 * Handles diceinit: splits the parameters on whitespace, picks out a player number and a parameter
 * string by token prefix, passes both to the game state as the opponent, and replies 0.
 */
package zennenix.dueller;

import java.util.StringTokenizer;

import org.log4j.Category;

public class DiceInitCommand extends Command
{
  public static final String PLAYERNUM_TOKEN = "playernum";
  public static final String PARAMETERS_TOKEN = "parameters";
  
  private static Category diceInitLog = Category.getInstance ("DiceInit");

  protected DiceInitCommand (DuellerServer s)
  {
    super ("diceinit", s);
  }
  
	public void execute (String params) throws java.lang.Exception
  {
    diceInitLog.info (name + ":" + params);
    int myIntValue = 0;
    String myValue = "";
    
    StringTokenizer tok = new StringTokenizer (params);
    while (tok.hasMoreTokens())
    {
      String token = tok.nextToken();
      // Matching is by prefix, so a token only has to begin with the keyword; a repeated keyword
      // overwrites the earlier value, and an absent one leaves the default set above.
      if (token.startsWith (PARAMETERS_TOKEN))
      {
        myValue = parseStringValue (token);
      }
      else if (token.startsWith (PLAYERNUM_TOKEN))
      {
        myIntValue = parseIntValue (token);
      }
      else
      {
        diceInitLog.error ("unknown token in DiceInit:" + token);
      }
    }
    server.getState().setOpponent (myIntValue, myValue);
    writeLine (0);
  }
}
