package zennenix.play;

import zennenix.Board;

import org.log4j.Category;

/**
 * Description of an agent that can participate in a game.
 */
public abstract class
Agent
  implements Runnable
{
  /**
   * These values match the numbers passed to the PlayState constants in MoveChoice; logState
   * prints any other value raw.
   */
  protected static final int STATE_CHOOSE_MOVE=1;
  protected static final int STATE_CHOOSE_MOVE_OR_DOUBLE=2;
  protected static final int STATE_ACCEPT=3;

  private static Category log;

  /**
   * The internal state of the agent.
   */
  protected int state;

  /**
   * Name of this agent.
   */
  protected String name;

  protected PlayHandler gameContext;
  protected int depth;
  protected MoveChoice listeners;

  public Agent(String name)
  {
    // The category is static and named after the runtime class of the first agent built, so later
    // subclasses log under that same name.
    if (log==null)
      log=Category.getInstance(getClass().getName());
    this.name=name;
    // Each agent gets its own listener list; add/removeGameStateListener only delegate to it.
    listeners=new MoveChoice();
  }

  public void setDepth(int depth2)
  {
    depth=depth2;
  }

  public int getDepth()
  {
    return depth;
  }

  public void setGameContext(PlayHandler gameContext) {
    this.gameContext=gameContext;
  }

  public PlayHandler getGameContext() {
    return gameContext;
  }

  /**
   * @return the agent's name.
   */
  public String getName()
  {
    return name;
  }

  /**
   * @param name the agent's name.
   */
  public void setName(String name)
  {
    this.name=name;
  }

  /**
   * Subclasses could override this function with initialization.
   * The default implementation returns true.
   */
  public boolean init()
  {
    return true;
  }

  /**
   * Subclasses should override this method for additional readiness checks.
   * The default implementation returns true.
   */
  public boolean isReady()
  {
    return true;
  }

  /**
   * Subclasses may override this to prepare a new game.
   * The default implementation returns true.
   */
  public boolean initNewGame()
  {
    return true;
  }

  /**
   * Default implementation returns true.<br>
   * Subclasses should override.
   */
  public boolean isReady2Continue()
  {
    return true;
  }


  /**
   * Releases what the agent holds. Does nothing by default.
   */
  public void release()
  {
  }

  /**
   * Returns false by default.
   */
  public boolean isFinished()
  {
    return false;
  }

  /**
   * A null message is logged as empty, and an unrecognised state is logged with its number
   * appended.
   */
  protected void logState(String message)
  {
    String s="";
    switch(state)
    {
    case STATE_CHOOSE_MOVE:s="CHOOSE_MOVE";break;
    case STATE_CHOOSE_MOVE_OR_DOUBLE:s="CHOOSE_MOVE_OR_DOUBLE";break;
    case STATE_ACCEPT:s="ACCEPT";break;
    default:s="unknown state"+state;break;
    }
    if (message==null)
      message="";
    log.info(name+" state:"+s+" "+message);
  }

  boolean noManualDice()
  {
    return false;
  }

  public boolean isHuman()
  {
    return false;
  }

  public void stop(boolean wait)
  {
  }

  protected abstract void accept();
  /**
   * Asked whether the opponent's concession of the given level is accepted. Default refuses every
   * concession; subclasses that accept must override.
   */
  boolean acceptConcede(int level, Board board, int die1, int die2)
  {
    return false;
  }
  protected abstract void chooseMove(boolean doit, boolean mustMove);
  public void run()
  {
  }

  /**
   * Logs that a subclass should have implemented this; returns false.
   */
  public boolean requestUndo()
  {
    log.error("Should be implemented by subclass!");
    return false;
  }

  /**
   *  Tells is the agent eligible to double in current match
   */
  public boolean canDouble()
  {
    return false;
  }

  public void addGameStateListener(PlayEvent listener) {
    listeners.addListener(listener);
  }

  public void removeGameStateListener(PlayEvent listener) {
    listeners.removeListener(listener);
  }

  public Agent getAgent()
  {
    return this;
  }

  public void handleEvent(GameSettings settings)
  {
  }
}
