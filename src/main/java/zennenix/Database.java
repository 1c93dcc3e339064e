package zennenix;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;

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
