/*
 * Picks moves and cube actions for one side from evaluator equities. chooseMove and accept only
 * set a state code and call wakeUp; a daemon worker in run waits on this object's monitor until
 * the wakeups counter is nonzero, then acts by state: 1 moves only, 2 decides on doubling and then
 * moves, 3 takes or drops a double. Results go back through gameContext calls such as moveChoosen,
 * doubles, accept, resign and offerConcession. The evaluator field is never set here, so it must
 * be assigned before the worker is woken.
 */
package zennenix.play;

import zennenix.AppConfig;
import zennenix.Board;
import zennenix.Move;
import zennenix.Roll;
import zennenix.cube.CubeModel;
import zennenix.cube.ModelFactory;
import zennenix.cube.ProbabilityTable;
import zennenix.evaluation.Equity;
import zennenix.evaluation.Evaluator;
import zennenix.tachiai.EvalListener;

import fbut.util.FVector;
import fbut.util.HashTable;

import java.util.ResourceBundle;

import org.log4j.Category;

/**
 * standard implementation of an evaluator-based agent.
 * The worker thread is only started if a PlayHandler is given.
 */
public class BotAgent extends Agent {
	/**
	 * Tolerance used by shouldConcede to treat a probability as 0 or 1.
	 */
	protected static final double EPSILON = 0.00005; // small amount to estimate the equality of equity values
	protected static final int MAX_CUBE = 256; // the cube value that generally should not be exceeded

	static ResourceBundle resources = ResourceBundle.getBundle("zennenix.play.Res");

	private static Category log = Category.getInstance("Bot");
	protected Thread thread;

	protected Evaluator evaluator;
	protected FVector moves;
	protected Equity candidate;
	/**
	 * Holds the board hash codes already evaluated during one chooseBestMove call, so moves that
	 * reach the same position are skipped.
	 */
	private HashTable seenBoards;

	/**
	 * Counts pending wake requests; run consumes one per pass and waits while it is zero.
	 */
	private int wakeups = 0;

	protected CubeModel cubeModel = ModelFactory.create();
	protected ProbabilityTable matchEvaluator;
	/**
	 * Points each side still needs, set by initMatchState; match logic is used only while both are
	 * below 50.
	 */
	protected int ownAway, oppAway;
	protected boolean matchMode;
	/**
	 * Volatile because run reads it outside the lock, and stop sets it from another thread.
	 */
	protected volatile boolean stopped = false;

	protected boolean crawfordPoint;

	/**
	 * Cleared by initNewGame and set before the first concession offer, so each game has at most
	 * one offer.
	 */
	protected boolean resignOffered = false;

	/** use this in subclass to delay initialisation */
	public BotAgent(String name) {
		super(name);
	}

	public BotAgent(String name, PlayHandler context) {
		super(name);
		setGameContext(context);
		// A worker thread is started only when a context is given; as a daemon it does not keep
		// the JVM running.
		if (context != null) {
			gameContext.setComment(getName() + resources.getString("is_initialising"));
			thread = new Thread(this, name);
			thread.setDaemon(true);
			thread.start();
		}
		moves = new FVector();
		candidate = new Equity();
		seenBoards = new HashTable();

	}

	@Override
	public boolean initNewGame() {
		resignOffered = false;
		return true;
	}

	/*
		 * (non-Javadoc)
		 *
		 * @see zennenix.play.Agent#accept()
		 */
	@Override
	protected void accept() {
		state = 3;
		synchronized (this) {
			wakeUp();
		}
	}

	public void setEvalMode(int mode) {
		cubeModel.setPlayerToMove(mode);
	}

	/*
		 * (non-Javadoc)
		 *
		 * @see zennenix.play.Agent#isEnabled()
		 */
	public boolean isEnabled() {
		return true;
	}

	/**
	 * calculate and transmit the best move or DOUBLE if appropriate
	 */
	protected void chooseMove(boolean doubledFlag, boolean oneMoveOnlyFlag) {
		// Example: doubledFlag false with oneMoveOnlyFlag true gives state 1 (move only); any
		// other combination gives state 2, which weighs a double first.
		state = !doubledFlag && oneMoveOnlyFlag ? 1 : 2;
		synchronized (this) // wake the sleeping thread
		{
			wakeUp();
		}
	}

	/**
	 * check whether to propose a double.
	 */
	protected boolean shouldDouble() {
		if (!gameContext.useCube()) {
			return false; // cube disabled
		}
		if (gameContext.useCrawford() && gameContext.isCrawford()) {
			return false; // no cube on CP
		}

		Board b = gameContext.getBoard();

		int owner = b.getOwner();
		// An owner of 0 is a centred cube; otherwise only the owning side, the one equal to depth,
		// may double.
		if (owner != 0 && depth != owner) {
			return false; // can't double
		}

		if (isCubeMaxed()) {
			return false;
		}

		cubeModel.setCrawfordGame(gameContext.useJacoby());
		evaluator.evaluate(b, depth, depth, candidate);

		// Match play with both away counts under 50 uses the score-aware canMove; anything else
		// uses the money test canDouble.
		if (gameContext.getMatchLength() > 0 && ownAway < 50 && oppAway < 50) {
			return cubeModel.canMove(b, candidate, depth, gameContext.getMatchLength(), gameContext.getRedScore(), gameContext.getGreenScore(), b.getCube(), gameContext.getCubeValue());
		} else {
			return cubeModel.canDouble(b, candidate, depth, b.getCube());
		}
	}

