/*
 * Approximates the normal CDF on [-5, 5] by linear interpolation between 1001 precomputed points,
 * clamping outside that range.
 */
package fbut.random;

/**
* normal cdf for number in [-5, +5].
* values outside this range return boarder values.
**/
class NormalCdfTable {

  static final double MIN_X=-5, MAX_X=5;
  static final int POINTS=1001;

  /**
   * Static, so all instances share one set of tables, built by the first constructor call.
   */
  private static double step, invStep;
  private static double[] xs, cdf, slope, intercept;// intercept = cdf-slope*x
  
  public NormalCdfTable() {
    if (xs == null)
      initTables();
  }

  private void initTables() {
    xs = new double[POINTS];
    cdf = new double[POINTS];
    slope = new double[POINTS];
    intercept = new double[POINTS];

    int i=0;
    // Gives step 10 / 1000 = 0.01 and invStep 100.
    step = (MAX_X-MIN_X) / (POINTS-1);
    invStep = 1.0 / step;
    xs[i] = MIN_X;
    cdf[i] = Stats.normalCdf(MIN_X);
    // base points
    for(i=1; i<POINTS; i++) {
      xs[i] = MIN_X + i*step;
      cdf[i] = Stats.normalCdf(xs[i]);
      // slope
      slope[i-1] = (cdf[i]-cdf[i-1]) * invStep;
      // intercept
      intercept[i-1] = cdf[i-1] - slope[i-1]*xs[i-1];
    }
  }

  /** linearly interpolated normal distribution. */
  public double approximateCdf(double x) {
    if (x < MIN_X)
      return cdf[0];
    // Slope and intercept are set only up to index 999, so x = 5 must not reach the lookup.
    if (x >= MAX_X)
      return cdf[POINTS-1];

    // Segment index, e.g. x = 0.123 gives (5.123 * 100) = 512, the segment from 0.12 to 0.13.
    int i = (int)((x-MIN_X)*invStep);
    return x * slope[i] + intercept[i];
  }
}
