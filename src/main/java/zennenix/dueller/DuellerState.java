/*
 * Holds the match as the Dueller link sees it: rule options and lengths set by startplay, both
 * scores with the Crawford phase, the dice, whose turn it is, the board and the playing engine.
 * Commands call into it; it asks the engine for moves, doubles, takes and resignation answers, and
 * mirrors each change on the shared GraphBoard display. The engine's side is 1 and scores into
 * ownScore, the opponent is -1 and scores into otherScore. scoreGame adds points and moves the
 * Crawford phase on, and reportState puts the score line in the display's comment.
 */
package zennenix.dueller;

import zennenix.Board;
import zennenix.Move;
import zennenix.Roll;
import zennenix.AppConfig;
import zennenix.gboard.GraphBoard;
import zennenix.play.DuellerAgent;
import breeder.DiceRoller;

import org.log4j.Category;

public class DuellerState
{
  /**
   * Values returned by getCrawfordPhase; 0 means neither phase.
   */
  public static final int CRAWFORD = 1;
  public static final int POST_CRAWFORD = 2;

  public static final int RED_SIDE = 1;
  public static final int GREEN_SIDE = -1;

  public static final String DEFAULT_STATE_CODE = "d";
  public static final String EXPERT_3PLY_CODE = "h";

  private static Category LOG = Category.getInstance("DuellerState");

  /**
   * True until the opening roll of a game is recorded; setRoll uses it to decide who moves first.
   */
  private boolean firstRoll;
  private boolean jacoby, crawford, autoDoubles, beaver, cube, egyptian;
  private int variation, matchLength, sessionLength;
  private String stateCode;
  private int ownScore, otherScore;
  private boolean crawfordGame;
  private boolean postCrawford;
  /**
   * Created by setOpponent on first use and kept for later opponents.
   */
  private DiceRoller startPlay;
  private int opponentId;
  private String opponentName;
  private Roll roll;
  /**
   * 1 when the engine is to move, -1 for the opponent, 0 from startNewGame until the opening roll.
   */
  private int turn;
  private Board board;
  private DuellerAgent engine;

  public DuellerState()
  {
    board = new Board();
    roll = new Roll();
    reset();
  }

  /**
   * Defaults for a new match: every rule flag on except egyptian, variation 1, the default
   * strength code, no length, score 0-0 and no Crawford phase. It leaves the opponent, engine and
   * turn untouched.
   */
  public void reset()
  {
    firstRoll = true;
    jacoby = crawford = autoDoubles = beaver = cube = true;
    variation = 1;
    stateCode = DEFAULT_STATE_CODE;
    sessionLength = matchLength = 0;
    ownScore = otherScore = 0;
    egyptian = crawfordGame = postCrawford = false;
    board.initial();
    GraphBoard.getExistingInstance().setBoard(board);
  }

  public void startNewGame()
  {
    turn = 0;
    setFirstRoll(true);
    board.initial();
    GraphBoard.getExistingInstance().redraw();
  }

  public String getStateCode()
  {
    return stateCode;
  }

  public void setStateCode(String code)
  {
    stateCode = code;
  }

  public boolean getAutoDoubles()
  {
    return autoDoubles;
  }

  public void setAutoDoubles(boolean flag)
  {
    autoDoubles = flag;
  }

  public boolean getBeaver()
  {
    return beaver;
  }

  public boolean getCrawford()
  {
    return crawford;
  }

  public int getMatchLength()
  {
    return matchLength;
  }

  public int getSessionLength()
  {
    return sessionLength;
  }

  public int getVariation()
  {
    return variation;
  }

  public boolean getCube()
  {
    return cube;
  }

  public void setVariation(int var)
  {
    variation = var;
  }

  public void setCube(boolean flag)
  {
    cube = flag;
  }

  public void setSessionLength(int length)
  {
    sessionLength = length;
  }

  /**
   * Also recomputes the post-Crawford flag, so startplay gives the same result whichever of the
   * matchlength and score tokens comes first.
   */
  public void setMatchLength(int length)
  {
    matchLength = length;
    updateCrawfordState();
  }

  public void setCrawford(boolean flag)
  {
    crawford = flag;
  }

  public void setBeaver(boolean flag)
  {
    beaver = flag;
  }

  public boolean getCrawfordGame()
  {
    return crawfordGame;
  }