	/** check whether encountering an 8. double */
	protected boolean isCubeMaxed() {
		Board b = gameContext.getBoard();
		// Doubling stops at a cube of 256 only while contact remains.
		if (b.getCube() >= MAX_CUBE && b.hasContact()) {
			return true;
		} else {
			return false;
		}
	}

	protected void respondToDouble() {
		if (shouldTake()) {
			gameContext.accept(this);
		} else {
			gameContext.resign(this);
		}
	}

	protected boolean shouldTake() {
		Board b = gameContext.getBoard();
		int responder = Board.other(depth);

		evaluator.evaluate(b, responder, responder, candidate);

		if (gameContext.getMatchLength() > 0 && ownAway < 50 && oppAway < 50) {
			// Passes half the board's cube, so a cube of 4 is tested as 2.
			return cubeModel.isMoveForced(b, candidate, responder, gameContext.getMatchLength(), gameContext.getRedScore(), gameContext.getGreenScore(), b.getCube() >> 1, gameContext.getCubeValue());
		} else {
			return cubeModel.isCubeOffered(b, candidate, responder, b.getCube() >> 1);
		}
	}

	protected void initMatchState(PlayHandler g) {
		if ((matchMode = g.getMatchLength() > 0)) {
			matchEvaluator = ProbabilityTable.getInstance();
			matchEvaluator.reset(g.getMatchLength());
			// Depth -1 counts green's score as this agent's own. Example: a 7-point match with
			// green 2 and red 5 gives ownAway 5 and oppAway 2.
			ownAway = g.getMatchLength() - (getDepth() == -1 ? g.getGreenScore() : g.getRedScore());
			oppAway = g.getMatchLength() - (getDepth() == -1 ? g.getRedScore() : g.getGreenScore());
			// Away counts outside 1..match length switch off match mode; crawfordPoint is still
			// derived from them.
			if (ownAway <= 0 || oppAway <= 0 || ownAway > g.getMatchLength() || oppAway > g.getMatchLength()) {
				matchMode = false;
				log.warn("data are inconsistent; fall back to moneygame");
			}
			crawfordPoint = ownAway == 1 || oppAway == 1;
		}
	}

	/**
	 * synchronous; only to be called from internal thread
	 */
	protected void chooseBestMove() {
		int count, best, i;
		double bestEq;
		Equity bestEg = new Equity();

		best = 0;
		// Starts below any real equity, so the first evaluated move becomes the best.
		bestEq = -1000;
		candidate.reset();
		Board b2 = gameContext.getBoard();

		long time = System.currentTimeMillis();
		int countDups = 0;

		Roll r = gameContext.getRoll();
		Board other = new Board();
		seenBoards.removeAll();

		// allowed fills moves and returns their count; a count of 0 reports a null move to the
		// context.
		count = b2.allowed(depth, r.green, r.red, moves);

		if (count == 0) {
			gameContext.moveChoosen(this, null);
			log.debug("dancing:");
			return;
		}
		// Recomputed on each move choice so that the away counts follow the current score.
		initMatchState(gameContext);

		for (i = 0; i < count; i++) {
			other.copyFrom(b2);
			other.applyMove((Move) moves.elementAt(i));

			Integer hash = new Integer(other.hashCode());
			if (seenBoards.get(hash) != null) {
				countDups++;
				continue;
			} else {
				seenBoards.put(hash, hash);
			}

			// Scores the resulting board with the opponent to move, seen from this agent's side.
			evaluator.evaluate(other, Board.other(depth), depth, candidate);
			onEvalHook(candidate, null);

			if (matchMode && ownAway < 50 && oppAway < 50) {
				ProbabilityTable mev = matchEvaluator; // shortcut
				// At the Crawford point valueOf replaces the cube equity; otherwise expectedEquity
				// is used.
				if (crawfordPoint) {
					candidate.setCubeEquity(mev.valueOf(b2.getCube(), ownAway, oppAway, candidate), true);
				} else {
					candidate.setCubeEquity(mev.expectedEquity(b2.getCube(), ownAway, oppAway, candidate), true);
				}
			}

			// A strict comparison keeps the earliest move among equal equities.
			if (candidate.getEffectiveEquity(true) > bestEq) {
				best = i;
				bestEq = candidate.getEffectiveEquity(true);
				bestEg.copyFrom(candidate);
			}
		}

		log.debug("choosen:" + moves.elementAt(best) + " eg:" + bestEg + " //" + bestEq);
		log.debug("cnt/dupl (" + count + "/" + countDups + " time:" + (System.currentTimeMillis() - time));

		// When a concession is accepted, no move is reported.
		if (shouldConcede(bestEg)) {
			return;
		}

		gameContext.moveChoosen(this, (Move) moves.elementAt(best));
	}

