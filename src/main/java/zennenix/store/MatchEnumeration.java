package zennenix.store;

import zennenix.Match;

import java.util.Enumeration;

/**
 * iterates over all Matches.
 * if <tt>includeAll</tt> is set, all games belonging to the matches are included.
 */
class MatchEnumeration implements Enumeration {
	private MatchDatabase database;
	private int index = 0;
	private boolean includeAll;
	private GameIdEnumeration ids;

	/**
	 * Read on each call, so matches saved during the enumeration are included.
	 */
	private int matchCount() {
		return database.getLastMatchNo() + 1;
	}

	MatchEnumeration(MatchDatabase database, boolean includeAll) {
		this.database = database;
		this.includeAll = includeAll;
	}

	public boolean hasMoreElements() {
		return index < matchCount();
	}

	public Object nextElement() {
		Match match;

		// Yields null for a match that cannot be loaded; the index still moves on.
		if ((match = database.loadRecord(index++, includeAll)) == null) {
			MatchDatabase.LOG.error("can't load match " + (index - 1));
		}

		return match;
	}
}
