package zennenix.cube;

import zennenix.Board;
import zennenix.evaluation.Equity;

import fbut.random.FastMath;

import org.log4j.Category;

/**
 * compute cube decisions based on the equity of the position. In a closed
 * position with positive equity a double is advised regardless of the
 * drop point.
 **/
public class CubeDecider implements CubeModel {
    /**
     * Decides cube actions; holds one mutable action, so results from evaluateMove are shared
     * and overwritten by the next call.
     */
    private static Category log = Category.getInstance("TheCube");
    public static final double CLOSE_EQUITY_MARGIN = 0.08;
    // relative position inside the take window from which on we double
    public static final double TAKE_THRESHOLD = 0.8;
    public static final double MIN_CUBE_EQUITY = 0.015;
    public static final double DROP_POINT = 0.46;
    public static final double REDOUBLE_POINT = 0.55;
    protected boolean canDouble;
    /**
     * how the cube is handled: 0, 1 (default) or 2
     **/
    protected int cubeRules = 1;
    protected CubeAction action = new CubeAction();
    private boolean crawfordGame;
    private double equity;
    private CubeValues outcomes = new CubeValues();

    public void setCanDouble(boolean newCanDouble) {
        canDouble = newCanDouble;
    }

    public boolean getCanDouble() {
        return canDouble;
    }

    public void setCrawfordGame(boolean crawfordGame) {
        this.crawfordGame = crawfordGame;
    }

    public boolean isCrawfordGame() {
        return crawfordGame;
    }

    /**
     * margin subtracted from the equity before it is compared with the drop
     * point; larger when the cube has been turned
     **/
    private double getCubeEquityMargin(Board board) {
        // With cube 1 the margin is 0.02, so an equity of 0.49 passes the 0.46 drop point (0.49 -
        // 0.02 = 0.47).
        return board.getCube() > 1 ? 0.04 : 0.02;
    }

    /**
     * @param board board to check
     * @return true if both sides have at least 11 checkers on point 0 and
     * at most 6 pips on points 1 to 6
     **/
    protected boolean isPositionClosed(Board board) {
        int plusPips = 0, minusPips = 0;
        for (int p = 1; p <= 6; ++p) {
            plusPips += board.at(-1, p) * p;
            minusPips += board.at(1, p) * p;
        }
        int plusCount = FastMath.abs(plusPips);
        int minusCount = FastMath.abs(minusPips);

        // Counts taken as absolute values, so either sign of checker storage works.
        return FastMath.abs(board.at(-1, 0)) >= 11 &&
                FastMath.abs(board.at(1, 0)) >= 11 &&
                plusCount <= 6 &&
                minusCount <= 6;
    }

    /**
     * Offers a double (2) or redouble (3), and marks a pass (6) when equity reaches the redouble
     * point.
     */
    private void setDoubleOffer(int cube) {
        action.stateOnMove = cube == 1 ? 2 : 3;
        if (equity >= getRedoublePoint()) {
            action.stateOther = 6;
        }
    }

