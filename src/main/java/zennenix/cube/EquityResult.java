/*
 * Holds the four equities of one cube decision: no double, double/take, double/drop and
 * double/redouble. RollOutcomes.evaluate fills them in, and the root functions combine them.
 * toString renders all four for logging.
 */
package zennenix.cube;

/**
 * EquityResult: the four equity values of a cube decision
 **/
class EquityResult {
    public double noDouble, doubleTake, doubleDrop, doubleRedouble;

    EquityResult(double no, double take, double drop, double redouble) {
        noDouble = no;
        doubleTake = take;
        doubleDrop = drop;
        doubleRedouble = redouble;
    }

    /**
     * Starts at zero so that evaluate can overwrite each field in place.
     */
    EquityResult() {
        noDouble = doubleTake = doubleDrop = doubleRedouble = 0.0;
    }

    public String toString() {
        StringBuffer s = new StringBuffer(100);
        s.append("noDouble:").append(noDouble).append("  ");
        s.append("doubleTake:").append(doubleTake).append("  ");
        s.append("doubleDrop:").append(doubleDrop).append("  ");
        s.append("doubleRedouble:").append(doubleRedouble);
        return s.toString();
    }
}
// EquityResult
