/*
 * Scores backgammon positions with two neural networks, one for contact positions and one for
 * races, and searches a few plies ahead. evaluate and evaluateDepth average over the 21 distinct
 * dice rolls, weighted to 36. At each roll they keep the reply that is best for the side to move
 * and recurse. evaluateLeaf picks the contact network, the race network or the bearoff database,
 * has the abstract encode hooks fill the network inputs, then clamps the outputs and orients them
 * into an Equity. Leaf evaluation overwrites shared fields such as board, player, features and the
 * counters, and train reads what the last leaf evaluation left in currentNet. In parallel mode,
 * copies made by copy() run in a worker pool, and settings are pushed to them.
 */
package zennenix.tachiai;

import zennenix.Board;
import zennenix.Move;
import zennenix.AppConfig;
import zennenix.bebop.BearoffEvaluator;
import zennenix.evaluation.Equity;
import zennenix.evaluation.SearchFilter;
import zennenix.evaluation.engine.TrainableEvaluator;
import zennenix.play.MoveEntry;

import fbut.function.BackpropNetwork;
import fbut.function.NeuralNetwork;
import fbut.random.FastMath;
import fbut.random.WeightedAverage;
import fbut.scheduling.Worker;
import fbut.util.FVector;
import fbut.util.IntHashSet;
import fbut.util.LruCache;
import fbut.util.SystemInfo;

import java.io.IOException;

import org.log4j.Category;

/**
 * Base class of the TachiAI neural network evaluators.
 */
