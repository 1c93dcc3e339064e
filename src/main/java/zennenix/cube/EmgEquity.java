package zennenix.cube;

import zennenix.Position;

/**
 * Bounds of a cube window in match-winning chance, used to scale an equity to -1 .. 1.
 */
public class EmgEquity {

	private static ProbabilityTable sharedTable;
	
	public EmgEquity(double upperBound, double lowerBound) {
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
	}
	
	/** relative equity 
	 * @return -1 .. 1 
	 */
	public double relativeEquity(double equity) {
		// Example: bounds 0.3 and 0.7, equity 0.6 gives du 0.1, dl 0.3 and (0.3 - 0.1) / 0.4 =
		// 0.5. Equal bounds divide by zero.
		double du = upperBound - equity;
		double dl = equity - lowerBound;
		return (dl - du) / (du + dl);
	}
	
	private double upperBound;

	private double lowerBound;

	public static EmgEquity fromPosition(Position pos) {
		ProbabilityTable tab = newTable();
		tab.reset(pos.matchLength);
		return fromPositionWithTable(pos, tab);
	}

	private static ProbabilityTable newTable() {
		ProbabilityTable result = ProbabilityTable.getInstance();
		// A MatchTableFactory is replaced by one lazily created DefaultTable shared by all
		// callers.
		if (result instanceof MatchTableFactory) {
			if (sharedTable == null)
				sharedTable = new DefaultTable();
			return sharedTable;
		} else {
			return result;
		}
	}

	public static EmgEquity fromPositionWithTable(Position pos,
			ProbabilityTable tab) {
		if (pos.matchLength < 1)
			throw new IllegalArgumentException(
					"EMG which matchlength < 1???");

		int x, y;
		// x is what the player on move still needs and y is what the opponent needs.
		x = pos.matchLength
				- (pos.whosOn == -1 ? pos.getScoreGreen()
						: pos.getScoreRed());
		y = pos.matchLength
				- (pos.whosOn == -1 ? pos.getScoreRed()
						: pos.getScoreGreen());
		if (x < 1 || y < 1 || x > pos.matchLength || y > pos.matchLength) {
			throw new IllegalArgumentException(
					"data are inconsistent???" + pos.toString());
		}
		return new EmgEquity(x, y, tab, pos.cube);
	}

	/**
	 *  
	 * @param x - number of points needed to win match, x >= 1
	 * @param y - number of points the oponent needs to win the match, y >= 1
	 * @param table - match equity table, if it's null
	 *                default match equity table will be used
	 * @param cube - actual cube value
	 */
	public EmgEquity(int x, int y, ProbabilityTable table, int cube) {
		// With either side 1-away, only post-Crawford values apply. The 1-away side's upper bound
		// is a won match.
		boolean isCrawford = (x == 1 || y == 1);
		
		if (table == null) {
			table = newTable();
			table.reset(Math.max(x, y));
		}

		if (isCrawford) {
			if (x == 1) {
				lowerBound = table.getValue(1, y - cube);
				upperBound = 1.0;
			} else {
				upperBound = table.getValue(x - cube, 1);
				lowerBound = 0.0;
			}
		} else {
			// Upper bound is winning cube points from here, lower bound is losing them.
			upperBound = table.getProbability(x - cube, y);
			lowerBound = table.getProbability(x, y - cube);
		}
	}
}
