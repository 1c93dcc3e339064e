/*
 * Engine implementation that ranks legal moves and evaluates positions with an Executor made by
 * createEvaluator, adding match-score and doubling-cube handling. findBestMoves applies each
 * distinct legal move to a copy of the board and evaluates it at level 1. It keeps the best
 * numBestMoves entries sorted by effective equity; for search depth 2 or 3 it re-evaluates those
 * entries more deeply and sorts again. For match play, prepareMatch picks a ProbabilityTable and
 * computes the points each side still needs, which feed an EvalListener and the cube adjustments.
 * evalPosition adds a doubling decision from the CubeModel when asked. Match state, evalResult,
 * moveList and seenHashes are instance fields reused across calls, so one instance should not run
 * two evaluations at once.
 */
package zennenix.play;

import zennenix.AppConfig;
import zennenix.Board;
import zennenix.Move;
import zennenix.Position;
import zennenix.cube.CubeAction;
import zennenix.cube.CubeModel;
import zennenix.cube.ModelFactory;
import zennenix.cube.ProbabilityTable;
import zennenix.evaluation.CubeEquity;
import zennenix.evaluation.Equity;
import zennenix.evaluation.SearchFilter;
import zennenix.tachiai.EvalListener;
import zennenix.tachiai.Executor;
import zennenix.tachiai.SearchEngine;

import fbut.util.FVector;
import fbut.util.IntHashSet;

import org.log4j.Category;

public class TachiAIPosEvaluator extends Engine
{
    private static Category log;

    private CubeModel cubeEvaluator;

    /**
     * cubeHelper is the table prepareMatch chose last: the shared ProbabilityTable instance when
     * the cube is in use, otherwise defaultCubeHelper. It stays null until a match position is
     * prepared.
     */
    private ProbabilityTable cubeHelper;
    private ProbabilityTable defaultCubeHelper;

    // helper for match score
    private int playerScoreToGo;
    private int opponentScoreToGo;

    /**
     * Set by prepareMatch. When it is false, the listener and all cube-equity adjustments are
     * skipped, so results stay plain money-game values.
     */
    private boolean useMatchTables;
    private boolean isOneAway;

    /**
     * True after findBestMoves only if every evaluation reported wasBebopUsed; it is also false
     * when there were no legal moves.
     */
    private boolean allEvaluated;

    // our deep thought
    protected Executor evaluator;

    private int searchDepth;
    private CubeEquity evalResult;
    private FVector moveList;
    private IntHashSet seenHashes;

    /**
     * createEvaluator runs here, before setBebop, so an overriding createEvaluator must assign
     * evaluator; the bebop flag from AppConfig then applies to whichever Executor it built.
     */
    public TachiAIPosEvaluator()
    {
        cubeEvaluator = ModelFactory.create();
        defaultCubeHelper = ProbabilityTable.createTable(6, 0.240);

        if (log == null)
        {
            log = Category.getInstance(getClass().getName());
        }

        createEvaluator();
        evaluator.setBebop(AppConfig.getBoolean("bebop", "usedByEval"));

        /*!
         * the move list is reused by the allowed method
         * of the board object
         */
        moveList = new FVector(500);

        /*!
         * we don't want to see any hash of a position twice
         */
        seenHashes = new IntHashSet();

        setSearchDepth(1);
    }

    protected void createEvaluator()
    {
        String file = TachiAIBot.netPath();
        evaluator = new SearchEngine(file);
        evaluator.setParallel(true);
    }

    /**
     * Only depths 2 and 3 are kept. Any other value, such as 0 or 5, becomes 1, which skips the
     * deeper pass in findBestMoves.
     */
    public void setSearchDepth(int value)
    {
        switch (value)
        {
        case 2:
            searchDepth = 2;
            break;

        case 3:
            searchDepth = 3;
            break;

        default:
            searchDepth = 1;
        }
    }

    public int getEvalType()
    {
        return 3;
    }

    public int getSearchDepth()
    {
        return searchDepth;
    }

    /**
     * sets number of moves to be analyzed
     * which are delivered by getBestMoves/findBestMoves
     */
    public void setNumberOfBestMoves(int num)
    {
        if (num <= 0)
        {
            throw new IllegalArgumentException("num <= 0");
        }

        numBestMoves = num;
    }