	protected boolean shouldConcede(Equity bestEq) {
		if (AppConfig.getBoolean("General", "suppressResign")) {
			return false;
		}

		// do not resign the same running game
		if (resignOffered) {
			return false;
		}

		boolean resignationAccepted = false;
		// When getWhite(true) is within EPSILON of zero and both backgammon values are near zero,
		// level 1 is offered if both gammon values are also near zero, and level 2 if
		// getGammon(true) is near 0 and getGammon(false) is near 1.
		if (Math.abs(bestEq.getWhite(true)) < EPSILON && bestEq.getBackgammon(true) < EPSILON && bestEq.getBackgammon(false) < EPSILON) {
			if (bestEq.getGammon(true) < EPSILON && bestEq.getGammon(false) < EPSILON) {
				log.debug("resignationAccepted : wantsToConcede CALLED!" + this.name);
				resignOffered = true;
				resignationAccepted = gameContext.offerConcession(this, 1);
			} else if (bestEq.getGammon(true) < EPSILON && Math.abs(bestEq.getGammon(false) - 1) < EPSILON) {
				log.debug("resignationAccepted : wantsToConcede CALLED!" + this.name);
				resignOffered = true;
				resignationAccepted = gameContext.offerConcession(this, 2);
			}
		}
		log.debug("resignationAccepted" + resignationAccepted);
		return resignationAccepted;
	}

	public void run() {
		for (;;) {
			if (stopped) {
				log.info("cooperative stop");
				break;
			}
			// The monitor stays held for the whole decision, so a wakeUp from another thread
			// blocks until the decision ends.
			synchronized (this) {
				try {
					log.debug("bot:before wait" + wakeups + " thread:" + Thread.currentThread().getName());
					// Looping on the counter covers spurious wakeups, and stopped is checked after
					// each wake.
					while (wakeups == 0) {
						wait();
						log.debug("bot:triggered" + wakeups);
						if (stopped) {
							log.info("cooperative stop");
							return;
						}
					}
					wakeups--;

					gameContext.setComment(getName() + resources.getString("is_thinking"));

					switch (state) {
						case 1: // move
							log.debug("bot CHOOSE_MOVE!");

							listeners.fireGameStateChanged(MoveChoice.chooseMoveState);
							chooseBestMove();
							break;

						case 2:
							log.debug("CHOOSE_MOVE_OR_DOUBLE!");
							listeners.fireGameStateChanged(MoveChoice.chooseMoveOrDoubleState);

							// A double ends this pass; otherwise the dice are requested before the
							// move is chosen.
							if (shouldDouble()) {
								gameContext.setComment("");
								gameContext.doubles(this);
								break;
							} else {
								gameContext.getDice(depth);
							}
							listeners.fireGameStateChanged(MoveChoice.chooseMoveState);
							chooseBestMove();
							break;

						case 3:
							respondToDouble();
							if (stopped)
							 {
								log.info("cooperative stop");
								return;
							}
							break;

						default:
							log.error("Internal Error: Agent " + getName() + " state == " + state);

							break;
					}
				} catch (InterruptedException e) {
					continue;
				} catch (IllegalMonitorStateException e) {
					log.error("run:" + Thread.currentThread().getName(), e);
					continue;
				}
			}
		}
	}

	/**
	 * Sets stopped and wakes and interrupts the worker, waits 100 ms, forces the thread to end if
	 * it is still alive, then joins it before dropping the reference.
	 */
	public void stop(boolean append) {
		if (thread != null) {
			try {
				synchronized (this) {
					stopped = true;
					notifyAll(); // try to wakeup from sleep...
					thread.interrupt();
				}
				Thread.currentThread();
				Thread.sleep(100);

				if (thread.isAlive()) {
					thread.stop(); // dangerous!

				}
				// block till die(!)
				thread.join();
			} catch (InterruptedException e) {
			} catch (IllegalMonitorStateException e) {
				log.error("stop:" + Thread.currentThread().getName(), e);
			}
			thread = null;
		}
	}

	public synchronized void wakeUp() {
		// Only the 0-to-1 change notifies; further calls just raise the count, so run handles each
		// of them.
		if (wakeups++ == 0) {
			try {
				notifyAll();
			} catch (IllegalMonitorStateException e) {
				log.error("start:" + Thread.currentThread().getName(), e);
			}
		}
	}

	/**
	 * Called once for each evaluated candidate; it does nothing here, so subclasses can override
	 * it.
	 */
	protected void onEvalHook(Equity candidate, EvalListener listener) {
	}

}
