/*
 * Turns cubeless win, gammon and backgammon probabilities into points per won game for each side,
 * then uses those two ratios and a cube-limit parameter to get win-probability thresholds and
 * linear cubeful equities. Each static ...Formula method works on the two ratios directly, and
 * each ...Of method first derives them from an Equity through totalRatio and oppTotalRatio. update
 * runs the formulas once and caches the results in fields that the getters return. The instance
 * cubeful...Value methods read the fields set by update, so an object made with the empty
 * constructor gives 0 from them until update or reset has run.
 */
package zennenix.cube;

import zennenix.evaluation.Equity;
import fbut.io.NumberFormatter;

/**
 * Simple cubeful equity formulas based on the points won per won game
 * of both sides and a cube limit parameter.
 */
public class CubefulEquity {

	/** formatter for the report */
	static private NumberFormatter formatter = new NumberFormatter(" %5.3f");

	/** my points per won game */
	private double ratio;
	/** opponent points per won game */
	private double winRate;
	/** cube limit */
	private double cubeLimit;
	/** selects the jacoby formula for the cube equity */
	private boolean owned;
	
	/** take point */
	private double takePoint;
	/** initial double point, with or without jacoby */
	private double cubeEquity;
	/** redouble point */
	private double centeredEquity;
	/** cash point */
	private double cashEquity;
	/** too good point */
	private double toGoodEquity;
	/** beaver point */
	private double winPoint;
	
	/** my win probability */
	private double totalWin;
	
	/** empty constructor */
	public CubefulEquity() {
	}
	public CubefulEquity(Equity winStats,double cubeLimit,boolean cubeLimitOwned) {
		update(winStats,cubeLimit,cubeLimitOwned);
	}
	public CubefulEquity(Equity winStats,double cubeLimit) {
		update(winStats,cubeLimit,false);
	}
	/** abbreviation for update = re-init  */
	public void reset(Equity winStats,double cubeLimit) {
		update(winStats,cubeLimit,false);
	}
	/** updates win statistics and cube limit
	 * @param winStats cubeless win probabilities
	 * @param cubeLimit cube limit
	 * @param cubeLimitOwned use the jacoby formula for the cube equity
	 */
	public void update(Equity winStats,double cubeLimit,boolean cubeLimitOwned) {
		// The two ratios and cubeLimit must be assigned before any formula below, and
		// computeWinPoint reads these fields rather than taking arguments.
		ratio = totalRatio(winStats);
		winRate = oppTotalRatio(winStats);
		this.cubeLimit = cubeLimit;
		this.owned = cubeLimitOwned;
		// The cubeful...Value methods evaluate at this win probability, not at the cached
		// thresholds.
		totalWin = winStats.getWhite(true);
		takePoint =  takePointFormula(ratio,winRate,this.cubeLimit);
		// With cubeLimit 1 the jacoby factor reduces to
		// (ratio+winRate)*winRate/(winRate*(ratio+winRate)) = 1, so both branches give the same
		// point.
		cubeEquity = owned 
			? jacobyFormula(ratio,winRate,this.cubeLimit) 
			: cubelessFormula(ratio,winRate,this.cubeLimit);
		cashEquity = cashFormula(ratio,winRate,this.cubeLimit);
		centeredEquity = redoubleFormula(ratio,winRate,this.cubeLimit);
		toGoodEquity = toGoodFormula(ratio,winRate,this.cubeLimit);
		// Must stay last, since it reads ratio, winRate and cubeLimit from the fields.
		winPoint = computeWinPoint();
	}
	/**
	 * take point
	 */
	public static double takePointFormula(
			double ratio,double winRate,double cubeLimit) {
		// Every threshold here shares the denominator ratio + winRate + 0.5*cubeLimit; with both
		// ratios 1 and cubeLimit 0.75 it is 2.375 and the take point is 0.5/2.375 ≈ 0.211, falling
		// to 0.25 at cubeLimit 0 and 0.2 at cubeLimit 1.
		return (winRate - 0.5) /
		(ratio + winRate + 0.5 * cubeLimit);
	}
	public static double takePointOf(Equity winStats,double cubeLimit) {
		return takePointFormula(totalRatio(winStats),
				oppTotalRatio(winStats),cubeLimit);
	}
	/** my points per won game, 0 without wins */
	private static double totalRatio(Equity winStats) {
		double singleWin = winStats.getWhite(true);
		// When singleWin is 0 this division yields NaN or infinity, which the next line discards
		// in favor of 0.
		double ratio = (singleWin + winStats.getGammon(true) + winStats.getBackgammon(true)) / singleWin;
		return singleWin == 0.0 ? 0.0 : ratio;
	}
	/** opponent points per won game, 0 without wins */
	private static double oppTotalRatio(Equity winStats) {
		double singleWin = winStats.getWhite(false);
		double ratio = (singleWin + winStats.getGammon(false) + winStats.getBackgammon(false)) / singleWin;
		return singleWin == 0.0 ? 0.0 : ratio;
	}
	/** beaver point */
	public static double winPointFormula(
			double ratio,double winRate,double cubeLimit) {
		return winRate / (ratio + winRate + 0.5 * cubeLimit);
	}
	/** compute it */
	public double computeWinPoint() {
		// Same value as winPointFormula, but taken from the cached fields; with both ratios 1 and
		// cubeLimit 0.75 it is 1/2.375 ≈ 0.421.
		return winRate / (ratio + winRate + 0.5 * cubeLimit);
	}
	public static double winPointOf(Equity winStats,double cubeLimit) {
		return winPointFormula(totalRatio(winStats),
				oppTotalRatio(winStats),cubeLimit);
	}
	/** initial double point without jacoby rule */
	public static double cubelessFormula(
		double ratio,double winRate,double cubeLimit) {
		// At cubeLimit 2 the term (2 - cubeLimit) is zero and the result is not finite. Example
		// with both ratios 1 and cubeLimit 0.75: 2.25/1.25 = 1.8, times 0.375 gives 0.675, so (1 +
		// 0.675)/2.375 ≈ 0.705.
		return (winRate + (3.0 - cubeLimit)/(2.0 - cubeLimit) * cubeLimit / 2.0) / 
			   (ratio + winRate + 0.5 * cubeLimit);
	}
	public static double cubelessOf(Equity winStats,double cubeLimit) {
		return cubelessFormula(totalRatio(winStats),
				oppTotalRatio(winStats),cubeLimit);
	}
	/** initial double point with jacoby rule */
	public static double jacobyFormula(
		double ratio,double winRate,double cubeLimit) {
		// The cubelessFormula value scaled by (ratio+winRate)(winRate-0.5(1-cubeLimit)) /
		// (winRate(ratio+winRate-(1-cubeLimit))); a winRate of 0 makes that divisor zero.
		return (ratio + winRate) 
		* (winRate - 0.5 *  (1.0-cubeLimit))
		/(winRate 
		  * ( ratio + winRate  - (1.0-cubeLimit) ))
		* (winRate + (3.0 - cubeLimit)/(2.0 - cubeLimit) * cubeLimit / 2.0) / 
		   (ratio + winRate + 0.5 * cubeLimit);
	}
	
