/*
 * Turns match-table probabilities and a position's gammon and backgammon shares into take, cash
 * and double thresholds and cubeful equities for match play. loadPosition copies four shares from
 * a position into fields that the weightedProbability callers read, so each method that uses them
 * loads a position first. configure stores the position, away counts, cube and a blending weight,
 * and precomputes the lower and upper thresholds and the take and cash points. The cubefulEquity
 * variants rely on that stored state. doubleProbability recurses on a flipped position with a
 * doubled cube.
 */
package zennenix.cube;

import zennenix.evaluation.Equity;
import fbut.random.Stats;

/**
 * Take, cash and cubeful equity calculations for match play.
 */
public class EquityCalc extends CubeValues {
    /**
     * Shares from the latest loadPosition: the plain fields come from getGammonShare(true), the x
     * fields from the false side. Every loadPosition call overwrites them.
     */
    private double gammonShare;
    private double bgammonShare;
    private double xGammonShare;
    private double xBGammonShare;
    /**
     * Set by configure and read by the cubeful-equity methods and the take/cash getters.
     */
    private double cashPoint;
    private double lowerWhite;
    private double lowerDouble;
    private double upperWhite;
    private double upperDouble;
    private double takePoint;
    private double cubeEquityPercent;
    private double cubelessEquity;
    
    private Equity equity;
    private Equity xEquity;
    
    private int cubeDiff;
    
    public EquityCalc() {
        super();
    }
    
    public EquityCalc(double low, double mid, double high, double cell) {
        super(low, mid, high, cell);
    }
    
    
    /**
     * Computes (pWin - lose value)/(win value - lose value) once at a doubled and once at a
     * four-fold cube, and returns the smaller ratio. With pWin 0.4, a lose value of 0.2 and a win
     * value of 0.7, the ratio is 0.4.
     */
    public double takeProbability(Equity pos, int myAway, int myOpAway, int cube) {
        double result = 0.0;
        double max1, max2;

        loadPosition(pos);
        // The share arguments are swapped here, so the myAway side is weighted with the x shares.
        double oppPoint = pointProbability(myAway, myOpAway, cube, xGammonShare, xBGammonShare);
        double xOppPoint = 1.0 - pointProbability(myOpAway, myAway, cube, gammonShare, bgammonShare);

        double pWin = matchTable.getProbability(myAway, myOpAway - cube);

        max1 = (pWin - xOppPoint) / (oppPoint - xOppPoint);

        oppPoint = pointProbability(myAway, myOpAway, 2*cube, xGammonShare, xBGammonShare);
        xOppPoint = 1.0 - pointProbability(myOpAway, myAway, 2*cube, gammonShare, bgammonShare);

        max2 = (pWin - xOppPoint) / (oppPoint - xOppPoint);
        if (max2<max1) result = max2;
        else result = max1;
        return result;
    }

    /**
     * Complement of doubleProbability with the two sides swapped.
     */
    public double probNoDouble(Equity pos, int myAway, int myOpAway, int cube) {
        return 1.0 - doubleProbability(pos, myOpAway, myAway, cube);
    }

    /**
     * Complement of takeProbability with the two sides swapped.
     */
    public double probNoTake(Equity pos, int myAway, int myOpAway, int cube) {
        return 1.0 - takeProbability(pos, myOpAway, myAway, cube);
    }

    /**
     * Stops with the cash probability when it is below 0.00001 or when twice the cube reaches
     * myAway. Otherwise it scales a ratio by one minus the other side's double probability at
     * twice the cube. The sides swap and the cube doubles on each step, so with a positive cube
     * the recursion ends.
     */
    public double doubleProbability(Equity pos, int myAway, int myOpAway, int cube) {
        double ap = cashProbability(pos, myAway, myOpAway, cube);

        if (ap<0.00001) return ap;
        if (myAway <= (2*cube)) return ap;
        
        double pWinC = matchTable.getProbability(myOpAway-cube, myAway);
        double pWin2C = matchTable.getProbability(myOpAway, myAway-2*cube);
        
        double oppPoint = pointProbability(myOpAway, myAway, cube, gammonShare, bgammonShare);
        double max1 = (pWinC-oppPoint)/(pWin2C-oppPoint);
        // The flip is applied to a clone, so the caller's pos is not flipped.
        Equity aPos = (Equity) pos.clone();
        aPos.flip();
        
        return max1 * (1.0 - doubleProbability(aPos, myOpAway, myAway, 2*cube));
    }

    /**
     * Weights the double rate by trueProb and the take rate by the rest: trueProb 0.3 gives 0.3 *
     * double rate + 0.7 * take rate.
     */
    public double blendedProbability(Equity pos, int myAway, int myOpAway, int cube, double trueProb) {
        double rate1 = takeProbability(pos, myAway, myOpAway, cube);
        double rate2 = doubleProbability(pos, myAway, myOpAway, cube);

        return rate2 * trueProb + (1.0 - trueProb) * rate1;
    }

