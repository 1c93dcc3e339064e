/*
 * Backgammon bot whose SearchEngine serves as both the inherited evaluator and the executor field.
 * chooseBestMove ranks the candidate moves at one ply, then re-evaluates the survivors at each
 * deeper ply up to searchLevel. Between plies it prunes them by the cutoffLevel FilterPair's move
 * counts and equity gap, re-sorts them and plays the top entry. Double and take decisions search
 * from the bot's or the opponent's side and pass the result to cubeModel, scored as a match when a
 * match length is set and both away counts are under 50. Evaluations pass through onEvalHook,
 * which adds random noise to the win probability, scaled by the noise level.
 */
package zennenix.play;

import zennenix.AppConfig;
import zennenix.Board;
import zennenix.Roll;
import zennenix.cube.CubeAction;
import zennenix.cube.EmgEquity;
import zennenix.evaluation.Equity;
import zennenix.evaluation.FilterPair;
import zennenix.evaluation.SearchFilter;
import zennenix.tachiai.EvalListener;
import zennenix.tachiai.Executor;
import zennenix.tachiai.SearchEngine;
import fbut.io.FileUtils;

import java.util.Arrays;
import java.util.Random;

import org.log4j.Category;

/**
 * Bot using a multi-ply search with move filtering and optional noise.
 */
public class TachiAIBot extends BotAgent
{
    /** level 0. */
    public static final int LEVEL_0 = 0;

    /** level 1. */
    public static final int LEVEL_1 = 1;

    /** level 2. */
    public static final int LEVEL_2 = 2;

    /** level 3. */
    public static final int LEVEL_3 = 3;

    /** noise parameter. */
    protected static final double NOISE_ZERO = 0.0;
    /** noise parameter. */
    protected static final double NOISE_SMALL = 0.02;
    /** noise parameter. */
    protected static final double NOISE_MEDIUM = 0.045;
    /** noise parameter. */
    protected static final double NOISE_LARGE = 0.09;
    /** noise parameter. */
    protected static final double NOISE_LARGE_ALT = 0.09;
    /** noise parameter. */
    static final double NOISE_MAX = 0.12;

    /** section name. */
    static final String SECTION_TACHI_AI = "TachiAI";
    /** key name. */
    static final String KEY_NET_EXPERT = "net_expert";
    /** key name. */
    static final String KEY_MIN_MOVE = "min_move";
    /** key name. */
    static final String KEY_RET_MOVE = "ret_move";

    /** moves, evaluated. */
    public MoveEntry[] bestMoves;

    /** current selected move index. */
    public int selectedIndex;

    /** log. */
    private static Category log = Category.getInstance("TachiAIBot");

    /** executor. */
    protected Executor executor;

    /** searchLevel. */
    private int searchLevel;

    /** default cutoff level. */
    private FilterPair cutoffLevel = FilterPair.DEFAULT_PAIR;

    /** random. */
    private Random random = new Random();;

    /** noize level of the bot. */
    private double noiseAmount = 0.0;

    /**
     * @param name bot name.
     * @param game game.
     * @param level noise level.
     */
    public TachiAIBot(String name, PlayHandler game, int level)
    {
        super(name, game);
        AppConfig.getString(SECTION_TACHI_AI, KEY_RET_MOVE);
        // Higher levels mean less noise: 0 gives 0.09 and 3 gives 0.0. Any other value leaves
        // noiseAmount at 0.0.
        if (level == 0)
        {
            setNoiseLevel(LEVEL_0);
        }
        else if (level == 1)
        {
            setNoiseLevel(LEVEL_1);
        }
        else if (level == 2)
        {
            setNoiseLevel(LEVEL_2);
        }
        else if (level == 3)
        {
            setNoiseLevel(LEVEL_3);
        }
        // Runs after the noise level is set.
        initEvaluator();
    }

    /**
     * Creates the network evaluator.
     */
    protected void initEvaluator()
    {
        // Both fields point to the same SearchEngine, so calls through either one reach the same
        // instance.
        evaluator = executor = new SearchEngine(netPath());
        executor.setParallel(true);
    }

