package fbut.random;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SeededDieTest {

    /** This seed takes the generator to its largest state, 2^32-1, on the first roll. */
    @Test
    public void largestGeneratorStateRollsSix() {
        // The roll at the top of the generator's range must still be within 1 to 6.
        assertEquals(6, new SeededDie(1486852685).roll());
    }
}
