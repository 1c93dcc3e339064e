/*
 * Stands in for the opponent on the other end of an RMI link. It wraps the local play handler held
 * in gameContext: outgoing events such as dice, moves, doubles, accept, resign, refresh and
 * comments are applied locally and sent to the peer through remoteContext, while the underscore
 * methods carry the peer's calls into the local game. Setup starts in init, which opens a
 * StartDialog. Its finish callback, dialogFinished, takes the remote context, registry and chat
 * from the dialog, decides which side serves the dice, and adopts the match settings. Two helper
 * threads start in the constructor: one sends queued doubles to the peer, the other waits for
 * release and then unbinds the registry names.
 */
package zennenix.play;

import zennenix.Board;
import zennenix.Game;
import zennenix.GameInfo;
import zennenix.Move;
import zennenix.Roll;
import zennenix.chat.Chat;
import zennenix.gboard.GraphBoard;
import fbut.awt.DialogCallback;
import fbut.awt.MessageDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.log4j.Category;

public class RemotePlayer extends Agent implements PlayHandler, IGameContext, DialogCallback, GameInfo {

  static ResourceBundle res = ResourceBundle.getBundle("zennenix.play.Res");

  /**
   * Name under which this agent is bound in the registry; UnbindTask removes it along with two
   * other names.
   */
  public static final String REG_NAME = "ReMOtEAgENt";
  /**
   * Shared by all instances and by the nested DoEquals thread; the first constructor call creates
   * it.
   */
  private static Category log;

  IGameContext remoteContext;
  /**
   * Set by determineServer. It decides the order of local and remote calls in accept and getDice,
   * and which side's match settings are used.
   */
  boolean isServer;
  /**
   * Dice mode in effect before the connection; stop puts it back.
   */
  int savedDiceMode;
  Registry registry = null;
  boolean exported;
  boolean ready = false;
  /**
   * The peer's settings snapshot; stays null if all three fetch attempts in dialogFinished fail.
   */
  SmallGameInfo remoteInfo;
  /**
   * Captured in init before the agent name is replaced, so stop can restore the local name by
   * color.
   */
  SmallGameInfo localInfo;
  String savedComment;
  Agent otherAgent;
  Chat chat;
  DoEquals doublesFabric;
  /**
   * True when both sides' RemotePlayer objects have the same depth, or when the peer's info could
   * not be fetched; the player index is then passed through Board.other before it is sent.
   */
  boolean diceChanged;
  boolean continueReady;
  /**
   * Ensures setReady reaches the peer at most once per game; initNewGame clears it.
   */
  boolean readySent;
  WaitForAcceptDialog waitDialog;
  Thread waitThread;
  UnbindTask unbindTask;

  /**
   * Each instance starts two threads here that live until stop: the doubles forwarder and the
   * unbind waiter.
   */
  public RemotePlayer(String name) {
    super(name);
		if ( log == null )
			 log = Category.getInstance(getClass().getName());
    doublesFabric = new DoEquals(this);
    doublesFabric.start();
    unbindTask = new UnbindTask();
    new Thread(unbindTask).start();
  }
  
  // forwards pending doubles to the remote side
  static class DoEquals extends Thread {
    /**
     * Monitor shared with doubles(), which increments pending and notifies under it.
     */
    Object lock;
    /**
     * Count of double offers not yet sent; each one leads to one remote _doubles call.
     */
    int pending;
    private final RemotePlayer remotePlayer;
    
    DoEquals(RemotePlayer remotePlayer) {
      this.remotePlayer = remotePlayer;
      this.lock = new Object();
      this.pending = 0;
    }

    public void run() {
      while (true) {
        synchronized (lock) {
          try {
            // Looping on the count handles wakeups with nothing queued; wait releases the lock
            // while idle.
            while (pending == 0) {
              lock.wait();
              log.debug("Task:triggered"+pending);
            }
            // Decremented before the remote call, so a failed call is logged and not retried.
            pending--;
            log.debug("gc.task: calls remote._doubles");
            remotePlayer.remoteContext._doubles();
          }
          catch (IllegalMonitorStateException e) {
            log.error("run:"+Thread.currentThread().getName(), e);
          }
          catch (Exception e) {
            log.error("Task:", e);
          }
        }
      }
    }
  }