    /**
     * @return network path.
     */
    public static String netPath()
    {
        String net = AppConfig.getString(SECTION_TACHI_AI, KEY_NET_EXPERT);
        if (net == null)
        {
            // With no configured name the default net is used, so the result is
            // user.dir/system/bot/tachiai/tachiAI.
            net = "tachiAI";
        }
        String userDir = System.getProperty("user.dir");
        String systemDir = userDir + FileUtils.getFileSeparator() + "system" + FileUtils.getFileSeparator()
                + "bot" + FileUtils.getFileSeparator();
        return systemDir + "tachiai" + FileUtils.getFileSeparator() + net;
    }

    /**
     * setSearchLevel.
     * 
     * @param level search level(0/1/2/3).
     */
    public void setSearchLevel(int level)
    {
        // Level 0 and unknown values map to 1, and at 1 chooseBestMove hands the work to the
        // superclass.
        switch (level)
        {
            case LEVEL_3:
                searchLevel = 3;
                break;
            case LEVEL_2:
                searchLevel = 2;
                break;
            case LEVEL_1:
            default:
                searchLevel = 1;
                break;
        }
    }

    /**
     * @return CubeAction cube action chosen.
     */
    protected CubeAction searchMove(int plys)
    {
        CubeAction ca = new CubeAction();
        // A default CubeAction is returned without searching when the cube is off, in a Crawford
        // game, or when the opponent owns the cube.
        if (!gameContext.useCube())
        {
            return ca;
        }
        if (gameContext.useCrawford() && gameContext.isCrawford())
        {
            return ca;
        }
        Board board = gameContext.getBoard();
        int owner = board.getOwner();
        // depth holds the bot's side. An owner of 0 is a centered cube, and an owner equal to
        // depth is the bot's own cube; only these cases go on to search.
        if (owner == 0 || depth == owner)
        {
            // cube is centered or owned by the bot.
        }
        else
        {
            return ca;
        }
        cubeModel.setCrawfordGame(gameContext.useJacoby());
        EvalListener el = null;
        // Match scoring applies only with a match length and both away counts under 50; otherwise
        // the money path at the end is used.
        if (gameContext.getMatchLength() > 0 && ownAway < 50 && oppAway < 50)
        {
            initMatchState(gameContext);
            el = new EvalListener(matchEvaluator, crawfordPoint, ownAway, oppAway, board.getCube());
        }
        // Searches the current position from the bot's side into candidate, then applies noise
        // before cubeModel reads it.
        executor.evaluate(board, depth, depth, candidate, plys, SearchFilter.STD_FILTER, el);
        onEvalHook(candidate, el);
        if (gameContext.getMatchLength() > 0 && ownAway < 50 && oppAway < 50)
        {
            return cubeModel.evaluateMove(board, candidate, depth, gameContext.getMatchLength(), gameContext.getRedScore(),
                    gameContext.getGreenScore(), board.getCube(), gameContext.getCubeValue());
        }
        else
        {
            return cubeModel.evaluateDouble(board, candidate, depth, board.getCube());
        }
    }

    /**
     * @return <code>true</code> if double turn.
     */
    protected boolean shouldDouble()
    {
        CubeAction move;
        long start = System.currentTimeMillis();
        if (isCubeMaxed())
        {
            return false;
        }
        if (searchLevel == 3)
        {
            // At level 3 a 2-ply search is tried first, and the 3-ply search runs only when that
            // result reports isClosed.
            move = searchMove(LEVEL_2);
            if (move.isClosed())
            {
                move = searchMove(LEVEL_3);
            }
        }
        else
        {
            move = searchMove(searchLevel);
        }
        boolean double_ = move.isDoubleOffered();
        log.debug("double time:" + (System.currentTimeMillis() - start));
        return double_;
    }

