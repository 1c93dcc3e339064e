package zennenix;

import org.log4j.Category;

/**
 * check the gameCount if a position will be loaded
 */
class GameCountFilter extends zennenix.Filter {
	static Category log = Category
			.getInstance("GameCountFilter");

	Database loader;

	int count = 1;// default: 1 game
	String op = "";

	/**
	 * set filter to compare number of games
	 * 
	 * @param count
	 *            - number of games
	 * @param op
	 *            - '=','>','<' ...
	 */
	void setFilter(int count, String op) {
		this.count = count;
		this.op = op;

	}

	/**
	 * @param m -
	 *            the match to be filtered
	 */
	private boolean compareCount(Match m) {

		// An op other than the five listed accepts every match.
		if (op.equals("=")) {
			return count == m.refreshGameCount();
		} else if (op.equals(">")) {
			return m.refreshGameCount() > count;
		} else if (op.equals("<")) {
			return m.refreshGameCount() < count;
		} else if (op.equals(">=")) {
			return m.refreshGameCount() >= count;
		} else if (op.equals("<=")) {
			return m.refreshGameCount() <= count;
		}
		return true;
	}

	//----------------------------------------------------------------------------
	boolean acceptsIndex(int key) {
		Match m;

		// A count of 0 turns the filter off.
		if (count == 0) {
			return true;
		}

		// The database is looked up on first use and kept for later calls.
		if (loader == null)
			loader = BaseManager.getCurrentDatabase();

		if ((m = loader.loadRecord(key, false)) == null) {
			log.error("can't load match " + key);
			return false;
		}
		return compareCount(m);

	}
	//----------------------------------------------------------------------------
	boolean acceptsMatch(Match m) {
		if (count == 0) {
			return true;
		}
		return compareCount(m);
	}
}