  public int getOtherScore()
  {
    return otherScore;
  }

  public int getOwnScore()
  {
    return ownScore;
  }

  public boolean getJacoby()
  {
    return jacoby;
  }

  public void setScores(int own, int other, boolean crawfordFlag)
  {
    ownScore = own;
    otherScore = other;
    crawfordGame = crawfordFlag;
    if (matchLength > 0)
    {
      updateCrawfordState();
    }
  }

  /**
   * In a match, the next game is post-Crawford when either side is one point from winning and the
   * current game is not the Crawford game. In a 7-point match, 6-3 gives post-Crawford and 6-3
   * flagged Crawford does not. Sessions, with length 0, keep the old flag.
   */
  private void updateCrawfordState()
  {
    if (matchLength > 0)
    {
      postCrawford = false;
      if ((crawfordGame == false) &&
          ((ownScore == matchLength - 1) || (otherScore == matchLength - 1)))
      {
        postCrawford = true;
      }
    }
  }

  public void setJacoby(boolean flag)
  {
    jacoby = flag;
  }

  public boolean getEgyptian()
  {
    return egyptian;
  }

  public void setEgyptian(boolean flag)
  {
    egyptian = flag;
  }

  public void setOpponent(int id, String name)
  {
    opponentId = id;
    opponentName = name;
    if (startPlay == null)
    {
      startPlay = new DiceRoller();
    }
  }

  public int getOpponentId()
  {
    return opponentId;
  }

  public String getOpponentName()
  {
    return opponentName;
  }

  public boolean getFirstRoll()
  {
    return firstRoll;
  }

  public void setFirstRoll(boolean firstRoll)
  {
    this.firstRoll = firstRoll;
  }

  public DiceRoller getStartPlay()
  {
    return startPlay;
  }

  public DuellerAgent getEngine()
  {
    return engine;
  }

  public void setEngine(DuellerAgent engine)
  {
    this.engine = engine;
  }

  /**
   * The first roll of a game picks the turn: red 5 against green 3 gives 1, and a tie or a lower
   * red gives -1. Once that roll is recorded, later calls, such as the -1,-1 sent after a move,
   * only change the dice shown.
   */
  public void setRoll(int red, int green)
  {
    roll.red = red;
    roll.green = green;
    if (firstRoll)
    {
      turn = (red > green) ? 1 : -1;
      firstRoll = false;
    }
    GraphBoard.getExistingInstance().showDice(turn, roll.red, roll.green);
  }

  public int getGreenDie()
  {
    return roll.green;
  }

  public void refreshBoard()
  {
    GraphBoard gb = GraphBoard.getExistingInstance();
    gb.setBoard(board);
    gb.redraw();
  }

  public int getRedDie()
  {
    return roll.red;
  }

  public Roll getRoll()
  {
    return roll;
  }

  public int getCrawfordPhase()
  {
    if (crawfordGame)
    {
      return CRAWFORD;
    }
    if (postCrawford)
    {
      return POST_CRAWFORD;
    }
    return 0;
  }

  /**
   * Completes startplay: it gives the strength code to the engine as its evaluator name, starts
   * the first game and shows the score line, so an engine must already be set.
   */
  public void saveMatch()
  {
    engine.setEvaluatorName(stateCode);
    startNewGame();
    reportState();
  }

  public Board getBoard()
  {
    return board;
  }

  /**
   * Applies the engine's chosen move, scores a win for side 1 and returns the from-to pairs joined
   * by spaces. For example, parts 13 to 8 and 8 to 5 give '13 8 8 5', and no move gives an empty
   * string. The turn passes to the opponent either way.
   */
  public String getNextMove()
  {
    Move m = engine.chooseMove();
    turn = -1;
    if (m == null) return "";
    applyMove(m);
    if (board.hasWon(1))
    {
      winGame(1);
    }
    StringBuffer moveBuffer = new StringBuffer();
    // A move has at most four parts; a from value of -1 marks the end of the used ones.
    for (int i = 0; i < 4; i++)
    {
      if (m.from[i] == -1) break;
      moveBuffer.append(m.from[i]).append(' ').append(m.to[i]).append(' ');
    }
    // letztes Leerzeichen eleminieren
    if (moveBuffer.length() > 2)
    {
      moveBuffer.setLength(moveBuffer.length() - 1);
    }
    setRoll(-1, -1);
    return moveBuffer.toString();
  }

