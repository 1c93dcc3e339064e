/*
 * Checks the default cube model's money decisions on the starting board at three win chances: no
 * double at 55%, double and take at 72%, double and pass at 85%.
 */
package zennenix.cube;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zennenix.Board;
import zennenix.evaluation.Equity;

import org.junit.Test;

public class DefaultCubeStrategyTest {

    private static CubeAction moneyDecision(double win) {
        // The losing chance is always 1 - win, and the equity is computed from that split before
        // the model reads it.
        Equity equity = new Equity();
        equity.setWhite(win, 1.0 - win);
        equity.computeEquity();
        return ModelFactory.create().evaluateDouble(new Board(), equity, 1, 1);
    }

    @Test
    public void noDoubleDoubleTakeDoublePass() {
        assertFalse(moneyDecision(0.55).isDoubleOffered());

        CubeAction doubleTake = moneyDecision(0.72);
        assertTrue(doubleTake.isDoubleOffered());
        assertTrue(doubleTake.isOtherAccepted());

        CubeAction doublePass = moneyDecision(0.85);
        assertTrue(doublePass.isDoubleOffered());
        assertFalse(doublePass.isOtherAccepted());
    }
}
