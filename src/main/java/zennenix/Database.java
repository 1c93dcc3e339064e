package zennenix;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Access to a store of matches: loading, enumeration, the player-name table and optional
 * writing.
 */
public interface Database {

	/**
	 * Interface constants are implicitly static and final; every implementation shares this one
	 * value.
	 */
	public static final String SEPARATOR    = ";";

//-------------------------------------------------   getName
	/**
	 ** returns real title of Database
	 **/

	String getName();

//-------------------------------------------------   getVersion
	/**
	 ** returns the time of the last change, in ms
	 **/

	long getVersion();

//-------------------------------------------------   save
	/**
	 ** Writes a Match into a writable DB.
	 **/

	void save(Match m) throws IOException;

//-------------------------------------------------   flush
	/**
	 ** Writes pending changes.
	 **/

	void flush();

//-------------------------------------------------   close
	/**
	 ** Closes the Database.
	 **/

	void close();

//-------------------------------------------------   dump
	/**
	 ** Copies this Database to Stream
	 **/

	void dump(PrintStream out);

//-------------------------------------------------   loadRecord
	/**
	 ** Produce a match from one position in the database.
	 **/

	Match loadRecord(int i, boolean loadGames);

//-------------------------------------------------   getMatchCount
	/**
	 ** returns the number of matches
	 **/

	int getMatchCount();

//-------------------------------------------------   getNameAt
	/**
	 ** Get name of Position.
	 **/

	String getNameAt(int i);

//-------------------------------------------------   getCount
	/**
	 ** returns the number of player names
	 **/

	int getCount();

//-------------------------------------------------   getEntries
	/**
	 ** returns the player names, sorted
	 **/

	Vector getEntries();

//-------------------------------------------------   indexOf
	/**
	 ** returns the id of a player name, -1 if unknown
	 **/

	int indexOf(String name);

//-------------------------------------------------   getTypeAt
	/**
	 ** returns the number of matches of a player
	 **/

	int getTypeAt(int player);

//-------------------------------------------------   compare
	/**
	 ** returns the n-th match number of a player
	 **/

	int compare(int player, int n);

//-------------------------------------------------   format
	/**
	 ** returns the match numbers of a player, separated by ';'
	 **/

	String format(String name);

//-------------------------------------------------   delete
	/**
	 ** Deletes a match from a writable DB.
	 **/

	boolean delete(Match m) throws IllegalAccessException;

//-------------------------------------------------   getIdOf
	/**
	 ** Lookup of a player name, which is entered when missing
	 **/

	int getIdOf(String name);

// ------------------------------------------------   getNames
	/**
	 * @return Enumeration over all contained games
	 */
	Enumeration getNames();

//-------------------------------------------------   enumerateRecords
	/**
	 ** Return enumeration over container
	 **/

	Enumeration enumerateRecords(boolean includeGames);

}
