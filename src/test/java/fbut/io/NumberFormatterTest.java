/*
 * Checks NumberFormatter's printf-style patterns under a default locale that writes a decimal
 * comma, and its two integer parsers, one lenient and one strict.
 */
package fbut.io;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class NumberFormatterTest {

    @Test
    public void formatsWithDecimalPointWhateverTheLocale() {
        // The default locale is shared by the whole process, so the finally block restores it even
        // when an assertion fails.
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(" 0.500  ", new NumberFormatter("%6.3f  ").format(0.5));
            assertEquals("12) ", new NumberFormatter("%2d) ").format(12));
            // The precision cuts the string to six characters; the minus aligns it left.
            assertEquals("abcdef ", new NumberFormatter("%-6.6s ").format("abcdefgh"));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void parseIsLenientAndParseIntStrict() {
        assertEquals(5, NumberFormatter.parse("5."));
        assertEquals(-3, NumberFormatter.parse(" -3:"));
        assertEquals(0, NumberFormatter.parse("bar"));
        try {
            NumberFormatter.parseInt("bar");
            throw new AssertionError("parseInt accepted a word");
        } catch (NumberFormatException expected) {
        }
    }
}
