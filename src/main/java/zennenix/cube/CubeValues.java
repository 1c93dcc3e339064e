package zennenix.cube;

import zennenix.evaluation.Equity;

/**
 * Cube values dependent on equity and match status.
 * 
 * Tells you when to hold or double and when to take
 * or drop a double.
 * It also computes the early/late value, the doubling window
 * and the gammon price.
 */
public class CubeValues {
	/**
	 * Sentinel for values that could not be computed; the computations report failure as a
	 * negative result, which compute() replaces with this.
	 */
	public final static double NO_VALUE = 9.9;
	/** expected equity if you do not double */
	protected double noDouble;
	/** expected equity after double and take */
	protected double doubleTake;
	/** match winning chance for the doubler when the opponent drops */
	protected double doubleDrop;
	/** expected equity after double and redouble */
	protected double doubleRedouble;
	/** lower border of the doubling window */
	protected double minGivePoint;
	/** take point */
	protected double maxGivePoint;
	/** double point */
	protected double minTakePoint;
	/** width of the doubling window (minTakePoint - minGivePoint) */
	protected double doublingWindow;
    /** early/late value of the match score */
    protected double earlyLate;
    /** gammon price at the match score and cube value */
    protected double gammonPrice;
	/** equity of the roll outcomes at the cube value */
	protected double equity;
	/** match equity table */
	protected ProbabilityTable matchTable = ProbabilityTable.getInstance();
    /** my away score */
    protected int awayDiff;
    /** opponent away score */
    protected int awayDiffB;
	
	/**
	 * default init
	 */
	public CubeValues()  {
		super();
	}
	public CubeValues(double noDouble, double doubleTake,
			double doubleDrop, double doubleRedouble) {
			this();
			this.noDouble = noDouble;
			this.doubleTake = doubleTake;
			this.doubleDrop = doubleDrop;
			this.doubleRedouble = doubleRedouble;
	}
	/**
	 * expected equity if you do not double
	 */
	public double getNoDouble() {
		return noDouble;
	}
	/**
	 *  expected equity when the opponent accepts your double.
	 */
	public double getDoubleTake() {
		return doubleTake;
	}
	/**
	 * match winning chance for the doubler when the opponent drops.
	 */
	public double getDoubleDrop() {
		return doubleDrop;
	}
	/**
	 * expected equity after double and redouble
	 */

	public double getDoubleRedouble() {
		return doubleRedouble;
	}
	/**
	 * lower border of the doubling window,
	 * NO_VALUE if none could be computed
	 */
	public double getMinGivePoint() {
		return minGivePoint;
	}
	/**
	 * take point,
	 * NO_VALUE if none could be computed
	 */
	public double getMaxGivePoint() {
		return maxGivePoint;
	}
	/**
	 * double point,
	 * NO_VALUE if none could be computed
	 */
	public double getMinTakePoint() {
		return minTakePoint;
	}
	/**
	 * width of the doubling window,
	 * NO_VALUE if one of its borders is missing.
	 */
	public double getDoublingWindow() {
		return doublingWindow;
	}
	/**
	 * early/late value of the match score,
	 * NO_VALUE if none could be computed
	 */
	public double getEarlyLate() {
		return earlyLate;
	}
    /**
     * gammon price at the match score and cube value,
     * NO_VALUE if none could be computed
     */
    public double getGammonPrice() {
        return gammonPrice;
    }

	public double getEquity() {
		return equity;
	}
	
	/**
	 * convert an Equity to roll outcomes
	 * @return the roll outcomes
	 */
	protected RollOutcomes toCubeState(Equity eq) {
		// Equity counts win and gammon values cumulatively (wins include gammons, gammons include
		// backgammons); RollOutcomes wants disjoint shares, so each level is reduced by the one
		// above it.
		return new RollOutcomes(
		 		eq.getWhite(true) - eq.getGammon(true),
				eq.getGammon(true) - eq.getBackgammon(true),
				eq.getBackgammon(true),
				eq.getWhite(false) - eq.getGammon(false),
				eq.getGammon(false) - eq.getBackgammon(false),
				eq.getBackgammon(false),matchTable);
	}	
	/**
	 * convert roll outcomes to an Equity
	 * @return the equity
	 */
	protected Equity toProbabilities(RollOutcomes eq) {
		// Inverse of toCubeState: disjoint shares are summed back into cumulative values before
		// the equity is recomputed.
		Equity probs = new Equity();
		probs.setWhiteOnSide(
		 		(eq.win + eq.winGammon + eq.winBackgammon), true);
		probs.setWhiteOnSide(
				(eq.lose + eq.loseGammon + eq.loseBackgammon), false);
		probs.setGammonOnSide(eq.winGammon + eq.winBackgammon,true);
		probs.setGammonOnSide(eq.loseGammon + eq.loseBackgammon,false);
		probs.setBackgammonOnSide(eq.winBackgammon,true);
		probs.setBackgammonOnSide(eq.loseBackgammon,false);
		probs.computeEquity();
		return probs;
	}
	
