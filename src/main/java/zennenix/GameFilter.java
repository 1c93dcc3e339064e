/*
 * A filter that accepts every match index and, when acceptsMatch is called, logs an error but
 * still returns true.
 */
package zennenix;

import org.log4j.Category;

class GameFilter extends MatchFilterBase
{
	private static Category log = Category.getInstance( "GameFilter" );

	/** returns allways true....
	 */
	boolean acceptsIndex( int actMatch )
	{
		return true;
	}

	/**
	 *  should not be called...
	 */
	boolean acceptsMatch( Match m )
	{
		log.error( "Gamefilter.isInSet(Match) Should not be called!" );
		return true;
	}
}
