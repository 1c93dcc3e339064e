/*
 * Bot player that hands move choice and cube decisions to a GammonGuru engine. Before each engine
 * call, loadBoard converts the board into the 28-slot pointCounts array, and loadMatch or
 * loadMatchFromGame sets the match length, scores and state. These fields are shared and
 * overwritten by every call, so each conversion must come directly before its engine call.
 * chooseBestMove and the cube methods read the running game from gameContext and report back
 * through it. evaluate and getRankedMoves work on a given Position. Engine point numbers and
 * return codes are mapped back to the game's own terms.
 */
package zennenix.play;

import zennenix.Board;
import zennenix.Move;
import zennenix.Position;
import zennenix.Roll;
import zennenix.evaluation.CubeEquity;
import zennenix.evaluation.Equity;

import engine.EngineEquity;

import fbut.util.FVector;

import guru.GammonGuru;
import guru.MoveTablePointer;

import java.awt.Toolkit;

import org.log4j.Category;

public class GuruPlayer extends zennenix.play.BotAgent {

    /**
     * Used as the match length for money games (match length 0), since every engine call takes a
     * length.
     */
    private static final int  DEFAULT_MATCH_LENGTH = 20;
    /**
     * Shared zero scores for money games; matchScores then refers to this array.
     */
    private static final int[] noScore = { 0, 0};
    private static Category log ; // lazy init

    /**
     * Engine board: slots 1 to 24 hold the checkers on each point, green positive and red
     * negative; slots 0, 25, 26 and 27 hold the extra counts set in loadBoard.
     */
    int[]  pointCounts;
    int[]  rollDice;
    /**
     * Reused on every load; for a match, matchScores points here with green's score first.
     */
    int[] scores = { 0, 0};
    GammonGuru guru;
    int  searchStyle;
    int  doublingStyle;

    // match attributes 
    transient int matchLength;              // matchlength, 0 for money games
    transient int[] matchScores;
    transient int matchState;               // state from GammonGuru


    /**
     * Uses engine level 3 by default.
     */
    public GuruPlayer(String userName, PlayHandler front)
    { this(userName, front, 3); }

    public GuruPlayer(String userName, int level)
    { this(userName, null, level); }

    public GuruPlayer(String userName, PlayHandler front, int level)
    {
        super(userName, front);
        if (log==null) {
            log = Category.getInstance(this.getClass().getName());
        }
        pointCounts = new int[28];
        rollDice    = new int[2];
        guru = new GammonGuru(level);
    }

    /**
     * Style 2 also sets the two-ply roll factor to 5. Any other value selects engine style 1,
     * while the field keeps the value it was given.
     */
    void setSearchStyle(int sStyle) {
        searchStyle = sStyle;
        if (searchStyle == 2) {
            guru.setMovesSearchStyle (2);
            guru.setTwoPlyRollFactor (5);
        } else {
            guru.setMovesSearchStyle (1);
        }
    }

    int getSearchStyle() {
        return searchStyle;
    }

    /**
     * Maps 0 to a doubling policy of 2.5 and 2 to 1.5. Any other value gets 2.0, and the stored
     * style is set to 1.
     */
    public void setEvalMode(int mode) {
        doublingStyle = mode;
        if (doublingStyle == 0) {
            guru.setDoublingPolicy (2.5);
        } else if (doublingStyle == 2) {
            guru.setDoublingPolicy (1.5);
        } else {
            guru.setDoublingPolicy (2.0);
            doublingStyle = 1;
        }
    }

    int getDoublingStyle() {
        return doublingStyle;
    }

    /**
     * Reads every point from red's view and signs the count by checker colour, so three checkers
     * of colour 1 become 3 and of colour -1 become -3. Red's indices 25 and 0 go to slots 25 and
     * 26 as negatives; green's indices 25 and 0 go to slots 0 and 27 as positives.
     */
    private void loadBoard(Board board)
    {
        int red = -1,green=1;

        for (int i=1; i<=24; i++) {
            int pip = board.at(red, i);
            if (Board.color(pip) == -1) {
                pointCounts[i] = -Math.abs(pip);
            }
            else if (Board.color(pip) == 1) {
                pointCounts[i] =  Math.abs(pip);
            }
            else {
                pointCounts[i] = 0;
            }
        }

        // convert bar
        pointCounts[25] = -Math.abs(board.at(red , 25));
        pointCounts[26] = -Math.abs(board.at(red , 0));

        pointCounts[ 0] = Math.abs(board.at(green, 25));
        pointCounts[27] =  Math.abs(board.at(green, 0));
    }

