package server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class RequestParserTest {

    /** a setup request with a ply out of range is answered by the error its handler sets up */
    @Test
    public void invalidPlyGetsErrorResponse() throws Exception {
        // Ply 5 is outside 1 to 3. The parser still returns a request, and that request writes the
        // error.
        Request r = new RequestParser().parse(new ByteArrayInputStream(
            "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<SetupRequest ply=\"5\"/>\n".getBytes()));
        StringWriter out = new StringWriter();
        r.write(new PrintWriter(out));
        // The written declaration uses single quotes, whatever quoting the request used.
        assertEquals("<?xml version='1.0' encoding='UTF-8'?>\n"
            + "<Error>Invalid ply (5). Must be greater or equal to 1 and less or equal to 3</Error>\n",
            out.toString());
    }
}