    public double blendedComplement(Equity pos, int myAway, int myOpAway, int cube, double trueProb) {
        return 1.0 - blendedProbability(pos, myOpAway, myAway, cube, trueProb);
    }

    /**
     * The same ratio as the first half of takeProbability, without the four-fold comparison.
     */
    public double cashProbability(Equity pos, int myAway, int myOpAway, int cube) {
        double result = 0.0;
        
        loadPosition(pos);
        double oppPoint = pointProbability(myAway, myOpAway, cube, xGammonShare, xBGammonShare);
        double xOppPoint = 1.0 - pointProbability(myOpAway, myAway, cube, gammonShare, bgammonShare);

        double pWin = matchTable.getProbability(myAway, myOpAway - cube);

        result = (pWin - xOppPoint) / (oppPoint - xOppPoint);
        
        return result;
    }

    private void loadPosition(Equity pos) {
        this.gammonShare = pos.getGammonShare(true);
        this.bgammonShare = pos.getBackgammonShare(true);
        this.xGammonShare = pos.getGammonShare(false);
        this.xBGammonShare = pos.getBackgammonShare(false);
    }

    /**
     * Shifts to twice the given cube before weighting.
     */
    private double pointProbability(int myAway, int myOpAway, int cube,
                                    double gFactor, double bgFactor) {
        return weightedProbability(myAway, myOpAway, 2*cube, gFactor, bgFactor);
    }

    /**
     * Mixes the match probabilities after winning cube, two cubes or three cubes: shares of 0.2
     * and 0.05 give 0.75 * single + 0.2 * gam + 0.05 * bgam.
     */
    public double weightedProbability(int myAway, int myOpAway, int cube,
                                      double gFactor, double bgFactor) {
        double single = matchTable.getProbability(myAway - cube, myOpAway);
        double gam = matchTable.getProbability(myAway - 2*cube, myOpAway);
        double bgam = matchTable.getProbability(myAway - 3*cube, myOpAway);
        
        return (1.0 - gFactor - bgFactor) * single +
            gFactor * gam  + bgFactor * bgam;
    }


    /** 
     * Larger of the take ratios computed against a two-fold and a
     * four-fold cube.
     */
    public double bestDoubleWindow(Equity pos, int myAway, int myOpAway, int cube) {
        double result;
        double lowOa, lowCa, highOa, highCa;
        double oa, ca;

        loadPosition(pos);
        lowOa = weightedProbability(myAway, myOpAway, 2*cube, gammonShare, bgammonShare);
        lowCa = 1.0 - weightedProbability(myOpAway, myAway, 2 * cube, 
                                       xGammonShare, xBGammonShare);

        highOa = weightedProbability(myAway, myOpAway, 4*cube, gammonShare, bgammonShare);
        highCa = 1.0 - weightedProbability(myOpAway, myAway , 4 * cube, 
                                       xGammonShare, xBGammonShare);

        oa = weightedProbability(myAway, myOpAway, cube, gammonShare, bgammonShare);
        ca = 1.0 - weightedProbability(myOpAway, myAway, cube, xGammonShare, xBGammonShare);

        // Each ratio is gap/(gap + gain): ca 0.6, lowCa 0.4, lowOa 0.8 and oa 0.7 give 0.2/(0.2 +
        // 0.1) ≈ 0.667.
        final double lowGap = ca - lowCa;
        final double lowRatio = lowGap / (lowGap + (lowOa - oa));
        final double highGap = ca - highCa;

        result = Math.max(lowRatio, highGap / (highGap + (highOa - oa)));
        
        return result;
    }

    public double takeRate(Equity pos, int myAway, int myOpAway, int cube) {
        double oa, ca;

        loadPosition(pos);
        oa = weightedProbability(myAway, myOpAway, cube, gammonShare, bgammonShare);
        ca = 1.0 - weightedProbability(myOpAway, myAway, cube, xGammonShare, xBGammonShare);

        double pWin = matchTable.getProbability(myAway - cube, myOpAway);
        // This reduces to (pWin - ca)/(oa - ca): pWin 0.5, ca 0.3 and oa 0.8 give 0.4. Equal oa
        // and ca give NaN or infinity in double arithmetic rather than an exception.
        return (pWin-ca)/((pWin-ca) + (oa - pWin) );
    }

