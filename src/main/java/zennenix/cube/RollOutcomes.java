/*
 * Holds six outcome probabilities: win, gammon and backgammon for each side. evaluate turns them
 * into cube equities through a ProbabilityTable. doublePoint, takePoint and cubeWindow first store
 * the cube value, the scores and this instance in static fields. They then search [0,1] for a root
 * of a RootFunction, which rebuilds a blended copy of current for each trial win share. The static
 * fields are shared by every instance, so a search reads whichever instance called setRollParams
 * last.
 */
package zennenix.cube;

/**
 * compute interesting cube values (for calculation of equities, see Equity)
 **/
public class RollOutcomes {
    /**
     * Search parameters written by setRollParams and read by the root functions; matchLength
     * carries the cubeValue argument.
     */
    static int myScore, oppScore, matchLength;
    static RollOutcomes current;
    public ProbabilityTable table;
    public double win, winGammon, winBackgammon;
    public double lose, loseGammon, loseBackgammon;

    public RollOutcomes(ProbabilityTable t) {
        table = t;
        win = winGammon = winBackgammon = lose = loseGammon = loseBackgammon = 0.0;
    }

    public RollOutcomes(double newWin,
                        double newWinGammon,
                        double newWinBackgammon,
                        double newLose,
                        double newLoseGammon,
                        double newLoseBackgammon,
                        ProbabilityTable t) {
        win = newWin;
        winGammon = newWinGammon;
        winBackgammon = newWinBackgammon;
        lose = newLose;
        loseGammon = newLoseGammon;
        loseBackgammon = newLoseBackgammon;
        table = t;
    }

    public void set(double newWin,
                    double newWinGammon,
                    double newWinBackgammon,
                    double newLose,
                    double newLoseGammon,
                    double newLoseBackgammon) {
        win = newWin;
        winGammon = newWinGammon;
        winBackgammon = newWinBackgammon;
        lose = newLose;
        loseGammon = newLoseGammon;
        loseBackgammon = newLoseBackgammon;
    }

    /**
     * Each outcome is weighted by its stake. For example, with points 2, win 0.4, winGammon 0.1
     * and lose 0.5, the result is 0.8 + 0.4 - 1.0 = 0.2.
     */
    public double weightedSum(int points) {
        return
                win * points +
                2.0 * winGammon * points +
                3.0 * winBackgammon * points -
                lose * points -
                2.0 * loseGammon * points -
                3.0 * loseBackgammon * points;
    }

    /**
     * Drop is the table probability after the stake of cubeValue is subtracted from ownScore. Take
     * and redouble call expectedEquity with the stake doubled and quadrupled.
     */
    public void evaluate(int cubeValue,
                         int ownScore,
                         int oppScore,
                         EquityResult result) {
        result.noDouble = table.expectedEquity(cubeValue, ownScore, oppScore, this);
        result.doubleTake = table.expectedEquity(2 * cubeValue, ownScore, oppScore, this);
        result.doubleDrop = table.getProbability(ownScore - cubeValue, oppScore);
        result.doubleRedouble = table.expectedEquity(4 * cubeValue, ownScore, oppScore, this);
    }

    static final double EPSILON = 0.001;

    /**
     * Newton root finding method
     **/
    private static double findRoot(double x, RootFunction f) throws RootException {
        // Newton steps use a forward difference over EPSILON as the slope. For f(x) = x - 0.3
        // starting at 0.5, f is 0.2 and the slope is 1, so x moves to 0.3. Any step that leaves
        // [0,1] aborts the search. The loop throws on its 52nd step. It returns the previous
        // estimate, which is within 1e-8 of the last step.
        double x_old;
        int count = 0;

        do {
            x_old = x;
            double f_x = f.evaluate(x);
            double f_next = f.evaluate(x + EPSILON);
            if (f_x == f_next) {
                // flat to the right; use the slope to the left
                double f_prev = f.evaluate(x - EPSILON);
                if (f_x == f_prev) {
                    // flat on both sides
                    throw new RootException("parallel to x-axis");
                }
                x -= f_x * EPSILON / (f_x - f_prev);
            } else {
                x -= f_x * EPSILON / (f_next - f_x);
            }
            if (count++ > 50) {
                throw new RootException("endless loop");
            }
            // whether root of function is in valid region (e.g. [0..1])
            if (x < 0.0 || x > 1.0) {
                throw new RootException("out of range");
            }
        } while (Math.abs(x - x_old) > 0.00000001);
        return x_old;
    }

    // return most interesting values for point probing first
    static int[] stepArray = {0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 95};

