package zennenix.play.analyzer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ComparisonAnalyserTest {

    /** The rows of a match's report show match winning chances, evaluated at the match score. */
    @Test
    public void reportRowsShowMatchWinningChances() throws Exception {
        String in = new File(getClass().getResource("/zennenix/match.mat").toURI()).getPath();
        File out = new File(Files.createTempDirectory("report").toFile(), "out");
        // -f names the match file and -d the output base; the pages go under the base name
        // followed by "_data".
        ComparisonAnalyser.main(new String[] {"-f", in, "-d", out.getPath()});

        // md2.html is the detail page of the second game.
        String rows = new String(Files.readAllBytes(new File(out.getPath() + "_data", "md2.html").toPath()),
                "ISO-8859-1");
        assertTrue(rows.contains(" mwp"));
        // No row may show -999.000 as its figure.
        assertFalse(rows.contains("-999.000 mwp"));
    }

    /** With one best move asked for, the played move kept in the list does not break the report. */
    @Test
    public void reportWithOneBestMove() throws Exception {
        String in = new File(getClass().getResource("/zennenix/match.mat").toURI()).getPath();
        File out = new File(Files.createTempDirectory("report").toFile(), "out");
        // -b 1 asks for a single best move.
        ComparisonAnalyser.main(new String[] {"-b", "1", "-f", in, "-d", out.getPath()});

        assertTrue(new File(out.getPath() + "_data", "md2.html").exists());
    }
}
