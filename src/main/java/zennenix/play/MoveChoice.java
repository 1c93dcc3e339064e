package zennenix.play;

import java.util.Vector;

/**
 * Notifies registered listeners about game state changes.
 */
public class MoveChoice
{
  /**
   * Shared instances. Ids 1 to 3 match Agent's state constants and 0 is idle; the flagged variant
   * shares id 2.
   */
  public static PlayState idleState=new PlayState(0);
  public static PlayState chooseMoveState=new PlayState(1);
  public static PlayState chooseMoveOrDoubleState=new PlayState(2);
  public static PlayState chooseMoveOrDoubleFlaggedState=new PlayState(2, true);
  public static PlayState acceptState=new PlayState(3);
  /**
   * States a human player posts while moving: checkers still to play, the move complete (waiting
   * for the dice click), no legal move, and the move handed in (idle again).
   */
  public static PlayState WAIT_FOR_ROLL=new PlayState(1);
  public static PlayState WAIT_FOR_MOVE=new PlayState(1);
  public static PlayState NO_LEGAL_MOVES=new PlayState(1);
  public static PlayState MOVE_DONE=new PlayState(0);

  private Vector listeners= new Vector(4, 4);

  public void addListener(PlayEvent listener)
  {
    listeners.addElement(listener);
  }

  public void removeListener(PlayEvent listener)
  {
    listeners.removeElement(listener);
  }

  public void fireGameStateChanged(PlayState state)
  {
    // Listeners are called in registration order on the calling thread; one added twice is called
    // twice.
    for (int i=0; i<listeners.size(); i++)
      ((PlayEvent)listeners.elementAt(i)).gameStateChanged(state);
  }
}