    /**
     * check for consistency and setup the table for game analysis
     * for money game (length <= 0) match tables are switched off
     */
    private void prepareMatch(Position pos)
    {
        // A disabled evaluator keeps whatever match state the previous call left, including
        // useMatchTables.
        if (isDisabled())
        {
            return;
        }

        // Money play leaves playerScoreToGo, opponentScoreToGo and isOneAway from earlier calls,
        // but they are only read while useMatchTables is true.
        useMatchTables = pos.matchLength > 0;
        if (useMatchTables)
        {
            if (pos.useCube)
            {
                cubeHelper = ProbabilityTable.getInstance();
            }
            else
            {
                cubeHelper = defaultCubeHelper;
            }

            cubeHelper.reset(pos.matchLength);

            // Points still needed by each side; a whosOn of -1 takes scoreGreen for the player.
            // For example, length 7 with whosOn -1, scoreGreen 4 and scoreRed 6 gives player 3 and
            // opponent 1, so isOneAway becomes true.
            playerScoreToGo = pos.matchLength - ((pos.whosOn == -1
                                                      ? pos.scoreGreen
                                                      : pos.scoreRed));

            opponentScoreToGo = pos.matchLength - ((pos.whosOn == -1
                                                    ? pos.scoreRed
                                                    : pos.scoreGreen));

            // A score at or past the match length, or a negative score, gives a value outside 1 to
            // matchLength, and the evaluation falls back to money play.
            if (playerScoreToGo <= 0
                || opponentScoreToGo <= 0
                || playerScoreToGo > pos.matchLength
                || opponentScoreToGo > pos.matchLength)
            {
                useMatchTables = false;

                log.warn("data are inconsistent; fall back to moneygame");
            }

            isOneAway = (playerScoreToGo == 1 || opponentScoreToGo == 1);
        }
    }

    public FVector getBestMoves(Position pos)
    {
        return findBestMoves(pos, null);
    }