    // convert a point between engine and own side
    private int toEnginePoint(int point) {
        // Indices 0 and 25 both map to 25, and anything above 25 maps to 0. Points 1 to 24 are
        // kept when depth is -1 and mirrored otherwise, so with depth 1, point 3 becomes 22.
        if ((point==25) || (point== 0)) {
            return 25;
        } else if (point > 25) {
            return 0;
        }
        return (depth == -1 ? point : 25 - point);
    }

    // convert from side to own Index 1 ...player
    private int toPlayerIndex(int side) {
        // Any side other than -1 or 1 throws, so depth and whosOn must hold one of these when
        // passed here.
        if (side == -1) { return 1;}
        else if (side==1 ) { return 2; }
        else {
            throw new IllegalArgumentException
                ("player not known:" + side);
        }
    }

    /**
     * Example: in a match to 7 with green on 6, the state becomes 2 under Crawford and 3
     * otherwise. A money game gets length 20, zero scores and state 1.
     */
    private void loadMatchFromGame() {
        matchLength = gameContext.getMatchLength();
        matchState = 1;
        if (matchLength == 0) {
            matchLength = DEFAULT_MATCH_LENGTH;
            matchScores = noScore;
        }
        else {
            matchScores = scores;
            // dependend on order 
            scores[0] = gameContext.getGreenScore();
            scores[1] = gameContext.getRedScore();
            int neededMoney = (matchLength - 1);
            if ((scores[0] == neededMoney) ||
                (scores[1] == neededMoney))  {
                matchState = (gameContext.isCrawford() ?
                    2 :
                    3);
            }
        }
    }

    /**
     * Declines without asking the engine when the cube is off, when Crawford is in use and active,
     * or when the cube is owned by the side other than depth. Otherwise engine code 1 means offer.
     */
    protected boolean shouldDouble() {
        boolean b;
        if (!gameContext.useCube()) {
            b=false;
        } else {
            if (gameContext.useCrawford() && gameContext.isCrawford()) {
                b=false;
            } else {
                Board board = gameContext.getBoard();
                int cubeOwner = board.getOwner();
                if ((cubeOwner !=0) && (depth != cubeOwner))  {
                    b=false;
                } else {
                    loadBoard(gameContext.getBoard());
                    loadMatchFromGame();
                    int ret = guru.offerDoublingCube ( pointCounts,
                    toPlayerIndex(depth),
                    board.getCube(),
                    matchLength,
                    scores,
                    matchState);
                    log.debug
                    ("_shouldDouble:" + ((ret == 2)?"Hold":"Offer"));
                    b= (ret == 1);
                }
            }
        }
        return b;
    }

    /**
     * Asks the engine whether side depth should take at the current cube value; only code 3 counts
     * as a take.
     */
    protected boolean shouldTake() {
        loadBoard(gameContext.getBoard());
        loadMatchFromGame();
        int ret = guru.acceptDoublingCube (pointCounts,
        toPlayerIndex(depth),
        gameContext.getBoard().getCube(),
        matchLength,
        scores,
        matchState);

        log.debug("_shouldAccept:" + ((ret==3)?"ACCEPT":"REJECT"));
        return (ret == 3);
    }

    /**
     * Same rules as loadMatchFromGame, but read from a Position instead of the running game.
     */
    private void loadMatch(Position p) {
        matchLength = p.matchLength;
        matchState = 1;
        if (matchLength == 0) {
            matchLength = DEFAULT_MATCH_LENGTH;
            matchScores = noScore;
        }
        else {
            matchScores = scores;
            // dependend on order 
            scores[0] = p.scoreGreen;
            scores[1] = p.scoreRed;
            int neededMoney = (matchLength - 1);
            if ((scores[0] == neededMoney) ||
                (scores[1] == neededMoney))  {
                matchState = (p.crawford ?
                    2 :
                    3);
            }
        }
    }

