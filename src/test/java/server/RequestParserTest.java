package server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.SequenceInputStream;
import java.io.StringWriter;

import org.junit.Test;

public class RequestParserTest {

    /** a setup request with a ply out of range is answered by the error its handler sets up */
    @Test
    public void invalidPlyGetsErrorResponse() throws Exception {
        Request r = new RequestParser().parse(new ByteArrayInputStream(
            "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<SetupRequest ply=\"5\"/>\n".getBytes()));
        StringWriter out = new StringWriter();
        r.write(new PrintWriter(out));
        assertEquals("<?xml version='1.0' encoding='UTF-8'?>\n"
            + "<Error>Invalid ply (5). Must be greater or equal to 1 and less or equal to 3</Error>\n",
            out.toString());
    }

    /** a request whose bytes come in two parts, the second not yet there when the first is read, is read whole */
    @Test
    public void requestInTwoPartsIsReadWhole() throws Exception {
        Request r = new RequestParser().parse(new SequenceInputStream(new ByteArrayInputStream(
            "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<EvalRequest>\n<attr name=\"basicBet\" value=\"1\"/>".getBytes()),
            new ByteArrayInputStream("\n<stake value=\"5\"/>\n</EvalRequest>\n".getBytes())));
        StringWriter out = new StringWriter();
        r.write(new PrintWriter(out));
        assertEquals("<?xml version='1.0' encoding='UTF-8'?>\n<Error>Unknown Tag:stake</Error>\n", out.toString());
    }
}
