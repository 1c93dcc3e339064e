/*
 * Computes a match equity table from a single gammon rate instead of storing fixed values. rebuild
 * first fills the post-Crawford row by a recurrence, then fills the pre-Crawford matrix one pair
 * of scores at a time, writing the cell for y against x as 1 minus the cell for x against y. Cells
 * with a side at 1-away use the post-Crawford row; other cells weight neighbouring table entries
 * by turn equities from the recursive computeTurnEquity. getProbability grows the table on demand,
 * and setGammonRate recomputes it in place.
 */
package zennenix.cube;

import fbut.io.NumberFormatter;

import org.log4j.Category;

public class DefaultTable extends ProbabilityTable {

	/**
	 * Accepted gammon range; the constructor and setGammonRate replace any rate outside it with
	 * 0.24.
	 */
	private static final double MIN_GAMMON_RATE = 0.15;

	private static final double MAX_GAMMON_RATE = 0.36;

	public static final double CRAWFORD_ADJUSTMENT = 0.013;

	private static Category LOG = Category.getInstance("DynMETable");

	private int size;

	private double[] equityTable;

	private double[] postCrawfordEquities;

	private double gammonRate;

	public DefaultTable(int size, double gammonRate) {
		this.size = size;

		// a rate above 1.0 is taken as a percentage
		if (gammonRate > 1.0) {
			LOG.warn("gammonRate > 1.0 :" + gammonRate);
			gammonRate = gammonRate / 100.0;
		}

		// Example: 24 becomes 0.24 and is kept; 50 becomes 0.5, lies above MAX_GAMMON_RATE and is
		// replaced by 0.24.
		if (gammonRate < MIN_GAMMON_RATE || gammonRate > MAX_GAMMON_RATE)
			gammonRate = 0.24;
		this.gammonRate = gammonRate;

		rebuild(true);
	}

	public DefaultTable() {
		this(25, 0.24);
	}

	/**
	 * The table only grows: a smaller or equal size changes nothing, which also stops the
	 * getProbability calls made during rebuild from starting a nested rebuild.
	 */
	public void reset(int size) {
		if (size > this.size) {
			this.size = size;
			rebuild(true);
		}
	}

	public void setGammonRate(double gr) {
		if (gr < MIN_GAMMON_RATE || gr > MAX_GAMMON_RATE)
			gr = 0.24;

		if (gr != gammonRate) {
			gammonRate = gr;
			// The size is unchanged, so the existing arrays are overwritten rather than
			// reallocated.
			rebuild(false);
		}
	}

	public double getGammonRate() {
		return gammonRate;
	}

	private void rebuild(boolean force) {
		if (force) {
			equityTable = new double[size * size];
			postCrawfordEquities = new double[size];
		}

		int i, j;

		// Entry i is the chance that the side needing i+1 points beats a side needing 1: half of a
		// step of 4 points weighted by the gammon rate plus a step of 2 points weighted by the
		// rest, with 1.0 once the step covers the deficit. At 0.24: i=0 gives 0.5, i=1 gives 0.5
		// and then 0.487 after the adjustment, and i=2 gives 0.5*(0.24+0.76*0.5)=0.31.
		for (i = 0; i < size; ++i) {
			postCrawfordEquities[i] = 0.5
					* (gammonRate * (i - 4 >= 0 ? postCrawfordEquities[i - 4]
							: 1.0) + ((1.0 - gammonRate) * (i - 2 >= 0 ? postCrawfordEquities[i - 2]
							: 1.0)));

			/* fixed adjustment for 2-away against 1-away */
			if (i == 1)
				postCrawfordEquities[1] -= CRAWFORD_ADJUSTMENT;
		}

		// The post-Crawford row must already be filled, because cells with x or y equal to 1 read
		// it through getValue. The inner loop starts at j=i, so each pair is computed once and its
		// mirror cell is set from it.
		for (i = 0; i < size; ++i) {
			for (j = i; j < size; ++j) {
				equityTable[i + j * size] = computeEquity(i + 1, j + 1);
				equityTable[j + i * size] = 1.0 - equityTable[i + j * size];
			}
		}
	}

	/**
	 * At 1-away each side wins a single or a gammon half the time, stepping 1 or 2 points off; for
	 * (1,1) that gives 0.5*((1-g)*1+g*1)=0.5. Otherwise the result is the average of the entry
	 * after losing a point and the entry after winning one, weighted by the two turn equities.
	 */
	private double computeEquity(int x, int y) {
		if (x == 1 || y == 1) {
			return 0.5
					* ((1.0 - gammonRate) * getValue(x - 1, y) + gammonRate
							* getValue(x - 2, y) + ((1.0 - gammonRate)
							* getValue(x, y - 1) + gammonRate * getValue(x,
							y - 2)));
		} else {
			double a = computeTurnEquity(x, y, 1);
			double b = computeTurnEquity(y, x, 1);
			return (b * getProbability(x, y - 1) + a * getProbability(x - 1, y))
					/ (a + b);
		}
	}

	/**
	 * Post-Crawford probability; one of x and y has to be 1.
	 */
	public double getValue(int x, int y) {
		// Both sides at or below zero is not a valid score. A non-positive x means this side has
		// already won, and a non-positive y means the opponent has.
		if (x <= 0 && y <= 0)
			throw new IllegalArgumentException("getPC x,y both <= 0");

		if (x <= 0)
			return 1.0;

		if (y <= 0)
			return 0.0;

		if (!(x == 1 || y == 1))
			throw new IllegalArgumentException("getPC x,y both != 1");

		// With y equal to 1 the row is read directly. With x equal to 1 the complement of the
		// opponent's entry is used, so getValue(1,3) at 0.24 is 1-0.31=0.69.
		if (y == 1)
			return postCrawfordEquities[x - 1];
		else
			return 1.0 - postCrawfordEquities[y - 1];
	}

