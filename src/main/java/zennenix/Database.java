package zennenix;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Access to a collection of matches or positions, with a read cursor (reset, hasNext, enumerate),
 * a dirty flag and optional writing.
 */
public interface Database {

	/**
	 * Interface constants are implicitly static and final; every implementation shares this one
	 * value.
	 */
	public static final String SEPARATOR    = ";";

//-------------------------------------------------   getTitle
	/**
	 ** returns real title of Database
	 **/

	String getTitle();

//-------------------------------------------------   getDuration
	/**
	 ** returns the duration
	 **/

	long getDuration();

//-------------------------------------------------   getGameCount
	/**
	 ** returns a counter field
	 **/

	int getGameCount();

//-------------------------------------------------   getIndex
	/**
	 ** e.g. actual match nr
	 **/

	int getIndex();


	/**
	 * Raw Vector with no declared element type, so callers must cast what they take out.
	 */
	Vector getGames();

//-------------------------------------------------   getDiceAt
	/**
	 ** returns the dice of a turn
	 **/

	int getDiceAt(int turnNr);

//-------------------------------------------------   getCellValue
	/**
	 ** low level access to a single value
	 **/

	int getCellValue(int turn, int index);

//-------------------------------------------------   getProperty
	/**
	 ** If available meta information can be acquired
	 **/

	String getProperty(String name);

//-------------------------------------------------   reset
	/**
	 ** Resets the reading.
	 **/

	void reset();

//-------------------------------------------------   writeMatch
	/**
	 ** Writes a Match into a writable DB.
	 **/

	void writeMatch(Match m) throws IOException;

//-------------------------------------------------   dump
	/**
	 ** Copies this Database to Stream
	 **/

	void dump(PrintStream out);

//-------------------------------------------------   getMatch
	/**
	 ** Produce a match from one position in the database.
	 **/

	Match getMatch(int i, boolean prepared);

//-------------------------------------------------   getMatchAt
	/**
	 ** returns the match at the given entry
	 **/

	Match getMatchAt(int i);

//-------------------------------------------------   getNameAt
	/**
	 ** Get name of Position.
	 **/

	String getNameAt(int i);

//-------------------------------------------------   findIndex
	/**
	 ** find first position of a particular code
	 **/

	int findIndex(String code);

//-------------------------------------------------   lookupIndex
	/**
	 ** Lookup of uiSearchKeys
	 **/

	int lookupIndex(String uiSearchKey);

//-------------------------------------------------   hasNext
	/**
	 * @return true if there are more entries
	 */
	boolean hasNext();
// ------------------------------------------------   entries
	/**
	 * @return Enumeration over all contained matches
	 */
	Enumeration entries();

//-------------------------------------------------   enumerate
	/**
	 ** Return enumeration over container
	 **/

	Enumeration enumerate(boolean testAndReset);

//-------------------------------------------------   isModified
	/**
	 ** Returns dirty flag.
	 */

	boolean isModified();

//-------------------------------------------------   store
	/**
	 ** store a match in database.
	 **/

	boolean store(Match m) throws IllegalAccessException;

//-------------------------------------------------   clear
	/**
	 ** Clears used matches.
	 **/

	void clear();

}