	public static double jacobyOf(Equity winStats,double cubeLimit) {
		return jacobyFormula(totalRatio(winStats),
				oppTotalRatio(winStats),cubeLimit);
	}

	/** redouble point */
	public static double redoubleFormula(double ratio,double winRate,double cubeLimit) {
		// With both ratios 1 and cubeLimit 0.75: 1.75/2.375 ≈ 0.737, between the cubeless double
		// point and the cash point.
		return (winRate + cubeLimit)
			/ (ratio + winRate + 0.5 * cubeLimit);		
	}
	public static double redoubleOf(Equity winStats,double cubeLimit) {
		return redoubleFormula(totalRatio(winStats),
				oppTotalRatio(winStats),cubeLimit);
	}
	/** cash point */
	public static double cashFormula(double ratio,double winRate,double cubeLimit) {
		// Same numerator shape as CubeWindow's upper border; with both ratios 1 and cubeLimit
		// 0.75: 1.875/2.375 ≈ 0.789.
		return (winRate + 0.5 + 0.5 * cubeLimit)
		/ (ratio + winRate + 0.5 * cubeLimit);
	}
	public static double cashOf(Equity winStats,double cubeLimit) {
		return cashFormula(totalRatio(winStats),
				oppTotalRatio(winStats),cubeLimit);
	}
	/** too good point, independent of the cube limit */
	public static double toGoodFormula(double ratio,double winRate,double cubeLimit) {
		// cubeLimit is accepted only to match the other formulas' signature; with both ratios 1
		// the result is 2/2 = 1.0.
		return (winRate + 1.0) / (ratio + winRate);
	}
	public static double toGoodOf(Equity winStats,double cubeLimit) {
		return toGoodFormula(totalRatio(winStats),
				oppTotalRatio(winStats),cubeLimit);
	}
	
	/** cubeful equity with the cube owned, scaled by denominator */
	public double cubefulValue(int denominator) {
		// Linear in totalWin and zero at totalWin = winRate/(ratio+winRate+0.5*cubeLimit), the
		// beaver point; with both ratios 1, cubeLimit 0.75 and totalWin 0.5 it gives 1.1875 - 1 =
		// 0.1875.
		return denominator * (totalWin*(ratio + winRate + 0.5 * cubeLimit) - winRate);
	}
	public static double cubefulOwned(Equity winStats,int denominator,double cubeLimit) {
		double ratio = totalRatio(winStats);
		double winRate = oppTotalRatio(winStats);
		return denominator * (winStats.getWhite(true) * (ratio + winRate + 0.5 * cubeLimit)  - winRate);
	}
	/** cubeful equity with the cube unavailable, scaled by denominator */
	public double cubefulUnavailableValue(int denominator) {
		// Shifted down from the owned line by 0.5*cubeLimit; the same example gives 1.1875 - 1 -
		// 0.375 = -0.1875.
		return denominator * (totalWin*(ratio + winRate + 0.5 * cubeLimit) - winRate-0.5*cubeLimit);
	}
	public static double cubefulUnavailable(Equity winStats,int denominator,double cubeLimit) {
		double ratio = totalRatio(winStats);
		double winRate = oppTotalRatio(winStats);
		return denominator * (winStats.getWhite(true) * (ratio + winRate + 0.5 * cubeLimit)  - winRate - 0.5*cubeLimit);
	}
	