	/**
	 * Probability to win for the player needing x points against y,
	 * growing the table if needed.
	 */
	public double getProbability(int x, int y) {
		if (x <= 0 && y <= 0)
			throw new IllegalArgumentException("get x,y both <= 0");

		if (x <= 0)
			return 1.0;

		if (y <= 0)
			return 0.0;

		// A request beyond the current size rebuilds the whole table at the larger size,
		// reallocating both arrays.
		int si = Math.max(x, y);
		reset(si);
		return equityTable[x - 1 + (y - 1) * size];
	}

	public int getSize() {
		return size;
	}

	/**
	 * Recurses with the stake n doubled and the players swapped until n reaches j, which returns
	 * 1+gammonRate. Each level combines the next level's value with table entries for losing or
	 * winning n, 2n or 4n points.
	 */
	private double computeTurnEquity(int i, int j, int n) {
		if (n >= j)
			return (1.0 + gammonRate);
		else {
			double a = computeTurnEquity(j, i, n * 2);
			double b = getProbability(i, j - n);
			double c = gammonRate * getProbability(i, j - 4 * n)
					+ (1.0 - gammonRate) * getProbability(i, j - 2 * n);
			double d = (getProbability(i - 2 * n, j) - b) / (b - c);
			return (d * (1.0 + gammonRate) - a) / (1.0 + d);
		}
	}

	/**
	 * Called only by printTables; returns (b-a)/a, where a and b are swings in match equity at
	 * stakes n and 2n, each divided by a sum of turn terms.
	 */
	private double computeCubeSensitivity(int i, int j, int n) {
		double a, b, c, d;
		if (n == 1) {
			a = (getProbability(i - 1, j) - getProbability(i, j - 1))
					/ (computeTurnEquity(i, j, n) + computeTurnEquity(j, i, n));
		} else {
			a = (gammonRate * getProbability(i - 2 * n, j) + (1.0 - gammonRate)
					* getProbability(i - n, j) - getProbability(i, j - n))
					/ (1.0 + gammonRate + computeTurnEquity(i, j, n));
		}

		b = (getProbability(i - 2 * n, j) - gammonRate
				* getProbability(i, j - 4 * n) - (1.0 - gammonRate)
				* getProbability(i, j - 2 * n))
				/ (1.0 + gammonRate + computeTurnEquity(j, i, n * 2));

		c = b - a;
		d = c / a;

		return (d);
	}

	/**
	 * print probability table as xml file
	 */
	public static void printXmlTable(String[] arg) {
		/* simple tests */
		int i, j;
		// The table is built with size 15 at rate 0.24, but the loops run from 1 to 14, so the XML
		// holds 14 rows of 14 values and one post-Crawford row of 14.
		int size = 15;
		NumberFormatter f = new NumberFormatter("    <me>%4.3f</me>\n");
		DefaultTable t = new DefaultTable(size, 0.24);

		System.out
				.println("<?xml version = '1.0'?>\n"
						+ "<!DOCTYPE met PUBLIC '-//GNU Backgammon//DTD Match Equity Tables//EN' 'met.dtd'>\n"
						+ "<!-- \n"
						+ "    bgb24.xml\n"
						+ "    Table generated by ZenneNix\n"
						+ "    Gammon rate 0.2400\n"
						+ "-->\n");

		System.out.println("<met>\n  <info>\n    <name>zennenix 24</name>"
				+ "\n    <description>Generated by ZenneNix</description>"
				+ "\n    <length>" + size + "</length>"
				+ "\n  </info>\n\n  <pre-crawford-table type='explicit'>\n");

		for (i = 1; i < size; ++i) {
			System.out.print("  <row>\n");
			for (j = 1; j < size; ++j) {
				System.out.print(f.format(t.getProbability(i, j)));
			}
			System.out.print("  </row>\n");
		}

		System.out.println("  </pre-crawford-table>\n\n"
				+ "  <post-crawford-table type='explicit' player='both'>\n");

		System.out.print("  <row>\n");
		for (i = 1; i < size; ++i) {
			System.out.print(f.format(t.getValue(i, 1)));
		}
		System.out.print("  </row>\n");
		System.out.print("  </post-crawford-table>\n\n</met>\n");
	}

	/**
	 * print probability table on screen
	 */
	public static void printTables(String[] arg) {
		/* simple tests for dynamic match equities table */
		int i, j;
		// Prints a 9x9 grid of cube sensitivity for scores 2 to 10, then the post-Crawford row and
		// a 14x14 table, both as percentages.
		int size = 15;
		NumberFormatter f = new NumberFormatter("%4.1f  ");
		NumberFormatter fmid = new NumberFormatter("%3.1f  ");
		DefaultTable t = new DefaultTable(size, 0.24);

		System.out.println("    Early late");
		for (i = 2; i < 11; ++i) {
			for (j = 2; j < 11; ++j) {
				System.out.print(fmid.format(t.computeCubeSensitivity(j, i, 1)));
			}
			System.out.println();
		}

		System.out.println("    Post Crawford");
		for (i = 1; i < size; ++i) {
			System.out.print(f.format(t.getValue(i, 1) * 100));
		}

		System.out.println();
		System.out.println("    MATCH  EQUITY TABLE");

		for (i = 1; i < size; ++i) {
			System.out.print("" + i + "       ");
			for (j = 1; j < size; ++j) {
				System.out.print(f.format(t.getProbability(i, j) * 100));
			}
			System.out.println();
		}

		System.out.println();
		System.out.println();
		System.out.println();
	}
}