    /**
     * @return CubeAction cube action chosen.
     */
    protected CubeAction searchAccept(int plys)
    {
        CubeAction move;
        Board board = gameContext.getBoard();
        // The take decision is searched from the opponent's side. The cube is shifted right by
        // one, so for example 4 becomes 2, before it is passed to cubeModel.
        int other = Board.other(depth);
        EvalListener el = null;
        if (gameContext.getMatchLength() > 0 && ownAway < 50 && oppAway < 50)
        {
            initMatchState(gameContext);
            el = new EvalListener(matchEvaluator, crawfordPoint, ownAway, oppAway, board.getCube());
        }
        executor.evaluate(board, other, other, candidate, plys, SearchFilter.STD_FILTER, el);
        onEvalHook(candidate, el);
        if (gameContext.getMatchLength() > 0 && ownAway < 50 && oppAway < 50)
        {
            move = cubeModel.evaluateMove(board, candidate, other, gameContext.getMatchLength(), gameContext.getRedScore(), gameContext
                    .getGreenScore(), board.getCube() >> 1, gameContext.getCubeValue());
        }
        else
        {
            move = cubeModel.evaluateDouble(board, candidate, other, board.getCube() >> 1);
        }
        return move;
    }

    /**
     * @return <code>true</code> if should take.
     */
    protected boolean shouldTake()
    {
        long start = System.currentTimeMillis();
        boolean take = evaluateAccept().isOtherAccepted();
        log.debug("accept time:" + (System.currentTimeMillis() - start));
        return take;
    }

    /**
     * @return CubeAction cube action chosen.
     */
    protected CubeAction evaluateAccept()
    {
        CubeAction action;
        if (searchLevel == 3)
        {
            // Same two-step pattern as shouldDouble: 2-ply first, then 3-ply only if the result is
            // close.
            action = searchAccept(LEVEL_2);
            if (action.isClosed())
            {
                action = searchAccept(LEVEL_3);
                log.warn("ACC was CLOSE:" + action);
            }
        }
        else
        {
            action = searchAccept(searchLevel);
        }
        return action;
    }

    /**
     * @param isMatch is match.
     * @param cube cube value.
     * @param eq equity.
     * @return equity.
     */
    private double evaluateNode(boolean isMatch, int cube, Equity eq)
    {
        // Callers pass crawfordPoint as isMatch, which chooses valueOf over expectedEquity.
        if (isMatch)
        {
            return matchEvaluator.valueOf(cube, ownAway, oppAway, eq);
        }
        else
        {
            return matchEvaluator.expectedEquity(cube, ownAway, oppAway, eq);
        }
    }

