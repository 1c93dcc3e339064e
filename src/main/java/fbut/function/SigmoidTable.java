/*
 * Approximates the logistic function 1/(1+e^-y) by linear interpolation in tables of 1001 samples
 * spaced 0.02 apart over [-10, 10]. The tables are shared by all instances and filled by the first
 * constructor call.
 */
package fbut.function;

/*
 * Sigmoid approximated from a table of equally spaced values
 * over [MIN_INPUT, MAX_INPUT]; outside that range the end values are used.
 */
public class SigmoidTable extends UnivariateFunction {

    static final double MIN_INPUT  = -10.0;
    static final double MAX_INPUT  =  10.0;
    static final int    TABLE_SIZE =  1001;

    private static double step;
    private static double inverseStep;
    private static double[] xs, sigmoid;     // interpolate
    private static double[] slopes;          // evaluate( y )
    private static double[] intercepts;

    public SigmoidTable(){
       if( xs == null ) initTables();
    }

    private void initTables(){
        xs      = new double[TABLE_SIZE];
	sigmoid = new double[TABLE_SIZE];
        slopes  = new double[TABLE_SIZE];
        intercepts = new double[TABLE_SIZE];

	// Step is 20/1000 = 0.02, so inverseStep is 50, which turns the index search into a
	// multiplication.
	step = (MAX_INPUT-MIN_INPUT)/(TABLE_SIZE-1);
        inverseStep = 1/step;

	xs[0] = MIN_INPUT;
	sigmoid[0]   = 1.0/( 1 + Math.exp(-MIN_INPUT) );
	for ( int i = 1; i < TABLE_SIZE; ++i ) {
	    xs[i] = MIN_INPUT + i*step;
	    sigmoid[i]   = 1.0/( 1.0 + Math.exp(-xs[i]) );
            // Segment i-1 runs from xs[i-1] to xs[i], so slopes[TABLE_SIZE-1] stays unset; it is
            // never read because any y below 10 gives an index of at most 999.
            slopes[i-1] = (sigmoid[i] - sigmoid[i-1])*inverseStep;
            intercepts[i-1] = sigmoid[i-1] - slopes[i-1]*xs[i-1];
	}
    }

    /**
     * Calculate sigmoid using table interpolation for non tabled
     * values.
     */
    public double  interpolate( double y ){
	if ( y < MIN_INPUT )
	    return sigmoid[0];
	else if ( y >= MAX_INPUT )
	    return sigmoid[TABLE_SIZE-1];
        else{
            // This is the left end of the segment holding y; for y = 0.01, (10.01)*50 = 500.5
            // gives i = 500, where xs[500] is 0.
            int i=(int)((y-MIN_INPUT) * inverseStep);
	    return sigmoid[i] + (y-xs[i]) * (sigmoid[i+1]-sigmoid[i]) * inverseStep;
        }
    }

    /**
     * evaluate directly linear approximation.
     */
    public double evaluate( double y ){
	if ( y < MIN_INPUT )
	    return sigmoid[0];
	else if ( y >= MAX_INPUT )
	    return sigmoid[TABLE_SIZE-1];
        else{
            int i=(int)((y-MIN_INPUT) * inverseStep);
	    return y*slopes[i]+intercepts[i];
        }
    }
};