    /**
     * The equity is computed for the side on roll. With doCube set outside Crawford, the offer is
     * decided for that side and the take for the opponent. Codes outside 1 to 2 or 3 to 4 beep and
     * are logged, while the flags still follow code 1 and code 3.
     */
    public CubeEquity evaluate(Position pos, boolean doCube) {
        // convert to engine mode
        loadBoard(pos.board);
        loadMatch(pos);
        EngineEquity engineEq =
            guru.evalPosition ( pointCounts,
                                toPlayerIndex(pos.whosOn),
                                pos.cube,
                                matchLength,
                                matchScores,
                                matchState);
        CubeEquity ceq = new CubeEquity();
        if (doCube && !pos.crawford) {

            int ret;
            ret = guru.offerDoublingCube (pointCounts,
                                          toPlayerIndex(pos.whosOn),
                                          pos.cube,
                                          matchLength,
                                          matchScores,
                                          matchState);
            if ((ret != 1) && (ret != 2)) {
                Toolkit.getDefaultToolkit().beep();
                log.error ("ret neither GammonGuru.OFFER_CUBE nor GammonGuru.HOLD_CUBE " +  ret);
            }

            ceq.setDoubled(ret == 1) ;

            ret = guru.acceptDoublingCube (pointCounts,
                                           toPlayerIndex(Board.other(pos.whosOn)),
                                           pos.cube,
                                           matchLength,
                                           matchScores,
                                           matchState);
            if ((ret != 3) && (ret != 4)) {
                Toolkit.getDefaultToolkit().beep();
                log.error ("ret neither GammonGuru.ACCEPT_CUBE nor GammonGuru.REJECT_CUBE " +  ret);
            }
            ceq.setAccepted(ret == 3);
        }

        ceq.loadFrom(engineEq,  pos.whosOn);

        return ceq;
    }

    private Equity topMoveEval()
    {
        EngineEquity eq = guru.getRankedMoveSetWin(0);
        return  new Equity(eq, depth);
    }

    /**
     * Dice go to the engine as red then green. A result of zero or less yields null; otherwise up
     * to that many ranked moves are wrapped with equities seen from the side on roll.
     */
    public FVector getRankedMoves(Position p, boolean doCube)
    {
        int player = toPlayerIndex(p.whosOn);
        loadBoard(p.board);
        int moveRet = guru.generateAndRankLegalMoves(player, pointCounts, new int[]{p.diceRed, p.diceGreen });
        if (moveRet <= 0) return null;

        FVector mvec = new FVector(moveRet);

        int noRanked = Math.min(guru.getNumberOfRankedMoves(), moveRet);
        for (int i=0; i<noRanked; i++) {
            Move move = guru.getRankedMoveSetPointer(i).exportMove();
            Equity eq = new Equity( guru.getRankedMoveSetWin(i),
                    p.whosOn);
            MoveEntry me = new MoveEntry();
            me.move = move;
            me.evaluation = eq;
            mvec.addElement(me);
        }

        return mvec;
    }

    /**
     * Prints the 28 engine slots to standard output as a comma-separated list in braces.
     */
    private void dumpBoard() {
        System.out.print("{");
        for (int i = 0; i < 28; i++) {
            System.out.print("" + pointCounts[i]);
            System.out.print(",");
        }
        System.out.println("}");

    }
    
    /**
     * Loads the current board and roll, ranks the legal moves and reports the top one. With no
     * ranked move, it reports null.
     */
    protected void chooseBestMove()
    {
        Roll rol;

        loadBoard(gameContext.getBoard());
        rol = gameContext.getRoll();
        rollDice[0] = rol.green;
        rollDice[1] = rol.red;

        dumpBoard();
        log.debug("pl:" + toPlayerIndex(depth) + " d(" +
                 rol.green + "/" + rol.red + ")");
        guru.generateAndRankLegalMoves(toPlayerIndex(depth),
        pointCounts,
        rollDice);

        if (guru.getNumberOfRankedMoves() == 0) {
            gameContext.moveChoosen(this, null);
            log.debug("dancing:");
            return;
        }
        // take the best ranked move
        Move m  = new Move();
        m.red = rol.red;
        m.green = rol.green;
        m.player = depth;
        MoveTablePointer best = guru.getRankedMoveSetPointer(0);
        // The best engine move is read as four partial moves. A slot whose from and to both map to
        // 25 is left at the Move's defaults.
        for (int mvNo=0; mvNo < 4; mvNo++) {
            int from = toEnginePoint(best.get(mvNo).getFrom());
            int to   =  toEnginePoint(best.get(mvNo).getTo());

            if ((to != 25) || (from != 25)) {
                m.from[mvNo] = from;
                m.to[mvNo] = to;
            }
        }
        log.debug("choosen:" + m);
        // Reads the rank-0 equity again, here for the log line only.
        log.debug(topMoveEval());

        gameContext.moveChoosen(this, m);
    }

    /**
     * Search depth 2 selects style 2; every other depth falls back to style 1.
     */
    public void applySettings(GameSettings gm) {
        setEvalMode( gm.getCubePolicy(depth));
        setSearchStyle(gm.getSearchDepth(depth) == 2 ?
                       2 : 1);
    }

}