    /**
     * chooseBestMove()
     */
    protected void chooseBestMove()
    {
        // searchLevel 1 or lower uses the superclass's move choice.
        if (searchLevel <= 1)
        {
            super.chooseBestMove();
            return;
        }
        EmgEquity emg = null;
        long start = System.currentTimeMillis();
        Board board = gameContext.getBoard();
        Board work = new Board();
        Roll roll = gameContext.getRoll();
        int play = searchLevel;
        double bestEq = -99.99;
        int bestIdx = 0;
        int ply = 1;
        // The no-contact case narrows the first list and allows the early stop before ply 3.
        boolean lastContact = board.hasContact();
        candidate.reset();
        executor.flush();
        executor.setLevel(1);
        initMatchState(gameContext);
        boolean matchFlag = matchMode && ownAway < 50 && oppAway < 50;
        EvalListener el = null;
        if (matchFlag)
        {
            el = new EvalListener(matchEvaluator, crawfordPoint, ownAway, oppAway, board.getCube());
        }
        // The first pass keeps up to the ply-1 maximum. Without contact it is two fewer but never
        // below the ply-1 minimum: a maximum of 8 with a minimum of 4 gives 6, and a maximum of 5
        // gives 4.
        int size = cutoffLevel.getMaxMoves(1);
        if (!lastContact)
        {
            int size2 = Math.max(cutoffLevel.getMinMoves(1), size - 2);
            size = size2;
        }
        MoveEntry[] moveList = executor.evaluateMoves(board, depth, depth, roll.green, roll.red, candidate, size, el);
        // A null list or empty first slot is reported as a null move.
        if (moveList == null || moveList[0] == null)
        {
            gameContext.moveChoosen(this, null);
            return;
        }
        while (true)
        {
            // ply is raised before the check, so deeper passes cover plies 2 up to searchLevel:
            // one pass at level 2 and two at level 3.
            ++ply;
            if (ply > play)
            {
                break;
            }
            double eq;
            // eq is the leader's equity. In match mode it is converted through EmgEquity into
            // relative equity, so it can be compared with eq0 below.
            if (matchFlag)
            {
                double score = 0.0;
                if (crawfordPoint)
                {
                    score = matchEvaluator.valueOf(board.getCube(), ownAway, oppAway, moveList[0].evaluation);
                }
                else
                {
                    score = matchEvaluator.expectedEquity(board.getCube(), ownAway, oppAway, moveList[0].evaluation);
                }
                emg = new EmgEquity(ownAway, oppAway, matchEvaluator, board.getCube());
                eq = emg.relativeEquity(score);
            }
            else
            {
                eq = moveList[0].evaluation.getEquity(true);
                el = null;
            }
            double abseq = Math.abs(eq);
            // Without contact, the third ply is skipped when the leader's absolute equity is
            // between 0.92 and 1.03 or above 1.90, and the ply-2 ranking is kept.
            if (ply == 3 && play == 3 && !lastContact &&
                    ((abseq > 0.92 && abseq < 1.03) || abseq > 1.90))
            {
                log.warn("reduced searchDepth!!!");
                break;
            }
            int size1 = cutoffLevel.getMaxMoves(ply - 1);
            int i;
            for (i = 0; i < size1 && i < moveList.length && moveList[i] != null; ++i)
            {
                // This trims the list to the previous ply's maximum on the first iteration; after
                // that the length equals size1 and it no longer applies.
                if (size1 < moveList.length)
                {
                    moveList = truncateMoves(moveList, size1);
                }
                // From the minimum count on, a move that trails the leader by at least the ply's
                // equity gap ends the pass, and it and all later moves are dropped. Example:
                // leader 0.30, move 0.12, gap 0.16 gives 0.18 >= 0.16, so the cut happens.
                if (i >= cutoffLevel.getMinMoves(ply - 1))
                {
                    if (matchFlag)
                    {
                        double eq0 = evaluateNode(crawfordPoint, board.getCube(), moveList[i].evaluation);
                        eq0 = emg.relativeEquity(eq0);
                        if (eq - eq0 >= cutoffLevel.getMaxEquityDiff(ply - 1))
                        {
                            log.info("XXX  CUT :" + i + " of:" + size1);
                            moveList = truncateMoves(moveList, i);
                            break;
                        }
                    }
                    else
                    {
                        if (eq - moveList[i].evaluation.getEquity(true) >= cutoffLevel
                                .getMaxEquityDiff(ply - 1))
                        {
                            moveList = truncateMoves(moveList, i);

                            break;
                        }
                    }
                }
                // Each surviving move is played on a copy of the board and searched from the
                // opponent's side at this ply. The result goes into the move's own Equity, and
                // noise is added without the match listener.
                work.copyFrom(board);
                work.applyMove(moveList[i].move);
                executor.evaluate(work, Board.other(depth), depth, moveList[i].evaluation, ply,
                        SearchFilter.MAX_TWO, el);
                onEvalHook(moveList[i].evaluation, null);
                if (matchFlag)
                {
                    double score = evaluateNode(crawfordPoint, board.getCube(), moveList[i].evaluation);
                    moveList[i].evaluation.setCubeEquity(score, true);
                }
                if (moveList[i].evaluation.getEffectiveEquity(true) > bestEq)
                {
                    bestEq = moveList[i].evaluation.getEffectiveEquity(true);
                }
            }
            // Trailing null slots are removed first, because Arrays.sort throws on null elements.
            if (i < moveList.length && moveList[i] == null)
            {
                moveList = truncateMoves(moveList, i);
            }
            Arrays.sort(moveList);
        }
        // bestMoves exposes the final ranked list. bestIdx is 0 here, so the top entry after
        // sorting is the one played.
        selectedIndex = -1;
        bestMoves = moveList;
        Equity bestEq2 = moveList[0].evaluation;
        log.debug("choosen:" + moveList[0].move + " eg:" + bestEq2);
        long duration = System.currentTimeMillis() - start;
        log.debug(" time:" + duration + " #evaluate:" + executor.getFitness() + " eval/sec:"
                + (duration > 0 ? (double) executor.getFitness() / duration : -1.0));
        if (shouldConcede(bestEq2))
        {
            return;
        }
        gameContext.moveChoosen(this, moveList[bestIdx].move);
    }

