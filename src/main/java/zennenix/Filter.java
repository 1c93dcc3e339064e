package zennenix;

/**
 * a filter that accepts every match and index
 */

class Filter extends MatchFilterBase {

	/**
	 * Both checks always return true, so this filter never narrows a list.
	 */
	@Override
	boolean acceptsMatch( Match match ) {
		return true;
	}

	@Override
	boolean acceptsIndex( int mutationIndex ) {
		return true;
	}

}