    /**
     * find best moves for the player who has the ball
     */
    public FVector findBestMoves(Position pos, Move skip)
    {
        // -1 is only the starting value; it is compared only when skip is non-null.
        int skipHash = -1;
        Board board = pos.board;
        Board work = new Board();

        // Fills the reused moveList and returns how many entries are valid; entries beyond that
        // count are not read.
        int numAlloweds = board.allowed(pos.whosOn,
                                        pos.diceRed,
                                        pos.diceGreen,
                                        moveList);

        // entry counts the filled slots of best, which holds min(numBestMoves, numAlloweds) moves.
        // For example, the default 5 with 3 legal moves gives 3 slots.
        int entry = 0;
        boolean insertSkip = false;
        Move skipMove = null;
        allEvaluated = true;
        evalResult = new CubeEquity();

        // if we have no moves stop here
        if (numAlloweds <= 0)
        {
            allEvaluated = false;
            return null;
        }

        // limit data
        int numBest = Math.min(numBestMoves, numAlloweds);

        // our array to keep the moves
        MoveEntry best[] = new MoveEntry[numBest];

        // clear seen hashes from an eventually previous run
        seenHashes.clear();

        // evaluate on level 1
        evaluator.setLevel(1);

        // setup match data
        prepareMatch(pos);

        // The board reached by the skip move is hashed so it can be recognised among the legal
        // moves, even when a different move sequence reaches it.
        if (skip != null)
        {
            work.copyFrom(board);
            work.applyMove(skip);
            skipHash = work.hashCode();
        }

        // we only use the listener if we use a match
        EvalListener listener = null;
        // The listener exists only for match play; in money play it stays null and is passed as
        // null to the deeper search.
        if (useMatchTables)
        {
            listener = new EvalListener(cubeHelper, 
                                        isOneAway,
                                        playerScoreToGo,
                                        opponentScoreToGo,
                                        board.getCube());
        }

        for (int ii = 0; ii < numAlloweds; ++ii)
        {
            // generate board of currently viewed move
            work.copyFrom(board);
            work.applyMove((Move) moveList.elementAt(ii));
            int hash = work.hashCode();

            // Different move orders that reach the same board hash are evaluated once. seenHashes
            // is cleared per call, so only this position's moves count.
            if (seenHashes.contains(hash))
            {
                continue;
            }
            else
            {
                // save hash for unseen data
                seenHashes.add(hash);
            }

            // note whether this is the move to keep in the list
            if (skip != null && hash == skipHash)
            {
                insertSkip = true;
            }
            
            // Evaluates the resulting board with the opponent to move and from the moving player's
            // side, into the shared evalResult that is cloned whenever it is kept.
            evaluator.evaluate(work,
                               Board.other(pos.whosOn),
                               pos.whosOn,
                               evalResult);

            if (!evaluator.wasBebopUsed())
            {
                allEvaluated = false;
            }

            if (useMatchTables)
            {
                listener.applyTo(evalResult);

                // cube equity can't get negative
                if (evalResult.getCubeEquity(true) < 0.000)
                {
                    evalResult.setCubeEquity(0.0, true);
                }
            }

            // check whether we should sort the entry in
            MoveEntry check = best[numBest - 1];
            // When the last slot holds the protected skip move, the candidate competes for the
            // slot above it instead, so the skip move stays in the list once inserted; with a
            // single slot there is nothing to protect.
            if (check != null && check.move == skipMove && numBest > 1)
            {
                check = best[numBest - 2];
            }

            // use effective value for comparision
            double value1 = evalResult.getEffectiveEquity(true);

            // enter the best moves; if insertSkip is set, then update array even
            // if no value would change because skipped move changed value
            if (check == null
                || value1 > check.evaluation.getEffectiveEquity(true)
                || insertSkip)
            {
                MoveEntry curr = null;

                // While best is not full its last slot is null, so the move is appended at entry;
                // once full, the chosen slot is overwritten in place.
                if (check == null)
                {
                    curr = new MoveEntry();
                    curr.move = (Move) ((Move) moveList.elementAt(ii)).clone();
                    curr.evaluation = (Equity) evalResult.clone();
                    best[entry++] = curr;
                }
                else
                {
                    curr = check;
                    curr.move = (Move) ((Move) moveList.elementAt(ii)).clone();
                    curr.evaluation = (Equity) evalResult.clone();
                }

                if (insertSkip)
                {
                    insertSkip = false;
                    // skipMove holds this exact clone, and the later == checks depend on that
                    // reference.
                    skipMove = curr.move;
                }

                // sort our move entry
                for (int jj = entry - 1; jj > 0; --jj)
                {
                    // Moves the entry just written toward index 0, past every smaller effective
                    // equity, keeping best in descending order.
                    if (best[jj].evaluation.getEffectiveEquity(true)
                        > best[jj - 1].evaluation.getEffectiveEquity(true))
                    {
                        // remember current value
                        MoveEntry save = best[jj];

                        // swap with previous entry
                        best[jj] = best[jj - 1];
                        best[jj - 1] = save;
                    }
                }
            } // if
        } // for


        // search deeper if necessary
        if (searchDepth >= 2)
        {
            // Only the kept entries are searched deeper, using the configured depth, the MAX_TWO
            // filter and the match listener.
            for (int ii = 0; ii < entry; ++ii)
            {
                work.copyFrom(board);
                work.applyMove(best[ii].move);
                evaluator.evaluate(work,
                                   Board.other(pos.whosOn),
                                   pos.whosOn,
                                   evalResult,
                                   searchDepth,
                                   SearchFilter.MAX_TWO,
                                   listener);

                if (useMatchTables)
                {
                    // One point from the end of the match uses valueOf, otherwise expectedEquity;
                    // either result replaces the cube equity before it is stored.
                    if (isOneAway)
                    {
                        // take into account the doubling cube
                        evalResult.setCubeEquity(
                            cubeHelper.valueOf(
                                pos.cube,
                                playerScoreToGo,
                                opponentScoreToGo,
                                evalResult), true);
                    }
                    else
                    {
                        // take into account the doubling cube
                        evalResult.setCubeEquity(
                            cubeHelper.expectedEquity(
                                pos.cube,
                                playerScoreToGo,
                                opponentScoreToGo,
                                evalResult), true);
                    }
                }

                // Copies into the existing evaluation object, so the skip move's entry keeps its
                // identity for the final check.
                best[ii].evaluation.copyFrom(evalResult);
            }

            // resort according to deeper search
            boolean removed = true;
            // Repeats full passes of adjacent swaps until a pass swaps nothing, restoring
            // descending effective equity after the deeper values changed the order.
            while (removed)
            {
                removed = false;
                for (int ii = 0; ii < entry - 1; ++ii)
                {
                    if (best[ii].evaluation.getEffectiveEquity(true)
                        < best[ii + 1].evaluation.getEffectiveEquity(true))
                    {
                        MoveEntry swapj = best[ii];
                        best[ii] = best[ii + 1];
                        best[ii + 1] = swapj;
                        removed = true;
                    }
                }
            }
        }

        FVector result = new FVector(entry);
        for(int ii = 0; ii < entry; ++ii)
        {
            // replace our ignored move if we have detected it
            if (skip != null && best[ii].move == skipMove)
            {
                // The skip move's entry is wrapped in a MoveEntryCopy; all other entries are the
                // objects held in best.
                result.addElement(new MoveEntryCopy(best[ii]));
            }
            else
            {
                result.addElement(best[ii]);
            }
        }

        return result;
    }

