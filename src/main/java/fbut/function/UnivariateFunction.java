/*
 * Base type for functions of one real variable, such as SigmoidTable.
 */
package fbut.function;

public abstract class UnivariateFunction {
    abstract public double evaluate( double x );
}
