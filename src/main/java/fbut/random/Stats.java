package fbut.random;

/**
 * Statistic functions.
 */

public class Stats {
  /** binomial coefficient C(n+k-1, k) = (n+k-1)! / ((n-1)! k!). */
  public static int binomial(int n, int k) {
    int prod = 1;
    int i;
    // Multiplies (k+1)..(n+k-1), which is (n+k-1)!/k!. For n=3, k=2 that is 3*4 = 12, and 12/2! =
    // 6. Large n or k overflows int.
    for(i=k+1; i <= (n+k-1); i++) prod *= i;
    // The division is exact, because a product of n-1 consecutive integers is divisible by (n-1)!.
    return prod / factorial(n-1);
  }

  /** factorial, for values < 13, result fits in int. */
  public static int factorial(int n) {
    int prod = 1;
    // n of 1 or less gives 1.
    for(int i=2; i <= n; i++) prod *= i;
    return prod;
  }

  /**
   * normal distribution for arguments < -7 or > 7, normalCdf returns 0 or 1, respectively.
   * series: 0.5 - (1/pi) * sum(k=0.5,1.5,...,11.5; exp(-k^2/9) * sin(k*sqrt(2)/3*|x|) / k),
   * mirrored for positive x.
   */
  public static double normalCdf(double x) {
    // Outside ±7 the bounds 0 and 1 are returned directly.
    if (x < -7.0)
      return 0.0;
    if (x > 7.0)
      return 1.0;

    // The series gives the cdf at -|x|. For positive x the result is mirrored as 1 - r.
    boolean s = (x < 0.0) ? true : false;
    x = Math.abs(x);

    double r=0.0;
    double ax=Math.sqrt(2.0)/3.0*x, k=0.5;
    for(int i=0; i<12; i++) {
      r += Math.exp(-k*k/9.0) * Math.sin(k*ax) / k;
      k += 1.0;
    }

    r = 0.5 - r/Math.PI;
    if (!s)
      r = 1.0 - r;
    return r;
}

  public static int sign(int x) {
    return (x < 0) ? -1 : ((x > 0) ? 1 : 0);
  }

  public static long sign(long x) {
    return (x < 0) ? -1L : ((x > 0) ? 1L : 0L);
  }

  public static double sign(double x) {
    return (x < 0.0) ? -1.0 : ((x > 0.0) ? 1.0 : 0.0);
  }


//******************* interpolation methods ************************

  /** linear interpolation: interpolate(x1, y1, x2, y2, x) = y is on the line through (x1, y1) and (x2, y2). */
  public static double interpolate(double x1, double y1, double x2, double y2, double x) {
    // Equal x1 and x2 give Infinity or NaN.
    return (x-x1) * (y2-y1) / (x2-x1) + y1;
}

}
