/*
 * Holds equities copied from an Equity, plus a cube value. The constructor maps getWhite,
 * getGammon and getBackgammon called with true onto winEquity, doubleEquity and takeEquity. The
 * same getters called with false fill noDoubleEquity, dropEquity and lossEquity. centerEquity
 * comes from getEquity(true).
 */
package zennenix;

/**
 * Data record for the equities of a game position.
 */

public class PosRecord {

    public double centerEquity;
    public double cubeValue;

    public double lossEquity;
    public double dropEquity;
    public double noDoubleEquity;

    public double winEquity;
    public double doubleEquity;
    public double takeEquity;

    public PosRecord() {
        super();
    }

    public PosRecord(zennenix.evaluation.Equity cec, double cubeValue) {
        this.winEquity = cec.getWhite(true);
        this.doubleEquity = cec.getGammon(true);
        this.takeEquity = cec.getBackgammon(true);
        this.noDoubleEquity = cec.getWhite(false);
        this.dropEquity = cec.getGammon(false);
        this.lossEquity = cec.getBackgammon(false);

        this.centerEquity = cec.getEquity(true);

        this.cubeValue = cubeValue;
    }

    public double getCenterEquity() {
        return this.centerEquity;
    }

    /**
     * Each Gain method returns its own field when the flag is true, and otherwise that field minus
     * the next one in its chain: win, double, take, or noDouble, drop, loss. For example,
     * winEquity 0.6 and doubleEquity 0.4 give winGain(false) = 0.2.
     */
    public double winGain(boolean didOrDidnt) {
        if (didOrDidnt) {
            return this.winEquity;
        } else {
            return this.winEquity - this.doubleEquity;
        }
    }

    public double doubleGain(boolean didOrDidnt) {
        if (didOrDidnt) {
            return this.doubleEquity;
        } else {
            return this.doubleEquity - this.takeEquity;
        }
    }

    /**
     * The flag is ignored; this returns takeEquity, just as passValue returns lossEquity.
     */
    public double takeValue(boolean didOrDidnt) {
        return this.takeEquity;
    }

    public double dropGain(boolean didOrDidnt) {
        if (didOrDidnt) {
            return this.noDoubleEquity;
        } else {
            return this.noDoubleEquity - this.dropEquity;
        }
    }

    public double lossGain(boolean didOrDidnt) {
        if (didOrDidnt) {
            return this.dropEquity;
        } else {
            return this.dropEquity - this.lossEquity;
        }
    }

    public double passValue(boolean didOrDidnt) {
        return this.lossEquity;
    }

}
