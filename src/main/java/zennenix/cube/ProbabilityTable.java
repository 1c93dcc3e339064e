package zennenix.cube;

import zennenix.evaluation.Equity;

import fbut.random.Stats;

/**
 * ProbabilityTable a chance table for cube decisions
 */
public abstract class ProbabilityTable {
    // possible values for variant
    public static final int ONE_SIDE = 1;
    public static final int TWO_SIDES = 2;
    public static final int THREE_SIDES = 3;
    public static final int FOUR_SIDES = 4;
    public static final int FIVE_SIDES = 5;
    public static final int SIX_SIDES = 6;
    public static final int NINE_SIDES = 9;
    public static final int TWENTY_FIVE_SIDES = 25;

    public final static double DOUBLE_ADJUST = 0.24;

    private static ProbabilityTable instance;

    /**
     * A default table takes the value in place; any other table is replaced.
     */
    public static void setSharedValue(double value) {
        if (instance instanceof DefaultTable) {
            ((DefaultTable) instance).setGammonRate(value);
        } else {
            instance = createTable(FIVE_SIDES, value);
        }
    }

    public static ProbabilityTable getInstance() {
        if (instance == null) {
            instance = new DefaultTable();
        }
        return instance;
    }

    public void reset(int newVariant) {
    }

    /**
     * Variants 1 to 4 come from the match table factory; six builds a cube table, all others a
     * default table, both with 25 sides.
     */
    public static ProbabilityTable createTable(int newVariant, double value) {
        if (newVariant == TWO_SIDES || newVariant == THREE_SIDES ||
                newVariant == FOUR_SIDES || newVariant == ONE_SIDE) {
            return MatchTableFactory.create(newVariant);
        } else if (newVariant == SIX_SIDES) {
            return new CubeTable(TWENTY_FIVE_SIDES, value);
        } else {
            return new DefaultTable(TWENTY_FIVE_SIDES, value);
        }
    }

    /**
     * Symmetric about even scores; for x=2, y=4 it gives (50 + 2*85/10)/100 = 0.67.
     */
    public static double winProbability(int x, int y) {
        if (x < y) {
            return (50.0 + (y - x) * 85 / (y + 6.0)) / 100.0;
        }
        return 1.0 - (50.0 + (x - y) * 85 / (x + 6.0)) / 100.0;
    }

    /**
     * Returns the probability to win for the scores (x,y)
     **/
    public abstract double getProbability(int x, int y);

    public abstract int getSize();

    /**
     * @param matchPt match points for doubling cube
     * @param myPts   points own player
     * @param oppPts  opponents points
     * @return the expected equity wins*-this(sb)+gammon*(+-this)+bg*(+-this)
     **/
    public double expectedEquity(int matchPts,
                                 int myPts, int oppPts, RollOutcomes out) {
        // Each outcome is weighted by the table value at the score it leaves behind, the loser's
        // opponent gaining one, two or three cube values.
        return
                out.win * getProbability(myPts - matchPts, oppPts) +
                        out.winGammon * getProbability(myPts - 2 * matchPts, oppPts) +
                        out.winBackgammon * getProbability(myPts - 3 * matchPts, oppPts) +
                        out.lose * getProbability(myPts, oppPts - matchPts) +
                        out.loseGammon * getProbability(myPts, oppPts - 2 * matchPts) +
                        out.loseBackgammon * getProbability(myPts, oppPts - 3 * matchPts);
    }

    public double expectedEquity(int matchPts,
                                 int myPts, int oppPts, Equity eval) {
        // Equity gives cumulative chances, so differences isolate plain wins, plain gammons and
        // backgammons.
        return getProbability(myPts - matchPts, oppPts) *
                (eval.getWhite(true) - eval.getGammon(true))
                + getProbability(myPts - 2 * matchPts, oppPts) *
                (eval.getGammon(true) - eval.getBackgammon(true))
                + getProbability(myPts - 3 * matchPts, oppPts) *
                        eval.getBackgammon(true)
                + getProbability(myPts, oppPts - matchPts) *
                (eval.getWhite(false) - eval.getGammon(false))
                + getProbability(myPts, oppPts - 2 * matchPts) *
                (eval.getGammon(false) - eval.getBackgammon(false))
                + getProbability(myPts, oppPts - 3 * matchPts) *
                eval.getBackgammon(false);
    }

    /**
     * @return computed adjustment overwritten by subclass generated table.
     * used for debugging
     **/
    public double getValue(int myPts, int oppPts) {
        // Only subclasses with a generated table support this.
        throw new IllegalAccessError("implemented by subclass");
    }