	/** cubeful equity with the cube centered, scaled by denominator */
	public double cubefulCenteredValue(int denominator) {
		// Zero exactly at the center point (winRate+0.25*cubeLimit)/(ratio+winRate+0.5*cubeLimit);
		// with both ratios 1, cubeLimit 0.75 and totalWin 0.5 it is 1.1875 - 1.1875 = 0.
		double pointWin = totalWin*(ratio + winRate + 0.5 * cubeLimit)  - winRate - 0.25*cubeLimit;
		// 4*denominator is an int and is then divided by a double; at cubeLimit 4 the divisor is
		// zero.
		return 4*denominator/(4.0-cubeLimit) * pointWin;
	}
	
	public static double cubefulCentered(Equity winStats,int denominator,double cubeLimit) {
		double ratio = totalRatio(winStats);
		double winRate = oppTotalRatio(winStats);
		double pointWin = winStats.getWhite(true) * (ratio + winRate + 0.5 * cubeLimit)  - winRate - 0.25*cubeLimit;
		return 4*denominator/(4.0-cubeLimit) * pointWin;
	}
	public double getTakePoint() {
		return takePoint;
	}
	public double getCubeEquity() {
		return cubeEquity;
	}
	public double getCenteredEquity() {
		return centeredEquity;
	}
	public double getCashEquity() {
		return cashEquity;
	}
	public double getToGoodEquity() {
		return toGoodEquity;
	}
	public double getWinPoint() {
		return winPoint;
	}
	/**
	 * prints all formula values for the given win statistics and cube limit
	 **/
	private static void printReport(Equity winStats,
						double cubeLimit) {
		System.out.println("x:"+cubeLimit);
		System.out.println("takepoint:"
				+formatter.format(
						takePointOf(winStats,cubeLimit)));
		System.out.println("cubefulEquityOwned      :"
				+formatter.format(
						cubefulOwned(winStats,1,cubeLimit)));
		System.out.println("cubefulEquityUnavailable:"
				+formatter.format(
						cubefulUnavailable(winStats,1,cubeLimit)));
		System.out.println("cubefulEquityCenteredt  :"
				+formatter.format(
						cubefulCentered(winStats,1,cubeLimit)));
		// Each threshold is printed twice: once for the symmetric case where both ratios are 1,
		// then for the given win statistics.
		System.out.println("BeaverPoint:"
				+formatter.format(
						winPointFormula(1.0,1.0,cubeLimit)));
		System.out.println("BeaverPoint:"
				+formatter.format(
						winPointOf(winStats,cubeLimit)));
		System.out.println("InitialDoubleNoJacoby:"
				+formatter.format(
						cubelessFormula(1.0,1.0,cubeLimit)));
		System.out.println("InitialDoubleNoJacoby:"
				+formatter.format(
						cubelessOf(winStats,cubeLimit)));
		System.out.println("InitialDoubleJacoby:"
				+formatter.format(
						jacobyFormula(1.0,1.0,cubeLimit)));
		System.out.println("InitialDoubleJacoby:"
				+formatter.format(
						jacobyOf(winStats,cubeLimit)));	
		System.out.println("ReDouble:"
				+formatter.format(
						redoubleFormula(1.0,1.0,cubeLimit)));
		System.out.println("ReDouble:"
				+formatter.format(
						redoubleOf(winStats,cubeLimit)));
		System.out.println("Cash:"
				+formatter.format(
						cashFormula(1.0,1.0,cubeLimit)));
		System.out.println("Cash:"
				+formatter.format(
						cashOf(winStats,cubeLimit)));
		System.out.println("ToGood:"
				+formatter.format(
						toGoodFormula(1.0,1.0,cubeLimit)));
		System.out.println("ToGood:"
				+formatter.format(
						toGoodOf(winStats,cubeLimit)));	
		System.out.println("====================================");
	}
	public static void main(String[] args) {
		Equity winStats = new Equity();		
		winStats.setWhite(0.6,0.4);
		winStats.setGammon(0.3,0.1);
		winStats.computeEquity();
		System.out.println("eq:"+winStats.toString());
		printReport(winStats,0.75);
		// The second position is also reused below to show how the thresholds move as cubeLimit
		// runs from 0 to 1.
		winStats.setWhite(0.812,0.188);
		winStats.setGammon(0.43,0.05);
		winStats.computeEquity();
		System.out.println("eq:"+winStats.toString());
		printReport(winStats,0.75);

		printReport(winStats,0.0);
		printReport(winStats,0.66666);
		printReport(winStats,1.0);
	}
}