    /** 
     * Configures the calculator for a cube decision. Must be called
     * first, since some of the other methods depend upon
     * configure().
     */
    public void configure(int cube, int myAway, int xAway, double equity,
                          Equity pos) {
        // The away counts go into the inherited fields that the cubeful methods read.
        awayDiff = myAway;
        awayDiffB = xAway;
        this.equity = pos;
        cubeDiff = cube;
        cubelessEquity = matchTable.expectedEquity(cube, myAway, xAway, pos);
        // The lower thresholds are computed from the flipped clone, the upper ones from pos
        // itself.
        xEquity = (Equity) pos.clone();
        xEquity.flip();
        cubeEquityPercent = equity;
        lowerWhite = takeProbability(xEquity, myAway, xAway, cube);
        upperWhite = probNoTake(pos, myAway, xAway, cube);
        lowerDouble = doubleProbability(xEquity, myAway, xAway, cube);
        upperDouble = probNoDouble(pos, myAway, xAway, cube);
        // Both points blend the double and take thresholds by the weight: 0.6 * 0.3 + 0.4 * 0.2 =
        // 0.26.
        takePoint = cubeEquityPercent * lowerDouble + (1.0 - cubeEquityPercent) * lowerWhite;
        cashPoint = cubeEquityPercent * upperDouble + (1.0 - cubeEquityPercent) * upperWhite;
    }
    
    
    public double getTakePoint() {
        return takePoint;
    }
    
    public double getCashPoint() {
        return cashPoint;
    }
    
    /**
     * What is the cubeful equity in this position if we have a
     * probability x to win this game?
     */
    public double cubefulEquity(double x) {
        double result;
        
        loadPosition(equity);
        double xWin = 1.0 - weightedProbability(awayDiffB, awayDiff, cubeDiff, xGammonShare, xBGammonShare);
        double lowerPlay = matchTable.getProbability(awayDiff, awayDiffB - cubeDiff);
        double upperPlay = matchTable.getProbability(awayDiff-cubeDiff, awayDiffB);
        double theWin = weightedProbability(awayDiff, awayDiffB, cubeDiff, gammonShare, bgammonShare);
        
        // Below lowerDouble the segment runs from (0, xWin) to (lowerDouble, lowerPlay); above
        // upperDouble from (upperDouble, upperPlay) to (1, theWin); otherwise between the two
        // thresholds.
        if (x < lowerDouble) {
            result = Stats.interpolate(0.0, xWin, lowerDouble, lowerPlay, x);
        } else if (x > upperDouble) {
            result = Stats.interpolate(upperDouble, upperPlay, 1.0, theWin, x);
        } else {
            result = Stats.interpolate(lowerDouble, lowerPlay, upperDouble, upperPlay, x);
        }
        
        // The curve is blended with the cubeless equity: weight 0.65, curve 0.6 and cubeless 0.5
        // give 0.565. A weight of 0, as evaluateMove passes near match end, returns the cubeless
        // equity.
        result = cubeEquityPercent * result + (1.0 - cubeEquityPercent) * cubelessEquity;
        return result;
    }

    public double cubefulEquityNow() {
        return cubefulEquity(equity.getWhite(true));
    }
    
    /**
     * What is the cubeful equity in this position if we have a
     * probability x to win this game?
     */
    public double cubefulEquityAlt(double x) {
        double result;

        loadPosition(equity);
        double xWin = 1.0 - weightedProbability(awayDiffB, awayDiff, cubeDiff, xGammonShare, xBGammonShare);
        double upperPlay = matchTable.getProbability(awayDiff-cubeDiff, awayDiffB);
        double theWin = weightedProbability(awayDiff, awayDiffB, cubeDiff, gammonShare, bgammonShare);

        // Only the upper threshold splits the curve, so the lower segment runs straight from (0,
        // xWin) to upperDouble.
        if (x > upperDouble) {
            result = Stats.interpolate(upperDouble, upperPlay, 1, theWin, x);
        } else {
            result = Stats.interpolate(0, xWin, upperDouble, upperPlay, x);
        }
            
        result = cubeEquityPercent * result + (1.0 - cubeEquityPercent) * cubelessEquity;

        return result;
    }

    public double cubefulEquityAltNow() {
        return cubefulEquityAlt(equity.getWhite(true));
    }

    public double cubefulEquityThird(double x) {
        double result;
        
        loadPosition(equity);
        // Everything is taken at twice the configured cube. The split point is the flipped
        // position's double probability, and the blend uses the expected equity at that doubled
        // cube.
        int dc = 2*cubeDiff;
        double xWin = 1.0 - weightedProbability(awayDiffB, awayDiff, dc, xGammonShare, xBGammonShare);
        double lowerPlay = matchTable.getProbability(awayDiff, awayDiffB - dc);
        double theWin = weightedProbability(awayDiff, awayDiffB, dc, gammonShare, bgammonShare);
        
        double puEq = matchTable.expectedEquity(dc, awayDiff, awayDiffB, equity);
        double peDouble = doubleProbability(xEquity, awayDiff, awayDiffB, dc);
        
        if (x > peDouble) {
            result = Stats.interpolate(peDouble, lowerPlay, 1, theWin, x);
        } else {
            result = Stats.interpolate(0, xWin, peDouble, lowerPlay, x);
        }
            
        result = cubeEquityPercent * result + (1.0 - cubeEquityPercent) * puEq;

        return result;
    }

    public double cubefulEquityThirdNow() {
        return cubefulEquityThird(equity.getWhite(true));
    }

}
