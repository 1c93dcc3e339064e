/*
 * Handles startplay: it resets the match state, applies each whitespace-separated token of the
 * parameter line, then has the state pick the engine strength, start the first game and show the
 * score, and replies 0. Tokens are matched by prefix in a fixed order, so each one takes the first
 * listed key it starts with. Flags are set on only when the token ends in '1'. Replies about
 * unknown tokens are written before the final 0.
 */
package zennenix.dueller;

import java.util.StringTokenizer;

import fbut.io.NumberFormatter;

import org.log4j.Category;

public class StartPlayCommand extends Command
{
  public static final String CRAWFORD_PARM = "crawford";
  public static final String AUTODOUBLES_PARM = "autodoubles";
  public static final String BEAVER_PARM = "beaver";
  public static final String CUBE_PARM = "cube";
  public static final String VARIATION_PARM = "variation";
  public static final String MATCH_LENGTH_PARM = "matchlength";
  public static final String SESSION_LENGTH_PARM = "sessionlength";
  public static final String EGYPTIAN_PARM = "egyptian";
  public static final String JACOBY_PARM = "jacoby";
  public static final String POSITION_PARM = "position";
  public static final String STRENGTH_PARM = "strength";
  public static final String SCORE_PARM = "score";

  private static Category LOG = Category.getInstance("StartPlay");

  protected StartPlayCommand(DuellerServer server_)
  {
    super(STARTPLAY_CMD, server_);
  }

  @Override
  public void execute(String parmLine) throws Exception
  {
    LOG.info(name + ":" + parmLine);
    // Resetting first makes any option left out of the line fall back to its default instead of
    // keeping the previous match's value.
    server.state.reset();
    StringTokenizer tok = new StringTokenizer(parmLine);
    while (tok.hasMoreTokens())
    {
      applyParm(tok.nextToken());
    }
    server.getState().saveMatch();
    writeLine(0);
  }

  public void applyParm(String parm) throws Exception
  {
    DuellerState duellerState = server.getState();
    String pl = null;
    if (parm.startsWith(CRAWFORD_PARM))
    {
      // 'crawford=1' turns the rule on; 'crawford=0' or a bare 'crawford' turns it off.
      duellerState.setCrawford(parm.endsWith("1"));
    }
    else if (parm.startsWith(AUTODOUBLES_PARM))
    {
      duellerState.setAutoDoubles(parm.endsWith("1"));
    }
    else if (parm.startsWith(BEAVER_PARM))
    {
      duellerState.setBeaver(parm.endsWith("1"));
    }
    else if (parm.startsWith(CUBE_PARM))
    {
      duellerState.setCube(parm.endsWith("1"));
    }
    else if (parm.startsWith(VARIATION_PARM))
    {
      // Only a value ending in 'nackgammon' selects variation 2; anything else gives 1.
      duellerState.setVariation(parm.endsWith("nackgammon") ? 2 : 1);
    }
    else if (parm.startsWith(MATCH_LENGTH_PARM))
    {
      // A malformed value reaches the state as -1.
      duellerState.setMatchLength(parseIntValue(parm));
    }
    else if (parm.startsWith(SESSION_LENGTH_PARM))
    {
      duellerState.setSessionLength(parseIntValue(parm));
    }
    else if (parm.startsWith(EGYPTIAN_PARM))
    {
      duellerState.setEgyptian(parm.endsWith("1"));
    }
    else if (parm.startsWith(JACOBY_PARM))
    {
      duellerState.setJacoby(parm.endsWith("1"));
    }
    else if (parm.startsWith(POSITION_PARM))
    {
      LOG.error("init pos not yet implemented!");
    }
    else if (parm.startsWith(STRENGTH_PARM))
    {
      int i = parm.lastIndexOf("=");
      if (i < 0)
      {
        LOG.error(parm + " has no '='");
        return;
      }
      // The text after the last '=' becomes the strength code; saveMatch passes it to the engine,
      // and the server's engine name is based on it.
      duellerState.setStateCode(parm.substring(i + 1));
    }
    else if (parm.startsWith(SCORE_PARM))
    {
      int i = parm.lastIndexOf("=");
      if (i < 0)
      {
        LOG.error(parm + " has no '='");
        return;
      }
      // The value is own-other with an optional trailing 'c' for the Crawford game, split at the
      // last '-': 'score=6-3c' gives own 6, other 3 and Crawford on.
      pl = parm.substring(i + 1);
      i = pl.lastIndexOf("-");
      if (i < 0)
      {
        LOG.error(pl + " has no '-'");
        return;
      }

      duellerState.setScores(
          NumberFormatter.parseInt(pl.substring(0, i)),
          NumberFormatter.parseInt(pl.substring(i + 1)),
          pl.endsWith("c"));
    }
    else
    {
      // Unknown parameters are reported to the client on a line of their own, before the final status.
      pl = UNRECOGNIZED_PARM_MSG + parm;
      LOG.error(pl);
      writeLine(pl);
    }
  }
}