    /**
     * @param list list.
     * @param msg title.
     */
    private void logMoves(MoveEntry[] list, String msg)
    {
        // Writes the title and each non-null entry at warn level.
        log.warn(msg);
        for (int i = 0; i < list.length; ++i)
        {
            if (list[i] != null)
            {
                log.warn(list[i].toString());
            }
        }
    }

    /**
     * @param list list.
     * @param size size.
     * @return MoveEntry[] truncated list.
     */
    private MoveEntry[] truncateMoves(MoveEntry[] list, int size)
    {
        // Keeps the first size entries in a new array; size larger than list.length makes
        // arraycopy throw, and 0 gives an empty array.
        MoveEntry[] safeList = new MoveEntry[size];
        System.arraycopy(list, 0, safeList, 0, size);
        return safeList;
    }

    /**
     * @return <code>true</code> if ready.
     */
    public boolean isEngineReady()
    {
        return executor.isReady();
    }

    /**
     * setEvalFlag.
     * 
     * @param flag flag passed to the evaluator.
     */
    public void setEvalFlag(boolean flag)
    {
        executor.setBebop(flag);
    }

    /**
     * getCutoffLevel.
     * 
     * @return FilterPair current cutoff filter.
     */
    public FilterPair getCutoffLevel()
    {
        return cutoffLevel;
    }

    /**
     * 3 maps to PAIR_THIRD, 1 to PAIR_SECOND and 0 to PAIR_FIRST. Level 2 and unknown values map
     * to DEFAULT_PAIR_ALIAS, while the field starts as DEFAULT_PAIR.
     */
    public void setCutoffLevel(int level)
    {
        switch (level)
        {
            case LEVEL_3:
                this.cutoffLevel = FilterPair.PAIR_THIRD;
            break;
            case LEVEL_1:
                this.cutoffLevel = FilterPair.PAIR_SECOND;
            break;
            case LEVEL_0:
                this.cutoffLevel = FilterPair.PAIR_FIRST;
            break;
            case LEVEL_2:
            default:
                this.cutoffLevel = FilterPair.DEFAULT_PAIR_ALIAS;
            break;
        }
    }

    /**
     * setNoiseLevel.
     * 
     * @param level noise level. (0/1/2/3)
     */
    private void setNoiseLevel(int level)
    {
        // An unknown level leaves the previous noiseAmount unchanged.
        switch (level)
        {
            case LEVEL_0:
                noiseAmount = NOISE_LARGE;
            break; // 0.09
            case LEVEL_1:
                noiseAmount = NOISE_MEDIUM; // 0.045
            break;
            case LEVEL_2:
                noiseAmount = NOISE_SMALL; // 0.02
            break;
            case LEVEL_3:
                noiseAmount = NOISE_ZERO; // 0.0
            break;
        }
    }

    /**
     * Loads the settings for this bot's side.
     */
    public void loadSettings(GameSettings set)
    {
        // evalMode
        setEvalMode(set.getCubePolicy(depth));
        // searchLevel
        setSearchLevel(set.getSearchDepth(depth));
        // cutoff level
        setCutoffLevel(set.getSearchWidth(depth));
        // noise level
        setNoiseLevel(set.getLevel(depth));
    }

