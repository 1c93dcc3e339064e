package zennenix.bebop;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

import zennenix.Board;
import zennenix.evaluation.Equity;

public class BearoffEvaluatorTest {

    /**
     * One checker on the 6-point is off in one roll unless the roll is 1-1, 1-2, 1-3, 1-4 or 2-3
     * (9 of 36), which leaves it on a low point for a second roll: 1 + 9/36 = 1.25 rolls.
     */
    @Test
    public void builtDatabaseReadsBackAverageRolls() throws Exception {
        File file = File.createTempFile("bebop", ".dat");
        file.deleteOnExit();
        BearoffEvaluator.setMaxMen(3);
        BearoffEvaluator.setDataFormat(BearoffEvaluator.byteFormat);
        BearoffEvaluator.buildDatabase(file.getPath(), null);
        BearoffEvaluator.setDatafile(file.getPath());

        BearoffEvaluator evaluator = new BearoffEvaluator();
        BebopPosition position = new BebopPosition(0, 0, 0, 0, 0, 1);
        Distribution rolls = new Distribution(BearoffEvaluator.getDistSize());
        evaluator.loadDistribution(position, rolls);
        assertEquals(1.25, position.expectedThrows(rolls), 1e-6);
    }

    /** Our 15 checkers are all still on the 6-point while the opponent has borne off all 15. */
    @Test
    public void opponentGammonCountsAgainstUs() throws Exception {
        BearoffEvaluator evaluator = new BearoffEvaluator();
        Board board = evaluator.toBoard(new BebopPosition(), new BebopPosition(0, 0, 0, 0, 0, 15));
        Equity equity = new Equity();
        evaluator.recordOutcome(board, 1, 1, equity, true);
        assertEquals(-2.0, equity.getEquity(true), 1e-9);
    }
}
