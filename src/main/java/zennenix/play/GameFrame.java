/*
 * Drives a series of backgammon games between two agents as a state machine on its own daemon
 * thread. The state moves through init, to-move, double-or-move, await-reply, finished and closed.
 * Agents call moveChoosen, doubles, accept, resign and offerConcession from their own threads;
 * these record moves, update the shared board, and either hand the turn on directly or call
 * signal, which counts a wake-up for run. run then calls processState while holding the object
 * monitor, and processState starts a game, scores a finished one, or asks the next agent to double
 * or move. processState reads both agents, so setAgents has to come before the first signal.
 * Scores, crawford flags and the Match record carry over between games, and stopGame releases
 * agents, listener and settings and ends the thread.
 */
package zennenix.play;

import zennenix.AppConfig;
import zennenix.Board;
import zennenix.BoardListener;
import zennenix.Game;
import zennenix.GameInfo;
import zennenix.Match;
import zennenix.Move;
import zennenix.Position;
import zennenix.PositionFormatter;
import zennenix.Roll;
import zennenix.audio.AudioManager;
import zennenix.gboard.GraphBoard;
import zennenix.hecke.Command;
import zennenix.hecke.LicenseException;
import zennenix.hecke.MessageTask;
import zennenix.hecke.Protector;
import zennenix.hecke.StringCipher;

import fbut.awt.MessageDialog;
import fbut.messaging.Message;
import fbut.messaging.MessageException;
import fbut.messaging.MessageManager;
import fbut.ui.ThreadUtils;
import fbut.util.Serializer;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import org.log4j.Category;

/**
 * This class controls the flow of one Game.
 * It basically implements a finite state automata
 * where the Agents ask via calls to this context
 * what is happening and are asked for
 * a move or a double.
 */
