package zennenix.cube;

/**
 *
 * CubeWindowFunction: Functor for finding zeros of cube window functions
 *
 **/
class CubeWindowFunction extends RootFunction {
    /**
     * Positive while not doubling beats every cube-turning option.
     */
    public double evaluate(double x) {
        EquityResult eval = new EquityResult();
        RollOutcomes outcomes = new RollOutcomes(RollOutcomes.current.table);
        outcomes.blendWith(x, RollOutcomes.current);
        outcomes.evaluate(RollOutcomes.matchLength, RollOutcomes.myScore, RollOutcomes.oppScore, eval);
        // window equity = no double equity - min(drop, take, redouble equity)
        double take_drop_eq = Math.min(Math.min(eval.doubleDrop, eval.doubleTake), eval.doubleRedouble);
        return eval.noDouble - take_drop_eq;
    }

    public boolean isValid(double root) {
        // accept only roots where the function falls from positive to negative
        if (root + RootFunction.STEP > 1) {
            return evaluate(root - RootFunction.STEP) > 0.0;
        } else {
            return evaluate(root + RootFunction.STEP) < 0.0;
        }
    }
}
// CubeWindowFunction