    public CubeEquity evalPosition(Position pos, boolean cube)
    {
        // Creates a fresh CubeEquity on each call, so a result returned earlier is not overwritten
        // by this one.
        evalResult = new CubeEquity();

        prepareMatch(pos);

        EvalListener listener = null;

        if (useMatchTables)
        {
            listener = new EvalListener(cubeHelper, 
                                        isOneAway,
                                        playerScoreToGo,
                                        opponentScoreToGo,
                                        pos.board.getCube());
        }

        // Unlike findBestMoves, this evaluates the position as it stands, with pos.whosOn both to
        // move and as the point of view, using the configured depth and STD_FILTER.
        evaluator.evaluate(pos.board,
                           pos.whosOn,
                           pos.whosOn,
                           evalResult,
                           searchDepth,
                           SearchFilter.STD_FILTER,
                           listener);

        if (useMatchTables)
        {
            listener.applyTo(evalResult);
        }

        if (cube)
        {
            cubeEvaluator.setCrawfordGame(pos.jacoby);

            CubeAction action;
            // Money play asks the cube model for a doubling decision directly; match play also
            // passes the length, both scores and a crawford code.
            if (pos.matchLength <= 0)
            {
                action = cubeEvaluator.evaluateDouble(pos.board,
                                                      evalResult,
                                                      pos.whosOn,
                                                      pos.cube);
            }
            else
            {
                // crawford is 1 for the Crawford game itself, 2 when either side needs one point
                // outside it, and 0 otherwise. For example, length 5 with scoreGreen 4 and
                // pos.crawford false gives 2.
                int crawford = 0;
                if (pos.crawford)
                {
                    crawford = 1;
                }
                else if (pos.matchLength - pos.scoreGreen == 1
                         || pos.matchLength - pos.scoreRed == 1)
                {
                    crawford = 2;
                }

                action = cubeEvaluator.evaluateMove(pos.board,
                                                    evalResult,
                                                    pos.whosOn,
                                                    pos.matchLength,
                                                    pos.scoreRed,
                                                    pos.scoreGreen,
                                                    pos.cube,
                                                    crawford);
            }

            // set doubling cube entries
            evalResult.setDoubled(action.isDoubleOffered());
            // The decision is stored on the returned CubeEquity: whether a double was offered,
            // whether it was accepted, and the action itself.
            evalResult.setAccepted(action.isOtherAccepted());
            evalResult.setCube(action);
        }

        return evalResult;
    }

    public boolean isAllEvaluated()
    {
        return allEvaluated;
    }

    /**
     * These hooks replace Engine's inert defaults by forwarding to the Executor. For example, the
     * evaluator flag is its cache switch, and resetEvaluator clears that cache.
     */
    public void setEvaluatorFlag(boolean flag)
    {
        evaluator.setCacheEnabled(flag);
    }

    public boolean isEvaluatorFlag()
    {
        return evaluator.isCacheEnabled();
    }

    public void resetEvaluator()
    {
        evaluator.clearCache();
    }

    public double getEvaluatorValue()
    {
        return evaluator.getScore();
    }

    public boolean isEvaluatorOk()
    {
        return evaluator.isCnnEnabled();
    }

    public boolean isEvaluatorDone()
    {
        return evaluator.isRnnEnabled();
    }

    public void setEvaluatorDone(boolean value)
    {
        evaluator.setCnnEnabled(value);
    }

    public void setEvaluatorSkip(boolean value)
    {
        evaluator.setRnnEnabled(value);
    }

    public ProbabilityTable getCubeHelper()
    {
        return cubeHelper;
    }

    public boolean isSupported()
    {
        return true;
    }

    public int getEvaluatorCount()
    {
        return evaluator.getFitness();
    }

    public void clearEvaluator()
    {
        evaluator.flush();
    }

    public void setEvaluatorCache(boolean value)
    {
        evaluator.setParallel(value);
    }
}