public class GameFrame implements 
  Runnable, ActionListener, PlayHandler, GameInfo, zennenix.hecke.Command {
	/**
	 * localized messages
	 */
	static ResourceBundle messages = ResourceBundle.getBundle
		("zennenix.play.Res");

	/**
	* command key returned by getCommand
	*/
	public static final String GAME_CONTEXT_KEY = "GAME_CONTEXT";


	/**
 	* Our threads name
 	*/
	public static final String THREAD_NAME = "GameContext";

	/**
 	* date format: Used as eventname
 	*/
	private static DateFormat dateFormat =
    DateFormat.getDateInstance(DateFormat.MEDIUM);

	/**
	* move limit used when the game is not restricted
	*/
	private static int defaultRoll=1959;

	/**
	 * No game is running; processState starts one through startGame, and endGame returns the state
	 * here once scoring is done.
	 */
	public static final int STATE_INIT = 0;

	/**
  	* expect a move/double
 	*/
	public static final int STATE_TO_MOVE = 1;

	/**
  	* expect a double or a move
 	*/
	public static final int STATE_DOUBLE_OR_MOVE = 2;

	/**
  	* expect accept or resign
 	*/
	public static final int STATE_AWAIT_REPLY = 3;

	/**
	 * Set by finishGame and resign once a game has a winner; the next processState call then
	 * scores it in endGame.
	 */
	public static final int STATE_FINISHED = 4;

	/**
	 * game closed
	 */
	public static final int STATE_CLOSED = 5;

	/**
	 * Created once by the first constructor and then shared by all instances.
	 */
	private static org.log4j.Category log;
	/**
	 * Set by startGame whenever it picks a limit below defaultRoll, so that the next startGame in
	 * this JVM falls back to defaultRoll and clears the flag again.
	 */
	private static boolean randomRollUsed = false;
	/**
	 * Starts true but the constructor clears it unless the General/grAphMode setting exists and is
	 * at most 3; while set, the next startGame uses defaultRoll.
	 */
	private static boolean fixedRollPending = true;

	/**
	 * Shared by all instances: the constructor creates it once and later only resets its
	 * manual/automatic mode.
	 */
	public static DiceMan diceMan;
	/**
	 * Dice as shown on the board; startGame may swap the two values so the larger one is in red
	 * for display.
	 */
	public static Roll roll;
	/**
	 * Dice in the order they were rolled; moveChoosen stamps them onto recorded moves, and
	 * getFirstDice/getSecondDice report them.
	 */
	public static Roll moveRoll;

/**
 * Current board
 */
	private Board board;

	/**
	* of color Green see getGreenAgent
	*/
	private Agent greenAgent;

	/**
	* of color red see getRedAgent
	*/
	private Agent redAgent;

	/**
	* agent on turn
	*/
	private Agent agentOnTurn;

	/**
	 * state set by agents see main loop in run;
	 */
	private int state = STATE_INIT;

	/**
	 * Signals not yet handled by run; read and changed only while holding this object's monitor.
	 */
	private int wakeCount=0;
	/**
	 * board at the start of the current turn
	 */
	private Board posBoard;

	/**
	 * Told once by stopGame, with action command "replay" when the game-over dialog asked for a
	 * replay and an empty command otherwise.
	 */
	private ActionListener listener;
	/**
	 * the awt frame of this game used for errrormessages.
	 */
	private Frame frame;

	/**
	 * flag which is set if one of the players did resign. 
	*/	
	private boolean resigned;

	/**
	 * is there a replay after this game?
	 */
	private boolean replayRequested=false;

	/**
	 * Observed through actionPerformed; stopGame unregisters and drops it.
	 */
	private GameSettings settings;

	/**
	* serial number.
	*/
	private int gameNumber;

	/**
	 * score over all games.
	 */
	private int redScore, greenScore;
	
	/**
	 * When false, all GraphBoard updates are skipped and moveChoosen moves bot checkers on the
	 * board directly.
	 */
	private boolean visible = false;
	/**
	 * Set while an agent is asked to double or roll, so getFirstDice and getSecondDice return -1
	 * until getDice rolls.
	 */
	private boolean diceHidden = false;

	/**
	 * Holds every game played in this context; endGame writes the running scores into it.
	 */
	private Match match;

	/**
	 * the current game.
	 */
	private Game currentGame;

	/**
	 * A value below 1 means a money game: endGame applies Jacoby only then and ends the match only
	 * for a positive length.
	 */
	private int matchLength;

	/**
	 * Set by updateNames and copied into each new Game by prepareGame.
	 */
	private String greenName;
	private String redName;

	/**
	 * set if score == (matchLength-1) && score2 != (matchLength-1)
	 */
	private boolean crawford;
	/**
	 * Once true no further crawford game is started, and getCubeValue reports 2.
	 */
	private boolean crawfordPlayed;

	/**
	 * the last recorded move
	 */
	private Move actMove;
	/**
	 * set on stopGame.
	 */
	private boolean stopped;

	/**
	 * Run by processState when the move limit is exceeded; set through setFallback.
	 */
	private MessageTask visualMessage;
	/**
	 * processState stops the game once the current game's move number goes beyond this value.
	 */
	private int moveLimit;

	/**
	* optional start position.
	*/
	private Position startPosition;

	/**
	 * Snapshot of this context, rebuilt by startGame and on each roll in getDice.
	 */
	private Position position;

	/**
	* If set the cube will not be used.
	*/
	private boolean disableCube=false;

	/**
	* if set, the initial board of the current game is not
	* overwritten by the start position.
	*/
	private boolean keepInitial;

	/**
	 * Volatile so the run thread sees the flag set by stopGame on another thread.
	 */
	private volatile boolean stopRequested=false;

	/**
	* set in offerConcession: win factor and winner
	*/
	private IntPair pendingEnd;
	
	/**
	 * When set, each agent callback beeps before it acts.
	 */
	private boolean beepOnMove = false;
	/**
	 * Only stored and returned here; the agents read it through isAutoFinish.
	 */
	private boolean autoFinish;

	/**
	 * last info text from the dicemanager (retrieved in getSourceName)
	 */
	private  String dtext;

	/**
	 * a little prefix to dtext.
	 */
	private String prefixText;
    /**
     * Sent synchronously by requestDoubleOrMove at each turn change; its reply decides whether the
     * move limit is lowered.
     */
    private Message keyToken
    		= new Message( (String) null, "Z_3", null  );


	/**
	 * The board and posBoard are built before the worker thread starts; matchLength is still 0 at
	 * the first setScore and is set just after by setMatchLength.
	 */
	public GameFrame(ActionListener listener,Frame frame,
		                GameSettings settings) {
		if (log==null){
			log= Category.getInstance( getClass().getName() );
		}		
		this.listener = listener;
		this.frame = frame;
		this.settings = settings;
		moveRoll=new Roll();

		settings.addActionListener(this);
		
		// A dirty settings object starts this context inside a crawford game, which hides the cube
		// whatever useCube says.
		crawford = settings.isDirty();

  	GraphBoard.getExistingInstance().setCubeVisible(useCube());

    if( crawford ) {
		  GraphBoard.getExistingInstance().setCubeVisible(false);
      }
		
		// Side -1 is green and side 1 is red, matching the depths setAgents gives the agents.
		greenScore = settings.getSideSetting(-1);
		redScore = settings.getSideSetting(1);
		visible = settings.getIsVisible();

		// Manual dice are mode 1, automatic mode 0; an existing DiceMan only has its mode
		// switched, and a remote failure there is just logged.
		if( diceMan == null ) {
			diceMan = DiceMan.get( settings.canUseManualDice() ? 1 : 0);
    } else {
      try {
        diceMan.setMode(settings.canUseManualDice() ? 1 : 0);
        } catch( RemoteException e) {
          log.error( "dm.setMode:", e);
          }
			}

		roll = new Roll();
		
		
		setBoard( new Board(settings.getNackGammon()) );
		posBoard =new Board(settings.getNackGammon());
		posBoard.setEgyptian( settings.getEgyptian());

		GraphBoard.getExistingInstance().setBoard(board);

		// Daemon thread, so it does not keep the JVM running; it executes run and waits for
		// signals.
		thread = new Thread(this, THREAD_NAME);
		thread.setDaemon(true);
		thread.start();

  	GraphBoard.getExistingInstance().setScore(greenScore, redScore, 
                                              matchLength);

		updatePipcount();
		setMatchLength( settings.getMatchLength() );
		
	  match = new  Match();
		match.points = matchLength;
		match.eventName = dateFormat.format( new Date());

		// A missing grAphMode or one above 3 clears fixedRollPending, so the first game is not
		// forced to the full move limit.
		Integer iii = AppConfig.getInteger("General","grAphMode");
		if ( (iii==null) || (iii.intValue()>3) ) {
			fixedRollPending = false;
		}

	}

	/**
	 * sets the match length and updates the games of the match
	 */
	public void setMatchLength( int matchLength) {
		this.matchLength = matchLength;
		// If a side already stands at matchLength-1 and no crawford game is flagged, the crawford
		// game counts as played; e.g. length 5 with green at 4 sets crawfordPlayed.
		if( ((greenScore == matchLength-1) || (redScore==matchLength-1)) && ! crawford) 
			crawfordPlayed=true;
		if(visible)
			GraphBoard.getExistingInstance().setScore(greenScore, redScore, 
                                                this.matchLength);
		if( match != null) {
			match.points = this.matchLength;
			// Every recorded game gets the new length as well, so a length change applies to games
			// already stored in the match.
			for( int i=0; i<match.refreshGameCount();i++)
				match.getGame(i).matchlen = this.matchLength;
		}
	}

	public int getState(){
		return state;
	}

	public int getMatchLength(){
		return matchLength;
	}

	public Match getMatch(){ return match;}

	public void setMatch( Match match) {this.match=match;}
		
	/**
	 * Returns one past the index of actMove in the current game's moves. With three moves and
	 * actMove the second, the result is 2. A missing or unknown actMove falls back to the last
	 * move, so an empty game gives 0.
	 */
	private int currentMoveIndex(){
		int h;
		if ( actMove==null ){
			log.warn( "actMove not set???" );
			h= currentGame.moves.size()-1;
		} else 
		if( (  h=currentGame.moves.indexOf(actMove) ) == -1) {
			log.warn("actMove not found in moves??");
			h= currentGame.moves.size()-1;
		}
		return h+1;
	}

	
	public String getComment() {
		
		int h = currentMoveIndex();
		if (h < 0)
			h = 0;
		return currentGame.getCommentAt( h );
	}  
	
	public void setMoveComment(String comment){
		int h = currentMoveIndex();
		if (h < 0)
			h = 0;
		currentGame.setCommentAt( comment, h );		
	}
	
	/**
	 * creates a new game unless the last game of the match
	 * is still open (no moves, or not ended by a win or resign).
	 */
	private void prepareGame(){
		Game lastGame=null;
		boolean addNewGame =true;
		if( match.refreshGameCount() > 0 ){
			lastGame=  match.getGame(match.refreshGameCount()-1);
			// A last game with no moves is reused rather than opened again.
			if( lastGame.moves.size() == 0) {
				addNewGame=false;
			} else {
				Move lastMove = ((Move) lastGame.moves.lastElement());
				// Only a last move that is a win or a resignation closes the game; then the empty
				// branch leaves addNewGame true and a new game is appended.
				if ( lastMove.isWin()  || lastMove.isResign()) {
				} else {
					addNewGame=false;
				}
			}
		}
		if ( addNewGame ) {
			this.currentGame = new Game();
			match.addGame( this.currentGame);
		    if( settings.getNackGammon() ) {
	    		currentGame.setNackgammon(true);
			}
			currentGame.setNameGreen(	greenName );
			currentGame.setNameRed( redName );
			currentGame.scoreGreen = greenScore;
			currentGame.scoreRed = redScore;
			currentGame.matchlen = matchLength;
		} else {
			this.currentGame = lastGame;
		}
	}
		
	
	public void setComment(String comment) {
		if(stopped) { log.debug("setComment altough stopped"); return;}
		if (visible)
			GraphBoard.getExistingInstance().setComment(comment);
	}
	
	void setInfo(String info) {
		if(stopped) { log.debug("setInfo altough stopped"); return;}
		if (visible) GraphBoard.getExistingInstance().setInfo(info); 
	}
  
	public boolean isCrawford() { return crawford; }
	
/**
 * Skipped after stopGame and when the board is not visible.
 */
void updatePipcount() {
if(stopped) { log.debug("setPipcount altough stopped"); return;}
	if (visible)
		GraphBoard.getExistingInstance().updatePipCount(board);
}

public void setSettings(GameSettings gs) {
settings = gs;
  }
	
	private void logBadState(int state, String method) {
    String s = "Function " + method + " was called in state:" + state;
		log.error(s);  
  }
	
	/**
	 * Green's partner is red and every other agent gets green; both sides compare the getAgent()
	 * results.
	 */
	public  Agent getOtherAgent(Agent a) {
		return (a.getAgent() == greenAgent) ? redAgent.getAgent() : greenAgent.getAgent();
  }
	
	/**
	 * Called by an agent with its chosen move, or null when it cannot move; only TO_MOVE and
	 * DOUBLE_OR_MOVE accept it, and any other state is logged and ignored.
	 */
	public void moveChoosen(Agent agent, Move move) {
  if(stopped) { log.debug("moveChoosen altough stopped"); return;}
  
  BestMovesBox bmb = BestMovesBox.getInstance();
  if( bmb!=null) {
    bmb.disableControls();
  }
  if (beepOnMove) {
		Toolkit.getDefaultToolkit().beep();			
  }
  // Taken before the state check, so even a rejected move becomes the reference point for
  // comments.
  actMove = move;
  setDefaultCursor();


  if(state != STATE_TO_MOVE && state != STATE_DOUBLE_OR_MOVE) {
    logBadState(state, "moveChoosen");
    } else {
    if(move == null) {
      // A dance record carries the agent's side and the dice from roll.
      Move dance = Move.getDance(agent.getDepth(),roll.green,roll.red);
      log.debug("DANCE:" + agent.getDepth() + " ("+roll.green+"/"+roll.red);
      
      if( agent instanceof BotAgent)
				AudioManager.play("dance");

      recordMove(dance, true);
      prefixText = "    ";
      setInfo( prefixText + dtext);
    } else {
      // The move is stamped with the agent's side and the rolled dice from moveRoll, and a clone
      // of it is recorded rather than the agent's own object.
      move.player = agent.getDepth();
			move.green=moveRoll.green;
			move.red= moveRoll.red;
			recordMove( (Move) move.clone(), true);
			int player = agent.getDepth();
			String moves = move.text(agent.getName());	
			prefixText=moves + "   ";
			setInfo(prefixText + dtext);
    }
	// Green plays in direction -1 and red in direction +1, the same values hasWon and finishGame
	// receive.
	int direction = (agent.getAgent() == greenAgent) ? -1 : 1;
    if(move == null)
      setComment( agent.getName() + messages.getString("can_t_move"));
    else {
	
    checkBoard(agent, "before move");
    // Only non-human agents have their checkers moved here; a from entry of -1 ends the list of at
    // most four partial moves.
    if(!agent.isHuman()) {
      if(visible) AudioManager.play("move");
    			for (int i = 0; i < 4; i++) {
    				if (move.from[i] == -1)
    					break;
    				if (visible)
    					GraphBoard.getExistingInstance().moveCheckerQuiet(direction, move.from[i],
     										move.to[i]);
    				else
    					board.moveChecker(direction, move.from[i],
    								move.to[i]);
    			}
    }
    checkBoard(agent, "after move");
    }
						
		System.gc();
		GraphBoard.getExistingInstance().repaint();

		// A win finishes the game; otherwise the state becomes DOUBLE_OR_MOVE and signal makes the
		// run thread hand the turn to the other agent.
		if (board.hasWon(direction)) {
      finishGame(true, direction);
      } else {
			log.debug("state:D_O_M");
			state = GameFrame.STATE_DOUBLE_OR_MOVE;
			synchronized (this) {
				signal(); 
			}
			}
		}
		updatePipcount();
	}
	
 	/**
 	 * recordWin is false when the caller has already recorded the win, as offerConcession does;
 	 * the signal leads run into endGame.
 	 */
 	private void finishGame( boolean recordWin, int winDirection){
		log.debug("state:FIN");
		state = GameFrame.STATE_FINISHED;

    if( recordWin ) {
			recordMove(Move.getWin(winDirection), false);
    }
    if(!resigned) setComment("");
		synchronized (this) {
			log.debug("start");
			signal();
		}
  }

  public Frame getFrame() { return frame; }
	
	/**
	 * A frame that is a BoardListener gets its onResign callback here instead of a cursor change.
	 */
	private void setDefaultCursor() {
    if( frame instanceof BoardListener) {
      ((BoardListener)frame).onResign();
      } else {
    frame.setCursor( 
     		Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR) );
      }
		log.debug("DEFAULT_CURSOR:");
  }
	
	private void setWaitCursor(Agent a) {
		// The cursor only changes for a null agent or one whose isFinished is true; a
		// BoardListener frame gets onNewGame instead.
		if( a==null || a.isFinished()) {
	    if( frame instanceof BoardListener) {
	      ((BoardListener)frame).onNewGame();
	      } else {
	    frame.setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	      }
	    log.debug("WAIT_CURSOR:" + (a == null ? null : a.getName()));
			}
  }


  /**
   * Valid only in DOUBLE_OR_MOVE: the cube is doubled for the agent's side, a double is recorded,
   * and the opponent is asked through accept() to reply, which comes back as accept or resign.
   */
  public void doubles( Agent a) {	
  if(stopped) { log.debug("doubles altough stopped"); return; }
		setDefaultCursor();
		if (beepOnMove)
			Toolkit.getDefaultToolkit().beep();
		if (state != STATE_DOUBLE_OR_MOVE) {
			logBadState(state, "doubles");
		} else {
			board.doubleVal( a.getDepth());

			log.debug("GCI doubles: cube:" + board.getCube());

			if (visible)
				GraphBoard.getExistingInstance().repaintCube();

			AudioManager.play("double");
			recordMove(Move.getDouble(a.getDepth()), true);
			log.debug("state:A_O_R");
			state = GameFrame.STATE_AWAIT_REPLY;
			
			Agent recipient = getOtherAgent(a);
      setWaitCursor(a);
			recipient.accept();
			log.info("after accept");
			setComment(a.getName() + messages.getString("doubles"));
		}
  }
	
	/**
	 * Rejecting a double in AWAIT_REPLY records a resign and then a win for the doubler. The
	 * resigned flag makes endGame score a win factor of 1 times the cube.
	 */
	public void resign(Agent a) {
  if(stopped) { log.debug("resign altough stopped"); return; }
		if (beepOnMove)
			Toolkit.getDefaultToolkit().beep();

		setDefaultCursor();

		if (state != STATE_AWAIT_REPLY) {
			logBadState(state, "resign");
		} else {
			board.rejectDoubleVal();
			if (visible)
				GraphBoard.getExistingInstance().repaintCube();

			AudioManager.play("resign");

			recordMove(Move.getResign(a.getDepth()), true);
			recordMove(Move.getWin(getOtherAgent(a).getDepth()), false);

		log.debug("state:FIN from Resign");
		state = GameFrame.STATE_FINISHED;

			this.resigned=true;
			setComment(a.getName() + messages.getString("resigns"));
			synchronized (this) {
				signal();
			}
		}
	}
	
	/**
	 * Taking a double gives the turn back to the doubler, who now rolls and must move without
	 * doubling. posBoard is taken first so that undo returns to the position after the take.
	 */
	public void accept(Agent a) {
  if(stopped) { log.debug("accept altough stopped"); return; }
		setDefaultCursor();
		log.debug("GC:accept(a)"+a);
		if (beepOnMove)
			Toolkit.getDefaultToolkit().beep();

		if (state != STATE_AWAIT_REPLY) {
			logBadState(state, "accept");
		} else {
			posBoard.copyFrom(board);
			recordMove(Move.getAccept(a.getDepth()), true);
			AudioManager.play("accept");

			a = getOtherAgent(a);
			
			state = GameFrame.STATE_TO_MOVE;
			getDice(a.getDepth());
      setWaitCursor(a);
			a.chooseMove(false, true);
		}
	}
		
	/**
	 * A human who has not moved yet in a game that starts from the initial board gets a full
	 * restart with new opening dice; any other human gets the player's own reroll.
	 */
	public void reRoll(){
		 if(agentOnTurn instanceof HumanPlayer)	{
			HumanPlayer hp=(HumanPlayer)agentOnTurn;
			if( (currentGame.moves.size() == 0) && currentGame.initial.isInitial()) {
				 hp.setInterruptRequested( false);
         agentOnTurn.requestUndo();
				 board.copyFrom( posBoard );
				 refresh();
				 startGame( true);
			 }	else { 
				 hp.reRoll();
			 }
		 } else {
			log.error(
"reRoll with a bot != HUmanPLayer??");
		 }
	 }
  
	/**
	 * Restores the board from posBoard, the start of the current turn, but only when the human
	 * agent on turn grants the undo.
	 */
	public void undo() {
	  	if(stopped) { log.debug("undo altough stopped"); return; }

	  		if( agentOnTurn.isHuman()
			 && agentOnTurn.requestUndo()
	  		) { 
			  	board.copyFrom( posBoard );
			  	refresh();
			  	GraphBoard.getExistingInstance().refreshPipCount();
			}
	}
	/**
	 * The dice source name is shown before rolling; the roll is then copied to moveRoll, the dice
	 * are unhidden and a fresh Position is taken.
	 */
	public void getDice(int direction) {
		if(stopped) { log.debug("getDice altough stopped"); return; }

      dtext=diceMan.getSourceName();
			setInfo(prefixText + dtext );

		diceMan.getDice(roll, direction);
		roll.player = direction;
		moveRoll.copyFrom( roll);
		diceHidden = false;		
      position = new Position(this);

    log.debug("getDice:"+moveRoll);	
		state = STATE_TO_MOVE;

		if (visible)
			GraphBoard.getExistingInstance().showRoll(roll);
	}
	
	public Position getPosition() {	return position; }
	public void setPosition(Position p) { position=p; }
	public DiceMan getDiceMan(){ return diceMan;}
	
	/**
	 * Each pass holds the monitor and handles one pending wake-up by calling processState, then
	 * leaves the synchronized block and takes the lock again; with nothing pending it waits. Only
	 * after a wait with stopRequested set does the thread return.
	 */
	public void run() {
		mainLoop:
		while (true) {
		  synchronized (this) {
				try {
					do {
						if (wakeCount != 0) {
							wakeCount--;
							processState();
							continue mainLoop;
						}
						wait();
					} while ( ! stopRequested );
					log.info("cooperative stop");
				} catch (InterruptedException ex) {
					log.error("gc:"+wakeCount, ex);
					// An interrupt or monitor error is only logged, and the loop starts over.
					continue;
				} catch (IllegalMonitorStateException ex) {
					log.error("run:"+Thread.currentThread().getName(), ex);
					continue;
				}
			}
			return;
		}
	}

  /**
   * Opens the wait dialog on its own thread, so setVisible does not hold up endGame's polling
   * loop.
   */
  static class WindowOpener extends Thread {
   WaitForAcceptDialog waf;

   public WindowOpener( WaitForAcceptDialog waf ) {
      this.waf = waf;
      }

    public void run(){
      waf.setVisible( true);
      }
  }
   
  
  /** 
  * called from processState and from reRoll (restart==true)
  */
	private void startGame( boolean restart){
	log.debug( "START");

		if ( ! restart ) 
			prepareGame();
		// Both flags are passed to chooseMove; despite the names they apply to whichever agent is
		// on turn.
		boolean greencanDouble = false;
		boolean greenStartsWithMove = false;
		
		resigned=false;

		diceMan.setManual(false);

		boolean normalStart = (startPosition == null );
    
    // without license the number of moves is limited
     try {
        if( Protector.isAllowed( this) ) {
          moveLimit= defaultRoll;
          } else {
          // Math.random()*6 truncated gives 0 to 5, so the restricted limit lies between 8 and 13
          // moves.
          int tMI = 8+(int)(Math.random()*6 );
          moveLimit = tMI;
          }

          // A restricted game or a pending fixed roll forces the full limit for this game and
          // clears both flags, so restricted limits alternate with full ones.
          if( randomRollUsed ||
          fixedRollPending ) {
        moveLimit= defaultRoll;
        randomRollUsed = false;
        fixedRollPending = false;
          }

		if( moveLimit != defaultRoll)
		  randomRollUsed = true;
		
		} catch( LicenseException fle) {
		  // A failed licence check counts as no licence: the game gets the restricted limit.
		  moveLimit = 8+(int)(Math.random()*6 );
		  // The license failure is also shown to the user, using the exception text.
		  new MessageDialog( frame, 5,
            fle.toString());
		}
		
		if(restart && !normalStart) log.error("doStart called with restart && not normalStart!");
		
		if(normalStart) {
	      dtext=diceMan.getSourceName();
    		diceMan.getStart(roll);
  			
    		// Green starts only with the higher opening die; otherwise red starts.
    		if(roll.green > roll.red) {
    			agentOnTurn = greenAgent;
    		} else {
    			agentOnTurn = redAgent;
        }
        state = STATE_TO_MOVE;
        greencanDouble=false;
		     greenStartsWithMove=true;
		} else {

		setBoard( startPosition.board );
		updatePipcount();

		if(! keepInitial)
		  currentGame.initial = (Board)startPosition.board.clone();
		board.setNackGammon( settings.getNackGammon() );

			// A start position with two valid dice uses those dice and its whosOn side; otherwise
			// an initial board rolls a normal opening, and any other board lets the side on turn
			// double before rolling unless the position is marked crawford.
			if( (startPosition.diceGreen >= 1) && 
				  (startPosition.diceGreen <= 6) && 
				  (startPosition.diceRed >= 1) && 
				  (startPosition.diceRed <= 6) ) {
			  roll.green = startPosition.diceGreen;
			  roll.red = startPosition.diceRed; 
			  
			  greencanDouble = false;
			  greenStartsWithMove = true; 
			  agentOnTurn = ( startPosition.whosOn == -1) ? greenAgent : redAgent;
			  state = STATE_TO_MOVE;    
			} else
			if( board.isInitial() ) {
    	  dtext=diceMan.getSourceName();
    		diceMan.getStart(roll);
    		if(roll.green > roll.red) {
    			agentOnTurn = greenAgent;
    		} else {
    			agentOnTurn = redAgent;
        }
        greencanDouble=false;
     		greenStartsWithMove=true;
        state = STATE_TO_MOVE;
			} else {
			  greencanDouble = !  startPosition.crawford;
		    greenStartsWithMove = false;
		    agentOnTurn = (startPosition.whosOn == -1) ? greenAgent : redAgent;
        state = STATE_DOUBLE_OR_MOVE;
      }
    }

		// moveRoll keeps the dice in rolled order before the display swap below, so recorded moves
		// are unaffected by it.
		moveRoll.copyFrom( roll);
  	roll.player = agentOnTurn.getDepth();
		
		if(visible) {
		  GraphBoard gb =  GraphBoard.getExistingInstance();
      gb.setTurn( agentOnTurn.getDepth());
			// For display only, the larger die is moved into red.
			if ( roll.red < roll.green) {
				int h = roll.red;
				roll.red = roll.green;
				roll.green = h;
			}
    	gb.showRoll( roll);
    	}

		// posBoard marks the start of the first turn, for undo and concessions.
		posBoard.copyFrom( board);
		position=new Position( this);
		
		setWaitCursor(agentOnTurn);
		agentOnTurn.chooseMove(greencanDouble, greenStartsWithMove);
		
	}

 	/**
 	 * Scores the finished game, resets the board and either ends the match or starts the next game
 	 * directly on this thread.
 	 */
 	private void endGame(){
	log.debug( "FINISHED");
	  
    startPosition = null;
    state = GameFrame.STATE_INIT;
	  
    gameNumber++;
  
  if (!useCube() && board.getCube() != 1)
	log.error("gameinfo says no Cube, but Cube is :" + board.getCube() + " disableCube:" + disableCube);
					
  //compute the score
  int winFactor = resigned ? 1 : board.winFactor(agentOnTurn.getDepth());

  // An accepted concession overrides the factor with the level the winner accepted.
  if(pendingEnd != null) winFactor = pendingEnd.row;
  log.debug(
  "winFactor:"+winFactor+" resignFlag:"+resigned);
  
  // Under Jacoby a money game played with a centred cube counts single even if won as gammon or
  // backgammon.
  if( matchLength < 1 && settings.getUseJacoby() && board.getCube() == 1) {
    log.debug("Jacoby used:");
    winFactor = 1;
    }
  
  // For example a gammon (factor 2) with the cube on 4 scores 8 points.
  int points = winFactor * board.getCube();
  String wins = agentOnTurn.getName();
  // Without a concession the winner is the agent on turn, the side that made the last move or
  // whose opponent resigned.
  Agent winner=agentOnTurn;

  if(pendingEnd != null) {
    // Column -1 names green as the winner, anything else red.
    winner = (pendingEnd.column==-1) ? greenAgent : redAgent;
    wins = winner.getName();
    pendingEnd=null;
    }
  
  if(winner == greenAgent)	
    greenScore += points;
  else
    redScore += points;
  match.greenScore = greenScore;
  match.redScore = redScore;

  if(visible) {
   GraphBoard gb = GraphBoard.getExistingInstance();
    gb.setTurn( 0);
   
  	// Both agents must agree to a new game, or the match stops here.
  	if( redAgent.initNewGame() &&
  		greenAgent.initNewGame() ) {
     
	} else 
	  {
	  stopGame(false);
	  return;
	  }

  // h becomes 0, which shows the game-over dialog, when the match has been decided or when either
  // agent is not a bot.
  int h = 1;
  if( matchLength > 0 && ((greenScore >= matchLength)||((redScore >= matchLength))) )
	{
		
	AudioManager.play( (winner instanceof HumanPlayer) ? "winMatch" : "looseMatch");
		redAgent.release();
		greenAgent.release();
		h = 0;
	}
	else AudioManager.play( (winner instanceof HumanPlayer) ? "winGame" : "looseGame");

  HumanPlayer humanPlayer = null;
  if( redAgent instanceof HumanPlayer)
	humanPlayer = (HumanPlayer) redAgent;
  if( greenAgent instanceof HumanPlayer)
	humanPlayer = (HumanPlayer) greenAgent;
	if( (! (redAgent instanceof BotAgent))
	|| (! (greenAgent instanceof BotAgent)) )
		h =0;
	
	if ( h==0) {
		class GODR implements Runnable {
			GameOverDialog god;
			GODR(GameOverDialog god) { this.god = god; }
			public void run() {
				god.setVisible( true);
			    // The dialog's answer later tells stopGame to report "replay" to the listener.
			    replayRequested = god.getState();
			}
		}

		GameOverDialog dlg= new GameOverDialog(frame,winner,this, points, humanPlayer);
		// The dialog is shown on the event thread, and this thread waits until it closes.
		ThreadUtils.invokeAndWait( new GODR(dlg));
	}
	
	log.debug("doReplay:"+replayRequested);

	gb.setScore(greenScore, redScore, matchLength);

	}else if (!visible) {
		log.info("game:" + this.gameNumber + "   Green:" + greenScore
					+ " Red:" + redScore);
	}

  // Reset to the initial position before the next game; posBoard follows.
  board.initial();
  posBoard.copyFrom(board);
  prefixText="    ";
  setInfo( prefixText + dtext);
  if(visible) GraphBoard.getExistingInstance().showDice(-1, -1 ,-1 );
  
  refresh();

  // A money game (length 0) has no end score: it goes on until it is quit.
  if (matchLength > 0 && (greenScore >= matchLength || redScore >= matchLength)) {
    
    GraphBoard.getExistingInstance().setScore(0,0,0);
    stopGame(false);
    
    }		else {
    
    	// Polls every 20 ms until both agents are ready to continue, opening the wait dialog once
    	// and naming the first agent that is not ready, red checked first.
    	WaitForAcceptDialog waf = null;
    
    
      boolean notOpenedYet = true;
      while ( ( ! redAgent.isReady2Continue()
  	  	|| !greenAgent.isReady2Continue()) 
  	  		) {
          if( notOpenedYet ) {
        String name = "";
        if( ! redAgent.isReady2Continue() ) name = redAgent.name;
        else name = greenAgent.name;
  			waf = new WaitForAcceptDialog(getFrame(), name, this, true);
  			new WindowOpener(waf).start();
          notOpenedYet=false;
          }
  			  try {
  				  Thread.sleep(20);
					  log.debug("waiting: red("+ redAgent.isReady2Continue() + ") green(" +greenAgent.isReady2Continue() + ")");
  				  } catch( InterruptedException ex) {
  				  	log.error("sleep:",ex);
  				  }
  			}
    	if(waf != null) {
    		waf.close();
    	}
    	// The crawford game has just been played, so the post-crawford phase begins and the cube
    	// is shown again if allowed.
    	if(crawford) {
    		crawford = false;
    		crawfordPlayed = true;
            if( useCube() ){
              GraphBoard.getExistingInstance().setCubeVisible( true);
              }

    		log.info("after crawford useCube:" + useCube() + " disableCube:" + 
    				disableCube);
    	} else if(settings.getUseCrawford() && ! crawfordPlayed
    			&& ( ((greenScore == matchLength - 1) && (redScore != matchLength - 1)) 
    			|| ((redScore == matchLength - 1) && (greenScore != matchLength - 1))) 
    			) {
    		// A side reaching matchLength-1 for the first time, with the other side not there,
    		// makes the next game crawford; e.g. in a 7-point match 6 to 3 does, 6 to 6 does not.
    		crawford = true;
    			if( useCube()){
                  GraphBoard.getExistingInstance().setCubeVisible( false);
                }
            
    			log.info("set to crawford useCube:" + useCube() + " disableCube:" + 
    					disableCube);
		}
        // The state is INIT again, so this starts the next game at once without a signal.
        processState();
	  }
	}

	//	DOUBLE_OR_MOVE(AgentA, dice1,dice2)
	private void requestDoubleOrMove() {
	 // The turn alternates between the two agents, and posBoard records where the new turn begins.
	 agentOnTurn = (agentOnTurn == redAgent) ? greenAgent : redAgent;  
	 roll.player = agentOnTurn.getDepth();
	 
	 log.debug("DOUBLE_OR_MOVE"+roll.player);      

	 if(visible) GraphBoard.getExistingInstance().setTurn(agentOnTurn.getDepth());
	
	posBoard.copyFrom(board);	

	int val=board.getCube();
  	// Doubling is allowed with a centred cube (value 1) or when the player on roll owns the cube,
  	// and never in a crawford game.
  	boolean canDouble = ((val == 1) || (board.getOwner() == 
			roll.player)) && 
    		! crawford;

	MessageManager mm = MessageManager.getInstance();
	int sel = 0;
	  
          try {
        Object temp = System
                .getProperty("Z_2");
        Object o =null;
          // keyToken goes out synchronously; only an Integer reply is read, and anything else is
          // logged.
          o = mm.sendSync(keyToken);
        
        if (o instanceof Integer) {
          sel = ((Integer) o).intValue();
          String egt = StringCipher.decode("PCyDE^PGlw");
          // A reply other than 1, together with the Z_2 system property matching the decoded text,
          // lowers the move limit to the restricted 8 to 13 moves.
          if (sel != 1
              && (((String) temp).equalsIgnoreCase(egt))) {
            moveLimit = 8+(int)(Math.random()*6 );                           
          }
        } else {          
          log.error("to space");          
        }
      } catch (MessageException l) {        
        log.error("",l);          
      }
	 
	// The dice stay hidden until the agent rolls through getDice.
	diceHidden = true;

      setWaitCursor(agentOnTurn);
     agentOnTurn.chooseMove(canDouble, false);
	}


	/**
	 * Appends to the current game and advances its move counter; current=false leaves actMove at
	 * the player's move, as win records require.
	 */
	private void recordMove(Move move, boolean current) {
	  
	  currentGame.moves.addElement(move);
	  currentGame.actMove++;  
	  
    // The replay check only runs for games started without a start position, because
    // checkGameIntegrity replays from a fresh board.
    if( startPosition == null)
      checkGameIntegrity();
	  if(current) {
		actMove = move;
	  }
	}


  public boolean offerConcession(Agent conceder, int level)
    throws IllegalStateException {

    // Only the agent on turn may concede; any other caller gets an IllegalStateException.
    if (agentOnTurn != conceder)
      throw new IllegalStateException("it's not your turn (whosOn:"
        + agentOnTurn.name + ") (trying:" + conceder.name + ")");

    Agent a = getOtherAgent(conceder);

    // The other agent is asked, with the turn-start board and the current dice, whether it accepts
    // the concession. If so the win is recorded, pendingEnd holds the win factor (row) and the winning
    // side (column), and the game finishes without a second win record.
    boolean won = a.acceptConcede(level, posBoard, getFirstDice(), getSecondDice());
    if(won) {
            Move win = Move.getWin( a.depth );
            // The win record carries the accepted level in from[0].
            win.from[0] = level;
            recordMove( win, false);
            setDefaultCursor();
            pendingEnd = new IntPair(level, a.depth);
            Serializer.sleep( 100);
            // The win has already been recorded, so finishGame gets recordWin false and never
            // reads the direction 999.
            finishGame( false, 999);
            }
    return won;
    }  
	
	public void processState(){
	// Polls every 200 ms until both agents report ready; interrupts are only logged.
	while( (! redAgent.isReady()) || (! greenAgent.isReady())) {
		try {
			Thread.sleep(200);
			} catch( InterruptedException ex) {
				log.error("sleep:",ex);
			}
    }


  	// The move limit is checked before the state is dispatched; when it is reached the game is
  	// stopped and nothing is dispatched.
  	if( (currentGame != null) &&
  		(currentGame.moveNo() > moveLimit)) {
  		if( visualMessage != null)
  			visualMessage.run();
  		else
  			log.error("GameContext: no VisualMessage set");
  		stopGame(true);
  		return;
  	}
    
	  
  	// Only INIT, FINISHED and DOUBLE_OR_MOVE lead to action; CLOSED is ignored quietly and any
  	// other state is logged as bad.
  	if(state == STATE_INIT)
	  startGame(false);
	else
	if(state == STATE_FINISHED)
  		endGame();
	else
	if(state == STATE_DOUBLE_OR_MOVE)
		requestDoubleOrMove();
	else  
	if ( state != STATE_CLOSED)
		logBadState(state, "play");
	}
	
	public Board getBoard(){
	    return board;
	}

	public Board getPosBoard() {
		return posBoard; 
	}
	
	/**
	 * Each board set here gets the Egyptian rule flag from the current settings and is shown on
	 * the graphical board when visible.
	 */
	public void setBoard(Board board) {
		this.board = board;
		if(visible) {
      GraphBoard gb = GraphBoard.getExistingInstance(); 
			gb.setBoard(this.board);
			gb.repaint();
		}
    	this.board.setEgyptian( settings.getEgyptian());
	}

	public GameSettings getSettings() { return settings; }

	/**
	 * The cube is used only if settings allow it and setDisableCube has not switched it off.
	 */
	public boolean useCube() { return (! disableCube) && settings.canUseCube(); }

	/**
	 * set to disable the cube.
	 */
	public void setDisableCube(boolean val) {
		log.info("setDisableCube: "+val);
		disableCube = val;
		// only change if it is allowed
		if( settings.canUseCube() )
            GraphBoard.getExistingInstance().setCubeVisible( ! disableCube);
	}
	
	
	public boolean useCrawford() { return settings.getUseCrawford(); }
	
	public Roll getRoll() { return roll; }
	public int getGameNumber() { return gameNumber; }
	
	public void setRedScore( int score) { 
			redScore = score; 
			if(visible)
			GraphBoard.getExistingInstance().setScore(greenScore, redScore, 
                                                matchLength);
		}

	public void setGreenScore( int score) { 
		 greenScore = score; 
		 if(visible)
         GraphBoard.getExistingInstance().setScore(greenScore, redScore, 
                                                 matchLength);
			}

  /**
    * 1 during the crawford game, 2 after it, else 0
    */
  public int getCubeValue() {
		if(crawford)             return 1;
		if(crawfordPlayed)       return 2;
                                         return 0;
  }
	
  
  
  /**
   * Writes the current board, names, match length, scores, side on roll, crawford flag and board
   * direction into the formatter; nothing happens for a null formatter.
   */
  public void saveState(PositionFormatter pf) {
    if( pf!= null) {
    pf.setTitle( "");
	pf.setQuestion( null);
	pf.setBoard( board);

	pf.setNames( match.getGreenName(), match.getRedName());
    pf.setMatchLength( match.points);
    pf.setScores( greenScore, redScore);
    pf.setOnRoll( agentOnTurn.depth);

	pf.setCrawford( crawford);
    pf.setDirection( GraphBoard.isMirrored());

	 // Dice are only known in TO_MOVE; in DOUBLE_OR_MOVE the agent has not rolled yet, so 0,0 is
	 // written.
	 switch( state) {
	case STATE_TO_MOVE:  
			pf.setDice(moveRoll.green, moveRoll.red); break;
	case STATE_DOUBLE_OR_MOVE:    
		pf.setDice(0,0); break;
	default: {
		log.error("set neither TO_MOVE nor DOUBLE_OR_MOVE!");
		pf.setDice(0,0); break;
   		}
	}	 
  }
  }

  /**
   * Green gets depth -1 and red depth 1; names and pip count are set only if both init calls
   * succeed, and a failing green init means red's init is never called.
   */
  public boolean setAgents(Agent greenAgent, Agent redAgent) {
  boolean ok = true;
  	this.greenAgent = greenAgent;
    this.redAgent = redAgent;

    greenAgent.setGameContext(this);
    greenAgent.setDepth( -1);
    
    
    redAgent.setGameContext(this);
    redAgent.setDepth( 1);

  	if( greenAgent.init() && redAgent.init()) {
    updateNames();
    updatePipcount();
    } else
      return false;
    return ok;
  	}
  
  public Agent getGreenAgent() { return greenAgent;}
  public Agent getRedAgent() { return redAgent;}

  public void refresh() {
      if( visible )
        GraphBoard.getExistingInstance().refreshBoard( true);
  }
  
  /**
   * Only the change from zero to one pending wake-up notifies; further signals just raise the
   * count, which run works off one at a time.
   */
  public synchronized void signal() {
   if( wakeCount++ == 0) {
   		try{ 
			notifyAll();
		} catch (IllegalMonitorStateException ex) {
			log.error(
"start:"+Thread.currentThread().getName(), ex);
			}
		}

    }

  private Thread thread;

  /**
   * Stops both agents, reports to the listener, and after a restricted game resets both boards and
   * closes the state. All agent, listener and settings references are then dropped, and the worker
   * thread is woken, interrupted and given 100 ms before being stopped outright.
   */
  public void stopGame( boolean visualStop) {
    stopped=true;
  	if(greenAgent != null) {
  	 	greenAgent.stop( visualStop);
    }
    if( redAgent != null) {
  		redAgent.stop( visualStop);
  	}
    // The action command is "replay" if the game-over dialog asked for one, else empty.
    if( listener != null) listener.actionPerformed( new ActionEvent(this,0, replayRequested ? "replay" : ""));
    if( moveLimit != defaultRoll) {
    	board.initial();
    	posBoard.initial();
    	GraphBoard.getExistingInstance().redraw();
  		state = STATE_CLOSED;
  	}

    redAgent=null;
    greenAgent=null;
    agentOnTurn=null;
    listener=null;
		
    settings.removeActionListener(this);
    settings=null;

    setDefaultCursor();
    
    if( thread != null)    {
	stopRequested=true;
      synchronized (this) {
		notifyAll();
      thread.interrupt();
	}
      try {
		Thread.currentThread();
		Thread.sleep(100);
		if( thread.isAlive()) thread.stop();
		} catch ( InterruptedException ex) {}
	  thread = null;
    }
   }
  
  /**
  * set Agentname in DiceMan (player), on the board
  * and in the match
  */
  private void updateNames() {
  
  	// Name fallback order: settings name, then the agent's getName(), then the localized colour
  	// name.
  	String name1 = settings.getAgentName( -1 );
    if( (name1 == null) || name1.equals("")) {
        name1 = greenAgent.getName() != null ? 
    	greenAgent.getName() : messages.getString("Green");
		}

  	String name2 = settings.getAgentName( 1 );
    if( (name2 == null) || name2.equals("")) {
    
        name2 = redAgent.getName() != null ? 
    	redAgent.getName() : messages.getString("Red");
		}
  
  	 // The chosen names go to the dice manager, the graphical board and the match, and greenName
  	 // and redName keep them for new games.
  	 diceMan.setPlayer(name1, name2);
  	 GraphBoard.getExistingInstance().setNames(name1, name2);
		match.setGreenName( greenName = name1);
		match.setRedName( redName = name2);
  }

  public void actionPerformed(ActionEvent evt) {
  	// Only events from the own settings are handled; "Refresh" applies all four groups at once.
  	if(evt.getSource() == settings) {
  		String key = evt.getActionCommand();
    	log.debug("GCI.actionPerformed"+key);
    	
    	    if (key.equals("UseManualDice")
        			|| key.equals("Refresh")) {
        				try{ 
        				  diceMan.setMode( settings.canUseManualDice() ? 1 : 0);
        				} catch( java.rmi.RemoteException ex) {
                    	  log.error("dm.setMode:", ex);
                	    }
    	    	}
  		
        if (key.equals("AgentName")
        			|| key.equals("Refresh")) {
     			 updateNames();
    	    }
    	
        if (key.equals("IsVisible")
			 || key.equals("Refresh")) {
			visible  = settings.getIsVisible();
        }
        if (key.equals("MatchLength")
        			|| key.equals("Refresh")) {
				setMatchLength(settings.getMatchLength());
		}
    } else {
    		log.error("Who throws event's at me? "+evt);    	
    }
  }
  
  /**
   * The first die is the red value and the second the green one, both -1 while the dice are
   * hidden.
   */
  public int getFirstDice(){	return diceHidden? -1 : moveRoll.red;	}
	public int getSecondDice() { return diceHidden? -1 : moveRoll.green;	}
	public int getPlayerOnTurn() {return agentOnTurn.depth;}
	public Move getActMove() {return actMove;}

	public Game getCurrentGame(){ return currentGame; }

	public int getRedScore(){ return redScore;}
	public int getGreenScore(){ return greenScore;}

	/**
	 * These return the scores stored when the current game began, unlike getRedScore and
	 * getGreenScore, which return the running totals.
	 */
	public int getScoreRed(){ return currentGame.scoreRed;}
	public int getScoreGreen(){ return currentGame.scoreGreen;}

	public String getNameRed(){ return currentGame.getNameRed();}
	public String getNameGreen(){ return currentGame.getNameGreen();}

	public boolean useJacoby(){ return settings.getUseJacoby();}
	public boolean useBeaver(){ return settings.getUseBeaver();}
	public String getCommand(){ return GAME_CONTEXT_KEY; }
	public void setFallback( MessageTask task) { visualMessage=task;}

	/**
	 * Set while the robot finishes the game for the human player (Finish Game); the player clears
	 * it when the next game starts.
	 */
	public void setAutoFinish(boolean autoFinish) { this.autoFinish = autoFinish; }
	public boolean isAutoFinish() { return autoFinish; }

	/**
	 * A network player reports a lost or failed connection: the game ends without telling the
	 * other side.
	 */
	public void setConnected(boolean connected) {
		if( ! connected) stopGame(false);
	}

	/**
	 * Read by the next startGame and cleared by endGame; keepInitial stops the start position from
	 * replacing the game's initial board.
	 */
	public void setStartPosition( Position pos, boolean keepInitial ) {
	    startPosition = pos; this.keepInitial = keepInitial; 
	}

	public boolean isBeepOnMove() {  return beepOnMove; }
  
	public void setBeepOnMove(boolean beepOnMove) {this.beepOnMove = beepOnMove;}

  /**
   * Checks the current board, and only reports when it is invalid.
   */
  public void checkBoard( Agent agent, String caller) {
    
    if( ! board.isValid()) {
      logIllegalBoard(agent, caller);
    }
  }

  /**
   * Shows an error dialog and logs the agent, the board, the state, the scores, actMove and the
   * whole current game written as text; a failure while writing the game is logged as well.
   */
  public void logIllegalBoard( Agent agent, String caller) {
    new MessageDialog( frame, 3, 
"Internal Error: Board is illegal. Please stop game and|send log.txt and zennenix.cfg to support@mail.example.");
    Exception badState = new Exception("Illegal Board: "+caller);
    
    log.error("Internal Error", badState);
    log.error( "Agent:" + agent.getName() + " class:" 
    					+ agent.getClass().getName() + " player:" + agent.getDepth());
    log.error( "board:" + board.describe() );
    log.error("state:" + state + " matchLength:" + matchLength 
    			+ " _isCrawford:" + crawford + " hadCrawford:" + crawfordPlayed);
    log.error("scoreRed:" + redScore + " scoreGreen:" + greenScore);
    log.error("actMove:" + actMove);
    try {
    	long now = (new Date()).getTime();
    	java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
    	PrintStream ps = new PrintStream(baos);
    	currentGame.write(ps);
    	ps.close();
    	log.error(new String(baos.toByteArray()));
      } catch ( Exception ex) { 
   
        log.error( "save gp:",ex);
      }
    }

  private void checkGameIntegrity() {
    // replay the recorded moves and validate each board
    Board b = new Board(currentGame.nackgammon );
    // Replays the first actMove recorded moves on a fresh board and reports each step that leaves
    // it invalid.
    for( int i =0; i< currentGame.actMove ; i++) {
      b.applyMove( (Move) currentGame.moves.elementAt(i));
      if( ! b.isValid()) {
        logIllegalBoard( agentOnTurn, "called from checkGameIntegrity!");
        log.error("assumed illegal board after move:");
        log.error( b.describe());
        }
    }
  }



}
