/*
 * Runs engine evaluations and best-move searches on one daemon thread per instance, so callers can
 * queue a job and collect its result later. A request method first copies the position into a
 * field. Under the private lock it then clears ready, sets the job state and bumps a request
 * counter. It then wakes the worker through the instance monitor. The worker computes with the
 * shared static engine and publishes a result only if no newer request arrived during the
 * computation. Result getters block on the lock until ready is set.
 */
package zennenix.play.tutor;

import zennenix.Board;
import zennenix.GameInfo;
import zennenix.Position;
import zennenix.evaluation.CubeEquity;
import zennenix.play.BestMovesBox;
import zennenix.play.Engine;

import fbut.util.FVector;

import org.log4j.Category;

/** This is the worker thread for the Tutor. It does evaluations or bestMoves computations in
 *  background.
 *
 */
public class TutorWorker implements Runnable {
	private static final int STATE_IDLE = 0;
	private static final int STATE_EVAL = 1;
	private static final int STATE_BEST_MOVES = 2;

	private static Engine engine;
	private static Category log = Category.getInstance("Tutor");
	/**
	 * String concatenation at runtime gives each instance its own object, so every worker has a
	 * monitor separate from the instance monitor used for wake-ups.
	 */
	private final String lock = "LOCK_TUTOR" + hashCode();
	private Thread thread;
	private volatile Position position;
	private volatile int state;
	private volatile boolean ready;
	private volatile CubeEquity evaluation;
	private volatile FVector bestMoves;
	private volatile boolean stopRequested;
	private int requestCount; // guarded by lock

	public TutorWorker() {
		thread = new Thread(this, "tutor");
		thread.setDaemon(true);
		if (engine == null)
			engine = Engine.getInstance();
		thread.start();
	}