    /**
     * @param cube cube multiplier.
     * @param board board.
     * @param d1 first die.
     * @param d2 second die.
     * @return <code>true</code> if should concede.
     */
    boolean acceptConcede(int cube, Board board, int d1, int d2)
    {
        Equity eq = new Equity();
        // Dice outside 1..6 mean no roll: the position is searched 2-ply from the opponent's side.
        if (d1 < 1 || d1 > 6 || d2 < 1 || d2 > 6)
        {
            // no valid dice: evaluate the current board
            executor.evaluate(board, Board.other(depth), depth, eq, 2, SearchFilter.STD_FILTER, null);
        }
        else
        {
            // With dice, the opponent's single best move is applied to a copy of the board and the
            // result is searched from the bot's side. When no list comes back, the original board
            // is searched.
            MoveEntry[] list = executor.evaluateMoves(board, Board.other(depth), depth, d1, d2, eq, 1, null);
            Board work = board;
            if (list != null)
            {
                work = new Board();
                work.copyFrom(board);
                work.applyMove(list[0].move);
            }
            executor.evaluate(work, depth, depth, eq, 2, SearchFilter.STD_FILTER, null);
        }
        if (gameContext.getMatchLength() > 0)
        {
            int wonAtDouble = gameContext.getMatchLength();
            int myScore = getDepth() == -1 ? gameContext.getGreenScore() : gameContext.getRedScore();
            // In a match, the concession is accepted when the points at stake reach what this side
            // needs. Example: length 7, score 5, cube 1 and board cube 2 give 2 >= 2.
            if (cube * board.getCube() >= wonAtDouble - myScore)
            {
                return true;
            }
        }
        double eqn = Math.abs(eq.getEquity(false));
        log.info("concede eq:" + eq);
        // A magnitude up to about 1 accepts any cube, up to about 2 needs cube >= 2, and larger
        // needs cube >= 3. For example, 1.5 with cube 1 returns false.
        if (eqn <= 1.0001)
        {
            return true;
        }
        else if (eqn <= 2.0001 && cube >= 2)
        {
            return true;
        }
        else if (cube >= 3)
        {
            return true;
        }
        return false;
    }

    /**
     * setTraceEnabled.
     * 
     * @param enabled true to enable tracing.
     */
    public void setTraceEnabled(boolean enabled)
    {
        executor.setTraceEnabled(enabled);
    }

    /** 
     * Adds random noise to the win probability and keeps gammon and backgammon
     * probabilities consistent with it.
     */
    protected void onEvalHook(Equity eq, EvalListener el)
    {
        // With zero noise the equity is left as it is and the listener is not applied either.
        if (noiseAmount == 0.0)
        {
            return;
        }
        double noise = randomNoise(noiseAmount);
        // The noisy win probability is clamped to [0, 1] and stored with its complement.
        double w = eq.getWhite(true) + noise;
        if (w < 0.0)
        {
            w = 0.0;
        }
        if (w > 1.0)
        {
            w = 1.0;
        }
        eq.setWhite(w, 1.0 - w);
        // On both sides (prune3 is true for i == 0), gammons are capped at wins and backgammons at
        // gammons. For example, wins 0.40 and gammons 0.45 give gammons of 0.40.
        for (int i = 0; i < 2; ++i)
        {
            boolean prune3 = i == 0;
            if (eq.getGammon(prune3) > eq.getWhite(prune3))
            {
                eq.setGammonOnSide(eq.getWhite(prune3), prune3);
            }
            if (eq.getBackgammon(prune3) > eq.getGammon(prune3))
            {
                eq.setBackgammonOnSide(eq.getGammon(prune3), prune3);
            }
        }
        if (el != null)
        {
            el.applyTo(eq);
        }
    }

    /**
     * randomNoise.
     * 
     * @param maxHeight noise amplitude.
     */
    protected double randomNoise(double maxHeight)
    {
        double div = 0.5;
        // Uniform in [-maxHeight/2, maxHeight/2). For example, nextDouble 0.8 with 0.045 gives 0.3
        // * 0.045 = 0.0135.
        return (random.nextDouble() - div) * maxHeight;
    }
}