  /**
   * State 2 (EVAL_POSITION) when playing alone or without a legal move, otherwise 1 (BEST_MOVES).
   * For example, alone=false and canMove=true give 1.
   */
  protected void chooseMove(boolean alone, boolean canMove) {
    state = (alone || !canMove) ? 2 : 1;
    log.debug("RP chooseMove: fired " + (state == 1 ? "BM" : "EP"));
    listeners.fireGameStateChanged(new PlayState(state == 1 ? PlayState.BEST_MOVES : PlayState.EVAL_POSITION));
  }

  /**
   * Does nothing; the opponent's acceptance arrives through _accept.
   */
  protected void accept() {
    log.debug("accept called: no action");
  }

  boolean noManualDice() {
    return true;
  }

  /**
   * Snapshot of the local settings; the peer fetches it over RMI. The remotePlayer field carries
   * this agent's depth, which the peer compares with its own to set diceChanged. otherName is
   * filled in only when otherAgent is already known, which is not yet the case when init takes
   * localInfo.
   */
  public SmallGameInfo getSmallGameInfo() {
    SmallGameInfo sgi = new SmallGameInfo();
    GameSettings gs = ((GameFrame) gameContext).getSettings();
    sgi.remotePlayer = depth;
    sgi.useCube = gs.canUseCube();
    sgi.useJacoby = gs.getUseJacoby();
    sgi.useCrawford = gs.getUseCrawford();
    sgi.useBeaver = gs.getUseBeaver();
    sgi.matchPlay = gs.isMatchPlay();
    sgi.matchLength = gs.getMatchLength();
    sgi.nackGammon = gs.getNackGammon();
    sgi.ifFlag = gs.getEgyptian();
    sgi.greenName = gs.getAgentName(-1);
    sgi.redName = gs.getAgentName(1);
    log.debug("getSmallGameInfo:"+(otherAgent==null)+" name:"+(otherAgent!=null?otherAgent.getName():"null"));
    if (otherAgent != null) {
      sgi.otherName = gs.getAgentName(otherAgent.depth);
    }
    return sgi;
  }

  /**
   * Returns null when the local host cannot be resolved; the error is only logged.
   */
  public InetAddress getLocalHost() {
    InetAddress addr = null;
    try {
      addr = InetAddress.getLocalHost();
      log.debug(addr.toString() + "/" + addr.getHostAddress());
    }
    catch (UnknownHostException e) {
      log.error("getting addresses:", e);
    }
    return addr;
  }

  /**
   * The side with the lower local host address acts as the server.
   */
  private void determineServer() {
    InetAddress a1 = getLocalHost();
    InetAddress a2 = null;
    try {
      a2 = remoteContext.getLocalHost();
    }
    catch (RemoteException e) {
      log.error("getting address2:", e);
    }
    isServer = a1.toString().compareTo(a2.toString()) < 0;
    log.debug("server:" + isServer);
  }

