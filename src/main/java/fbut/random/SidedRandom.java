package fbut.random;

public class SidedRandom extends LcgRandom  {

    private int sides;

    public SidedRandom( int sides ) {
	this( sides, 0 );
    }

    public SidedRandom( int sides, int seed ) {
	super( seed );
	this.sides = sides;
    }

    /**
     * Scales [0, 1) to 0..sides-1, e.g. 0.7 * 6 = 4.2 gives 4.
     */
    public int nextRoll() {
	return (int)(super.nextDouble() * sides);
    }

}
