package zennenix.cube;

/**
 * Outcome chances of a position as an evaluation engine reports them, one slot per side (index 0
 * and 1); Equity.loadFrom reads them for either side.
 */
public class VisualMessage {
    /**
     * Each array holds exactly two entries, one per side.
     */
    public double[] winChances = new double[2];
    public double[] gammonChances = new double[2];
    public double[] backgammonChances = new double[2];
}