  /**
   * Called by StartDialog when it finishes. On success it wires the peer objects, settles server
   * and dice roles, announces the game in the chat and takes the peer's name.
   */
  public void dialogFinished(Dialog dlg) {
    int ml = -1;
    boolean ng = false;
    boolean skif = false;
    if (dlg instanceof StartDialog) {
      DiceMan dm = null;
      GameSettings gs;
      StartDialog startDlg = (StartDialog) dlg;

      // State 1 proceeds, 2 returns with nothing changed, and 4 reports the failed connection; any
      // other value falls through and proceeds like 1.
      switch (startDlg.getState()) {
        case 1:
          // go on
          break;
        case 2:
          return;
        case 4:
          new MessageDialog(gameContext.getFrame(), 3,
              res.getString("Can_t_establish_an"));
          return;
      }
      remoteContext = startDlg.getGameContext();
      registry = startDlg.getRegistry();
      chat = startDlg.getChat();
      log.info("remote:" + remoteContext + " reg:" + registry+" chat:"+chat);
      if (remoteContext != null) {
        determineServer();
        dm = getDiceMan();
        savedDiceMode = dm.getMode();
        remoteInfo = null;
        // Up to three attempts, 200 ms apart; the loop breaks on the first success.
        for (int counter = 0; counter < 3; counter++) {
          try {
            remoteInfo = remoteContext.getSmallGameInfo();
            break;
          }
          catch (RemoteException e) {
            log.error("get SGI:", e);
            try {
              Thread.sleep(200);
            }
            catch (Exception ee) {
            }
          }
        }
        if (remoteInfo != null) {
          // Example: local depth 1 and a peer RemotePlayer also at depth 1 give true, so
          // getDice(1) sends Board.other(1) to the peer.
          diceChanged = depth == remoteInfo.remotePlayer;
        }
        else {
          diceChanged = true;
        }
        // The server keeps its own settings and tells DiceMan it serves. The client copies the
        // server's Nackgammon and Egyptian flags onto the board before initial(), so the starting
        // position reflects them.
        if (isServer) {
          dm.setServer(true, diceChanged);
          log.debug("change:" + diceChanged);
          chat._appendText(res.getString("This_is_the_dice_and"));
          gs = ((GameFrame) gameContext).getSettings();
          ml = gs.getMatchLength();
          ng = gs.getNackGammon();
          skif = gs.getEgyptian();
        }
        else {
          log.info("Server: " + remoteInfo.nackGammon);
          GraphBoard gb = GraphBoard.getExistingInstance();
          Board b = gb.getBoard();
          b.setNackGammon(remoteInfo.nackGammon);
          b.setEgyptian(remoteInfo.ifFlag);
          b.initial();
          gb.redraw();
          chat._appendText(res.getString("The_other_Computer_is"));
          ml = remoteInfo.matchLength;
          ng = remoteInfo.nackGammon;
          skif = remoteInfo.ifFlag;
        }
        
      }
      else {
        ((GameFrame) gameContext).setConnected(false);
        return;
      }
      if (remoteInfo != null)
        chat.setTitle(res.getString("Zennenix_Chat_with")+remoteInfo.otherName);
      String msg;
      // A match length of 1 or less is announced as a money game; a length of 5, for example, is
      // formatted into the StartingMatch text.
      if (ml <= 1)
        msg = res.getString("StartingMoneyGame");
      else
        msg = new MessageFormat(res.getString("StartingMatch"))
            .format(new Object[] { new Integer(ml)});
      if (ng) {
        msg += " (Nackgammon)";
      }
      if (skif) {
        msg += " (Egyptian rule)";
      }
      msg += ".";
      chat._appendText(msg);
      
      gs = ((GameFrame) gameContext).getSettings();
      // Only the client adopts the server's settings and switches DiceMan to the dice provider
      // from the dialog; the server was configured above.
      if (!isServer) {
        gs.applySmallInfo(remoteInfo);
        try {
          dm.setMode(startDlg.getDiceProvider());
        }
        catch (RemoteException e) {
          log.error("dialogFinished:", e);
        }
      }
      // The agent slot at this depth takes the peer's name; stop restores it from localInfo and
      // savedComment.
      gs.setAgentName(depth, remoteInfo.otherName);
      setName(remoteInfo.otherName);
      ready = true;
    }

  }

  public boolean isReady() {
    return ready;
  }

  public DiceMan getDiceMan() {
    return ((GameFrame) gameContext).getDiceMan();
  }

  /**
   * Installs a RestrictedSecurityManager only when none is set. Returns false unless the dialog
   * ends in state 1.
   */
  public boolean init() {
    if (System.getSecurityManager() == null) {
      System.setSecurityManager(new RestrictedSecurityManager());
    }
    localInfo = getSmallGameInfo();
    savedComment = name;
    otherAgent = gameContext.getOtherAgent(this);
    // Routes the local opponent's calls through this object, so its moves, doubles and
    // resignations are mirrored to the peer.
    otherAgent.setGameContext(this);
    StartDialog dialog = new StartDialog(gameContext.getFrame(), this);
    dialog.setFinishListener(this);
    dialog.setVisible(true);
    if (dialog.getState() != 1) {
      return false;
    }
    chat = dialog.getChat();
    chat.setVisible(true);
    return true;
  }

  public Frame getFrame() {
    return gameContext.getFrame();
  }

  /**
   * The comment is shown locally first; a remote failure is only logged and leaves the local
   * comment in place.
   */
  public void setComment(String s) {
    gameContext.setComment(s);
    try {
      remoteContext._setComment(s);
    }
    catch (RemoteException e) {
      log.error("setComment", e);
    }
  }
  
  /**
   * Shows the wait dialog on its own thread so doubles() returns at once; stopWaitDialog polls the
   * waitDialog field this thread assigns.
   */
  static class WaitDialogThread extends Thread {
    private final RemotePlayer remotePlayer;
    
