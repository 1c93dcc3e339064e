/*
 * Loads a whole position, sent as one ';'-separated line of exactly FIELD_COUNT fields, into the
 * shared game state. execute splits the fields, resets the state, sets match options, turn and
 * scores, and rebuilds the cube, bar, point and borne-off counts on the board. It then sets the
 * dice, refreshes and reports the state, and replies 0. The fields array is reused across calls.
 */
package zennenix.dueller;

import zennenix.Board;

import java.util.StringTokenizer;

import fbut.random.FastMath;

public class SetStateCommand extends Command 
{
  private static int FIELD_COUNT = 40;
  private static int RESULT_INDEX = 0;
  private static int ON_ROLL_INDEX = 1;
  
  private static int TURN_INDEX = 4;
  private static int UNUSED_INDEX_5 = 5;
  private static int UNUSED_INDEX_6 = 6;
  private static int DOUBLE_INDEX = 7;
  
  private static int FROM_INDEX_A = 8;  // the token's order depends on turn
  private static int FROM_INDEX_B = 9;  // the token's order depends on turn
  
  private static int CUBE_VALUE_INDEX = 10;
  private static int CUBE_OWNER_INDEX = 11;
  private static int OTHER_BAR_INDEX = 12;
  private static int POINTS_START_INDEX = 13;
  private static int UNUSED_INDEX_36 = 36;
  
  private static int BAR_COUNT_INDEX = 37;
  private static int DICE_ONE_INDEX = 38;
  private static int DICE_TWO_INDEX = 39;
  
  private String[] fields = new String[FIELD_COUNT];
  
  protected SetStateCommand (DuellerServer s)
  {
    super ("setstate", s);
  }
  
  /* Parses the ';'-separated state fields and loads them into the
     current state and its board.
   */
  public void execute (String params) throws java.lang.Exception
  {
    int oppPoint, myPoint;
    
    parseParams (params);
    DuellerState state = server.getState();
    // Resetting first means each value set below lands on a fresh game rather than on leftovers
    // from the previous one.
    state.startNewGame();
    
    state.setFirstRoll(false);
    state.setMatchLength (getInt (RESULT_INDEX));
    state.setJacoby (fields[ON_ROLL_INDEX].endsWith("1"));
    // Field 4 ending in 0 puts this side on roll (turn 1), and anything else gives -1; turn then
    // decides which score fields belong to which side.
    int turn = (fields[TURN_INDEX].endsWith("0") ? 1 : -1);
    state.setTurn (turn);
    boolean crawford = fields[DOUBLE_INDEX].endsWith("1");
    state.setCrawford (crawford);
    
    /* The token's order depends on turn. */
    int firstScore;
    int secondScore;
    if (turn == 1)
    {
      firstScore = getInt (FROM_INDEX_A);
      secondScore = getInt (FROM_INDEX_B);
    }
    else
    {
      secondScore = getInt (FROM_INDEX_A);
      firstScore =  getInt (FROM_INDEX_B);
    }
    state.setScores (firstScore, secondScore, crawford);
    
    /* The board: */
    
    Board b = state.getBoard();
    b.clearPointsOnly();
    b.setCube (getInt (CUBE_VALUE_INDEX));
    // A cube of 1 is centred; otherwise an owner field equal to turn gives owner 1 and any other
    // value, 0 included, gives -1, so turn -1 with owner -1 yields 1.
    if (b.getCube() == 1) 
    {
      b.setOwner (0);
    }
    else
    {
      int cubeOwner = getInt (CUBE_OWNER_INDEX);
      if ((turn == 1 && cubeOwner == 1) ||
        (turn == -1 && cubeOwner == -1))
      {
        b.setOwner (1);
      }
      else
      {
        b.setOwner (-1);
      }
    }
    
    oppPoint = Board.other (turn);
    // Bar and points are written from the on-roll side's view: positive amounts go to turn and
    // negative ones to the other side, so with turn 1 an amount of -3 stores 3 times oppPoint.
    b.atPut (turn, Board.BAR, getInt (BAR_COUNT_INDEX) * turn);
    for (myPoint = 1; myPoint <= Board.POINTS; myPoint++)
    {
      int amount = getInt (POINTS_START_INDEX + myPoint - 1);
      int multiplier;
      if (amount < 0)
      {
        multiplier = oppPoint;
      }
      else
      {
        /* amount zero covered by this multiplier: */
        multiplier = turn;
      }
      b.atPut (turn, myPoint, FastMath.abs(amount) * multiplier);
    }
    b.atPut (oppPoint, Board.BAR, getInt (OTHER_BAR_INDEX) * oppPoint);
    // Whatever is not on a bar or point counts as borne off; for example, with a bar of 1 and
    // positive points summing to 12, side 1 gets NUM_CHECKERS minus 13.
    int positiveOnBoard = b.at(1,Board.BAR);
    int negativeOnBoard = b.at(-1,Board.BAR);
    for (myPoint = 1; myPoint <= Board.POINTS; myPoint++)
    {
      if (b.at(1,myPoint) > 0)
      {
        positiveOnBoard += b.at(1,myPoint);
      }
      else
      {
        negativeOnBoard += b.at(1,myPoint);
      }
    }
    b.atPut (1,Board.OFF,Board.NUM_CHECKERS-positiveOnBoard);
    b.atPut (-1,Board.OFF,-(Board.NUM_CHECKERS- FastMath.abs(negativeOnBoard)));
    
    /* Dice: */
    state.setRoll (getInt (DICE_ONE_INDEX), getInt (DICE_TWO_INDEX));
    
    state.refreshBoard();
    state.reportState();
    writeLine (0);
    
  }
  
  private int getInt (int index)
  {
    return Integer.parseInt (fields[index]);
  }
  
  /**
   * StringTokenizer skips empty fields, which shifts later ones; more than FIELD_COUNT tokens
   * throw ArrayIndexOutOfBoundsException before the count check runs.
   */
  private void parseParams (String params)
  {
    int idx;
    StringTokenizer tokenizer = new StringTokenizer (params, ";");
    idx = 0;
    while (tokenizer.hasMoreTokens())
    {
      fields[idx] = tokenizer.nextToken();
      idx++;
    }
    if (idx != FIELD_COUNT)
    {
      throw new IllegalArgumentException 
          ("params had just " + (idx - 1) + " fields!");
    }  
  }
  
}