  private void applyMove(Move m)
  {
    // The Dueller fastmove setting chooses which display call applies the move.
    if (AppConfig.getBoolean("Dueller", "fastmove"))
    {
      GraphBoard.getExistingInstance().showMove(m);
    }
    else
    {
      GraphBoard.getExistingInstance().applyMove(m);
    }
  }

  /**
   * No double is offered in the Crawford game. Otherwise the engine's answer is returned, and an
   * answer of 1 also applies doubleVal(1) to the board and redraws the cube.
   */
  public int checkDoubleOffer()
  {
    if (crawfordGame)
    {
      return 0;
    }
    int doubleOffer = engine.shouldDouble();
    if (doubleOffer == 1)
    {
      board.doubleVal(1);
      GraphBoard.getExistingInstance().repaintCube();
    }
    return doubleOffer;
  }

  /**
   * Records the opponent's double on the board, then asks the engine. An answer of 0 is a drop:
   * the board rejects the double and side -1 scores 1 times the board's cube value.
   */
  public int handleCubeOffer()
  {
    board.doubleVal(-1);
    int acceptOffer = engine.shouldTake();
    if (acceptOffer == 0)
    {
      board.rejectDoubleVal();
      scoreGame(-1, 1);
    }
    GraphBoard.getExistingInstance().repaintCube();
    return acceptOffer;
  }

  public void takeDouble()
  {
    board.beaver();
    GraphBoard.getExistingInstance().repaintCube();
  }

  public void playMove(Move m)
  {
    turn = 1;
    applyMove(m);
    setRoll(-1, -1);
    if (board.hasWon(-1))
    {
      winGame(-1);
    }
  }

  /**
   * The engine judges a resignation worth val. On acceptance, 1, side 1 scores |val| times the
   * cube value: val 2 with cube 2 gives 4. val 0 falls back to the board's winFactor.
   */
  public int handleResignOffer(int val)
  {
    int accept = engine.evalCube(val);
    if (accept == 1)
    {
      scoreGame(1, Math.abs(val));
    }
    return accept;
  }

  /**
   * The opponent dropped the engine's double, so side 1 scores 1 times the cube value and the next
   * game starts at once.
   */
  public void declineDouble()
  {
    board.rejectDoubleVal();
    scoreGame(1, 1);
    startNewGame();
  }

  private void winGame(int winner)
  {
    scoreGame(winner, -1);
  }

  private void scoreGame(int winner, int hm)
  {
    // A positive hm is a fixed multiplier; otherwise the board's winFactor for the winner is used,
    // as winGame passes -1. For example, hm -1, winFactor 2 and cube 4 give 8 points.
    int factor = (hm > 0 ? hm : board.winFactor(winner)) * board.getCube();
    if (winner == -1)
    {
      otherScore += factor;
      LOG.debug("Green wins points:" + factor + " cube:" + board.getCube() + " hm:" + hm);
    }
    else
    {
      ownScore += factor;
      LOG.debug("Red wins points:" + factor + " cube:" + board.getCube() + " hm:" + hm);
    }
    // The game after Crawford becomes post-Crawford; otherwise, with the Crawford rule on, reaching
    // match point for either side outside post-Crawford makes the next game Crawford.
    if (crawfordGame)
    {
      postCrawford = true;
      crawfordGame = false;
    }
    else
    {
      if (crawford && postCrawford == false)
      {
        if (otherScore + 1 == matchLength || ownScore + 1 == matchLength)
        {
          crawfordGame = true;
          LOG.debug("next Game is Crawford!");
        }
      }
    }
    reportState();
  }

  int getTurn()
  {
    return turn;
  }

  void setTurn(int t)
  {
    turn = t;
  }

  void reportState()
  {
    StringBuffer sb = new StringBuffer();
    sb.append((matchLength > 0) ? (matchLength + "-point Match: ") : (sessionLength + "point Session: "));
    sb.append("ZenneNix:").append(ownScore);
    sb.append("  Other:").append(otherScore);
    if (crawfordGame)
    {
      sb.append(" (Crawford)");
    }
    if (postCrawford)
    {
      sb.append(" (Post-Crawford)");
    }
    LOG.warn("XXX" + sb.toString());
    GraphBoard.getExistingInstance().setComment(sb.toString());
  }
}