	/**
	 * Waits in 2-second slices, logs each time ready is still false, and loops until ready is set.
	 * It returns false only if the wait throws, for example when the calling thread is
	 * interrupted.
	 */
	private boolean waitForReady() {
		try {
			synchronized (lock) {
				while (!ready) {
					lock.wait(2000);
					if (!ready)
						log.debug("waiting for ready");
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A stored ply depth of 1 gives 1; any other value, for example 3, gives 2.
	 */
	private int computeSearchDepth() {
		int plies = BestMovesBox.loadPlyDepth();
		return (plies == 1 ? 1 : 2);
	}

	/**
	 * Returns false when no evaluation exists yet; otherwise it waits for the pending job and
	 * reads the cube decision from the evaluation.
	 */
	public boolean shouldDouble() {
		if (evaluation == null) {
			log.warn("shouldDouble: eq not set!!");
			return false;
		}
		if (waitForReady()) {
			return evaluation.isDoubled();
		}
		return false;
	}

	/**
	 * Unlike shouldDouble, a missing evaluation gives true here, while a failed wait gives false.
	 */
	public boolean shouldTake() {
		if (evaluation == null) {
			log.warn("shouldDouble: eq not set!!");
			return true;
		}
		if (waitForReady()) {
			return evaluation.isAccepted();
		}
		return false;
	}

	/** called when new eq should be computed and cube has moved */
	public void requestEval(Board board, int whosOn, int matchLength, int sr, int sg) {
		try {
			// The board is cloned so that later changes by the caller do not reach the worker.
			// Side to move, match length, scores, cube value and cube owner are copied in as well.
			position = new Position((Board) board.clone());
			position.whosOn = (short) whosOn;
			position.matchLength = (short) matchLength;
			position.scoreGreen = (short) sg;
			position.scoreRed = (short) sr;
			position.cube = (short) board.getCube();
			position.cubeOwner = (short) board.getOwner();
			synchronized (lock) {
				ready = false;
				state = STATE_EVAL;
				requestCount++;
			}
			// run holds this monitor for the whole computation, so the caller blocks here until
			// any running job has finished.
			synchronized (this) {
				notifyAll(); // wake the thread up...
			}
		} catch (Exception e) {
			log.warn("unexpected Exception", e);
		}
	}

	/** called when new eq should be computed */
	public void requestEvalForGame(GameInfo gi) {
		try {
			position = new Position(gi);
			synchronized (lock) {
				ready = false;
				state = STATE_EVAL;
				requestCount++;
			}
			synchronized (this) {
				notifyAll(); // wake the thread up...
			}
		} catch (Exception e) {
			log.error("shouldDouble", e);
		}
	}

	public FVector getBestMoves() {
		if (waitForReady()) {
			log.info("getBestMoves: " + (bestMoves != null ? bestMoves.hashCode() : -1));
			return bestMoves;
		} else {
			return null;
		}
	}

	/** called when the best moves should be computed */
	public void requestBestMoves(GameInfo gi) {
		try {
			position = new Position(gi);
			synchronized (lock) {
				ready = false;
				state = STATE_BEST_MOVES;
				requestCount++;
			}
			log.info("calcBestMoves called  board:" + gi.getPosBoard().boardLine() +
				"  dice:" + gi.getFirstDice() + "/" + gi.getSecondDice());
			synchronized (this) {
				notifyAll(); // wake the thread up...
			}
		} catch (Exception e) {
			log.error("calcBestMove", e);
		}
	}

	public CubeEquity getEvaluation() {
		return evaluation;
	}

	/**
	 * The worker holds this monitor while computing and releases it only inside wait, which is the
	 * moment requests can reach it.
	 */
	public void run() {
		while (!stopRequested) {
			synchronized (this) {
				try {
					log.debug("Tutor:before wait");
					while (state == STATE_IDLE) {
						wait();
						log.debug("Tutor:triggered");
					}
					if (stopRequested)
						return;
					int job;
					synchronized (lock) {
						// A snapshot of the counter. Suppose a request arrives during the
						// computation and the counter goes from 1 to 2. The check below then fails
						// and state is not reset to idle, so the loop computes again with the
						// newest position and state.
						job = requestCount;
					}
					log.info("run:" + Thread.currentThread().getName());
					engine.setSearchDepth(computeSearchDepth());
					switch (state) {
					case STATE_EVAL:
						log.info("Tutor EVAL!");
						evaluation = engine.evalPosition(position, true);
						break;
					case STATE_BEST_MOVES:
						bestMoves = engine.getBestMoves(position);
						log.info("Tutor BEST_MOVE!" +
							(bestMoves != null ? bestMoves.hashCode() : -1));
						break;
					default:
						log.error("Internal Error: state " + state + " not known");
					}
					synchronized (lock) {
						// Only finish when no request arrived during the computation; otherwise
						// the loop runs again for the newer request.
						if (job == requestCount) {
							ready = true;
							// notifies those who wait for ready
							lock.notifyAll();
							state = STATE_IDLE;
						}
					}
				} catch (InterruptedException ex) {
				} catch (IllegalMonitorStateException ex) {
					log.error("run:" + Thread.currentThread().getName(), ex);
				} catch (ArrayIndexOutOfBoundsException ex) {
					log.error("Run  state:" + state, ex);
				}
			}
		}
	}

	/**
	 * Sets the search depth from the stored ply setting before handing out the shared engine, the
	 * same depth the worker uses.
	 */
	public Engine getEngine() {
		engine.setSearchDepth(computeSearchDepth());
		return engine;
	}

	/**
	 * Sets the flag, notifies and interrupts, so a worker blocked in wait leaves through the loop
	 * check. The worker then gets 200 ms before it is forced to stop.
	 */
	public void stop() {
		try {
			synchronized (this) {
				stopRequested = true;
				notifyAll();
				thread.interrupt();
			}
			Thread.currentThread().sleep(200); // wait some ms
			if (thread.isAlive()) {
				// to ensure that the Thread stops...
				thread.stop();
			}
		} catch (Throwable t) {
			log.warn("stop Tutor:", t);
		}
	}
}