    /**
     * @param matchPoints match points for doubling cube
     * @param myPoints    points own player
     * @param opponent    points opponent
     * @return the expected equity wins*as-this(sb)+gammon*(+-this)+bg*(+-this)
     **/
    public double valueOf(int matchPoints,
                          int myPoints, int opponent, RollOutcomes out) {
        return
                out.win * getValue(myPoints - matchPoints, opponent) +
                        out.winGammon * getValue(myPoints - 2 * matchPoints, opponent) +
                        out.winBackgammon * getValue(myPoints - 3 * matchPoints, opponent) +
                        out.lose * getValue(myPoints, opponent - matchPoints) +
                        out.loseGammon * getValue(myPoints, opponent - 2 * matchPoints) +
                        out.loseBackgammon * getValue(myPoints, opponent - 3 * matchPoints);
    }

    /**
     * @param matchPoints match points for doubling cube
     * @param own         own points
     * @param opponent    opponent points
     * @return the expected equity wins*this(sb)+gammon*(+-this)+bg*(+-this)
     **/
    public double valueOf(int matchPoints,
                          int own, int opponent, Equity eval) {
        return getValue(own - matchPoints, opponent) *
                (eval.getWhite(true) - eval.getGammon(true))
                + getValue(own - 2 * matchPoints, opponent) *
                (eval.getGammon(true) - eval.getBackgammon(true))
                + getValue(own - 3 * matchPoints, opponent) *
                        eval.getBackgammon(true)
                + getValue(own, opponent - matchPoints) *
                (eval.getWhite(false) - eval.getGammon(false))
                + getValue(own, opponent - 2 * matchPoints) *
                (eval.getGammon(false) - eval.getBackgammon(false))
                + getValue(own, opponent - 3 * matchPoints) *
                eval.getBackgammon(false);
    }

    /**
     * table values for the scores 2 to 10, indexed by (x-2, y-2)
     */
    private static double[][] TABLE = {
            {0, 0.6, 1.1, 1.2, 1.1, 1.5, 1.7, 1.6, 1.3},
            {0.2, 0.7, 1.0, 0.9, 0.9, 1.0, 1.2, 1.1, 1.0},
            {0.3, 0.6, 0.9, 0.8, 0.8, 0.9, 1.0, 1.0, 0.9},
            {0.3, 0.4, 0.6, 0.6, 0.6, 0.7, 0.8, 0.8, 0.8},
            {0.2, 0.3, 0.5, 0.5, 0.5, 0.6, 0.7, 0.7, 0.7},
            {0.3, 0.3, 0.4, 0.4, 0.5, 0.5, 0.6, 0.6, 0.7},
            {0.3, 0.3, 0.4, 0.4, 0.4, 0.5, 0.5, 0.6, 0.6},
            {0.3, 0.3, 0.3, 0.3, 0.4, 0.4, 0.5, 0.5, 0.6},
            {0.2, 0.3, 0.3, 0.3, 0.4, 0.4, 0.5, 0.5, 0.5}
    };

    /**
     * Scores below 2 give -1 and above 10 give -2, outside the table.
     */
    public static double tableValue(int x, int y) {
        if (x < 2 || y < 2) {
            return -1.0;
        }
        if (x > 10 || y > 10) {
            return -2.0;
        }

        return TABLE[x - 2][y - 2];
    }

    /**
     * compute the sensitivity towards more points
     *
     * @param points   number of points of the player to be computed
     * @param opp      number of points of the opponent
     * @param multiple stepping width
     **/
    public double relativeSensitivity(int points, int opp, int multiple) {
        // Compares the gain of a second step with the loss of a step; -1 when that loss is zero,
        // avoiding division by zero.
        double m2 = getProbability(points - 2 * multiple, opp);
        double m = getProbability(points - multiple, opp);
        double m_down = getProbability(points, opp - multiple);
        if (m == m_down) {
            return -1.0;
        } else {
            return (m2 - m) / (m - m_down);
        }
    }

    /**
     * @return the normal distribution value of (y - (x - 4)) / sqrt(2 * (y + (x - 4)))
     */
    public static double gaussianProbability(int x, int y) {
        return Stats.normalCdf((y - (x - 4)) / Math.sqrt(2.0 * (y + (x - 4))));
    }

    /**
     * prints entries of a square table that are not symmetric to 100
     **/
    private static void checkSymmetry(double[] table, int end) {
        // table is a flat end-by-end square array, read at i + j*end and its mirror.
        for (int i = 0; i < end; i++) {
            for (int j = 0; j < end; j++) {
                if (table[i + j * end] != 100 - table[j + i * end]) {
                    System.out.println("diff(" + i + "," + j + ") " +
                            table[i + j * end] + "/" + table[j + i * end]);
                }
            }
        }
    }
}