    WaitDialogThread(RemotePlayer p) {
      remotePlayer = p;
    }

    public void run() {
      remotePlayer.waitDialog=new WaitForAcceptDialog(((GameFrame)remotePlayer.gameContext).getFrame(),remotePlayer.remoteInfo.otherName,
          (GameFrame) remotePlayer.gameContext);
      remotePlayer.waitDialog.setVisible(true);
    }
  }

  /**
   * Order: start the wait dialog, notify the local context, then queue one remote double for
   * DoEquals, so the caller never blocks on the RMI call.
   */
  public void doubles(Agent agent) {
    log.debug("doubles");
    waitThread = new WaitDialogThread(this);
    waitThread.start();
    gameContext.doubles(agent);
    try {
      synchronized (doublesFabric.lock) {
        doublesFabric.pending++;
        doublesFabric.lock.notifyAll();
      }
    }
    catch (IllegalMonitorStateException e) {
      log.error("stop:"+Thread.currentThread().getName(), e);
    }
    catch (Exception e) {
      log.error("doubles", e);
    }
  }

  /**
   * Applied locally first; a failure to reach the peer is logged but does not undo the local
   * resignation.
   */
  public void resign(Agent agent) {
    log.debug("resign");
    gameContext.resign(agent);
    try {
      remoteContext._resign();
    }
    catch (RemoteException e) {
      log.error("resign", e);
    }
  }

  public void moveChoosen(Agent agent, Move move) {
    log.debug("moveChoosen"+move);
    gameContext.moveChoosen(agent, move);
    try {
      remoteContext._moveChoosen(move);
    }
    catch (RemoteException e) {
      log.error("moveChoosen", e);
    }
  }

  /**
   * The server applies the accept locally before telling the peer; the client tells the peer
   * first. On the client, a RemoteException skips the local accept.
   */
  public void accept(Agent agent) {
    try {
      if (isServer) {
        log.debug("accept (agent/server) :");
        gameContext.accept(agent);
        remoteContext._accept();
      }
      else {
        log.debug("accept (agent/client) :");
        remoteContext._accept();
        gameContext.accept(agent);
      }
    }
    catch (RemoteException e) {
      log.error("accept", e);
    }
  }

  /**
   * Uses the same server and client ordering as accept. The player number sent to the peer is
   * mirrored when diceChanged is set, and on the client a remote failure skips the local roll.
   */
  public void getDice(int player) {
    log.debug("getDice: player:"+player+"  change:"+diceChanged);
    try {
      if (isServer) {
        gameContext.getDice(player);
        remoteContext._getDice(diceChanged ? Board.other(player) : player);
      }
      else {
        remoteContext._getDice(diceChanged ? Board.other(player) : player);
        gameContext.getDice(player);
      }
    }
    catch (RemoteException e) {
      log.error("getDice", e);
    }
  }

  public Board getBoard() {
    return gameContext.getBoard();
  }

  public boolean useCube() {
    return gameContext.useCube();
  }

  public boolean isCrawford() {
    return gameContext.isCrawford();
  }

  public int getMatchLength() {
    return gameContext.getMatchLength();
  }

  public int getRedScore() {
    return gameContext.getRedScore();
  }

  public int getGreenScore() {
    return gameContext.getGreenScore();
  }

  public boolean useCrawford() {
    return gameContext.useCrawford();
  }

  public Roll getRoll() {
    return gameContext.getRoll();
  }

  /**
   * Refreshes locally, then asks the peer to refresh; remote errors are only logged.
   */
  public void refresh() {
    gameContext.refresh();
    try {
      remoteContext._refresh();
    }
    catch (RemoteException e) {
      log.error("refresh", e);
    }
  }

  public Agent getOtherAgent(Agent thisAgent) {
    return gameContext.getOtherAgent(thisAgent);
  }

  // waits until released, then removes the registry bindings
  class UnbindTask implements Runnable {

