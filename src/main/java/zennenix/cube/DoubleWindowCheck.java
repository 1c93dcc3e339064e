package zennenix.cube;

/**
 *
 * DoubleWindowCheck: cube window function with a different validity check for its roots
 *
 **/
class DoubleWindowCheck extends CubeWindowFunction {
    /**
     * Near zero it probes to the right, since there is no room to the left.
     */
    public boolean isValid(double root) {
        // accept only roots where the function rises from negative to positive
        if (root - STEP < 0.0) {
            return evaluate(root + STEP) > 0.0;
        } else {
            return evaluate(root - STEP) < 0.0;
        }
    }
}
// DoubleWindowCheck
