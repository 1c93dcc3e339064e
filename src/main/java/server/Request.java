/*
 * Base class for every reply the server sends: a subclass builds the root element, and write wraps
 * it in a UTF-8 XML document indented two spaces and sends it to the client. When next is set, its
 * element replaces this one's, which is how a handler turns itself into an error reply. Tracing
 * state is static, so a single trace file, opened by startTrace and closed by stopTrace, records
 * the request text and reply of every request on every connection.
 */
package server;

import electric.xml.Document;
import electric.xml.Element;
import electric.xml.NodeWriter;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import org.log4j.Category;

public abstract class Request {
    static final String XML_DECLARATION =
    "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";

    static final String SETUP_REQUEST = "SetupRequest";

    static final String SHUTDOWN_REQUEST = "ShutdownRequest";

    static final String EVAL_REQUEST = "EvalRequest";

    static final String PING_REQUEST = "PingRequest";

    static final String ERROR_REQUEST = "ErrorRequest";

    static final String TUTOR_REQUEST = "TutorRequest";

    static final String PLY_ATTRIBUTE = "ply";

    static final String RESPONSE = "Response";

    static final String ERROR = "Error";

    static final String EVAL_RESULT = "EvalResult";

    static final String TUTOR_RESULT = "TutorResult";

    protected static Category LOG = Category.getInstance("Request");

    private static FileOutputStream traceStream;

    private static BufferedOutputStream traceWriter;

    private static String traceFile;

    /**
     * Wrapper Request
     * if set, its response is sent instead of this one
     */
    protected Request next;

    private String requestText;

    /**
     * This method must be overwritten in each concrete Request implementation.
     */
    public abstract Element buildResponse();

    /**
     * Writes the response to the client.
     */
    public void write(PrintWriter out) throws IOException {
        Document doc = new Document();

        doc.setEncoding("UTF-8");
        doc.setWriteXMLDecl(true);

        // The indent step is a static NodeWriter setting, so it applies to every document written
        // afterwards.
        NodeWriter.setDefaultStep(2); // indent 2 characters
        if (next != null) {
            doc.setRoot(next.buildResponse());
        } else {
            doc.setRoot(buildResponse());
        }
        if (traceWriter != null) {
            try {
                // Locking the shared writer keeps entries from concurrent connections from
                // interleaving; each entry is the request text, the reply and a separator line.
                synchronized (traceWriter) {
                    if (requestText != null) {
                        traceWriter.write(requestText.getBytes());
                        traceWriter.write("\n".getBytes());
                    }
                    doc.write(traceWriter);
                    traceWriter.write("\n>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n\n"
                                      .getBytes());
                }
            } catch (Exception ex) {
                // A trace failure is only logged; the reply is still written to the client.
                LOG.warn("writing trace ",ex);
            }
        }
        doc.write(out);
    }

    protected synchronized void startTrace(String filename)
    {
        // Switching to a different file closes the current one first; asking for the file already
        // open returns without reopening it.
        if (traceStream != null &&
            !traceFile.equals(filename))
        {
            stopTrace();
        }
        if (traceStream != null && traceFile != null && traceFile.equals(filename)) {
            // already tracing to this file
            return;
        }
        traceFile = filename;
        LOG.info("tracing to "+filename);
        try {
            // Opened in append mode, so earlier trace content is kept; if opening fails the writer
            // stays null and nothing is traced.
            traceStream = new FileOutputStream(filename,true);
            traceWriter = new BufferedOutputStream(traceStream);
        } catch (Exception ex) {
            LOG.warn("opening "+filename,ex);
        }
    }

    protected synchronized void stopTrace()
    {

        if (traceWriter != null) {
            LOG.info("stop tracing");
            try {
                // Closing the buffered writer flushes pending entries and closes the file stream
                // under it.
                traceWriter.close();
            } catch (Exception ex) {
                LOG.warn("closing "+traceFile,ex);
            }
            traceWriter = null;
            traceStream = null;
        }
    }

    public void setRequestText(String requestText)
    {
        this.requestText = requestText;
    }

    public String getRequestText()
    {
        return requestText;
    }
}
