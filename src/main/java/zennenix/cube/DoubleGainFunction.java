package zennenix.cube;

/**
 * DoubleGainFunction: Functor for computing the gain of a double
 **/
class DoubleGainFunction extends RootFunction {
    /**
     * x is the winning share blended into the current outcomes; the root is where doubling stops
     * gaining.
     */
    public double evaluate(double x) {
        EquityResult eval = new EquityResult();
        RollOutcomes outcomes = new RollOutcomes(RollOutcomes.current.table);
        outcomes.blendWith(x, RollOutcomes.current);
        outcomes.evaluate(RollOutcomes.matchLength, RollOutcomes.myScore, RollOutcomes.oppScore, eval);
        // gain = drop equity - min(take equity, redouble equity)

        return eval.doubleDrop - Math.min(eval.doubleTake, eval.doubleRedouble);
    }
}
// DoubleGainFunction
