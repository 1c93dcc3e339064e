/*
 * Generates 32-bit pseudo-random numbers from a table of 624 words. When the table is used up it
 * is regenerated in one pass, and each word taken is tempered before it is returned.
 */
package fbut.random;

/**
 * <p>Mersenne Twister MT19937 pseudo random generator (Matsumoto and Nishimura, 1998).</p>
 */
public class MersenneTwister {

    private static final int N = 624;
    private static final int M = 397;
    private static final int MATRIX_A = 0x9908b0df;
    private static final int UPPER_MASK = 0x80000000;
    private static final int LOWER_MASK = 0x7fffffff;

    private final int[] mt = new int[N];
    private int mti;

    public MersenneTwister() {
	this( (int)System.nanoTime() );
    }

    public MersenneTwister(int seed) {
	mt[0] = seed;
	// This loop leaves mti at N, so the first next32 call regenerates the table.
	for (mti = 1; mti < N; mti++) {
	    mt[mti] = 1812433253 * (mt[mti-1] ^ (mt[mti-1] >>> 30)) + mti;
	}
    }

    /** the next 32 random bits */
    private int next32() {
	if (mti >= N) {
	    for (int k = 0; k < N; k++) {
		int y = (mt[k] & UPPER_MASK) | (mt[(k+1) % N] & LOWER_MASK);
		mt[k] = mt[(k+M) % N] ^ (y >>> 1) ^ ((y & 1) != 0 ? MATRIX_A : 0);
	    }
	    mti = 0;
	}
	int y = mt[mti++];
	y ^= (y >>> 11);
	y ^= (y << 7) & 0x9d2c5680;
	y ^= (y << 15) & 0xefc60000;
	return y ^ (y >>> 18);
    }

    /** a value in 0..n-1 */
    public int nextBounded(int n) {
	// The unsigned 32 bits are multiplied by n and the top 32 bits kept, so 0x80000000 with n=6
	// gives 3.
	return (int)(((next32() & 0xffffffffL) * n) >>> 32);
    }
}
