/*
 * Reads one request from a stream and turns it into a Request object, chosen by the name of the
 * XML root element. The text is read in chunks until it is blank, holds no XML, or forms a whole
 * document. It is then parsed with an electric.xml Document, passed to the matching class and
 * tagged with its raw text.
 */
package server;

import electric.xml.Document;
import electric.xml.Element;

import java.io.InputStream;
import java.io.StringReader;
import java.util.regex.Pattern;

import org.log4j.Category;

public class RequestParser {
    private static Category LOG = Category.getInstance("Parser");

    /** Text holding no request, no XML, or a whole document: one whose root element is closed. */
    private static final Pattern WHOLE = Pattern.compile(
        "(?s)\\s*([^<\\s].*|(?:[^<]|<[?!][^>]*>)*+<([\\w:.-]++)[^>]*(/>.*|>.*</\\2\\s*>\\s*))?");

    byte[] buffer = new byte[1024];

    /**
     * Cleared at the start of each parse and shared, with buffer, by every call, so one instance
     * must not parse two streams at once.
     */
    StringBuffer text;

    /**
     * A single shared instance is returned for every blank request.
     */
    static private EmptyRequest emptyRequest = new EmptyRequest();

    public RequestParser()
    {
        text = new StringBuffer(512);
    }

    /**
     * Parses a Request from an InputStream.
     * Returns null if the Stream is closed.
     */
    public Request parse(InputStream in) throws Exception {
        String original;

        try {
            text.setLength(0);
            // A count of zero or less on the first read means the stream is closed, so null is
            // returned.
            int count = in.read(buffer);

            if (count <= 0) {
                return null;
            }
            text.append(new String(buffer, 0, count));
            // Reading goes on while bytes are already waiting or the text is not yet whole. If the
            // stream ends early, the partial text goes on to the XML parser.
            while (in.available() > 0 || !WHOLE.matcher(text).matches()) {
                count = in.read(buffer);
                if (count <= 0) {
                    break;
                }
                text.append(new String(buffer, 0, count));
            }
            // Trimmed only for logging and the blank test; the untrimmed text is parsed and saved.
            String request = text.toString().trim();

            LOG.debug(request);
            if (request.length() == 0) {
                // no error, just a carriage return
                // nothing to do
                return emptyRequest;
            }
            original = text.toString();

            StringReader reader = new StringReader(original);
            Document doc = new Document(reader);
            Element root = doc.getRoot();
            String name = root.getName();

            Request l;

            if (name.equals(Request.SHUTDOWN_REQUEST)) {
                l = new ShutdownHandler(root);
            } else if (name.equals(Request.SETUP_REQUEST)) {
                l = new SetupHandler(root);
            } else if (name.equals(Request.EVAL_REQUEST)) {
                l = new EvalRequest(root);
            } else if (name.equals(Request.TUTOR_REQUEST)) {
                l = new TutorRequest(root);
            } else if (name.equals(Request.PING_REQUEST)) {
                l = new PingHandler(root);
            } else {
                // An unknown root name yields an ErrorResponse instead of an exception, and no
                // request text is set on it.
                return new ErrorResponse("Unrecognized Request:"
                                              + name);
                }
            // create request, save request, and return it.
            l.setRequestText(original);
            return l;
        } catch (Exception ex) {
            // Any failure, including malformed XML, is logged with the raw text and rethrown as
            // IllegalArgumentException.
            LOG.error("parse error got("+text.toString()+")");
            throw new IllegalArgumentException("Problem parsing:" +
                                               ex.toString());
        }
    }
}
