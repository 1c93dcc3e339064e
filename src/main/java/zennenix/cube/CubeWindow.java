package zennenix.cube;

import zennenix.evaluation.Equity;
import fbut.random.Stats;
import fbut.io.NumberFormatter;

/**
 * Simple cubeful equity inside and outside the cube window.
 */
public class CubeWindow {
	
	static private NumberFormatter formatter = new NumberFormatter(" %5.3f");
	static private NumberFormatter wideFormatter = new NumberFormatter(" %6.3f");

	/** my points per won game */
	private double winRate;
	/** opponent points per won game */
	private double loseRate;
	/** cube limit */
	private double cubeLimit;
	/** outside the window the equity is fixed to -1 / 1 */
	private boolean owned;
	
	/** my win probability, -1.0 if none was given */
	private double evalPoint;
	/** lower border of the window (take point) */
	private double lowerWindow;
	/** upper border of the window */
	private double upperWindow;
	/** center point */
	private double centerPoint;
	
	/** empty constructor  */
	public CubeWindow() {
	}
	public CubeWindow(Equity RatioS,double cubeLimit,boolean cubeLimitOwned) {
		updateOwned(RatioS,cubeLimit,cubeLimitOwned);
	}
	public CubeWindow(Equity RatioS,double cubeLimit) {
		updateOwned(RatioS,cubeLimit,false);
	}
	public CubeWindow(double winRate, double lossRate,
			double cubeLimit,boolean cubeLimitOwned) {
		set(winRate,lossRate,cubeLimit,cubeLimitOwned);
	}
	public CubeWindow(double winRate, double lossRate,
			double cubeLimit) {
		set(winRate,lossRate,cubeLimit,false);
	}
	/** updates win statistics and cube limit
	 * @param winStats cubeless win probabilities
	 * @param cubeLimit cube limit
	 */
	public void update(Equity winStats,double cubeLimit) {
		updateOwned(winStats,cubeLimit,false);
	}
	/** updates win statistics and cube limit
	 * @param winStats cubeless win probabilities
	 * @param cubeLimit cube limit
	 * @param own fix the equity outside the window to -1 / 1
	 */
	public void updateOwned(Equity winStats,double cubeLimit,boolean own) {
		winRate = winRatio(winStats);
		loseRate = oppWinRatio(winStats);
		this.cubeLimit = cubeLimit;
		this.owned = own;
		evalPoint = winStats.getWhite(true);
		lowerWindow = takeFormula(winRate,loseRate,this.cubeLimit);
		upperWindow = upperFormula(winRate,loseRate,this.cubeLimit);
		centerPoint = centerFormula(winRate,loseRate,this.cubeLimit);
	}
	
	/** like constructor, without a win probability */
	public void set(double winRate, 
	    	    double loseRate,
	    	    double cubeLimit,
	    	    boolean mine) {
		this.winRate = winRate;
		this.loseRate = loseRate;
		this.cubeLimit = cubeLimit;
		this.owned = mine;
		evalPoint = -1.0;
		lowerWindow = takeFormula(winRate,loseRate,this.cubeLimit);
		upperWindow = upperFormula(winRate,loseRate,this.cubeLimit);
		centerPoint = centerFormula(winRate,loseRate,this.cubeLimit);
	}

	/**
	 * my points per won game, 0 without wins
	 */
	public static double winRatio(Equity winStats) {
		double singleWin = winStats.getWhite(true);
		if (singleWin == 0.0)
			return 0.0;
		return (singleWin + winStats.getGammon(true) + winStats.getBackgammon(true)) 
			     / singleWin;
	}
	/**
	 * opponent points per won game, 0 without wins
	 */
	public static double oppWinRatio(Equity winStats) {
		double singleWin = winStats.getWhite(false);
		if (singleWin == 0.0)
			return 0.0;
		return (singleWin + winStats.getGammon(false) + winStats.getBackgammon(false)) 
			     / singleWin;
	}
	
