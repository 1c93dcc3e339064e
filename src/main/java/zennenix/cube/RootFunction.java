/*
 * Function that RollOutcomes searches for a root; isValid filters the roots it finds.
 */
package zennenix.cube;

abstract class RootFunction {
    static final double STEP = 0.001;

    public boolean isValid(double root) {
        return true;
    }

    public abstract double evaluate(double x);
}
