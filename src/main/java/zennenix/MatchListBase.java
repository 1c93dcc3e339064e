package zennenix;

import fbut.awt.Sequence;

import java.util.Vector;

import org.log4j.Category;

/**
 * list of matches
 */

abstract class MatchListBase implements Sequence {
	private static Category log = Category.getInstance("BGQuery");

	/**
	 * the items of this list
	 */

	protected Vector items;

	/**
	 * link to the table with the matches
	 */

	protected Database table;
	public final int MAX_FILTERS = 16;
	protected MatchFilterBase[] filters;
	protected int filterCount;

	/**
	 * if the times are already filled with data
	 */

	protected boolean enabled;

	/**
	 * creates an empty times-list
	 */

	protected MatchListBase() {
		items = new Vector( 128, 128 );
		filters = new MatchFilterBase[MAX_FILTERS];
		filterCount = 0;
		enabled = false;
	} //- MatchListBase()


	/**
	 * hook to interesting data
	 */

	protected void initTable() {
		// This binds to whichever database is current at the time of the call; a later switch is
		// not followed.
		table = BaseManager.getCurrentDatabase();
	} //- initTable()


	/**
	 * get the first item
	 *
	 * @return the first item
	 */

	public abstract String getFirst();


	/**
	 * get the last item
	 *
	 * @return
	 */

	public abstract String getLast();

	/**
	 * get the next item
	 *
	 * @return
	 */

	public abstract String getNext();

	/**
	 * get back the previous item
	 *
	 * @return the previous item, for example if you want to added something in the middle
	 */

	public abstract String getPrevious();

	/**
	 * returns a item at a specific position
	 *
	 * @param i position in the Vector
	 * @return return binName
	 */

	public abstract String get( int i );

	/**
	 * returs number of items
	 *
	 * @return count
	 */

	public abstract int count();

	/**
	 * if this list is used by a run
	 *
	 * @return
	 */

	public boolean isEnabled() {
		return( enabled );
	} //- isEnabled()

	/**
	 * returns new state
	 *
	 * @param b new state
	 * @return new state
	 */

	public boolean setEnabled( boolean b ) {
		this.enabled = b;
		return( b );
	} //- setEnabled( boolean )


	/**
	 * adds a filter, keeping the filters sorted by their limit
	 */

	protected void addFilter( MatchFilterBase filter ) {
		// Once 16 filters are held, further ones are dropped with only a logged error.
		if( filterCount == MAX_FILTERS ) {
			log.error("To much Query Filters; can't add another one!");
		} else {
			filters[filterCount++] = filter;
			// One insertion-sort pass moves the new filter down past every filter with a larger
			// limit, so the array stays ascending and equal limits keep their insertion order;
			// limits 1,5,9 plus 3 give 1,3,5,9.
			for( int i = filterCount - 1; i > 0; i--) {
				if( filters[i].getLimit() < filters[i - 1].getLimit() ) {
					MatchFilterBase tmp = filters[i - 1];
					filters[i - 1] = filters[i];
					filters[i] = tmp;
				} else {
					break;
				}
			}
		}
	} //- addFilter( MatchFilterBase )


	public void unsupported() {
		log.error("Should be implemented by subclass!");
	} //- unsupported()


} //- class( MatchListBase )
