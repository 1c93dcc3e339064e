package fbut.io;

import java.io.PrintStream;
import java.util.Locale;

/**
 * Formats one value with a printf pattern such as "%6.3f  ", "%2d) " or "%-12.12s", and parses
 * numbers. The locale is fixed, so a decimal point is always '.', whatever the user's locale.
 */
public class NumberFormatter {
  private final String pattern;

  public NumberFormatter(String pattern) {
    this.pattern = pattern;
  }

  public String format(double value) {
    // The pattern must suit the argument type; e.g. a %d pattern given a double throws
    // IllegalFormatConversionException.
    return String.format(Locale.ROOT, pattern, value);
  }

  /** For the %d and %x patterns; int values come here too. */
  public String format(long value) {
    return String.format(Locale.ROOT, pattern, value);
  }

  public String format(String value) {
    return String.format(Locale.ROOT, pattern, value);
  }

  public static void printf(PrintStream out, String pattern, int value) {
    // The int widens to long, so this suits %d and %x patterns.
    out.print(new NumberFormatter(pattern).format(value));
  }

  /** Strict: surrounding blanks are allowed, anything else throws NumberFormatException. */
  public static int parseInt(String s) {
    return Integer.parseInt(s.trim());
  }

  public static long parseLong(String s) {
    return Long.parseLong(s.trim());
  }

  public static double parseDouble(String s) {
    return Double.parseDouble(s.trim());
  }

  /**
   * Lenient: reads the leading integer of s, e.g. "5." gives 5 and "-3:" gives -3; a word such as
   * "bar", or any text that does not start with a number, gives 0.
   */
  public static int parse(String s) {
    s = s.trim();
    // A lone sign such as "-" gives 0. "-" negates the value, and "+" is skipped.
    int i = (s.startsWith("-") || s.startsWith("+")) ? 1 : 0;
    int value = 0;
    for (; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
      // There is no overflow check. E.g. "2147483648" wraps to -2147483648.
      value = 10 * value + Character.digit(s.charAt(i), 10);
    }
    return s.startsWith("-") ? -value : value;
  }
}