	/** upper border of the window */
	public static double upperFormula(
		double winRate, double loseRate, double cubeLimit) {
		// With both rates 1 and cubeLimit 1 this gives 2 / 2.5 = 0.8; the take point at the same
		// values is 0.2.
		return (loseRate + 0.5 + 0.5 * cubeLimit) / (winRate + loseRate + 0.5 * cubeLimit);
	}
	/** center point */
	public static double centerFormula(
	    double winRate, double loseRate, double cubeLimit) {
		return (loseRate + 0.25 * cubeLimit) / (winRate + loseRate + 0.5 * cubeLimit);
	}

	/** lower border of the window (take point) */
	public static double takeFormula(
	    double winRate, double loseRate, double cubeLimit) {
		return (loseRate - 0.5) / (winRate + loseRate + 0.5 * cubeLimit);
	}
	
	/**
	 * equity at the given win probability; outside the window
	 * interpolated linearly towards -loseRate at 0 and winRate at 1
	 */
	public double equityAt(double eq) {
		// equityAt calls itself at the border value, which falls into the inside branch, so the
		// recursion is only one level deep.
		if (eq < lowerWindow) {
			double interval = equityAt(lowerWindow);
			// Owned fixes the value to -1 below the window; otherwise it interpolates from
			// -loseRate at probability 0.
			return owned ? -1.0 
					: Stats.interpolate(0.0,-loseRate,lowerWindow,interval,eq);
		} else if (eq > upperWindow) {
			double interval = equityAt(upperWindow);
			return owned ? 1.0
					: Stats.interpolate(upperWindow,interval,1.0,winRate,eq);
		} else {
			return 4.0 / (4.0 - cubeLimit)
					* (eq * (winRate + loseRate + 0.5 * cubeLimit) - loseRate 
					 - 0.25 * cubeLimit);
		}
	}
	
	public double currentEquity() {
		// -1.0 marks a window built through set() without a win probability.
		if (evalPoint == -1.0)
			throw new IllegalStateException(missingWinMessage);
		return equityAt(evalPoint);
	}
	/** cubeless equity at the given win probability */
	public double scaledPoint(double p) {
		return p * (winRate + loseRate)  - loseRate;
	}
	public double currentPoint() {
		if (evalPoint == -1.0)
			throw new IllegalStateException(missingWinMessage);
		return scaledPoint(evalPoint);
	}
	
	/**
	 * doubled equity at the given win probability,
	 * interpolated above the upper border
	 */
	public double doubledEquity(double pos) {
		double interval;
		if (pos > upperWindow) { 
			// Above the upper border the doubled line runs from twice the border equity to twice
			// winRate at probability 1.
			double handBase =  upperWindow * (winRate + loseRate + 0.5 * cubeLimit) -loseRate;
			interval = Stats.interpolate(upperWindow,2.0 * handBase,1.0,2.0 * winRate,pos);
		} else {
			interval = 2.0 * (   pos * (winRate + loseRate + 0.5 * cubeLimit)   - loseRate   );
		}							
		return interval;
	}
	public double currentDoubled() {
		if (evalPoint == -1.0)
			throw new IllegalStateException(missingWinMessage);
		return doubledEquity(evalPoint);
	}
	
	/**
	 * redoubled equity at the given win probability,
	 * interpolated below the lower border
	 */
	public double redoubledEquity(double pos) {
		double interval;
		if (pos > lowerWindow) { 
			interval = 2.0 * (  pos * (winRate + loseRate + 0.5 * cubeLimit)
					  - loseRate - 0.5 * cubeLimit);
		} else {
			// Below the lower border the redoubled line runs from -2*loseRate at probability 0 to
			// twice the border equity.
			double handBase =  lowerWindow * (winRate + loseRate + 0.5 * cubeLimit) 
							   - loseRate - 0.5 * cubeLimit;
			interval = Stats.interpolate(0.0,2.0 * -loseRate,lowerWindow,2.0 * handBase,pos);
			
		}							
		return interval;
	}
	/** redoubled equity at the current win probability */
	public double currentRedoubled() {
		// No check for a missing win probability here; with evalPoint -1 this interpolates at -1.
		return redoubledEquity(evalPoint);
	}

	public double getLowerWindow() {
		return lowerWindow;
	}

	/**
	 * Declared static after use; initialized at class load, before any instance method runs.
	 */
	private static String missingWinMessage =
		"no winning probability given";

	public double getUpperWindow() {
		return upperWindow;
	}

	public double getCenterPoint() {
		return centerPoint;
	}
}