    /**
     * @param doubles set cube decision
     * @param takes   take decision
     * @return copy of internal cube action including double and take flag
     */
    protected CubeAction copyCubeAction(boolean doubles, boolean takes) {
        // Codes: 1 no double, 2 double, 5 take, 6 pass.
        action.stateOnMove = doubles ? 2 : 1;
        action.stateOther = takes ? 5 : 6;
        try {
            return (CubeAction) action.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    /**
     * decide about doubling from the equity of the position. In a closed
     * position any positive equity leads to a double.
     *
     * @param board     current board
     * @param result    evaluation of current board
     * @param color     player in the move
     * @param cubeValue current cube value
     * @return cube action description
     **/
    public CubeAction evaluateDouble(Board board, Equity result, int color, int cubeValue) {
        action.closed = false;
        copyCubeAction(false, true);

        equity = result.getEquity(true);
        if (isPositionClosed(board) && equity > 0) {
            setDoubleOffer(cubeValue);
            if (Math.abs(equity) < CLOSE_EQUITY_MARGIN) {
                action.closed = true;
            }
            log.info("should double: last roll and eq > 0:" +
                    equity + "  close:" + action.closed);
        } else {
            double cubeEvalMargin = getCubeEquityMargin(board);
            if (equity - cubeEvalMargin > getDropPoint()) {
                // Above equity 1.0 it doubles only if allowed or if the opponent has borne off
                // (no gammon left) for this colour.
                if (equity <= 1.0 || canDouble || (equity > 1.0 && !board.isOpponentOffEmpty(color))) {
                    setDoubleOffer(cubeValue);
                    log.info("should double: eq in DW:" + equity + " cubeval:" + cubeEvalMargin);
                }
                if (equity >= getRedoublePoint()) {
                    action.stateOther = 6;
                }
            }
            if (Math.abs(equity - 1.0) < CLOSE_EQUITY_MARGIN ||
                    Math.abs(equity - cubeEvalMargin - getDropPoint()) < CLOSE_EQUITY_MARGIN) {
                action.closed = true;
            }
        }
        try {
            return (CubeAction) action.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    /**
     * check if we should double
     *
     * @param board     current position
     * @param result    evaluation of the position
     * @param color     player in the move
     * @param cubeValue current cube value
     * @return true if we should double
     **/
    public boolean canDouble(Board board, Equity result, int color, int cubeValue) {
        return evaluateDouble(board, result, color, cubeValue).isDoubleOffered();
    }

    /**
     * check if we should take
     *
     * @param board     current position
     * @param result    evaluation of current position
     * @param color     player in color
     * @param cubeValue current cube value
     * @return true if we should take
     **/
    public boolean isCubeOffered(Board board, Equity result, int color, int cubeValue) {
        return evaluateDouble(board, result, color, cubeValue).isOtherAccepted();
    }

    /**
     * find best cube action
     *
     * @param board         current board
     * @param result        evaluation of current board
     * @param color         player in the move
     * @param matchScore    points to play
     * @param nMinusScore   minus score in points
     * @param nPlusScore    plus score in points
     * @param cubeValue     current cube value
     * @param myDoubleOffer whether we have a cube and who offers
     * @return cube action description for current position
     */
    public CubeAction evaluateMove(Board board, Equity result,
                                       int color, int matchScore, int nMinusScore, int nPlusScore,
                                       int cubeValue, int myDoubleOffer) {
        action.closed = false;
        if (myDoubleOffer == 1) {
            return copyCubeAction(false, true);
        }

        int myPoints, oppPoints;
        int myScore, oppScore;
        if (color == -1) {
            myPoints = matchScore - nPlusScore;
            oppPoints = matchScore - nMinusScore;
            myScore = nMinusScore;
            oppScore = nPlusScore;
        } else {
            myPoints = matchScore - nMinusScore;
            oppPoints = matchScore - nPlusScore;
            myScore = nPlusScore;
            oppScore = nMinusScore;
        }
        // Doubling is pointless once the cube already covers the points needed.
        if (cubeValue >= myPoints) {
            return copyCubeAction(false, true);
        }

        outcomes.evaluate(matchScore, cubeValue, oppScore, myScore, result);
        if (myDoubleOffer == 2) {
            if (myPoints > 1) {
                // When the opponent has offered: with an even number of points needed a positive
                // equity (or one above MIN_CUBE_EQUITY beyond six points) means pass.
                if ((myPoints & 1) == 0) {
                    if ((myPoints <= 6 && result.getEquity(true) > 0) ||
                            (myPoints > 6 && result.getEquity(true) > MIN_CUBE_EQUITY)) {
                        action.stateOther = 6;
                    } else {
                        action.stateOther = 5;
                    }
                } else {
                    if (result.getGammon(true) < result.getWhite(false) &&
                            result.getWhite(false) > MIN_CUBE_EQUITY) {
                        action.stateOther = 5;
                    } else {
                        action.stateOther = 6;
                    }
                }
                action.stateOnMove = cubeValue == 1 ? 2 : 3;
            } else {
                action.stateOnMove = 1;
                action.stateOther = 5;
            }
        } else {
            // If the cube already wins the opponent the match, always double.
            if (oppPoints <= cubeValue) {
                action.stateOnMove = cubeValue == 1 ? 2 : 3;
            } else {
                double holdComponent = Math.min(outcomes.getDoubleTake(), outcomes.getDoubleDrop());
                if (!isPositionClosed(board)) {
                    holdComponent = Math.min(outcomes.getDoubleRedouble(), holdComponent);
                }
                action.stateOnMove = 1;
                if (holdComponent > outcomes.getNoDouble()) {
                    double margin = 999.0;
                    // Where the win chance lies in the give-take range; 0 at min give, 1 at min
                    // take.
                    double relPoint = (result.getWhite(true) - outcomes.getMinGivePoint()) /
                            (outcomes.getMinTakePoint() - outcomes.getMinGivePoint());
                    if (relPoint >= TAKE_THRESHOLD ||
                            (margin = outcomes.getMaxGivePoint() - result.getWhite(true)) < 0.02) {
                        action.stateOnMove = cubeValue == 1 ? 2 : 3;
                    }
                    if (Math.abs(relPoint - TAKE_THRESHOLD) < CLOSE_EQUITY_MARGIN ||
                            Math.abs(margin) < CLOSE_EQUITY_MARGIN) {
                        action.closed = true;
                    }
                }
            }
            if (outcomes.getDoubleTake() < outcomes.getDoubleDrop() ||
                    (!isPositionClosed(board) && outcomes.getDoubleRedouble() < outcomes.getDoubleDrop())) {
                action.stateOther = 5;
            } else {
                action.stateOther = 6;
            }
        }
        return action;
    }

    /**
     * check for suggested double action
     *
     * @param board         current board
     * @param result        evaluation of current board
     * @param color         player in move
     * @param matchScore    points to play
     * @param nMinusScore   minus score in points
     * @param nPlusScore    plus score in points
     * @param cubeValue     current cube value
     * @param myDoubleOffer offer on table
     * @return true if we should double in this position
     */
    public boolean canMove(Board board, Equity result,
                                  int color, int matchScore, int nMinusScore, int nPlusScore,
                                  int cubeValue, int myDoubleOffer) {
        return evaluateMove(board, result, color, matchScore, nMinusScore, nPlusScore, cubeValue, myDoubleOffer).isDoubleOffered();
    }

    /**
     * check for suggested take action
     *
     * @param board         current board
     * @param result        evaluation of current board
     * @param color         player in move
     * @param matchScore    points to play
     * @param nMinusScore   minus score in points
     * @param nPlusScore    plus score in points
     * @param cubeValue     current cube value
     * @param myDoubleOffer offer on table
     * @return true if we should take in this position
     */
    public boolean isMoveForced(Board board, Equity result,
                                int color, int matchScore, int nMinusScore, int nPlusScore,
                                int cubeValue, int myDoubleOffer) {
        return evaluateMove(board, result, color, matchScore, nMinusScore, nPlusScore, cubeValue, myDoubleOffer).isOtherAccepted();
    }

    public double getDropPoint() {
        // Rule 0 raises and rule 2 lowers both points by 0.02; any other value uses the defaults.
        switch (cubeRules) {
            case 0:
                return DROP_POINT + 0.02;
            case 2:
                return DROP_POINT - 0.02;
            default:
                return DROP_POINT;
        }
    }

    public double getRedoublePoint() {
        switch (cubeRules) {
            case 0:
                return REDOUBLE_POINT + 0.02;
            case 2:
                return REDOUBLE_POINT - 0.02;
            default:
                return REDOUBLE_POINT;
        }
    }

    /**
     * set cube rules; unknown values fall back to 1
     *
     * @param newCubeRules cube rule
     */
    public void setPlayerToMove(int newCubeRules) {
        cubeRules = newCubeRules;
        if (newCubeRules != 0 &&
                newCubeRules != 2 &&
                newCubeRules != 1) {
            cubeRules = 1;
        }
    }
}
