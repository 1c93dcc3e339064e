/*
 * Turns board GUI events into one human player's moves and cube decisions in a backgammon match,
 * with optional tutor checks. Board callbacks pass through the inner GuardedListener, whose
 * counter drops a second event that arrives while one is still being handled. chooseMove runs on
 * the game context thread and takes the same counter with force before it starts a turn. It sets
 * phase to 1 (dice rolled, move checkers) or 2 (roll or double). prepareRolls then fills
 * candidateMoves, steps and usedDice and saves the starting position in board. Clicks and drags
 * add steps to currentMove and push DiceChoice entries onto history for undo, and verifyCandidate
 * checks after each step that board plus currentMove still equals the live board. When tutor
 * comments are on, a TutorWorker evaluates the decision; if the tutor is unavailable, mistakes are
 * counted and reported through the RatingSource methods.
 */
package zennenix.play;

import zennenix.AppConfig;
import zennenix.Board;
import zennenix.QuitDialog;
import zennenix.GameInfo;
import zennenix.Move;
import zennenix.Position;
import zennenix.Roll;
import zennenix.audio.AudioManager;
import zennenix.cube.EmgEquity;
import zennenix.evaluation.CubeEquity;
import zennenix.gboard.BoardEvent;
import zennenix.gboard.BoardListener;
import zennenix.gboard.GraphBoard;
import zennenix.gboard.PointListener;
import zennenix.hecke.LicenseException;
import zennenix.hecke.Protector;
import zennenix.loader.ResourceChecker;
import zennenix.play.player.HumanBasePlayer;
import zennenix.play.tutor.TutorConfig;
import zennenix.play.tutor.TutorWorker;

import fbut.awt.AwtUtil;
import fbut.awt.DialogCallback;
import fbut.awt.MessageDialog;
import fbut.ui.ThreadUtils;
import fbut.util.FVector;
import fbut.util.SystemInfo;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.log4j.Category;

/**
 *  Input for a match given by a human.
 *  Moves and cube decisions arrive as events from the board GUI.
 */
