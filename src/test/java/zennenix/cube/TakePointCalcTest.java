package zennenix.cube;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TakePointCalcTest {

    /** 3-away/3-away, Woolsey: (.40-.25)/(.75-.25) = .30 at cube 1, less the redouble share .25: .225 */
    @Test
    public void takePointAtThreeAwayThreeAway() {
        // Both arguments are 3, so this case does not check their order.
        assertEquals(0.225, new TakePointCalc().takePoint(3, 3), 1e-9);
    }
}
