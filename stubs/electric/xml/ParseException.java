/* Stand-in for the Electric XML parser (not served by any registry): a document that could not be read. */
package electric.xml;

public class ParseException extends Exception {
    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
