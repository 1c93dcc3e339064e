package zennenix.hecke;

/**
 * Obfuscates strings by shifting each character within a fixed alphabet.
 * This is not secure; it only keeps strings from being readable at a glance.
 */
public class StringCipher {

  // these chars as fixed alphabets
  public static final String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ01234567890,; .:-_#'*+>`^!\"<$%&/()=?";//<-required: each string to encypt must contain only
  // these characters, any other character is rejected
  private static final int ALPHABET_SIZE = ALPHABET.length();
  /**
   * encode shifts by +11 and decode by -11.
   */
  private static final int SHIFT = 11;

  public static String shift(String input, int shift) {
    StringBuffer output = new StringBuffer(input.length());
    for (int i = 0; i < input.length(); i++) {
      int idx = ALPHABET.indexOf(input.charAt(i));
      if (idx < 0) {
        throw new RuntimeException("Illegal char:" + input.charAt(i) + ":" + input);
      } else {
        // Java's % keeps the dividend's sign, so a negative shift can leave idx negative. The next
        // loop adds the alphabet size until idx is non-negative, for example 3 - 11 = -8 becomes
        // size - 8.
        idx = (idx + shift) % ALPHABET_SIZE;
        for (; idx < 0; idx += ALPHABET_SIZE);
        output.append(ALPHABET.charAt(idx));
      }
    }
    return output.toString();
  }

  public static String encode(String input) {
    return shift(input, SHIFT);
  }

  public static String unshift(String input, int shift) {
    return shift(input, (-shift));
  }

  public static String decode(String input) {
    return shift(input, -SHIFT);
  }

  private static void printEncoded(String s) {
    System.out.println(s + ":" + encode(s));
  }
}
