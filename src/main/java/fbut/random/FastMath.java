package fbut.random;

/**
 * Fast math lookups.
 */

public class FastMath {

  private static NormalCdfTable table = new NormalCdfTable();


  // returns absolute value, for 32 bit int
  public static int abs(int f) {
    // For f = -5: (-6) ^ -1 = 5. Integer.MIN_VALUE stays negative.
    int mask = f >> 31; // 0 or -1
    return (f + mask) ^ mask;
  }

  // returns signum, for 32 bit int
  public static int signum(int f) {
   // -3 gives -1, 0 gives 0, and 5 gives 1.
   return (f >> 31) | ((-f) >>> 31);
 }

 public static double fastNormalCdf(double x) {
  return table.approximateCdf(x);
}
}