    /**
     * With increasing true the probes run 0, 5, ..., 95; otherwise they run 95, 90, ..., 0.
     */
    private static int probeValue(int i, boolean increasing) {
        if (increasing) {
            return stepArray[i];
        } else {
            return stepArray[stepArray.length - 1 - i];
        }
    }

    private static double findRootSearch(RootFunction f, boolean increasing) {
        int numberOfSteps = 100;
        // Indexed by starting percent 0..99, so each start is tried at most once.
        boolean[] try_this = new boolean[numberOfSteps];
        double root = -1.0;

        while (root == -1.0) {
            double start_x = -1.0;
            for (int i = 0; i < stepArray.length; ++i) {
                int tv = probeValue(i, increasing);
                if (try_this[tv] == false) {
                    start_x = tv / 100.0;
                    try_this[tv] = true;
                    break;
                }
            }
            if (start_x == -1.0) {
                // we have tried all cardinal probe value for root finding;
                // now proceed systematically at higher granularity
                for (int i2 = 0; i2 < numberOfSteps; ++i2) {
                    if (try_this[i2] == false) {
                        start_x = i2 / 100.0;
                        try_this[i2] = true;
                        break;
                    }
                }
            }
            // All 100 starts have failed, so -1.0 reports that no root was found.
            if (start_x == -1.0) {
                return -1.0;
            }
            try {
                root = findRoot(start_x, f);
                // A root rejected by isValid counts as a failure, and the loop moves on to the
                // next start.
                if (!f.isValid(root)) {
                    root = -1.0;
                }
            } catch (RootException e) {
                root = -1.0;
            }
        }
        return root;
    }

    public boolean isNormalized() {
        // A sum below 1.001 is read as fractions, and anything larger as percentages. For example,
        // a sum of 100 is normalized to 1.0. All zeros count as normalized.
        return 1.001 > (win + winGammon + winBackgammon +
                lose + loseGammon + loseBackgammon);
    }

    public void normalize() {
        if (!isNormalized()) {
            win /= 100.0;
            winGammon /= 100.0;
            winBackgammon /= 100.0;
            lose /= 100.0;
            loseGammon /= 100.0;
            loseBackgammon /= 100.0;
        }
    }

    public void denormalize() {
        if (isNormalized()) {
            win *= 100.0;
            winGammon *= 100.0;
            winBackgammon *= 100.0;
            lose *= 100.0;
            loseGammon *= 100.0;
            loseBackgammon *= 100.0;
        }
    }

    private void setRollParams(int cubeValue,
                               int ownScore,
                               int oppScore) {
        matchLength = cubeValue;
        myScore = ownScore;
        RollOutcomes.oppScore = oppScore;
        current = this;
    }

    public double doublePoint(int cubeValue,
                              int ownScore,
                              int oppScore) {
        setRollParams(cubeValue, ownScore, oppScore);
        // DoubleGainFunction keeps the default isValid, so the first root found from the high
        // starts is accepted.
        return findRootSearch(new DoubleGainFunction(), false);
    }

    public double takePoint(int cubeValue,
                            int ownScore,
                            int oppScore) {
        setRollParams(cubeValue, ownScore, oppScore);
        // DoubleWindowCheck accepts only roots where the window function rises, and probes from 95
        // downward.
        return findRootSearch(new DoubleWindowCheck(), false);
    }

    public double cubeWindow(int cubeValue,
                             int ownScore,
                             int oppScore) {
        setRollParams(cubeValue, ownScore, oppScore);
        // CubeWindowFunction accepts only roots where the function falls, and probes from 0
        // upward.
        return findRootSearch(new CubeWindowFunction(), true);
    }

    // take the distribution of wins and losses from other, scaled so that
    // the wins sum up to combine and the losses to 1 - combine
    public void blendWith(double combine, RollOutcomes other) {
        double summ = other.win + other.winGammon + other.winBackgammon;
        double suml = other.lose + other.loseGammon + other.loseBackgammon;
        // A side whose sum is zero keeps its old values, which are zero in a freshly built
        // instance. For example, combine 0.6 with other win 0.3 and winGammon 0.1 gives win 0.45
        // and winGammon 0.15.
        if (summ != 0.0) {
            win = combine * other.win / summ;
            winGammon = combine * other.winGammon / summ;
            winBackgammon = combine * other.winBackgammon / summ;
        }
        if (suml != 0.0) {
            combine = 1.0 - combine;
            lose = combine * other.lose / suml;
            loseGammon = combine * other.loseGammon / suml;
            loseBackgammon = combine * other.loseBackgammon / suml;
        }
    }

}