	public void evaluate(int leader, int cubeValue, 
			int myScore, int otherScore, Equity eq) {
		compute(leader,cubeValue,myScore,otherScore,
				toCubeState(eq));
		
	}
	
	/**
	 * compute all values 
	 * @param leader value the scores are subtracted from to get the away scores
	 * @param cubeValue current cube value
	 * @param myScore my score
	 * @param otherScore score of my opponent
	 * @param cubeState roll outcomes to evaluate
	 */
	public void compute(int leader, int cubeValue, 
			int myScore, int otherScore, RollOutcomes cubeState) {
		// The table is taken from the roll outcomes, so a table set by setMatchTable is replaced
		// on every compute.
		matchTable =  cubeState.table;
		// Away scores are leader minus score; with leader 7 and scores 1 and 2 this gives 6 and 5
		// away.
		awayDiff = leader - myScore;
		awayDiffB = leader - otherScore;
		// Stored only for reporting; the equity at the current cube value.
		equity = cubeState.weightedSum(cubeValue);
		
	    earlyLate = ProbabilityTable.tableValue(awayDiff,awayDiffB);
	    if (earlyLate < 0)
	        earlyLate = NO_VALUE;
	    gammonPrice = matchTable.relativeSensitivity(awayDiff,awayDiffB,cubeValue);
	    if (gammonPrice < 0)
	        gammonPrice = NO_VALUE;
		// No double, double/take and double/redouble are evaluated at cube values 1x, 2x and 4x;
		// with cube 2 these are 2, 4 and 8.
		noDouble = matchTable.expectedEquity(cubeValue,awayDiff,awayDiffB,cubeState);
		doubleTake = matchTable.expectedEquity(cubeValue*2,awayDiff,awayDiffB,cubeState);
		// A drop gives the doubler the current cube value, so the doubler's away score shrinks by
		// cubeValue while the opponent's stays the same.
		doubleDrop = matchTable.getProbability(awayDiff - cubeValue,awayDiffB);
		doubleRedouble = matchTable.expectedEquity(cubeValue*4,awayDiff,awayDiffB,cubeState);
		minGivePoint = cubeState.cubeWindow(cubeValue,awayDiff,awayDiffB);
		if (minGivePoint < 0)
		    minGivePoint = NO_VALUE;
		maxGivePoint = cubeState.takePoint(cubeValue,awayDiff,awayDiffB);
		if (maxGivePoint < 0)
		    maxGivePoint = NO_VALUE;
		minTakePoint = cubeState.doublePoint(cubeValue,awayDiff,awayDiffB);
        if (minTakePoint < 0)
            minTakePoint = NO_VALUE;
		// The difference is computed first and then overwritten; a sentinel on either border makes
		// the difference meaningless.
		doublingWindow = minTakePoint - minGivePoint;
		if ((minTakePoint == NO_VALUE) || (minGivePoint == NO_VALUE))
		    doublingWindow = NO_VALUE;
	}
	
	/**
	 * string variant of all values
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer(500);
		buf.append("CubeVals:\n");
		buf.append("  noDouble:").append(noDouble).append("\n");
		buf.append("  doubleTake:").append(doubleTake).append("\n");
		buf.append("  doubleDrop:").append(doubleDrop).append("\n");
		buf.append("  doubleRedouble:").append(doubleRedouble).append("\n");
		buf.append("  minGivePoint:").append(minGivePoint).append("\n");
		buf.append("  maxGivePoint:").append(maxGivePoint).append("\n");
		buf.append("  minTakePoint:").append(minTakePoint).append("\n");
		buf.append("  doublingWindow:").append(doublingWindow).append("\n");
		buf.append("  earlyLate:").append(earlyLate).append("\n");
        buf.append("  gammonPrice:").append(gammonPrice).append("\n");
		buf.append("  equity:").append(equity).append("\n");
		return buf.toString();
	}

	/**
	 * select a probability table to use as equity converter in 
	 * computation.
	 * @param matchTable
	 */
	public void setMatchTable(ProbabilityTable matchTable) {
		this.matchTable = matchTable;
	}
	public ProbabilityTable getMatchTable() {
		return matchTable;
	}

    public static void main(String[] args) {
    	CubeValues cube = new CubeValues();
    	Equity result = new Equity();
    	result.setWhite(.57,.43);
    	result.setGammon(.11,.04);
    	result.setBackgammon(.015,.005);
		result.computeEquity();
		cube.evaluate(7,2,1,2,result);
		System.out.println(cube);
    }

}
