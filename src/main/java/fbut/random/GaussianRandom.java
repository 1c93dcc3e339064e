/*
 * Draws normally distributed doubles with the polar method on top of the LCG sequence, then shifts
 * and scales them.
 */
package fbut.random;

public class GaussianRandom extends LcgRandom {

    private double mean;
    private double stdDev;

    /**
     * Creates a new <code>GaussianRandom</code> instance.
     */
    public GaussianRandom() {
	// Seed 0 makes LcgRandom derive a seed from the clock.
	this(0, 0, 1);
    }

    public GaussianRandom(double mean, double stdDev) {
	this( 0, mean, stdDev );
    }

    public GaussianRandom(int seed, double mean, double stdDev) {
	super(seed);
	this.mean = mean;
	this.stdDev = stdDev;
	// A negative mean or deviation only prints a warning; the values are still used.
	if ( (this.mean < 0) || (this.stdDev < 0) ) {
	    System.out.println("mean("+this.mean+") or std_dev("+this.stdDev+") < 0");
	}
    }

    public void setSeed(int seed) {
	super.setSeed(seed);
    }

    public void setMean(double mean){
	this.mean = mean;
    }

    public void setStdDev(double stdDev) {
	this.stdDev = stdDev;
    }

    /**
     * Gaussian random number, polar method.
     */ 
    public double nextDouble() {
	double x, y, s;

	do {
	    x = 2 * super.nextDouble() - 1; // [-1..1]
	    // Consumes one LCG output, so x and y come from alternate values.
	    super.nextDouble();  // value discarded
	    y = 2 * super.nextDouble() - 1; // [-1..1]
	    s = x*x + y*y;
	} while (s >= 1 || s == 0);

	// Only x is used; y only feeds s.
	return mean + x * Math.sqrt(-2 * Math.log(s) / s) * stdDev;
    }
}
