package equity;

/**
 * Holds three two-element arrays of values.
 */
public class EquityPair
{
	/**
	 * Each array holds one value per side, indexed 0 and 1.
	 */
	public double[] scores;
	public double[] weights;
	public double[] totals;

	public EquityPair()
	{
		scores = new double[2];
		weights = new double[2];
		totals = new double[2];
		// No initialization required for the three arrays - java
		// guarantees all values are 0.0 initially.
	}

}