    public void run() {
      synchronized (this) {
        try {
          // Blocks until release calls notifyAll on this task. The task runs once, so the bindings
          // are removed at most once per instance.
          this.wait();
          if (registry != null) {
            log.debug("unbind!" + Thread.currentThread().getName() + "!"
                + Thread.currentThread().getThreadGroup().getName());
            // The three names are removed in order; if one unbind throws, the rest are skipped and
            // the error is logged.
            registry.unbind(REG_NAME);
            registry.unbind("DIcEMan");
            registry.unbind("ChAt");
          }
        }
        catch (IllegalMonitorStateException e) {
          log.error("unbinder:stop:"+Thread.currentThread().getName(), e);
        }
        catch (Exception e) {
          log.error("unbind:", e);
        }
      }
    }
    
  }

  /**
   * Informs the peer only when sendResign is set, a peer exists, and the game is a money game
   * (length 0) or neither score has reached the match length. With length 5 and green at 5, no
   * message is sent. It then restores the dice mode, chat, name and threads.
   */
  public void stop(boolean sendResign) {
    log.info("stop called:"+this +" forced:"+sendResign);
    GameFrame gf = (GameFrame) gameContext;
    // inform the other unless the match is already decided
    if (sendResign && remoteContext != null
        && (gf.getGreenScore() < gf.getMatchLength() && gf.getRedScore() < gf.getMatchLength()
            || gf.getMatchLength() == 0)) {
      log.info("inform the other:");
      try {
        remoteContext.otherQuits();
      }
      catch (RemoteException e) {
        log.error("stop:", e);
      }
    }
    try {
      getDiceMan().setMode(savedDiceMode);
    }
    catch (RemoteException e) {
      log.error("dialogFinished:", e);
    }
    chat.close();
    GameSettings gs = gf.getSettings();
    // Depth -1 restores the green name; any other depth restores the red name.
    gs.setAgentName(depth, depth == -1 ? localInfo.greenName : localInfo.redName);
    setName(savedComment);
    log.debug("olddI:"+gf);
    doublesFabric.stop();
    release();
  }

  /**
   * Wakes the UnbindTask, which then removes the registry bindings.
   */
  public void release() {
    try {
      synchronized(unbindTask) {
        unbindTask.notifyAll();
      }
    }
    catch (IllegalMonitorStateException e) {
      log.error("stop:"+Thread.currentThread().getName(), e);
    }
  }

  /**
   * Resets the continue handshake for the next game.
   */
  public boolean initNewGame() {
    continueReady = false;
    readySent = false;
    return true;
  }

  public void setReady() {
    continueReady = true;
  }

  /**
   * Sends setReady to the peer once, then reports whether the peer has signalled back. On an RMI
   * failure it returns false without marking the signal as sent, so the next call tries again.
   */
  public boolean isReady2Continue() {
    try {
      if (!readySent) {
        remoteContext.setReady();
        readySent = true;
      }
    }
    catch (RemoteException e) {
      log.error("initNewGame:", e);
      return false;
    }
    return continueReady;
  }

  public void setGameContext(PlayHandler gc) {
    // Mixes the current time into the dice seed: the millisecond clock is truncated to int and
    // XORed with the old seed.
    super.setGameContext(gc); // need to be called to set the playhandler
    // mix the current time into the dice seed
    DiceMan dm = getDiceMan();
    dm.setSeed((int)(System.currentTimeMillis() ^ dm.getSeed()));
  }

  /**
   * The peer's roll for the given player is applied locally, then listeners are told to look for
   * best moves.
   */
  public void _getDice(int dice) throws RemoteException {
    log.info("_getDice");
    gameContext.getDice(dice);
    log.debug("remote: after dice gseBM");
    listeners.fireGameStateChanged(new PlayState(PlayState.BEST_MOVES));
  }

  public void _setComment(String comment) throws RemoteException {
    log.info("_setComment");
    gameContext.setComment(comment);
  }

  /**
   * Applies the peer's double as coming from this agent.
   */
  public void _doubles() throws RemoteException {
    log.debug("_doubles");
    gameContext.doubles(this);
    log.debug("end _doubles");
  }

  /**
   * Closes any open wait dialog before applying the peer's resignation.
   */
  public void _resign() throws RemoteException {
    log.debug("_resign : gc.res(other)");
    stopWaitDialog();
    gameContext.resign(this);
  }

  /**
   * Applies the peer's move, then sets both dice of the current roll to -1 and shows that roll on
   * the board.
   */
  public void _moveChoosen(Move m) throws RemoteException {
    log.debug("_moveChoosen:"+m);
    gameContext.moveChoosen(this, m);
    Roll r = gameContext.getRoll();
    r.red = r.green = -1;
    GraphBoard.getExistingInstance().showRoll(r);
  }

