package fbut.random;

/**
 * <p>linear congruence generator for random numbers</p>
 * <p>x(i) = (a*x(i-1))(mod c)<br>
 * a=multiplier, c=modulus, x(0) = 2*seed+1<br>
 * modulus=2^32, increment=0<br>
 * nextDouble lies in [0, 1)</p>
 */

public class LcgRandom {

    private static final long mask = 0xffffffffL;
    private static final long multiplier = 663608941;
    private static int seedCounter = 0;
    private long state;

    public LcgRandom() {
	this( 0 );
    }

    public LcgRandom(int seed) {
	if( seed == 0 ) {
	    // The counter keeps generators created in the same millisecond from sharing a seed.
	    setSeed( (int)System.currentTimeMillis() + ++seedCounter );
	}
	else {
	    setSeed( seed );
	}
    }

    public void setSeed(int seed) {
	// Setting the low bit makes the state odd. With an odd multiplier it stays odd and never
	// reaches 0.
	state = ((long)seed * 2) | 1;
    }

    /**
     * <p>nextDouble returns pseudo random number<br>
     * state mod 2^32, divided by 2^32</p>
     */
    public double nextDouble() {
	// The mask keeps the low 32 bits, which is the product mod 2^32.
	state = (state * multiplier) & mask;
	return (double)state / (double)(mask + 1);
    }

    public String toString() {
	return "seed:" + state;
    }
}