public class HumanPlayer extends HumanBasePlayer
implements  DialogCallback,PointListener,RatingSource
{

private static Category log = Category.getInstance("HumanPlayer");
/**
 * Held as Object and cast to Timer in moveSelected. The Timer is created lazily on first use and
 * shared by every instance of this class.
 */
private static Object timer;
/**
 * Replaced by a new task each time moveSelected schedules one, because a single task cannot be
 * scheduled twice.
 */
private static Object timerTask;

/** which tutor check is pending for the current decision */
protected int tutorState;
/** tutor not available: mistakes are counted instead of asked */
protected boolean tcfgInvalid = false;
/**
 * Counts cube decisions that went against the engine's advice while the tutor was unavailable. It
 * is reported by getCubeMistakes and isActive.
 */
protected int cubeMistakes = 0;
/**
 * Counts finished moves that lost more equity than the tolerance, or that triggered the best-move
 * check, while the tutor was unavailable. It is reported by getCheckerMistakes.
 */
protected int moveMistakes = 0;
/** the move is forced and gets played automatically */
protected boolean autoMove = false;
/**
 * Registered as the board event listener. It is also used directly as a lock by chooseMove,
 * finishAutomatically, requestUndo and undoAll.
 */
protected GuardedListener lock;

/**
 * Assumes a GraphBoard instance already exists. Listeners are attached before checkSetup runs, so
 * events can arrive as soon as the board fires them.
 */
public HumanPlayer(String n) {
  super(n);
  GraphBoard be = GraphBoard.getExistingInstance();
  be.addEventListener(lock = new GuardedListener());
  be.addPointListener(this);
  checkSetup();
}
/**
 * Wraps the board callbacks in an acquire/release pair on a counter so that only one is handled at
 * a time. moveSelected is passed on without the counter.
 */
class GuardedListener implements BoardListener {
  private final Object lockObj = new Object();
  private int busyCount;
  private String lastAction;
  /**
   * Non-forcing form: returns false at once when another handler is busy, and the caller then
   * drops the event.
   */
  private boolean acquire(String s) {
    return tryAcquire(s,false);
  }
  /**
   * With force false and a busy counter, the method returns false. With force true it waits on
   * lockObj until release brings the counter to zero, then increments it. Example: a pointSelected
   * handler holds count 1 and chooseMove calls with force; chooseMove blocks until release sets
   * the count to 0, and then takes it back to 1.
   */
  private boolean tryAcquire(String s,boolean force) {
    synchronized(lockObj) {
      if (busyCount > 0 && !force)  { // ignore multiple handling
        log.warn("Humanplayer still busy in "+s+" last was:"+lastAction);
        return false;
      }
      try {
        // wait gives up the monitor, so release can enter, decrement and call notifyAll. The loop
        // re-checks the counter because several waiters may wake together.
        while (busyCount>0) {
          log.error("RACECONDITION would have occurred. Fixed!!! counter:"
            +busyCount,new Exception("Just for stacktrace"));
          lockObj.wait();
        }
      } catch (InterruptedException ex) {
        log.warn("Interupted in acquireHP???",ex);
      }
      busyCount++;
      log.debug("acquire:"+s);
      lastAction=s;
      return true;
    }
  }
  /**
   * Each successful acquire must be matched by exactly one release. A release with the counter
   * already at zero is logged and ignored, so the counter never goes negative.
   */
  private void release() {
    synchronized(lockObj) {
      if (busyCount <= 0) {
        log.error("safeGuard <= 0 in release?????"+lastAction);
        return;
      }
      log.debug("release:"+lastAction);
      busyCount--;
      // Wakes any forced tryAcquire that is waiting for the counter to reach zero.
      lockObj.notifyAll();
    }
  }

  public boolean canRoll() {
    // While the board filters its events (position editing), a local player gets none.
    return isRemote();
  }
  /**
   * lockAcquired starts true and turns false only when acquire fails, so the finally block
   * releases only a counter that was actually taken. The same pattern is used by the cube, point,
   * bear-off and bar handlers.
   */
  public void diceSelected(BoardEvent e) {
    String s = "diceSelected";
    boolean lockAcquired = true;
    try {
      if (!acquire(s)) {
        lockAcquired = false;
        return;
      }
      log.info(s+" "+e.paramString());
      HumanPlayer.this.diceSelected(e);
    } finally {
      if (lockAcquired) release();
    }
  }
  public void cubeSelected(BoardEvent e) {
    String s = "cubeSelected";
    boolean lockAcquired = true;
    try {
      if (!acquire(s)) {
        lockAcquired = false;
        return;
      }
      log.info(s+" "+e.paramString());
      HumanPlayer.this.cubeSelected(e);
    } finally {
      if (lockAcquired) release();
    }
  }
  public void pointSelected(BoardEvent e) {
    String s = "pointSelected";
    boolean lockAcquired = true;
    try {
      if (!acquire(s)) {
        lockAcquired = false;
        return;
      }
      log.info(s+" "+e.paramString());
      HumanPlayer.this.pointSelected(e);
    } finally {
      if (lockAcquired) release();
    }
  }
  public void moveSelected(BoardEvent e) {
    String s = "moveSelected";
    log.info(s+" "+e.paramString());
    HumanPlayer.this.moveSelected(e);
  }
  /**
   * A click on the bear-off area is forwarded to partialUndo, which takes back the last step.
   */
  public void bearOffSelected(BoardEvent be) {
    String s = "partialUndo";
    boolean lockAcquired = true;
    try {
      if (!acquire(s)) {
        lockAcquired = false;
        return;
      }
      log.info(s+" "+be.paramString());
      HumanPlayer.this.partialUndo(be);
    } finally {
      if (lockAcquired) release();
    }
  }
  /**
   * A click on the bar is forwarded to onBoardChanged, under the same counter.
   */
  public void barSelected(BoardEvent be) {
    String s = "indicatorSelected";
    boolean lockAcquired = true;
    try {
      if (!acquire(s)) {
        lockAcquired = false;
        return;
      }
      log.info(s+" "+be.paramString());
      HumanPlayer.this.onBoardChanged(be);
    } finally {
      if (lockAcquired) release();
    }
  }

  /**
   * Sets the counter straight to zero without notifying waiters, so a forced tryAcquire that is
   * already waiting stays blocked until the next notifyAll.
   */
  public void reset() {
    busyCount=0;
  }

}

/**
 * Removes the board listeners of this player before stopping.
 */
public void stop(boolean soft) {
  // Listeners are removed before super.stop, so the board delivers no more events to a stopped
  // player.
  log.info("Stopping HPlayer");
  GraphBoard gb = GraphBoard.getExistingInstance();
  gb.removeEventListener(lock);
  gb.removePointListener(this);
  super.stop(soft);
}
//
// Agent Interface
//

protected void chooseMove(boolean allowDouble,boolean forced) {
  // Forced acquire: waits for any board event still being handled before the turn state is
  // rebuilt. The matching release is at the end of the method, or on the early return for
  // auto-finishing.
  if (!lock.tryAcquire("chooseMove",true))
    log.error("can't Acquire LOCK??");

  if (allowDouble)
    gameContext.setComment(getName()+resources.getString("to_roll_or_double"));
  else
    gameContext.setComment(getName()+resources.getString("to_move"));

  String tn = Thread.currentThread().getName();
  log.info(">>>>> chooseMove:"+tn);
  if (!tn.equals("GameContext"))
    log.warn("Not called from GameContext?",new Exception("from where?"));

  // Example: allowDouble false and forced true gives phase 1 (dice already rolled, move checkers).
  // allowDouble false and forced false gives phase 2 (roll or double).
  phase = (allowDouble || !forced) ? 2 : 1;
  log.debug("chooseMove");
  // Once the robot has taken over, the turn is handed to it and no board input is prepared.
  if (moveFinished) { // Autofinishing
    signalBot();
    lock.release();
    return;
  }

  doublingAllowed = true;
  diceCount = 0;

  boolean cube = true;
  PlayState nextState;

  if (phase == 1) {  // dice are rolled: move
    cube = false;
    // prepareRolls returns true both when there are no legal moves and when it played the move
    // itself. In the no-legal-moves case the next line replaces the state with NO_LEGAL_MOVES.
    nextState = (prepareRolls()) ?
      MoveChoice.WAIT_FOR_MOVE : MoveChoice.WAIT_FOR_ROLL;
    if (candidateMoves.size() == 0) nextState = MoveChoice.NO_LEGAL_MOVES;
  }
  else {          // roll or double

    Board b = gameContext.getBoard();

    // The cube is offered when its value is 1 or this player owns it, and never in the Crawford
    // game.
    cube = ((b.getCube() == 1 ||
      b.getOwner() == depth) && !gameContext.isCrawford());

    movesMade = 0;
    nextState = MoveChoice.WAIT_FOR_MOVE;

    if (cube && gameContext.useCube())
    {

      TutorConfig tcfg = TutorConfig.getInstance();

      // tutorState records which tutor check is pending: 1 for a double offer (decideCube,
      // cubeSelected), 2 for take or drop (dialogFinished), 3 for a move (diceSelected), and 4
      // after a tutor dialog answered with 19; pointSelected turns 4 back into 3. The value 0
      // means no check is pending.
      tutorState = 0;

      if (!tcfg.isAvailable()) tcfgInvalid = true;

      if (tcfg.isCommentCubes()) {
        if (engine == null) engine = new TutorWorker();
        engine.requestEvalForGame((GameInfo)gameContext);
        tutorState = 1;
      }
    }
  }
  // interruptRequested marks this player as the one to act. Every event handler returns early
  // while it is false.
  interruptRequested = true;
  listeners.fireGameStateChanged(new PlayState(4,cube));
  listeners.fireGameStateChanged(nextState);

  // Rolls on the player's behalf when no double is worth considering. The condition reads as !cube
  // || (length > 1 && actual + fact >= length). Example: in a 7-point match with this player at 5
  // and the cube at 2, 5 + 2 >= 7, so the dice are clicked automatically.
  if (isRollIfNoCubePossible() && !forced) {
    if (autoMove) {
      Toolkit.getDefaultToolkit().beep();
      log.error("autoMove was set at an unappropriate position!");
      autoMove = false;
    }
    int length  = gameContext.getMatchLength();
    // Green's score is used when depth is -1; otherwise red's score is used.
    int actual  = (depth == -1)
      ? gameContext.getGreenScore() : gameContext.getRedScore();
    int fact = gameContext.getBoard().getCube();

    // roll automatically unless a double is worth considering
    if (!cube || (length > 1) && actual+fact >= length)
    {
      log.info("Simulate Diceclick");
      // phase is always 2 here because forced is false, so decideCube either rolls the dice or,
      // after a tutor prompt, doubles.
      decideCube(phase);
    }
  }

  log.info("<<<<< chooseMove: end");
  lock.release();
}

/**
 * Lets the robot finish the game for this player.
 */
public boolean finishAutomatically() {
  // Runs only while the player is active and not already auto-finishing. It uses the non-forcing
  // acquire, so the call fails while a board event is being handled.
  log.info("in finishAutomatically");
  if (!interruptRequested)  {
    log.error("finishAutomatically called if not active!!!");
    return false;
  }
  if (moveFinished)  {
    log.error("finishAutomatically already enabled!!!");
    return false;
  }
  if (!lock.tryAcquire("finishAutomatically",false)) {
    log.error("finishAutomatically: can't Acquire LOCK??");
    return false;
  }
  try {
    log.info("start finishAutomatically");
    // The robot and its thread are created only once per player. A failed init returns false, and
    // the finally block still releases the counter.
    if (bot == null) {
      bot = new BebopOption(this.name,gameContext,this);
      bot.setDepth(depth);
      if (!bot.init()) return false;
      thread = new Thread(this,"HPlayer Robot");
      thread.start();
    }
    moveFinished = true;
    // Clearing interruptRequested makes later board events no-ops. moveFinished makes chooseMove
    // and accept hand over to the bot.
    interruptRequested = false;
    if (gameContext instanceof GameFrame) {
      GameFrame pc = (GameFrame)gameContext;
      pc.setAutoFinish(true);
    }

    // reset display after dice clicks preparing to move
    log.info("what:"+phase);
    // In phase 1 the displayed board may already show steps clicked by the user. Copying the saved
    // starting board back discards them before the bot moves.
    if (phase == 1) {
      GraphBoard gb = GraphBoard.getExistingInstance();
      gb.getBoard().copyFrom(board);
      gb.redraw();
    }
    signalBot();
  } finally {
    lock.release();
  }
  return true;
}

/**
 * Returns true when there is no legal move or when the move was played automatically, and false
 * when the user still has to enter it. Precondition: the dice for this turn are already in
 * gameContext.getRoll().
 */
private boolean prepareRolls() {
  boolean ret=true;
  Roll roll = gameContext.getRoll();

  log.info("prepare rolls with:"+roll.green+"-"+roll.red);
  if (roll.red == -1 || roll.green ==-1)
    log.error("prepRolls: roll is illegal:"+roll.red+"-"+roll.green);

  // Init consistent state
  int[] steps = this.steps;
  boolean[] usedDice = this.usedDice;
  usedDice[1] = usedDice[0] = false;
  Board brd = gameContext.getBoard();
  // wrkBoard refers to the same board object as brd, not a copy.
  Board wrkBoard = brd;
  // board keeps the position at the start of the turn. verifyCandidate, finishAutomatically,
  // moveSelected and the undo paths all rely on this copy.
  board.copyFrom(wrkBoard);
  history.removeAllElements();
  brd.allowed(depth,roll.red,roll.green,
    candidateMoves);

  // Clean moves
  currentMove.reset();
  currentMove.player = depth;

  // With an empty currentMove, this only confirms that the copy just taken matches the live board.
  verifyCandidate("empty");
  movesMade=0;
  int n;

  autoMove = false;
  n = candidateMoves.size();
  if (n == 0) {
    maxMoves=0;
    gameContext.setComment(getName()+resources.getString("can_t_move1"));
    AudioManager.play("dance");
  } else {
    Move candidate = null;
    // Auto play is for forced moves only
    if (isAutoPlayForcedMoves()) {
      // Auto-play is tried for a single candidate, or for fewer than 16 candidates where each
      // adjacent pair produces the same board. With 16 or more candidates it is not tried.
      if (n == 1) {
        autoMove = true;
        log.info("automove: no moves == 1:"+((Move)candidateMoves.elementAt(0)).plainMoveText());
      } else if (n < 16) {
        autoMove = true;
        for (int i=1; i<n; i++)
          if (!wrkBoard.producesSameBoard((Move)(candidateMoves.elementAt(i-1)),
              (Move)(candidateMoves.elementAt(i)))) {
            autoMove = false;
            break;
          }
        log.info("automove: all moves are equivalent "+autoMove);
      }
    }

    // With no contact and greedy bear-off enabled, the first candidate whose every slot is 0
    // (borne off) or -1 (unused) is taken. The labelled continue skips any candidate with another
    // target.
    if (!autoMove && !wrkBoard.hasContact() && isGreedyBearoff())  {
      NEXTMOVE:
      for (int i=0; i<n; i++) {
        Move c = (Move)candidateMoves.elementAt(i);
        for (int j=0;j<4; j++) {
          if (c.to[j] == 0 || c.to[j] == -1) continue;
          continue NEXTMOVE;
        }
        autoMove = true;
        log.info("automove: total bearoff:"+c.toString());
        candidate = c;
        break;
      }
    }
    if (autoMove) {
      interruptRequested = true;
      maxMoves = 0;
      // The candidate is cloned so that the move passed through the event is not one of the shared
      // candidateMoves entries.
      if (candidate == null)
        candidate = (Move) ((Move)candidateMoves.elementAt(0)).clone();
      // Plays the move through the same path as a drag of the whole move. The move itself is
      // cloned again inside moveSelected.
      moveSelected(new BoardEvent(candidate,5,1));
      // When all 15 checkers of this player are at point 0, the turn is finished at once through
      // diceSelected.
      if (Math.abs(gameContext.getBoard().at(depth,0)) == 15) diceSelected(null);
    } else {
      // maxMoves is the number of steps the user must enter, taken from the first candidate.
      // diceSelected treats the move as complete when movesMade reaches it.
      maxMoves = ((Move)(candidateMoves.elementAt(0))).elementaryMoves();
      if (maxMoves == 0) {
        log.error("allowe[0]:"+((Move)(candidateMoves.elementAt(0))).toString());
      }
      GraphBoard be = GraphBoard.getExistingInstance();
      be.setDraggingAllowed(true);
      be.setDefaultPlayer(depth);

    }

    ret = autoMove;
  }

  // Doubles give four steps of the same size. Otherwise slots 2 and 3 get -1 and are marked used,
  // so findFittingDie and pointTouched only consider the two real dice.
  if ( roll.red == roll.green ) { // doublesroll
    diceCount = 4;
    steps[0]=steps[1]=steps[2]=steps[3]=roll.red;
    usedDice[3]=usedDice[2]=false;
  } else {
    steps[0] = roll.red;
    steps[1] = roll.green;
    steps[2]=steps[3]=-1;
    diceCount = 2;
    usedDice[3]=usedDice[2]=true;
  }
  gameContext.refresh();

  TutorConfig tcfg = TutorConfig.getInstance();
  log.info("tcfg.isCommentOnMoves():"+tcfg.isCommentMoves()+
    " tcfg.isValid():"+tcfg.isAvailable());

  tutorState = 0;

  if (!tcfg.isAvailable()) tcfgInvalid = true;

  // tutorState 3 makes diceSelected compare the finished move with the engine's best moves before
  // the move is sent.
  if (tcfg.isCommentMoves()) {

    if (engine == null) engine = new TutorWorker();
    engine.requestBestMoves((GameInfo)gameContext);
    tutorState = 3;
  }
  return ret;
}

protected void accept() {
  // The opponent has doubled. While the robot is finishing, the robot answers; otherwise an
  // AcceptBox is shown and its result comes back through dialogFinished.
  try {
    if (moveFinished) {
      bot.accept();
      return;
    }
    log.info("accept");
    java.awt.Frame frame = AwtUtil.findFrame(GraphBoard.getExistingInstance().getCanvas());
    HumanPlayer kdb = this;
    kdb.dialog = new AcceptBox(frame,this,(GameInfo)gameContext);

    TutorConfig tcfg = TutorConfig.getInstance();

    tutorState = 0;

    if (!tcfg.isAvailable()) tcfgInvalid = true;

    if (tcfg.isCommentCubes()) {
      if (engine == null) engine = new TutorWorker();
      engine.requestEvalForGame((GameInfo)gameContext);
      // tutorState 2 tells dialogFinished to second-guess the take or drop answer.
      tutorState = 2;
    }

    class ShowAcceptBox implements Runnable {
      public void run() {
        dialog.setDialogCaller(HumanPlayer.this);
        dialog.setVisible(true);
      }
    }
    // The dialog is created here but made visible later on the UI thread, so accept returns before
    // the user answers.
    ThreadUtils.invokeLater(new ShowAcceptBox());
  } catch (Exception ex) {
    log.error("accept",ex);
  }
}

public void reRoll() {
  // Only a GameFrame context supports undo. The roll is taken back and new dice are requested for
  // the same turn.
  if (gameContext instanceof GameFrame) {
    log.info("reRoll");
    ((GameFrame)gameContext).undo();
    getDice();
  } else {
    log.error("gc is not an instancof GameContextImpl??"+gameContext.getClass());
  }
}

/**
 * Rolls the dice for this player, switches to phase 1 and prepares the move input. It is reached
 * from a roll click in phase 2 or from reRoll.
 */
private void getDice() {
  log.info("_getDice");

  // The first state change carries false as its second argument, which chooseMove uses for whether
  // the cube is offered.
  listeners.fireGameStateChanged(new PlayState(4,false));

  gameContext.getDice(depth);
  gameContext.setComment(getName()+resources.getString("to_move"));
  phase = 1;
  boolean move =prepareRolls();
  PlayState choice;
  if (candidateMoves.size() == 0)
  {
    choice = MoveChoice.NO_LEGAL_MOVES;
    listeners.fireGameStateChanged(choice);
    // With no legal move and a full prime for this player, the empty turn is closed at once
    // through diceSelected.
    if (gameContext.getBoard().hasFullPrime(depth)) {
      diceSelected(null);
    }
  }
  else if (!move)
    listeners.fireGameStateChanged(MoveChoice.WAIT_FOR_ROLL);
}

/**
 * Only phase 2 is handled. It ends in a tutor-suggested double or a normal roll, and any other
 * value is logged with a stack trace.
 */
private void decideCube(int what) {
  BoardEvent e;
  switch (what) {
  case 2:
    {
      boolean mustDouble = false;
      if (tutorState == 1) {
        // tutorState is cleared before cubeSelected runs, so cubeSelected does not question the
        // double it is about to make.
        tutorState = 0;
        boolean shouldDouble = engine.shouldDouble();
        log.info("shouldDouble:"+shouldDouble+" eq:"+engine.getEvaluation());
        if (shouldDouble)
          if (tcfgInvalid)
            cubeMistakes ++;
          else if (askYesNo(resources.getString("Should_have_doubled"),
                resources.getString("Double_now"))) {
            mustDouble = true;
        }
      }

      if (mustDouble) {
        log.info("Double from Tutor!");
        // A synthetic event with this player as source stands in for a click on the cube. It is
        // fresh and not consumed, so cubeSelected handles it.
        e = new BoardEvent(this,-1,-1);
        cubeSelected(e);
      } else
        getDice();
    }
    break;
  default:
    Exception e2 = new Exception();
    log.info("unexpected value for what in diceSelected:"+what,e2);
    break;
  }
}

public void diceSelected(BoardEvent be) {
  // Ends the move or, if the move is not finished yet, rolls or doubles. A null event comes from
  // internal calls such as auto-play, the pick-up timer or all checkers borne off.
  if (!interruptRequested) return;
  if (be != null) {
    if (be.isConsumed() ) return;
  }
  log.info("diceSelected Thread:"+Thread.currentThread().getName());

  // consumed!
  if (be != null) be.consume();

  // move not complete yet: the click is a roll or cube decision
  if (!(phase == 2 || phase == 1) ||
     !(diceCount != 0 && movesMade == maxMoves
     ||   ( maxMoves <= 0 && phase ==1)
     || Math.abs(gameContext.getBoard().at(depth,0)) == 15)
      && !autoMove) {
    decideCube(phase);
    return;
  }

  log.info("entered move is finished"); // Move finished

  try {

    if (tutorState == 3) { // tutor ?

      tutorState = 0;

      // The move must still match the board before it is compared with the tutor's moves; on a
      // mismatch verifyCandidate has already reset the input.
      if (!verifyCandidate("chk 1")) return;

      FVector mep = engine.getBestMoves();
      if (mep == null) {
        // no moves or no result: the move is taken
      } else { // regard Tutor

        log.debug("candidate:"+currentMove);

        // investigate Eq of chosen candidate
        Position pos = new Position((GameInfo)gameContext);
        pos.board.applyMove(currentMove);
        // After the candidate is applied the opponent is on roll, and the dice are cleared so that
        // the engine values the position before a roll.
        pos.whosOn = (short)Board.other(pos.whosOn);
        pos.diceRed = 0; pos.diceGreen = 0;
        CubeEquity candEq = engine.getEngine().evalPosition(pos,false);

        MoveEntry best =(MoveEntry)mep.elementAt(0);

        log.debug("best:"+best.move);

        log.debug("candEq:"+candEq.getEffectiveEquity(false)+
          " betsEq:"+best.evaluation.getEffectiveEquity(true));

        log.debug("diff:"+(best.evaluation.getEffectiveEquity(true)-
          candEq.getEffectiveEquity(false)));

        double eqChosen = candEq.getEffectiveEquity(false);
        double eqBest   = best.evaluation.getEffectiveEquity(true);
        // In a match, both equities are mapped through EmgEquity using each side's points still
        // needed. Example: in a 7-point match with green 5 and red 3 and depth -1, the player
        // needs 2 and the opponent needs 4.
        if (gameContext.getMatchLength() >= 1) {
          log.debug("BEFORE: eqChosen="+eqChosen+"  eqBest="+eqBest);
          int length  = gameContext.getMatchLength();
          int chOppAfter  = (depth != -1)
            ? gameContext.getGreenScore() : gameContext.getRedScore();
          chOppAfter = length - chOppAfter;
          int chPlyAfter   = length -
            ((depth == -1)
            ? gameContext.getGreenScore() : gameContext.getRedScore());
          EmgEquity match = new EmgEquity(chPlyAfter,chOppAfter,null,
            gameContext.getBoard().getCube());
          eqChosen=match.relativeEquity(eqChosen);
          eqBest=match.relativeEquity(eqBest);
          log.debug("AFTER: eqChosen="+eqChosen+"  eqBest="+eqBest);
        }

        double diff = eqBest-eqChosen;

        // Example: with a tolerance of 0.05, a loss of 0.08 equity triggers the warning dialog,
        // and a loss of 0.03 does not.
        boolean doTrigger = diff > TutorConfig.getInstance().getTolerance();

        if (!verifyCandidate("chk 2")) return;
        // A move that passes silently is one that is within tolerance when the best-move check is
        // off, or when it was played automatically, or when the engine returned at most one move.
        if (!doTrigger && (
            !TutorConfig.getInstance().isBestMoveAlways() ||
             autoMove || mep.size() <= 1)) { // equal best

          // just play now!
        } else { // regard Tutor!

          log.warn("enter tutor branch!");

          log.info("diff:"+diff+" Tolerance:"+TutorConfig.getInstance().getTolerance());
          log.info("mep.eq.:"+best.evaluation.formatValues()+
            " candEq (other viewpoint):"+candEq.formatValues());
          log.info("mep.move.:"+best.move.toString()+
            " candidate:"+currentMove.toString());

          // Without an available tutor the mistake is only counted, and the move is played.
          if (tcfgInvalid) {
            moveMistakes ++;
          } else {

            int result = askDoubleAnswer(
              doTrigger ? resources.getString("ZenneNix Tutor Warning") : "",
              doTrigger ? resources.getString("regard_move_inferior") : "",
              doTrigger,diff,currentMove);

            // 17 and 20 keep the turn open so the user can try again; 20 also takes back every
            // step and restores the starting board. 19 returns without sending the move. Any other
            // result sends the move as entered.
            switch (result) {
            case 17 :
            case 20 :
              verifyCandidate("after trig 2");
              tutorState = 3;
              doublingAllowed = false;
              log.info("tutor try again!");
              if (result==20) {
                undoAll();
                gameContext.getBoard().copyFrom(board);
                GraphBoard.getExistingInstance().refreshBoard(true);
              }
              // interruptRequested stays true and tutorState is 3 again, so the next finish click
              // is checked again.
              return;
            case 19:
              // Here verifyCandidate is skipped only when the runtime's major version is 1, its
              // minor version is below 3, and dice pick-up is on.
              if (SystemInfo.getMajor() > 1 || SystemInfo.getMinor() >= 3 ||
                  !AppConfig.getBoolean("General", "bmbPickUpDice"))
                verifyCandidate("after trig 1");
              if (doTrigger) {
                log.info("tutor seleted other move!");
                tutorState = 4;
              }
              return;
            default:
              if (!verifyCandidate("not triggered")) return;
            } // switch
          }
        }
      } // regard tutor
    } // get tutor
  } finally {
    // Runs on every exit, including the early returns, so an auto-played move affects only this
    // one finish.
    autoMove=false;
  }

  // move not rejected or Tutor off
  if (!verifyCandidate("before choose")) return;

  // From here on the turn belongs to the game context. Events are ignored, dragging is turned off
  // and the dice are hidden before the move is reported.
  interruptRequested = false;
  diceCount = 0;

  // reset dice
  GraphBoard gb = GraphBoard.getExistingInstance();
  gb.showDice(depth,-1,-1);
  gb.setDraggingAllowed(false);
  clearHighlight();
  // A null move is reported when there was no legal move.
  gameContext.moveChoosen(this,
    (candidateMoves.size() == 0)?null:currentMove);
  log.info("move chosen:"+
    ((candidateMoves.size() == 0)?null:currentMove));
  listeners.fireGameStateChanged(new PlayState(8,false));
  listeners.fireGameStateChanged(MoveChoice.MOVE_DONE);
}

public void cubeSelected(BoardEvent e) {

  // Doubles only in phase 2, while the cube is not disabled by the context or by the Crawford
  // rule. The event must not be null.
  log.debug("cubeSelected (active:"+interruptRequested);
  if (!interruptRequested) return;

  if (e.isConsumed()) return;
  e.consume();

  if (!gameContext.useCube()) return;
  if (gameContext.useCrawford() && gameContext.isCrawford()) return;

  switch (phase) {
  case 2:
    {
      int doublePossibleForMe = gameContext.getBoard().getOwner();
      // Owner 0 means nobody owns the cube. Otherwise only the owner may double, and anyone else
      // just gets a beep.
      if (doublePossibleForMe == 0 || depth == doublePossibleForMe) {
        if (tutorState == 1) {
          tutorState = 0;
          boolean doubles = engine.shouldDouble();
          log.info("doubles: was it ok:"+doubles+" eq:"+engine.getEvaluation());

          if (!doubles)
            if (tcfgInvalid)
              cubeMistakes ++;
            else if (askYesNo(resources.getString("Should_have_kept_cube"),
              resources.getString("Take_Back"))) {
              log.info("Double is taken back!");
              // Taking back leaves the player active and the cube untouched, so the user can still
              // roll.
              return;
            }
        }

        gameContext.doubles(this);

      } else {
        Toolkit.getDefaultToolkit().beep();
      }
    }
    break;
  default:
    Exception e2 = new Exception();
    log.error("cube sel value for what:"+phase,e2);
    break;
  }
}

  // MoveSelected
public void moveSelected(BoardEvent e) {
  // Handles a complete move delivered as the event source, either dragged as a whole or
  // auto-played. movesMade is set to maxMoves so diceSelected treats the move as complete.
  BoardEvent be = e;
  log.debug("moveSelected "+this+" active:"+interruptRequested+" uae.isConsumed:"+e.isConsumed());

  if (!interruptRequested) return;
  if (e.isConsumed()) return;
  e.consume();

  // Cloned so later step edits do not change the move held by the event.
  currentMove = (Move) ((Move)be.getSource()).clone();
  history.removeAllElements();

  clearHighlight();

  diceCount = (currentMove.red == currentMove.green)? 4 : 2;
  movesMade = maxMoves;
  GraphBoard gb = GraphBoard.getExistingInstance();

  // For event type 4 the display is first reset to the starting board, then the whole move is
  // drawn from there.
  if (be.getEventType() == 4) {
      gb.getBoard().copyFrom(board);
      gb.redraw();
  }

  // Play "move"
  AudioManager.play("move");

  // Stops at the first unused slot (-1) or after four parts.
  for (int i=0;  i<4 && currentMove.from[i] != -1; i++) {
    GraphBoard.getExistingInstance().moveCheckerQuiet(depth,
      currentMove.from[i],currentMove.to[i]);
  }

  if (!verifyCandidate("after move selected")) return;

  if (gameContext instanceof GameFrame)
    ((GameFrame)gameContext).updatePipcount();

  if (be.getEventType() == 4)  {
    // With dice pick-up enabled, the turn is finished shortly after the move, or immediately on
    // runtimes older than major version 1 with minor version 3. Without it the player has to click
    // the dice.
    if (AppConfig.getBoolean("General", "bmbPickUpDice")) {
      if(SystemInfo.getMajor() > 1 || SystemInfo.getMinor() >= 3) {
        // picks up the dice shortly after the move
        class MyTimerTask extends TimerTask {
          public void run() {
            diceSelected(null);
          }
        }
        if(timer == null)
          timer = new Timer();
        // a TimerTask can be scheduled only once
        timerTask = new MyTimerTask();
          // If scheduling fails with IllegalStateException, the turn is finished directly instead.
          try {
            ((Timer)timer).schedule((TimerTask) timerTask, 100);
          } catch (IllegalStateException ex) {
            log.error("timer got mad???",ex);
            diceSelected(null);
          }
       } else {
          diceSelected(null);
       }
    } else {
       listeners.fireGameStateChanged(new PlayState(8,true));
       listeners.fireGameStateChanged(MoveChoice.WAIT_FOR_MOVE);
    }
  } else {
     listeners.fireGameStateChanged(MoveChoice.WAIT_FOR_MOVE);
  }
}

private void playClick(BoardEvent e, boolean move) {

  boolean redo =false;
  boolean droppedOnDisk = false;
  if (maxMoves == 0) return;

  if (maxMoves <= movesMade) {
    String s = "user attempted a illegal move!";
    log.warn(s);
    Toolkit.getDefaultToolkit().beep();
    // Clicks return silently once every step is made; drags throw so the drop is refused.
    if (e.getEventType() != 3)
      throw new BotException(s);
    return;
  } else {
    int fromPoint;
    if (e.getEventType() == 3) // click
    {
      // For a click, a point that is empty or whose value equals Board.other(depth) is treated as
      // a target, and playFromPoint brings a checker there.
      fromPoint = e.getPoint(depth);
      if (fromPoint < 0 || fromPoint > 25) {
        log.error("illegal from (synthetic Exception):"+fromPoint,
          new Exception("where do I come from"));
        return;
      }
      int d = gameContext.getBoard().at(depth,fromPoint);
      if (d == 0 || d == Board.other(depth)) {
        playFromPoint(e,fromPoint,move);
        return;
      }
    }
    else {
      // For a drag, the start point comes from the green point of the event and the target from
      // the red point.
      fromPoint = e.getGreenPoint();
      droppedOnDisk = true;
    }

    if (fromPoint <= -1) return;

    do {
      // The first pass asks findFittingDie without redo. A click that finds no candidate tries a
      // second pass with redo true, while a drag stops after one pass.
      int die = findFittingDie(e,redo,droppedOnDisk);
      if (die != -1) {

        int to;

        currentMove.from[movesMade] = fromPoint;
        if (droppedOnDisk)
          currentMove.to[movesMade] = to = e.getRedPoint();
        else
          currentMove.to[movesMade] = to = Math.max(0,fromPoint-steps[die]);

        if (hasMatchingCandidate()) {

          // Records the die, step index and both points together with the board, so undoMove can
          // return to the state before this step.
          history.push(new DiceChoice(gameContext.getBoard(),die,movesMade,fromPoint,to));
          GraphBoard gb = GraphBoard.getExistingInstance();

          // Play "move" sound
          AudioManager.play("move");

          if (droppedOnDisk) {
            Board b = gameContext.getBoard();
            int tv = b.at(depth,to);
            // A single checker of the other colour on the target is hit first. It is moved to
            // point 25 as seen from the opponent's side, using the target point converted with
            // Board.toOther.
            if (Math.abs(tv) == 1 && Board.color(tv) != depth) {
              try {
                gb.moveCheckerTo(Board.other(depth),
                  Board.toOther(to),25,true);
              } catch (BotException ex) {
                log.error("drag and hit1",ex);
                if (gameContext instanceof GameFrame)
                ((GameFrame)gameContext).checkBoard(this,
                  "drag and hit1");
              }
              if (gameContext instanceof GameFrame)
                ((GameFrame)gameContext).updatePipcount();
            }
            try {
              b.moveChecked(depth,fromPoint,to);
            } catch (BotException ex) {
              log.error("from board.moveElemChked",ex);
              if (gameContext instanceof GameFrame)
                ((GameFrame)gameContext).checkBoard(this,
                  "drag/moveElemChked");
            }

            if (!verifyCandidate("after drag ok")) return;
            if (gameContext instanceof GameFrame)
              ((GameFrame)gameContext).updatePipcount();

            if (move ) gb.redraw();
          } else {
            try {
              gb.moveCheckerQuiet(depth,currentMove.from[movesMade],
                currentMove.to[movesMade]);
            } catch (BotException ex) {
              log.error("click1",ex);
              if (gameContext instanceof GameFrame) ((
                GameFrame)(gameContext)).checkBoard(this,"click1");
            }

            if (!verifyCandidate("after point ok")) return;

            if (gameContext instanceof GameFrame)
              ((GameFrame)gameContext).updatePipcount();
          }

          gb.refreshPipCount();

          // The first step enables undo-related UI via PlayState(8,true), and completing the last
          // step switches to WAIT_FOR_MOVE. The die is then marked used.
          movesMade++;
          if (movesMade == maxMoves)
            this.listeners.fireGameStateChanged(MoveChoice.WAIT_FOR_MOVE);
          if (movesMade <= 1)
            this.listeners.fireGameStateChanged(new PlayState(8,true));
          usedDice[die]=true;
          if (Math.abs(gameContext.getBoard().at(depth,0)) == 15) diceSelected(null);
          return;
        }
        // No candidate contains the tried step, so the slot is cleared before the other die is
        // tried.
        currentMove.from[movesMade] = -1;
        currentMove.to[movesMade] = -1;
        if (!verifyCandidate("after move taken back")) return;
      }

      if (redo || droppedOnDisk) break;
      redo=true;
    } while (true);

    Toolkit.getDefaultToolkit().beep();
    // Throwing for a drop lets the board put the dragged checker back.
    if (droppedOnDisk) throw new BotException("doesn't fit");
  }
}

private void playFromPoint(BoardEvent e,int point,boolean move) {

  int s = candidateMoves.size();
  for (int i=0; i<s; i++) {
    Move mm =(Move)candidateMoves.elementAt(i);
    int sz = 0;
    for (int j=0; j<mm.to.length; j++)  {
      if (mm.to[j] < 0) break;
      if (mm.to[j] == point) sz++;
    }
    if (sz < 2) continue;
    if (tryPointMoves(mm,point,move)) return;
  }

  // otherwise any candidate that reaches the point
  for (int i=0; i<s; i++) {
    Move mm =(Move)candidateMoves.elementAt(i);
    int sz = 0;
    for (int j=0; j<mm.to.length && mm.to[j] >= 0; j++)  {
      if (mm.to[j] == point) {
        if (applyMoveTo(mm,point,move)) return;
      }
    }
  }
}

private void playSynthetic(int from,int to,boolean move) {

  int f,d;
  // f and d carry the start point in both sides' numbering. For depth -1, f is the point as given
  // and d its Board.toOther value; otherwise the two are swapped.
  if (depth == -1) {
    f = from;
    d = Board.toOther(from);
  } else {
    f = Board.toOther(from);
    d = from;
  }
  int dieNo;
  // Die 1 is chosen when the distance equals steps[0], otherwise die 2.
  if (from - to == steps[0]) dieNo=1; else dieNo=2;

  log.debug("synthetic move:"+from+":"+to);
  playClick(new BoardEvent(this,f,d,dieNo,1),move);
}

private boolean tryPointMoves(Move mm,int point,boolean move) {
  // Non-doubles need two remaining steps and play every part of mm that ends on the point. For
  // doubles, c is the number of steps needed to bring two checkers there.
  int moves=maxMoves-movesMade;
  if (steps[0] != steps[1]) {
    if (moves < 2) return false;
    for (int j=0; j<mm.to.length; j++) {
      if (mm.to[j] != point) continue;
      playSynthetic(mm.from[j],mm.to[j],move);
    }
  } else {
    int c = 2;
    int s = steps[0];
    int n = countOwn(point+s);
    // Each checker missing at point+s costs one more step. With only one there and none at
    // point+2s, one further step is needed. Example: die 3, point 5, one checker on 8 and several
    // on 11 gives c = 3, played as 11 to 8, then 8 to 5 twice.
    if (n < 2) {
      c += (2-n);
      if (n==1 && countOwn(point+2*s) == 0) c++;
    }
    // Returns false without playing anything when the point needs more steps than remain.
    if (c > moves) return false;

    if (countOwn(point+2*s) == 0 && c == 4) {
      for (int j=c-1; j>0; j--) {
        playSynthetic(point+s*j,point+s*(j-1),move);
      }
      playSynthetic(point+s,point,move);
    } else {
      for (int j=2;j<c;j++)  {
        playSynthetic(point+(s<<1),point+s,move);
      }
      for (int j=0;j<2;j++)  {
        playSynthetic(point+s,point,move);
      }
    }
  }
  return true;
}

private int countOwn(int p) {
  // Reads the displayed board and returns the number of this player's checkers on p. Points
  // outside 1..25 and points held by the other colour count as 0.
  if (p < 1 || p > 25) return 0;
  Board b = GraphBoard.getExistingInstance().getBoard();
  int p1 = b.at(depth,p);
  if (Board.color(p1) == depth)
    return Math.abs(p1);
  else return 0;
}

// apply special (click) moves
private boolean applyMoveTo(Move mm,int point,boolean move) {
    // Always passes real as true, so a matching part is played, not only tested.
    return applyMoveChecked(mm,point,move,true);
}

private boolean applyMoveChecked(Move mm,int point,boolean move,boolean real) {
  // Returns true when mm has a part ending on the point that can be played with the remaining
  // steps. When real is false, nothing is played.
  int moves=maxMoves-movesMade;
  Board b = GraphBoard.getExistingInstance().getBoard();
  if (steps[0] != steps[1]) {
    if (moves < 1) return false;
    for (int j=0; j<mm.to.length && mm.to[j] >= 0; j++) {
      // A part uses die 0 when its distance equals steps[0], and die 1 otherwise. Parts whose die
      // is already used are skipped.
      int used = (steps[0] == mm.from[j]-mm.to[j]) ? 0 : 1;
      if (mm.to[j] != point || usedDice[used]) continue;

      // no own checker at the start point: play the other part first
      if (countOwn(mm.from[j]) == 0) {
        if (moves < 2) return false;
        int d = j;
        // select other
        if (d == 1) d = 0; else d = 1;
        if (real)
          playSynthetic(mm.from[d],mm.to[d],move);
      }

      if (real)
        playSynthetic(mm.from[j],mm.to[j],move);
      return true;
    }
  } else {
    // find out eff. move length
    int mc = 1;
    int s = steps[0];
    int f = point+s;
    // For doubles, the walk goes back from the point one die at a time until it reaches a point
    // with this player's checker. Example: die 2, point 6, nothing on 8 and a checker on 10 gives
    // mc = 2, played as 10 to 8 and then 8 to 6.
    while (f <= 25 && countOwn(f) == 0) {
      mc ++;
      f+=s;
    }
    if (f > 25 || mc > moves) return false;

    if (real)
      for (int j=mc;j>0;j--) {
        playSynthetic(point+s*j,point+s*(j-1),move);
      }
    return true;
  }
  return false;
}

public void pointSelected(BoardEvent e) {
  // Handles clicks and drops on points. Phase 2 treats any point event as a roll. In phase 1,
  // drops longer than one die are checked and split here, and everything else goes to playClick.
  log.debug("pointSelected (active:"+interruptRequested);
  if (!interruptRequested) return;

  // Editing after the tutor dialog answered with 19 re-arms the move check.
  if (tutorState == 4) tutorState = 3;

  if (e.getEventType() == 3)
    if (e.getPoint(-1) == -4 || (e.getPoint(1) == -4)) return;

  switch (phase) {
  case 1: // dice are rolled: move checkers

    if (e.getEventType() != 3) {
      Board wrkBoard = (Board)gameContext.getBoard().clone();

      Roll roll = gameContext.getRoll();
      int red = roll.red;
      int green = roll.green;
      int other = Board.other(depth);

      int from = e.getGreenPoint();
      int to = e.getRedPoint();

      int bar = Math.abs(wrkBoard.at(depth,Board.BAR));

      // A drop to a higher point is a take-back, matched against history by undoToPoint.
      if (from < to)
        if (undoToPoint(from,to)) return;
        else throw new BotException("can't move");
      if (to == 0 && !canTakeOff())
        throw new BotException("can't take off");

      // Egyptian Rule violated?
      if (wrkBoard.isEgyptian() && to > 0 &&
        Board.color(wrkBoard.at(depth,to)) == depth &&
        Math.abs(wrkBoard.at(depth,to)) >= 5)
          throw new BotException("violates Egyptian rule");

      // A drop longer than the larger die must be an exact multiple of the die for doubles, or the
      // exact sum of both dice for non-doubles. A non-double drop also needs an untouched roll and
      // no checker left to enter from the bar.
      if (from - to > Math.max(green,red)) {
        int dist = from - to;

        if (green == red) {
          if (dist != green*2 &&
            dist != green*3 &&
            dist != green*4) {
            if (to > 0)
              throw new BotException("can't move");
            if (to == 0)
              throw new BotException("maybe illegal. Should occur rarely");
            if (to < 0) {
              log.error("negative 'to' should be caught earlier!!!");
              throw new BotException("can't move");
            }
          }
        } else {
          if (movesMade != 0)
            throw new BotException("already used a checker");
          if (bar >= 2 || (bar == 1 && from != 25))
           throw new BotException("must play from the bar");

          if (dist != green+red) {
            if (to > 0)
              throw new BotException("can't move");
            if (to == 0)
              throw new BotException("maybe illegal. Should occur rarely");
            if (to < 0) {
              log.error("negative 'to' should be caught earlier!!!");
              throw new BotException("can't move");
            }
          }

        }
        try {
          Board wrkBoard1 = (Board)gameContext.getBoard().clone();
          if (green == red) {
            int cnt = 0;
            // off is the number of checkers still on the bar that need steps of their own. One is
            // subtracted when this drop itself starts from the bar.
            int off = bar - ((from == 25) ? 1:0);
            // The hops are first tried on a clone. The number of hops must not exceed 4 -
            // movesMade - off. An intermediate point must hold none of the other colour, and the
            // final point at most one. Example: die 3 from 13 to 4 hops 13 to 10 to 7 to 4, which
            // is 3 hops.
            for (int mf = from; mf > to; mf -= red) {
              int mt = Math.max(0,mf-red);
              int val = wrkBoard1.at(depth,mt);
              int st = (mf-red <= to) ? 1 : 0;
              if (++cnt > (4-movesMade-off) ||
                (Board.color(val) == other && Math.abs(val) > st))
                  throw new BotException("can't move");
              wrkBoard1.moveChecker(depth,mf,mt);
            }
            for (int mf = from; mf > to; mf -= red) {
              int mt = Math.max(0,mf-red);
              boolean lst = ( mf-red <= to);
              try {
                playClick(new BoardEvent(this,mf,mt,1),lst);
              } catch (BotException ex) {
                log.error("set move didn't work: "+
                "should not occur. move part"+mf+"1:"+mf+":"+mt+"  to:"+mt);
                throw ex;
              }
              ((DiceChoice)history.peek()).setAvailable(mf == from);
            }
            return;
          }
          int mf1 = from - green;
          int mf2 = from - red;
          int val1 = wrkBoard1.at(depth,mf1);
          int val2 = wrkBoard1.at(depth,mf2);
          // A single opposing checker on either middle point rejects the drop, as do both middle
          // points blocked or a blocked target. Otherwise the route goes through the die that is
          // not blocked first.
          boolean  v1 = Board.color(val1) == other &&
            Math.abs(val1) == 1;
          boolean  v2 = Board.color(val2) == other &&
            Math.abs(val2) == 1;
          boolean  v1n = Board.color(val1) == other &&
            Math.abs(val1) > 1;
          boolean  v2n = Board.color(val2) == other &&
            Math.abs(val2) > 1;
          boolean  v3n = Board.color(wrkBoard1.at(depth,to)) == other &&
            Math.abs(wrkBoard1.at(depth,to)) > 1;
          if (v1 || v2 || (v1n && v2n) || v3n)
            throw new BotException("can't move");

          if (v1n) {
            int mt = from-red;
            playClick(new BoardEvent(this,from,mt,1),false);
            try {
              playClick(new BoardEvent(this,mt,Math.abs(mt-green),1),true);
            } catch (BotException ex) {
              log.error("2nd move didn't work: should not occur. "+
                "move part1:"+from+":"+mt+"  part2:"+mt+":"+Math.abs(mt-green));
              throw ex;
            }
          } else {
            int mt = from-green;
            playClick(new BoardEvent(this,from,mt,1),false);
            try {
              playClick(new BoardEvent(this,mt,Math.abs(mt-red),1),true);
            } catch (BotException ex) {
              log.error("2nd move didn't work: should not occur. "+
                "move part1:"+from+":"+mt+"  part2:"+mt+":"+Math.abs(mt-green));

              throw ex;
            }
          }
          ((DiceChoice)history.peek()).setAvailable(false);
        } catch (BotException ex) {
          // Any rejection puts the live board back to the clone taken before the drop and
          // rethrows, so the board refuses the drop.
          gameContext.getBoard().copyFrom(wrkBoard);
          throw ex;
        }

        return;
      }
    }
    playClick(e,true);
    break;
  case 2: // roll
    getDice();
    break;
  default:
    log.error("unknown value for what:"+phase);
  }
}

private void undoMove(DiceChoice elem) {
    // Returns to the state saved before this entry's step: step count, board and die. Every later
    // slot of currentMove is cleared.
    movesMade = elem.original;
    gameContext.getBoard().copyFrom(elem.board);
    usedDice[elem.dieIndex]=false;
    for (int i=movesMade; i<4; i++) {
        currentMove.from[i] = currentMove.to[i] = -1;
    }
    StringBuffer sb = new StringBuffer();
    for (int i=0; i<currentMove.from.length; i++)  {
      sb.append(currentMove.from[i]).append("-").
        append(currentMove.to[i]).append(" ");
    }
    log.info("partial undo: candidate:"+sb.toString());
    verifyCandidate("after partial undo");
}

public void partialUndo(BoardEvent be) {
  // Pops history until an entry marked available, so a multi-hop drop is undone as a unit.
  if (!interruptRequested || moveFinished) return;
  if (history.empty()) return;

  // Play "move" sound
  AudioManager.play("move");

  DiceChoice elem;
  do {
    elem = (DiceChoice)history.pop();
    undoMove(elem);
  } while (!elem.isAvailable());
  GraphBoard gb = GraphBoard.getExistingInstance();
  gb.refreshBoard(true);
}

private boolean undoToPoint(int from,int to) {
  // Matches a backward drop against a chain of the newest history entries. Each entry's newValue
  // must equal the current from, and the walk stops with success when an entry's value equals to.
  // Example: entries 13 to 10 and 10 to 7 with a drop from 7 to 13 match both, so two entries are
  // popped.
  if (!interruptRequested || moveFinished) return false;
  if (history.empty()) return false;
  int elementCount = 0;
  boolean success = false;
  int count;
  for (count=history.size()-1; count>=0; count--) {
    DiceChoice elem = (DiceChoice)(history.elementAt(count));
    if (from != elem.newValue) break;
    if (to == elem.value) {
      elementCount++; success = true;break;
    }
    if (count == 0) break;
    DiceChoice elem1 = (DiceChoice)(history.elementAt(count-1));
    // The chain continues only when the previous entry ends where this one starts.
    if (elem.value != elem1.newValue) break;
    elementCount++; from = elem.value;

  }
  if (!success) return false;
  // Play "move" sound
  AudioManager.play("move");

  for (int i=0; i<elementCount; i++) {
    DiceChoice elem = (DiceChoice)history.pop();
    undoMove(elem);
  }
  GraphBoard gb = GraphBoard.getExistingInstance();
  gb.refreshBoard(true);
  return true;
}


public boolean requestUndo() {
  // Uses the non-forcing acquire. The release is done by undoAll's finally block.
  if (!lock.tryAcquire("undo",false))  {
    log.error("undo: can't Acquire LOCK??");
    return false;
  }
  return undoAll();
}

protected boolean undoAll() {
  // Resets the step input and the dice flags and clears history, but does not restore the board
  // contents. diceSelected and verifyCandidate copy board back themselves after calling it.
  try {
    log.info("HP UNDO reached");
    if (movesMade != 0) {

      Roll roll = gameContext.getRoll();
      boolean[] usedDice = this.usedDice;
      usedDice[1] = usedDice[0] = false;

      currentMove.reset();
      currentMove.player = depth;
      movesMade = 0;
      if (roll.red == roll.green)
        usedDice[3]=usedDice[2]=false;
      else
        usedDice[3]=usedDice[2]=true;
      listeners.fireGameStateChanged(MoveChoice.WAIT_FOR_ROLL);
    }
    history.removeAllElements();
  } finally {
    lock.release();
  }
  return true;
}

boolean acceptConcede(int concedes, Board b, int green, int red) {

  log.debug("acceptConcede called");
  if (moveFinished) return false;

  MessageFormat message = new MessageFormat(resources.getString("OpponentsConcede"));
  Object args[] = null;

  String level;

  switch (concedes) {
  case 1 :
    level = resources.getString("SingleGame");
    break;
  case 2 :
    level = resources.getString("Gammon");
    break;
  case 3 :
    level = resources.getString("BackGammon");
    break;
  default :
    level = "Error: can't recognize what to concede????";
    break;
  }

  args = new Object[] { level };

  final QuitDialog cd = new QuitDialog(gameContext.getFrame(),message.format(args));

  class ShowConcedeDialog implements Runnable {
    public void run() {
      cd.setDialogOwner(HumanPlayer.this);
      cd.setVisible(true);
    }
  }

  ThreadUtils.invokeAndWait(new ShowConcedeDialog());

  return cd.isConfirmed();
}

/** implemented DialogCallback */
public void dialogFinished(Dialog adb) {

  // Receives AcceptBox results: 1 accept, 2 reject, 3 halt. Each decision can be reversed after a
  // tutor prompt, and with no engine shouldAccept stays false. QuitDialog answers are read by
  // acceptConcede and ignored here.
  if (adb instanceof AcceptBox) {
    TutorConfig tcfg =TutorConfig.getInstance();
    dialog = null;
    AcceptBox a = (AcceptBox)adb;
    boolean shouldAccept = false;
    if (engine != null) {
      shouldAccept = engine.shouldTake();
      log.info("shouldAccept:"+shouldAccept+" eq:"+engine.getEvaluation());
    }
    switch (a.getResult()) {
    case 1:
      if (tcfg.isCommentCubes() && !shouldAccept && tutorState == 2)
        if (tcfgInvalid)
          cubeMistakes ++;
        else if (askYesNoWithListener(resources.getString("Should_have_rejected"),
              resources.getString("Reject"),(GameInfo)gameContext)) {
        log.info("Reject from Tutor!");
        gameContext.resign(this);
        // This break leaves the switch, so the accept below is skipped once the tutor's reject is
        // confirmed.
        break;
      }
      gameContext.accept(this);
      break;
     case 2:
      if (tcfg.isCommentCubes() && shouldAccept && tutorState == 2)
        if (tcfgInvalid)
          cubeMistakes ++;
        else if (askYesNoWithListener(resources.getString("Should_have_accepted"),
              resources.getString("Accept"),(GameInfo)gameContext)) {
        log.info("Accept from Tutor!");
        gameContext.accept(this);
        break;
      }
      gameContext.resign(this);
      break;
    case 3:
      log.info("HALT in HumanPLayer");
      break;
    }
  } else if (!(adb instanceof QuitDialog))
    log.error("unhandled dialog");
}

private boolean canTakeOff() {
  // True when some part of some candidate ends at 0, meaning bearing off is legal this turn.
  for (int i=0; i<candidateMoves.size(); i++) {
    Move mm =(Move)candidateMoves.elementAt(i);
    for (int j=0; j<4; j++)  {
      if (mm.to[j] == 0) return true;
    }
  }
  return false;
}

private boolean verifyCandidate(String where) {
    // Invariant: the starting board with currentMove applied equals the live board. With no
    // candidates the check always passes.
    if (candidateMoves.size() == 0) return true;
    Board b = new Board().copyFrom(board);
    b.applyMove(currentMove);
    if (!b.equals(gameContext.getBoard())) {
      Exception da = new Exception("candidate doesn't reflect board!!: "+where);
      log.error("Internal Error",da);
      log.error("candidate:"+currentMove.plainMoveText());
      log.error("board before move      :"+board.boardLine());
      log.error("board current state    :"+gameContext.getBoard().boardLine());
      log.error("board after apply cand :"+b.boardLine());

      // research
      int chosen = -1;
      // Only for the log: finds which candidate, if any, gives the same board as the entered move.
      for (int i=0; i<candidateMoves.size() && chosen < 0; i++) {
        Move mm =(Move)candidateMoves.elementAt(i);
        Board b2 = new Board().copyFrom(board);
        b2.applyMove(mm);
        if (b2.equals(b)) chosen = i;
      }
      log.error("allowed size:"+candidateMoves.size()+" returned move:"+chosen);
      Frame f = gameContext.getFrame();
      MessageDialog md = new MessageDialog(f, 3,
        "Internal Error: Move will be taken back. Please try again "+
        "and |send log.txt and zennenix.cfg to support@mail.example.");

      // Recovery: all steps are cleared, maxMoves is restored and the starting board is copied
      // back. false tells the caller to drop the current action.
      undoAll();
      maxMoves = ((Move)(candidateMoves.elementAt(0))).elementaryMoves();
      gameContext.getBoard().copyFrom(board);
      GraphBoard gb = GraphBoard.getExistingInstance();
      gb.refreshBoard(true);
      return false;
    }
    return true;
  }

private void checkSetup() {
  // Compares four Protector values with the matching ResourceChecker checksums, and launches
  // ResourceChecker's check on any difference. A LicenseException is only logged.
  try {

    Protector p = Protector.getInstance();
    ResourceChecker rc = new ResourceChecker();
    if (p.getSeedA() != rc.getClassChecksum() ||
        p.getSeedC() != rc.getResourceChecksum() ||
        p.getSeedB() != rc.getNamedChecksum() ||
        p.getSeedD() != rc.getSelfChecksum())
         ResourceChecker.launchCheck();
     } catch (LicenseException ex) {
       log.warn("SE 14");
     }
}

/**
 * Highlights the points the touched checker can reach with the
 * remaining dice of the candidate moves.
 */
public void pointTouched(int player,int point) {

  // prevents a second setting while moving a piece
  if (!interruptRequested ||
    diceCount == 0 || maxMoves == 0) return;
  // Only this player's own checkers on points 1 to 25 are considered, and only while steps remain.
  if (player != depth) return;
  if (point <= 0 || point > 25) return; // no bars or bearoffs here
  Board b = gameContext.getBoard();
  int bb = b.at(player,point);
  boolean[] useds = new boolean[25];
  if (bb != 0  && Board.color(bb) == player && movesMade < diceCount) {
    int s = candidateMoves.size();
    CANDIDATE:
    for (int i=0; i<s; i++) {
      Move m = (Move)candidateMoves.elementAt(i);
      // check marks the parts of this candidate already matched to played steps, so each part is
      // matched at most once.
      boolean[] check = new boolean[4];
      // 1. all parts played so far must be contained in the candidate
      for (int j=0; j<movesMade && currentMove.from[j] != -1; j++) {
        boolean b1 = false;
        for (int i2=0; i2<4; i2++) {
          if (currentMove.from[j] == m.from[i2] &&
              currentMove.to[j] == m.to[i2] && !check[i2]) {
            b1=true;
            check[i2]=true;
            break;
          }
        }
        if (!b1) continue CANDIDATE;
      }
      // 2. the candidate still has an unplayed part from the point
      boolean found = false;
      for (int j=0; j<4; j++) {
        if (m.from[j] == -1) break;
        if (m.from[j] == point && !check[j]) {
          found = true; break;
        }
      }
      if (!found) continue CANDIDATE;

      // 3. follow the parts starting at the point
      int highest = 25;
      while (highest >= 1 && Board.color(b.at(player,highest)) != player) highest--;
      int p = point;
      boolean m1;

      // Follows the candidate from the touched point through parts whose distance fits an unused
      // die, marking each target. It stops at a bear-off (0) or when no part continues. Example:
      // dice 3-1, touched 8, candidate 8/5 5/4 marks 5 and then 4.
      do {
        m1 = false;
        int x = movesMade;
        for (int j=0; j<4; j++) {
          if (m.from[j] == -1) break;
          boolean dieFits = false;
          for (int z=0; z < diceCount; z++) {
            if (usedDice[z]) continue;
            int dst = steps[z];
            if (dst > highest) dst = highest;
            if (m.from[j] - m.to[j] != dst) continue;
            dieFits = true;
            break;
          }
          if (!check[j] && m.from[j] == p && dieFits) {
            m1 = true; p = m.to[j];
            useds[p] = true;
            x++;
            if (x >= diceCount) break;
          }
        }
      } while (m1 && p > 0);
    }
  }
  GraphBoard gb = GraphBoard.getExistingInstance();
  // The array is indexed by target point, with index 0 for bearing off.
  gb.setUsedDice(player,useds);
}

public static void clearHighlight() {
  // An all-false array with player -1 removes every highlight.
  boolean[] useds = new boolean[25];
  GraphBoard gb = GraphBoard.getExistingInstance();
  gb.setUsedDice(-1,useds);
}

/* (non-Javadoc)
 * @see zennenix.play.RatingSource#isActive()
 */
public boolean isActive() {
  // The rating counts only when the player lacks full tutor access and at least one checker or
  // cube mistake has been recorded.
  TutorConfig tcfg =TutorConfig.getInstance();
  // Mistakes count only without full tutor access.
  return !tcfg.hasFullAccess() &&
        (moveMistakes != 0 || cubeMistakes != 0);
}

/* (non-Javadoc)
 * @see zennenix.play.RatingSource#getCheckerMistakes()
 */
public int getCheckerMistakes() {
  return moveMistakes;
}

/* (non-Javadoc)
 * @see zennenix.play.RatingSource#getCubeMistakes()
 */
public int getCubeMistakes() {
  return cubeMistakes;
}
}