  /**
   * Returns at once when no wait thread exists. Otherwise it closes the dialog and joins its
   * thread, so no dialog thread is left running.
   */
  private void stopWaitDialog() {
    try {
      // the answer can come before the dialog is up: wait until it shows, else it would stay open
      while (waitThread != null && waitThread.isAlive() && (waitDialog == null || !waitDialog.isShowing()))
        Thread.sleep(20);
    }
    catch (InterruptedException e) {
      log.error("wfab wait:", e);
    }
    if (waitDialog != null) {
    log.debug("remove wfab");
    waitDialog.close();
    log.debug("join the thread");
    try {
      waitThread.join();
    }
    catch (InterruptedException e) {
      log.error("wfab thread:", e);
    }
    }
  }

  /**
   * Closes the wait dialog before applying the peer's acceptance as coming from this agent.
   */
  public void _accept() throws RemoteException {
    log.debug("_accept : gc.acc(other)");
    stopWaitDialog();
    gameContext.accept(this);
  }

  public void _refresh() throws RemoteException {
    log.debug("_refresh");
    gameContext.refresh();
  }

  /**
   * Called by the peer's stop: shows a notice, then marks the frame as disconnected.
   */
  public void otherQuits() throws RemoteException {
    log.info("otherQuits: before Warn");
    new MessageDialog(gameContext.getFrame(), 1,
        res.getString("Other_User_has_left"), false);
    log.info("otherQuits: after Warn");
    ((GameFrame) gameContext).setConnected(false);
    log.info("otherQuits: after stop");
  }
  
  void export() throws RemoteException {
    log.info("export called!");
    // The flag is set before exporting, so a failed export is not attempted again.
    if (!exported) {
      log.info("and tried!");
      exported = true;
      RMIUtil.export(this, SeedTable.currentValuePlusOne());
      log.info("and done!");
    }
  }
 /*******************************************************************
  * Methods of the GameInfo facade
  ********************************************************************/

 public boolean offerConcession(Agent conceder, int level) throws IllegalStateException {
   // Never offers a concession from this side.
   return false;
 }

 public boolean acceptConcede(int level, Board b, int die1, int die2) {
   try {
     // The question is passed to the peer, which answers with its own offerConcession. Any RMI failure
     // counts as a refusal.
     return remoteContext.checkMove(level, b, die1, die2);
   }
   catch (RemoteException e) {
     log.error("acceptConcede", e);
     return false;
   }
 }

 /**
  * Runs on the peer for acceptConcede. It ignores the board and dice and asks the local context
  * whether this agent concedes at the given level.
  */
 public boolean checkMove(int level, Board b, int die1, int die2) {
   return gameContext.offerConcession(this, level);
 }

 public Move getActMove() {
   return ((GameInfo) gameContext).getActMove();
 }

 public Board getPosBoard() {
   return ((GameInfo) gameContext).getPosBoard();
 }

 public int getPlayerOnTurn() {
   return ((GameInfo) gameContext).getPlayerOnTurn();
 }

 public int getFirstDice() {
   return ((GameInfo) gameContext).getFirstDice();
 }

 public int getSecondDice() {
   return ((GameInfo) gameContext).getSecondDice();
 }

 public Game getCurrentGame() {
   return ((GameInfo) gameContext).getCurrentGame();
 }

 /**
  * Read directly from the current game's fields.
  */
 public int getScoreRed() {
   return ((GameInfo) gameContext).getCurrentGame().scoreRed;
 }

 public int getScoreGreen() {
   return ((GameInfo) gameContext).getCurrentGame().scoreGreen;
 }

 public String getNameRed() {
   return ((GameInfo) gameContext).getCurrentGame().getNameRed();
 }
 public String getNameGreen() {
   return ((GameInfo) gameContext).getCurrentGame().getNameGreen();
 }

 public boolean useJacoby() {
   return ((GameInfo) gameContext).useJacoby();
 }
 public boolean useBeaver() {
   return ((GameInfo) gameContext).useBeaver();
 }
public int getCubeValue() {
	// Always throws; no cube value is available through this class.
	throw new UnsupportedOperationException("Methode getGameState() noch nicht implementiert.");
}

}
