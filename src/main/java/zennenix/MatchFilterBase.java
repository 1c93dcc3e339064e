package zennenix;

/**
 * Subclasses decide per index and per match. getLimit returns 100 unless overridden.
 */
abstract class MatchFilterBase {

	///////////////////////////////////////////    acceptsIndex
	/**
	 ** Checks if index is okay at all
	 **/

	abstract boolean acceptsIndex(int index);

	///////////////////////////////////////////    acceptsMatch
	/**
	 ** Checks if a match is matching
	 **/

	abstract boolean acceptsMatch(Match match);

	///////////////////////////////////////////    getLimit
	/**
	 ** Size of the filter's output
	 *
	 * @return int
	 **/

	int getLimit() { return 100; }
}