public abstract class BaseEvaluator implements Executor, zennenix.evaluation.engine.Evaluator,
		TrainableEvaluator {

	static final boolean debug = false;

	public static final int NODE_LIMIT = 100000;
	public static final int NET_CONTACT = 1;
	public static final int NET_SPECIAL = 2;
	/**
	 * Matches getNet, where index 0 returns the race network and any other index returns the
	 * contact network.
	 */
	public static final int NET_RACE = 0;

	protected static final String CNN_EXTENSION = ".cnn";
	protected static final String RNN_EXTENSION = ".rnn";

	/**
	 * The race-output adjustment in evaluateLeaf uses these same amounts as literals.
	 */
	static final double OFF_BIAS = 0.001;
	static final double GAMMON_BIAS = 0.01;
	static final double COARSE_STEP = 0.1;
	static final double EPSILON = 1e-07;

	/** contact board constants */
	static final int NONE_INDEX = -1;
	/**
	 * Point 25 is the bar and point 0 holds borne-off checkers, as the pointValue calls throughout
	 * use them.
	 */
	static final int BAR_INDEX = 25;

	static final double EXPECTED_ROLL_PIPS = 8.1666666660d;
	/**
	 * Equals 36 times EXPECTED_ROLL_PIPS, which gives 294; encodeBlocking and encodeMultiples
	 * divide their pip sums by it.
	 */
	static final double PIP_NORMALIZER = 293.99999997599997;

	static final int MAX_SPARE_COUNT = 5;

	static final int STATE_IDLE = 0;
	static final int STATE_ACTIVE = 1;
	static final int STATE_BLOCKED = 2;
	static final int STATE_DONE = 3;
	static final int STATE_OTHER = 4;


	/** dice roll data */
	protected final static int[][] DICE_ROLLS = {{1,1},{1,2},{1,3},{1,4},{1,5},{1,6},
	{2,2},{2,3},{2,4},{2,5},{2,6},
	{3,3},{3,4},{3,5},{3,6},{4,4},{4,5},
	{4,6},{5,5},{5,6},{6,6}};	
	/**
	 * Aligned with DICE_ROLLS: weight 1 for each of the six doubles and 2 for each of the 15 mixed
	 * rolls, summing to 36, so a weighted sum divided by 36 is the average over all dice outcomes.
	 */
	protected final static int[] ROLL_WEIGHTS = { 1,2,2,2,2,2,1,2,2,2,2,1,2,2,2,1,2,2,1,2,1 };

	/**
	 * Row d lists the DICE_ROLLS indices whose dice can move a checker exactly d pips, with one
	 * die, both dice, or up to four steps of a double; -1 marks a distance no roll reaches. For
	 * example row 7 holds 5, 9 and 12, the rolls 1-6, 2-5 and 3-4, and row 12 holds 3-3, 4-4 and
	 * 6-6. Distances must lie in 0..24.
	 */
	protected static int distanceRolls[][] = {
			{-1,},{0,1,2,3,4,5,},{0,1,6,7,8,9,10,},{0,1,2,7,11,12,13,14},
			{0,2,3,6,8,12,15,16,17},{3,4,7,9,13,16,18,19,},
			{4,5,6,8,10,11,14,17,19,20},{5,9,12,},
			{6,10,13,15},{11,14,16,},{17,18},{19,},
			{11,15,20},{-1},{-1},{18},{15},{-1},{20},{-1},{18},{-1},{-1},{-1},{20}
	};

	private static Category LOG = Category.getInstance("TachiAIBase");

	protected String netName;
	protected boolean cacheEnabled;
	protected boolean useBebop;

	protected CachedNetwork cnnNet;
	protected CachedNetwork rnnNet;
	/**
	 * Set by evaluateLeaf to the network that ran last; clearInputs and train act on it, so they
	 * refer to the most recent network evaluation.
	 */
	protected BackpropNetwork currentNet;

	/**
	 * Recorded by evaluateLeaf so that train can map an Equity back into the output layout of the
	 * side that was on roll.
	 */
	protected int turn;
	protected int me;
	/**
	 * Up to 15 point entries per side; a position of -1 ends the list, and clearInputs stops
	 * resetting at the first -1.
	 */
	protected Point2 ownPoints[];
	protected Point2 opponentPoints[];
	protected boolean training;
	protected int evalCount;
	protected BearoffEvaluator bebop;
	protected boolean bebopUsed;
	/**
	 * Counted per network in train and reported by saveWeights.
	 */
	protected int rnnAdjustments;
	protected int cnnAdjustments;
	/**
	 * Stored by the six-argument evaluate and read by evaluateDepth only when plies is above 2.
	 */
	protected SearchFilter pruning;

	/** active input buffer */
	protected double features[];

	/** active state */
	protected int player;
	protected int opponent;
	protected Board board;
	/**
	 * Set by setLevel to 1, 2 or 3; the four-argument evaluate and the bearoff call read it.
	 */
	protected int searchDepth;
	protected FVector moveBuffer;
	/**
	 * Hash codes of positions already reached in the current evaluateMoves call, used to skip
	 * duplicate results.
	 */
	protected IntHashSet visited;
	/**
	 * Scratch counters for one encoding, all reset in clearInputs before each encode.
	 */
	protected int inputIndex;
	protected int pointIndex;
	protected int lastPoint;
	protected int lastMove;
	protected int contactCount;
	protected int primeCount;
	protected int blockCount;
	protected int blotCount;
	protected int straightCount;
	protected int gapCount;
	protected int innerIndex;
	protected int outerIndex;
	protected int bestMove;
	protected int bestPoint;
	protected int rollCount;
	protected int pairCount;
	/**
	 * Per-roll tallies indexed like DICE_ROLLS, so each array needs 21 slots and each pointCovered
	 * row at least two.
	 */
	protected int[] singleCounts;
	protected int[] pairHits;
	protected int[] stackHits;
	protected int[] weightSums;
	protected int[][] pointCovered;
	protected boolean cnnDisabled;
	protected boolean rnnDisabled;

	protected boolean parallel;
	/**
	 * Index 0 stands for this evaluator, served through selfTask; every propagation loop starts at
	 * index 1 so only the copies are touched.
	 */
	protected Executor[] workers;
	protected WorkerPool pool;
	private TachiAIWorker2 selfTask;

	protected abstract LruCache getCache();

	public boolean isCnnEnabled() {
		return !cnnDisabled;
	}

	public boolean isRnnEnabled() {
		return !rnnDisabled;
	}

	public void setCnnEnabled(boolean enabled) {
		cnnDisabled = !enabled;

		// Each worker from index 1 is a separate copy with its own flag, so the setting has to be
		// repeated there.
		if (parallel) {
			for (int i = 1; i < workers.length; i++) {
				workers[i].setCnnEnabled(enabled);
			}
		}
	}

	public void setRnnEnabled(boolean enabled) {
		rnnDisabled = !enabled;

		if (parallel) {
			for (int i = 1; i < workers.length; i++) {
				workers[i].setRnnEnabled(enabled);
			}
		}
	}

	/** Enable/ disable threading */
	public void setParallel(boolean value) {
		// Sizes the pool to one worker per processor. The first worker wraps this evaluator, and
		// the others wrap copies made by copy(). On a single-processor machine the flag falls back
		// to false and nothing is built.
		parallel = value;
		if (parallel) {
			int processors = SystemInfo.cpuCount();

			if (processors <= 1) {
				parallel = false;

				return;
			}

			if (pool == null) {
				pool = new WorkerPool();
				// Created once; selfTask lets this instance take rolls like any other worker.
				pool.addWorker(selfTask = new TachiAIWorker2(pool, this));
			}

			Worker[] ws = pool.getWorkers();
			Executor[] oldworkers = workers;
			workers = new Executor[processors];

			// Growing: earlier copies keep their slots, and new copies fill the rest. For example,
			// a first call with 4 processors finds 1 worker and adds copies in slots 1 to 3.
			if (ws.length < processors) {
				if (oldworkers != null) {
					System.arraycopy(oldworkers, 0, workers, 0, oldworkers.length);
				}

				for (int i = ws.length; i < processors; i++) {
					workers[i] = copy();
					pool.addWorker(new TachiAIWorker2(pool, workers[i]));
				}
			}
			else if (ws.length > processors) {
				// remove surplus workers
				if (oldworkers != null) {
					System.arraycopy(oldworkers, 0, workers, 0, workers.length);
				}

				// Removes workers from the end of the pool's list, stepping past selfTask so this
				// evaluator's own worker is kept.
				for (int i = ws.length, i1 = ws.length - 1; i >= processors; i--) {
					Worker w = ws[i1--];
					if (w == selfTask) {
						w = ws[i1--];
					}
					pool.removeWorker(w);
				}
			}
			else {
				workers = oldworkers;
			}

			// synchronize the workers
			syncWorkers();
		}
	}

	/** Returns whether search is parallelized */
	public boolean isParallel() {
		return parallel;
	}

	/**
	 * Loops up to the processor count, relying on setParallel having sized workers to exactly
	 * that.
	 */
	private void syncWorkers() {
		int processors = SystemInfo.cpuCount();

		for (int i = 1; i < processors; i++) {
			workers[i].setBebop(useBebop);
			workers[i].setCacheEnabled(cacheEnabled);
			workers[i].setCnnEnabled(!cnnDisabled);
			workers[i].setRnnEnabled(!rnnDisabled);
		}
	}

	/** Returns if cache is enabled */
	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	/** Evaluates position up to specified search depth */
	public void evaluate(final Board b, final int turn, final int me,
			Equity result, final int plies, final SearchFilter pruning,
			final EvalListener listener) {
		// turn and me name the two sides and must be 1 or -1.
		if(turn != -1 && turn != 1)
			throw new RuntimeException("evaluate: turn invalid:"+turn);
		if(me != -1 && me != 1)
			throw new RuntimeException("evaluate: me invalid:"+me);

		this.pruning = pruning;

		// setLevel only keeps depths 2 and 3; for plies of 4 it sets searchDepth 1 and turns the
		// cache off, yet evaluateDepth below still recurses all 4 plies.
		setLevel(plies);
		evaluateDepth(b, turn, me, result, plies, listener);
	}

	/** Evaluates position up to specified search depth */
	protected void evaluateDepth(final Board b, final int turn, final int me,
			Equity result, final int plies, final EvalListener listener) {
		// Stops at a leaf when the depth is used up or either side has all 15 checkers borne off.
		if(plies <= 1 || (FastMath.abs(b.at(1,0)) == 15)
				|| (FastMath.abs(b.at(-1,0)) == 15)) {
			evaluateLeaf(b, turn, me, result);

			if(listener != null)
				listener.applyTo(result);

			return;
		}

		Equity tneq = null;
		CacheEntry ce = null;

		// A local count of 21 rolls, separate from the rollCount field that clearInputs resets.
		int rollCount = DICE_ROLLS.length;

		result.reset();

		Equity neq = new Equity();

		// Two plies: for each roll, the mover's best immediate move is scored by a leaf
		// evaluation, and the 21 results are averaged. The result is cached under depth 2.
		if(plies == 2) {
			if(cacheEnabled) {
				ce = new CacheEntry(me, turn, b, 2);

				CacheEntry c = (CacheEntry) getCache().get(ce);

				if(c != null) {
					result.copyFrom(c.netFor(me));

					return;
				}
			}

			WeightedAverage ewa = new WeightedAverage();

			// The 21 rolls go to the pool and are gathered into result and ewa once all are done;
			// the scaling after this branch applies to both paths.
			if (parallel) {
				pool.begin();

				for (int i = 0; i < rollCount; i++) {
					pool.submit(b, turn, me, DICE_ROLLS[i][0], DICE_ROLLS[i][1], listener);
				}

				pool.await();

				pool.collect(result, ewa);
			}
			else {
				for (int i = 0; i < rollCount; i++) {
					// Passing -1 keeps only the best move's leaf equity in neq instead of
					// returning a candidate list.
					evaluateMoves(b, turn, me, DICE_ROLLS[i][0], DICE_ROLLS[i][1], neq, -1, listener);

					result.addScaled(neq, ROLL_WEIGHTS[i]);
					// ewa collects the per-roll equities with their weights, and its result
					// becomes the deviation of the average.
					ewa.add(neq.getEquity(true), ROLL_WEIGHTS[i]);
				}
			}

			// Turns the weighted sum into an average; if every roll gave 0.2, the sum is 7.2 and
			// 7.2 / 36 is 0.2.
			result.scale(1d / 36);
			result.setDeviation(ewa.result());

			if(cacheEnabled) {
				if(ce != null) {
					// A clone is stored so that later writes to result do not change the cached
					// value.
					ce.setNet((Equity)result.clone());
					getCache().put(ce, ce);
				}
			}
		}
		else {
			double eval = 0, best = 0;
			WeightedAverage ewa = new WeightedAverage();

			Board test;

			for(int i = 0; i < rollCount;i++) {
				tneq = new Equity();
				test = new Board();

				// Deeper search: asks for up to getMaxMoves candidates, sorted best first by leaf
				// evaluation, and searches each one further.
				MoveEntry[] m = evaluateMoves(b, turn, me,
						DICE_ROLLS[i][0], DICE_ROLLS[i][1], neq,
						pruning.getMaxMoves(), listener);

				// No legal move for this roll: the unchanged position is searched one ply
				// shallower with the other side on roll.
				if(m == null) {
					test.copyFrom(b);
					evaluateDepth(test, Board.other(turn), me, neq, plies-1, listener);
				}
				else {// Multi-ply handling
					// The mover maximises equity when it is me and minimises it otherwise; the
					// ±999 start means the first searched candidate always becomes best.
					boolean mebest = (turn == me) ? true : false;
					best = mebest ? -999.0d : 999.0d;

					for(int j = 0; j < m.length; j++) {
						// Slots stay null when there are fewer distinct moves than getMaxMoves.
						if(m[j] == null)
							continue;

						eval = 0;
						test.copyFrom(b);
						test.applyMove(m[j].move);

						evaluateDepth(test, Board.other(turn), me, tneq, plies-1, listener);

						if(mebest) {
							eval = tneq.getEquity(true);

							if(eval > best) {
								best = tneq.getEquity(true);
								neq.copyFrom(tneq);
							}

							// After getMinMoves candidates, search stops once a candidate trails
							// the best by at least getMaxEquityDiff. For example, with best 0.30,
							// eval 0.18 and a limit of 0.1, the gap of 0.12 breaks the loop.
							if(j >= pruning.getMinMoves()) {
								if((best - eval) >= pruning.getMaxEquityDiff())
									break;
							}
						}
						else {
							eval = tneq.getEquity(true);

							if(eval < best) {
								best = tneq.getEquity(true);
								neq.copyFrom(tneq);
							}

							if(j >= pruning.getMinMoves()) {
								if((eval-best) >= pruning.getMaxEquityDiff())
									break;
							}
						}
					}
				}

				// add the equity for this dice roll
				result.addScaled(neq,ROLL_WEIGHTS[i]);
				ewa.add(neq.getEquity(true), ROLL_WEIGHTS[i]);
			}

			result.scale(1d / 36);
			result.setDeviation(ewa.result());
		}
	}

	/** Evaluate with current board. */
	public void evaluate(final Board b, final int turn, final int me, Equity result) {
		if(turn != -1 && turn != 1)
			throw new RuntimeException("evaluate: turn invalid:"+turn);
		if(me != -1 && me != 1)
			throw new RuntimeException("evaluate: me invalid:"+me);
		// Any searchDepth above 1 is handled here as one roll-averaged ply of best moves with no
		// listener or pruning; beyond that, searchDepth only changes the cache key.
		if(searchDepth <= 1 || (FastMath.abs(b.at(1,0)) == 15)
				|| (FastMath.abs(b.at(-1,0)) == 15)) {
			evaluateLeaf(b, turn, me, result);

			return;
		}

		Equity neq = new Equity();

		result.reset();

		CacheEntry ce = null;
		CacheEntry c = null;

		if(cacheEnabled) {
			ce = new CacheEntry(me, turn, b, searchDepth);
			c = (CacheEntry) getCache().get(ce);

			if(c != null) {
				result.copyFrom(c.netFor(me));

				return;
			}
		}

		int rollCount = DICE_ROLLS.length;
		WeightedAverage ewa = new WeightedAverage();

		for(int i = 0; i < rollCount; i++) {
			evaluateMoves(b, turn, me, DICE_ROLLS[i][0], DICE_ROLLS[i][1], neq, -1, null);

			result.addScaled(neq, ROLL_WEIGHTS[i]);
			ewa.add(neq.getEquity(true), ROLL_WEIGHTS[i]);
		}

		result.scale(1d / 36);
		result.setDeviation(ewa.result());

		if(cacheEnabled) {
			if(ce != null) {
				ce.setNet((Equity)result.clone());
				getCache().put(ce, ce);
			}
		}
	}

	/** Evaluate all moves for the specified dice roll. */
	public MoveEntry[] evaluateMoves(final Board b, final int turn,
			final int me, final int d0, final int d1, Equity result, int maxCandidates,
			final EvalListener listener) {
		// Generates the legal moves into moveBuffer and leaf-evaluates each resulting position
		// with the other side on roll. When maxCandidates is 0 or less, the best evaluation goes
		// into result and null is returned. Otherwise result is left untouched, and up to
		// maxCandidates entries are returned best first, with unused slots null.
		int max = 0;

		boolean mebest = (turn == me) ? true : false;
		Equity neq = new Equity();

		MoveEntry[] r = null;
		// Starts below any reachable equity, so the first evaluated move is always taken.
		double best = -999.9d;

		Board test = new Board();
		int moveCount = b.allowed(turn, d0, d1, moveBuffer);
		visited.clear();

		// No legal move: the position is scored as it stands with the other side to roll, and null
		// tells callers that no move was made.
		if(moveCount <= 0) {
			evaluateLeaf(b, Board.other(turn), me, result);

			if(listener != null)
				listener.applyTo(result);

			return null;
		}

		// result of analyzing best moves
		if(maxCandidates > 0)
			r = new MoveEntry[maxCandidates];

		for(int j = 0; j < moveCount; j++) {
			test.copyFrom(b);

			test.applyMove((Move) moveBuffer.elementAt(j));// apply the move to the board

			// Positions are told apart only by hashCode, so moves that land on the same board are
			// evaluated once.
			int hc = test.hashCode();

			// skip searching the position we have already seen
			if(visited.contains(hc)) {
				continue;
			}

			visited.add(hc);

			evaluateLeaf(test, Board.other(turn), me, neq);

			if(listener != null)
				listener.applyTo(neq);

			// keep only the best evaluation
			if(maxCandidates <= 0) {
				if(neq.getEffectiveEquity(mebest) > best) {
					best = neq.getEffectiveEquity(mebest);
					result.copyFrom(neq);
				}
			}
			else {// maintain best moves
				// The last slot holds the worst kept candidate, or is null while the list is not
				// yet full.
				MoveEntry me1 = r[maxCandidates-1];
				double eq = neq.getEffectiveEquity(mebest);

				if((me1 == null) || eq > me1.evaluation.getEffectiveEquity(mebest)) {
					if(me1 == null) {
						me1 = new MoveEntry();

						me1.move = (Move) ((Move) moveBuffer.elementAt(j)).clone();
						me1.evaluation = (Equity) neq.clone();

						r[max++] = me1;
					}
					else {// replace the worst candidate
						me1.move = (Move) ((Move) moveBuffer.elementAt(j)).clone();
						me1.evaluation = (Equity) neq.clone();
					}

					// keep the candidates sorted, best first
					for(int k=max-1;k > 0;k--) {
						if(r[k].evaluation.getEffectiveEquity(mebest) >
						r[k-1].evaluation.getEffectiveEquity(mebest)) {
							MoveEntry mt = r[k];

							r[k] = r[k-1];
							r[k-1] = mt;
						}
					}
				}
			}
		}

		return r;
	}

	/** Evaluates neural networks at leaf nodes */
	public void evaluateLeaf(final Board b, final int turn, final int me, Equity result) {
		int op;
		boolean contact = false;

		// These fields are what pointValue, the encoders and train read for this position.
		this.turn = turn;
		this.me = me;

		op = Board.other(me);
		board = b;
		player = turn;// remember who is on roll
		bebopUsed = false;

		double[] outputs = null;
		CacheEntry c = null;
		CacheEntry ce = null;

		// detect if a simple outcome is possible
		if(!training && (pointValue(-1, 0) == 15 ||
				pointValue(1, 0) == 15)) {
			int ot = Board.other(turn);

			// Output layout, from the side on roll: 0 backgammon win, 1 gammon win, 2 win, 3
			// gammon loss, 4 backgammon loss.
			outputs = new double[5];

			// The mover has finished, so it wins. It wins a gammon when the loser has none off,
			// and a backgammon when the loser's rearmost checker, found by scanning down from 25,
			// is on point 19 or higher.
			if(pointValue(turn, 0) == 15) {
				outputs[2] = 1.0d;

				outputs[1] = pointValue(ot, 0) == 0 ? 1.0d:0.0d;

				int ch = 25;

				do {
					if(Board.color(b.at(ot, ch)) == ot)
						break;

					ch--;
				} while(true);

				outputs[0] = ch < 19 ? 0:1.0d;

				outputs[3] = 0;
				outputs[4] = 0;
			}
			else {
				outputs[0] = 0;
				outputs[1] = 0;
				outputs[2] = 0;

				outputs[3] = pointValue(turn, 0) == 0 ? 1.0d:0.0d;

				int ch = 25;

				do {
					if(Board.color(b.at(turn, ch)) == turn)
						break;

					ch--;
				} while(true);

				outputs[4] = ch < 19 ? 0:1.0d;
			}
		}
		else {
			// Network results are cached under depth 1, apart from the deeper searches' entries.
			if(cacheEnabled) {
				ce = new CacheEntry(me, turn, b, 1);
				c = (CacheEntry) getCache().get(ce);

				if(c != null) {
					result.copyFrom(c.netFor(me));

					return;
				}
			}

			if((contact = b.hasContact())) {// positions with contacts require cnn
				currentNet = cnnNet;
			}
			else {// race: try the bearoff database first
				// The bearoff database is used only when each side has all 15 checkers on points 1
				// to 6 or borne off. Both sides must also have borne off, or their borne-off
				// counts must differ by fewer than 6; for example 0 against 4 qualifies but 0
				// against 7 does not.
				if(!training && useBebop) {
					int greaterThanSixBlack = 0;
					int greaterThanSixWhite = 0;

					for(int di = 1; di <= 6; di++) {
						greaterThanSixBlack += pointValue(-1, di);
						greaterThanSixWhite += pointValue(1, di);
					}

					int offBlack = pointValue(-1, 0);
					greaterThanSixBlack += offBlack;
					int offWhite = pointValue(1, 0);
					greaterThanSixWhite += offWhite;

					if(greaterThanSixBlack == 15 && greaterThanSixWhite == 15) {
						if((offBlack > 0 && offWhite > 0) || (FastMath.abs(offBlack-offWhite) < 6)) {
							try {
								bebop.recordOutcome(b, turn, me, result, searchDepth <= 1);

								bebopUsed = true;

								if(cacheEnabled) {
									// ce is not null here because cacheEnabled made the lookup
									// above create it.
									ce.setNet((Equity)result.clone());
									getCache().put(ce, ce);
								}

								return;
							}
							catch(Exception e) {
								LOG.error("TachiAI: bebop:",e);
							}
						}
					}
				}

				currentNet = rnnNet;
			}

			// encode inputs
			evalCount++;
			// encode writes into currentNet's input array, which feedForward then reads.
			encode(contact);
			outputs = currentNet.feedForward();

			// bias by the checkers already borne off
			if(!training && !contact) {
				int pd1 = FastMath.abs(b.at(turn,0));
				int pd2 = FastMath.abs(b.at(Board.other(turn),0));

				outputs[2] += (pd1 - pd2) * 0.001;

				if(pd1 > 0)
					outputs[1] += 0.01;

				if(pd2 > 0)
					outputs[1] -= 0.01;

				if(outputs[2] > 1)
					outputs[2] = 1;

				if(outputs[2] < 0)
					outputs[2] = 0;

				if(outputs[1] > 1)
					outputs[1] = 1;

				if(outputs[1] < 0)
					outputs[1] = 0;
			}
		}

		// make sure probabilities are consistent
		double witw = 1 - outputs[2];

		if(outputs[2] < outputs[1])
			outputs[1] = outputs[2];
		if(outputs[1] < outputs[0])
			outputs[0] = outputs[1];

		if(witw < outputs[3])
			outputs[3] = witw;
		if(outputs[3] < outputs[4])
			outputs[4] = outputs[3];

		if(cnnDisabled || rnnDisabled)
			outputs[0] = outputs[4] = 0;

		if(rnnDisabled) {
			outputs[1] = outputs[3] = 0;
		}

		// Outputs are from the side on roll, while Equity is filled from me's view, so the pairs
		// are swapped when the opponent is on roll.
		if(turn == me) {
			result.setWhite(outputs[2],witw);
			result.setGammon(outputs[1],outputs[3]);
			result.setBackgammon(outputs[0],outputs[4]);
		}
		else {
			result.setWhite(witw, outputs[2]);
			result.setGammon(outputs[3], outputs[1]);
			result.setBackgammon(outputs[4],outputs[0]);
		}

		if(!training) {
			if (b.at(op, 0) != 0) {
				result.setGammonOnSide(0.0d, true);// opponent has borne off, no gammon possible
				result.setBackgammonOnSide(0.0d, true);
			}

			// Mirror of the rule above: once me has borne a checker off, the false side's gammon
			// and backgammon are set to 0.
			if (b.at(me, 0) != 0) {
				result.setGammonOnSide(0.0d, false);
				result.setBackgammonOnSide(0.0d, false);
			}

			// In a race, a backgammon needs a checker on point 19 or higher, so each side's
			// rearmost checker is found by scanning down from 25.
			if (!contact) {
				int ch = 25;

				do {
					if(Board.color(b.at(op, ch)) == op)
						break;

					ch--;
				} while(true);

				if (ch < 19) {
					result.setBackgammonOnSide(0.0d, true);
				}

				ch = 25;

				do {
					if(Board.color(b.at(me, ch)) == me)
						break;

					ch--;
				} while(true);

				if (ch < 19) {
					result.setBackgammonOnSide(0.0d, false);
				}
			}
		}

		result.computeEquity();

		// save position in cache
		if(cacheEnabled) {
			if(ce != null) {
				ce.setNet((Equity)result.clone());
				getCache().put(ce, ce);
			}
		}
	}

	/**
	 * Returns how many of player's checkers are on point, or 0 when the point is empty or held by
	 * the other side. c is 0 only when Board.color(v) equals player; then ~(c|-c) is -1 and stays
	 * -1 after >>31, so the mask keeps abs(v). Any other c makes c|-c negative, its complement
	 * non-negative, and the shift gives 0.
	 */
	protected int pointValue(int player, int point) {
		int v = board.at(player, point);
		int c = Board.color(v) ^ player;
		return FastMath.abs(v) & ~(c | -c) >> 31;
	}

	/** Returns the index of the first input cleared on reset. */
	protected abstract int getBoardInputCount();

	/** Init the lru cache */
	protected abstract void initCache();

	/**
	 * Hooks called by encode in a fixed order after clearInputs; encode shows which of them run
	 * for contact positions and which for races.
	 */
	protected abstract void prepareInputs(boolean contact);

	protected abstract void encodeBoard();

	protected abstract void encodeBar();

	protected abstract void encodeContact(boolean contact);

	protected abstract void encodeRace();

	protected abstract void encodePips();

	protected abstract void encodeRunners();

	protected abstract void encodeNoContact();

	protected abstract void encodeOutputs();

	/**
	 * sets all points to empty and turns of all bits
	 */
	protected void clearInputs() {
		int i,len;
		// Network inputs are written in place through features, with no separate buffer.
		features = currentNet.getInputs();
		opponent = player == -1 ? 1 : -1;

		len = features.length;
		// Inputs below getBoardInputCount() are not cleared here.
		final int firstZeroed = getBoardInputCount();

		// turn off the flags
		for (i = firstZeroed; i < len; i++) {
			features[i] = 0;
		}

		i = 0;

		do {
			if(i >= 15 || ownPoints[i].position == -1)
				break;

			ownPoints[i++].position = -1;
		} while(true);

		i = 0;

		do {
			if(i >= 15 || opponentPoints[i].position == -1)
				break;

			opponentPoints[i++].position = -1;
		} while(true);

		pointIndex = inputIndex = 0;
		lastMove = lastPoint = -1;
		primeCount = contactCount = blotCount = blockCount = gapCount = straightCount = 0;
		innerIndex = outerIndex = 0;
		bestPoint = bestMove = -1;
		rollCount = pairCount = 0;
	}

	/**
	 * Encodes the current board into the inputs of the current network.
	 */
	protected void encode(boolean containsContact) {
		// clearInputs runs first so that features refers to currentNet's inputs and the counters
		// start from zero.
		clearInputs();

		prepareInputs(containsContact);

		encodeBoard();

		if (containsContact) {
			encodeContact(containsContact);

			encodeBar();

			encodeRace();

			encodePips();

			encodeRunners();
		}
		else {
			encodeNoContact();

			encodeOutputs();
		}
	}

	/**
	 * Encodes the share of rolls that hit an opponent blot, the share of rolls that
	 * hit more than once and the average pips won by the hits, starting at meOffset.
	 */
	protected void encodeBlocking(int me, int op, int meOffset, Point2 ownPoints2[],int ownCount,Point2 opponentPoints2[],int opCount,int plies) {
		// For each opponent blot in reach, and each own point behind it at distance diff, every
		// roll in distanceRolls[diff] is classified. Direct one-die hits go to singleCounts, hits
		// that need several dice go to pairHits, and hits that also pass over a blot go to
		// stackHits. weightSums adds pips per hit. Three features are written: the share of rolls
		// that hit, the share that hit more than once, and the average pips normalised by 294.
		int i,k,l,regular;
		int value,value2,ind1,ind2,blockm;
		int diff,owncount;
		int[] distRoll;
		boolean singled;
		int rollLen = DICE_ROLLS.length;

		// clear the counters of all rolls
		for(i=0;i < rollLen;i++) {
			weightSums[i] = stackHits[i] = pairHits[i] = singleCounts[i] = 0;

			for (k = 0; k < pointCovered[i].length; k++) {
				pointCovered[i][k] = 0;
			}
		}

		// own checkers on the bar limit the usable dice
		owncount =pointValue(me,25);

		for (i = 0; i < opCount; i++) {
			// Only single checkers off the bar count, and those on points 22 and up are skipped
			// unless plies is at least 3.
			if (opponentPoints2[i].count == 1 && opponentPoints2[i].position != 25 && (plies >= 3 || opponentPoints2[i].position < 22)) {

				for (k = 0; k < ownCount; k++) {
					// The blot at opponent point p is at 25 - p in own numbering. The own checker
					// must be at or behind it, and a two-checker point in the home board is not
					// broken to hit.
					if (ownPoints2[k].position >= 25 - opponentPoints2[i].position && (ownPoints2[k].position > 6 || ownPoints2[k].count != 2)) {
						diff = ownPoints2[k].position - (25 - opponentPoints2[i].position);
						distRoll = distanceRolls[diff];

						for (l = 0; l < distRoll.length; l++) {
							regular = distRoll[l];

							if (regular == -1)
								break;

							ind1 = DICE_ROLLS[regular][0];
							ind2 = DICE_ROLLS[regular][1];
							blockm = Math.max((ind1 == ind2 ? 4 : 2) - owncount, 0);

							if (blockm > 0) {
								singled = false;

								if (ind1 != diff && ind2 != diff) {
									// Doubles step through each intermediate point. A point of 2
									// or more blocks the path, which sets rest to -999; a single
									// checker counts as an extra hit. For example, diff 6 with 2-2
									// checks two points and ends with steps at 3, the dice used.
									if (ind1 == ind2) {
										// doubles: every intermediate point must be open
										int rest = diff;
										int steps = 1;
										int hits = 0;

										while ((rest -= ind1) > 0) {
											value = pointValue(op, 25 - ownPoints2[k].position + rest);

											if (value >= 2) {
												rest = -999;
												break;
											}

											steps++;

											if (value == 1) {
												hits++;
											}
										}

										// Accepted when there are no bar checkers, when the steps
										// fit in the remaining dice, or when the hitter is the bar
										// checker and needs one die more.
										if (rest >= 0 && (owncount == 0 || steps <= blockm || blockm - steps == -1 && ownPoints2[k].position == 25)) {
											pairHits[regular]++;

											weightSums[regular] += (25 - opponentPoints2[i].position);

											if (hits > 0) {
												weightSums[regular] += 25 - opponentPoints2[i].position - ind1 - ind2;
												stackHits[regular]++;
											}
										}

										continue;
									}

									// both dice are needed to reach the blot
									if (diff == ind1 + ind2 && (blockm >= 2 || blockm == 1 && ownPoints2[k].position == 25)
											&& ((value = pointValue(op, 25 - ownPoints2[k].position + ind1)) <= 1
											| (value2 = pointValue(op, 25 - ownPoints2[k].position + ind2)) <= 1)) {

										if (value == 1 || value2 == 1)  {
											stackHits[regular]++;

											weightSums[regular] += (25 - opponentPoints2[i].position - (value == 1 ? ind1 : ind2));
										}

										pairHits[regular]++;
										weightSums[regular] += 25 - opponentPoints2[i].position;
									}
								}
								else {
									// With checkers on the bar and the hitter elsewhere, a direct
									// hit counts only if the other die, or the double's value, can
									// enter on a point holding at most one opposing checker.
									if (owncount != 0 && ownPoints2[k].position != 25) {
										if (blockm > 0) {
											if (ind1 == ind2) {
												if (pointValue(op, ind1) <= 1) {
													singled = true;
												}
											}
											else if (ind2 == diff && pointValue(op, ind1) <= 1 ||
													  ind1 == diff && pointValue(op, ind2) <= 1) {
												singled = true;
											}
										}
									}
									else {
										singled = true;
									}

									if (singled) {
										if (ind1 == ind2) {
											// pointCovered stops one roll from being counted too
											// often: a double counts at most four direct hits in
											// slot 0. Each die of a mixed roll counts once, and
											// with only one die usable (blockm 1) the first hit
											// uses both slots.
											if (pointCovered[regular][0] < 4) {
												singleCounts[regular]++;

												weightSums[regular] += (25 - opponentPoints2[i].position);

												pointCovered[regular][0]++;
											}
										}
										else {
											int used;
											int other;

											if (ind1 == diff) {
												used = 0;
												other = 1;
											}
											else {
												used = 1;
												other = 0;
											}

											if (pointCovered[regular][used] == 0 && (blockm == 2 || pointCovered[regular][other] == 0)) {
												singleCounts[regular]++;

												weightSums[regular] += (25 - opponentPoints2[i].position);

												pointCovered[regular][used] = 1;

												if(blockm != 2) {
													pointCovered[regular][other] = 1;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		int blockCount = 0;
		int stackCount = 0;
		double scores = 0;

		for(regular=0;regular<rollLen;regular++) {
			int r = ROLL_WEIGHTS[regular];
			value = singleCounts[regular];
			i = stackHits[regular];
			k = pairHits[regular];

			if(value > 0 || k > 0) {
				blockCount += r;
			}

			if(i > 0) {
				stackCount += r;
			}

			// A roll that hits two blots with no stacked hit counts as a double hit. This covers
			// two or more direct hits, or a double (weight 1) with two hits of any kind. Its
			// average pips are doubled, so 6-6 with one direct hit, one combined hit and
			// weightSums 30 adds 60 / 2 = 30.
			if(i == 0 && (value > 1 || (r == 1 &&
					(value + k > 1)))) {
				scores += (2 * weightSums[regular]) / ((double)(value + k));
				stackCount += r;
			}
			else if (value + k > 0){
				scores += weightSums[regular] / ((double)(value + k));
			}
		}

		// Shares out of the 36 dice outcomes; the pip average is divided by 294.
		features[meOffset] = blockCount / 36.0d;
		features[meOffset + 1] = stackCount / 36.0d;
		features[meOffset + 2] = scores / PIP_NORMALIZER;
	}

	/** Encodes the made points in the opponent's home board while we have checkers on the bar */
	protected void encodeMultiples(int me, int op, int roff) {
		int i,w,j;

		// Nothing is written unless me has checkers on the bar; the multiples flag is set when
		// more than one is there.
		if((w=pointValue(me, BAR_INDEX)) == 0)
			return;

		int multiples = (w > 1) ? 1 : 0;

		w = 0;

		// get all multiples
		for (i = 1; i <= 6; i++) {
			if (pointValue(op,i) > 1) {
				w += 4 * i;

				for (j = i + 1; j <= 6; j++) {
					if (pointValue(op,j) > 1) {
						w += 2*(i + j);
					}
					else if (multiples != 0) {
						w += 2*i;
					}
				}
			}
			else if (multiples != 0) {
				for (j = i + 1; j <= 6; j++) {
					if (pointValue(op,j) > 1) {
						w += 2*j;
					}
				}
			}
		}

		features[roff] = w / PIP_NORMALIZER;
	}

	/** Trains the current network towards the given equity */
	public void train(Equity eq, Equity ev) {
		// Target outputs are built in the network layout, oriented to the side that was on roll in
		// the last evaluateLeaf.
		double []outputs = new double[5];

		if (turn == me) {
			outputs[2] = eq.getWhite(true);
			outputs[1] = eq.getGammon(true);
			outputs[3] = eq.getGammon(false);
			outputs[0] = eq.getBackgammon(true);
			outputs[4] = eq.getBackgammon(false);
		}
		else {
			outputs[2] = eq.getWhite(false);
			outputs[1] = eq.getGammon(false);
			outputs[3] = eq.getGammon(true);
			outputs[0] = eq.getBackgammon(false);
			outputs[4] = eq.getBackgammon(true);
		}

		if (currentNet == cnnNet) {
			cnnAdjustments++;
		}
		else {
			rnnAdjustments++;
		}

		// Uses whatever inputs and outputs currentNet holds from its last feedForward. The
		// matching evaluateLeaf must therefore have run the network, not returned from the cache,
		// the all-off shortcut or the bearoff database.
		currentNet.train(currentNet.getOutputs(),outputs,currentNet.getInputs());
	}

	/**
	 * Saves the weights of the neural networks
	 */
	public void save() {
		saveWeights(false);
	}

	/** Save weights */
	public void saveWeights(boolean force) {
		// A failed save is logged and the summary below is still written; with no adjustments the
		// ratio prints as NaN.
		try {
			cnnNet.save(force);
			rnnNet.save(force);
		}
		catch(IOException e) {
			LOG.error("saveWeights:", e);
		}

		LOG.error("adjustments cnn:" + cnnAdjustments + " adjustments Rnn:" + rnnAdjustments
				+ " rel:" + (double)cnnAdjustments / (cnnAdjustments + rnnAdjustments));
	}

	/** All embedded nets are trainable */
	public boolean isTrainable() {
		return true;
	}

	/** All embedded nets are ready */
	public boolean isReady() {
		return true;
	}

	public void endTrainingGame() {
		cnnNet.incrementIterations();
		rnnNet.incrementIterations();
	}

	/** Iteration count, one per training game */
	public int getTrainingGames() {
		// Averages cnnNet's count with currentNet's, and currentNet is whichever network evaluated
		// last.
		return (cnnNet.getIterations() + currentNet.getIterations()) / 2;
	}

	public void setLevel(int level) {
		// Only 2 and 3 are kept and turn the cache on, still subject to the saveMemory setting;
		// any other value, 4 included, gives depth 1 with the cache off.
		switch(level) {
		case 2:

			searchDepth = 2;
			setCacheEnabled(true);

			break;
		case 3:

			searchDepth = 3;
			setCacheEnabled(true);

			break;
		default:

			searchDepth = 1;
			setCacheEnabled(false);

			break;
		}
	}

	/** Returns if bearoff database is enabled */
	public boolean isBebopEnabled() {
		return useBebop;
	}

	/** Enable/disable bearoff database */
	public void setBebop(boolean enabled) {
		this.useBebop = enabled;

		// The database object is created on first enable and kept when disabled.
		if(useBebop && bebop == null) {
			bebop = new BearoffEvaluator();
		}

		if(parallel) {
			for (int i = 1; i < workers.length; i++) {
				workers[i].setBebop(enabled);
			}
		}
	}

	/** Returns the number of network evaluations */
	public int getFitness() {
		// Sums this evaluator's count with every copy's count, starting at index 1.
		int sum = evalCount;

		if (parallel) {
			for (int i = 1; i < workers.length; i++) {
				sum += workers[i].getFitness();
			}
		}

		return sum;
	}

	/** Resets the number of network evaluations */
	public void flush() {
		evalCount = 0;

		if (parallel){
			for (int i = 1; i < workers.length; i++) {
				workers[i].flush();
			}
		}
	}

	/** True if in training mode */
	public boolean isTraining() {
		return training;
	}

	public void setTraining(boolean mode) {
		// The flag is stored before the parallel check, so it changes even when the exception is
		// thrown.
		this.training = mode;

		if(parallel) {
			// training is not supported in parallel mode
			throw new RuntimeException("Trainig in parallel mode is not supported");
		}
	}

	/** Returns the score of the contact network */
	public double getScore() {
		return cnnNet.getIhRate();
	}

	/** Returns cnn or rnn network */
	public NeuralNetwork getNet(int index) {
		return index == 0 ? rnnNet : cnnNet;
	}

	public void setScore(double score) {
		cnnNet.setIhRate(score);
		cnnNet.setHoRate(score);

		rnnNet.setIhRate(score);
		rnnNet.setHoRate(score);
	}

	/** True if bearoff database was used for last evaluation */
	public boolean wasBebopUsed() {
		return bebopUsed;
	}

	/** Enables or disables the cache */
	public void setCacheEnabled(boolean value) {
		// The General/saveMemory setting forces the cache off. initCache runs on every enabling
		// call.
		if(value && !AppConfig.getBoolean("General","saveMemory")) {
			cacheEnabled = true;
			initCache();
		}
		else {
			cacheEnabled = false;
		}

		if(parallel) {
			for(int i = 1; i < workers.length; i++) {
				// Workers receive the requested value, not the cacheEnabled computed above.
				workers[i].setCacheEnabled(value);
			}
		}
	}
}
