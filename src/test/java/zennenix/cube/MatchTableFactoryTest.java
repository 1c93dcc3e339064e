/*
 * Checks the default match table: 0.90 at (1, 6), and every pair up to 15 summing to 1 when read
 * from both sides.
 */
package zennenix.cube;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MatchTableFactoryTest {

    @Test
    public void defaultTableIsWoolseyAndBothViewsSumToOne() {
        MatchTableFactory table = new MatchTableFactory();
        assertEquals(0.90, table.getProbability(1, 6), 1e-9);
        for (int a = 1; a <= 15; a++)
            for (int b = 1; b <= 15; b++)
                assertEquals(1.0, table.getProbability(a, b) + table.getProbability(b, a), 1e-9);
    }
}
