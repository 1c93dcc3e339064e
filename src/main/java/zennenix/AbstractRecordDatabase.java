package zennenix;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base for databases whose lookups are filled lazily by load(); most other operations return empty
 * defaults.
 */
public abstract class AbstractRecordDatabase
    implements Database
{
  protected Hashtable indexToName;
  protected Vector entries;
  protected Hashtable nameToIndex;

  protected String name;

  /**
   * getName
   *
   * @return String
   */
  public String getName()
  {
	  return name;
  }
  
  /**
   * isReadOnly
   *
   * @return boolean
   */
  public boolean isReadOnly()
  {
	return false ;
  }

  /**
   * delete
   *
   * @param match Match
       * @throws IllegalAccessException
       */
  public boolean delete(Match match) throws IllegalAccessException
  {
	  // Always throws, so callers of this driver cannot delete records.
	  throw new IllegalAccessException("No delete allowed with this DB-Driver!") ;
  }

  /**
   * getVersion
   *
   * @return long
   */
  public long getVersion()
  {
	  return 0 ;
  }

  /**
   * load
   */
  abstract protected  void load();

  /**
   * getEntries
   *
   * @return Vector
   */
  public Vector getEntries()
  {
	  // Loads on first access; if load leaves entries null this returns null.
	  if (entries==null)
	    load() ;
	  return entries ;
  }

  /**
   * getCount
   *
   * @return int
   */
  public int getCount()
  {
	  if (entries==null)
	    load() ;
	  // Throws NullPointerException if load did not set entries.
	  return entries.size() ;
  }

  /**
   * getNameAt
   *
   * @param i int
   * @return String
   */
  public String getNameAt(int i)
  {
	  if (indexToName==null)
	    load() ;
	  // Returns null when no name is stored for that index.
	  return (String)indexToName.get(new Integer(i)) ;
  }

  /**
   * indexOf
   *
   * @param name String
   * @return int
   */
  public int indexOf(String name)
  {
	  if (nameToIndex==null)
	    load() ;
	  Integer ik = (Integer)nameToIndex.get(name) ;
	  // An unknown name gives -1 rather than an exception.
	  if (ik==null) return -1 ;
	  return ik.intValue() ;
  }

  /**
   * getTypeAt
   *
   * @param i int
   * @return int
   */
  public int getTypeAt(int i)
  {
	  return 0 ;
  }

  /**
   * compare
   *
   * @param field1 int
   * @param field2 int
   * @return int
   */
  public int compare(
      int field1,
      int field2)
  {
	  return 0 ;
  }

  /**
   * format
   *
   * @param val String
   * @return String
   */
  public String format(
      String val)
  {
	  return "" ;
  }

  /**
   * close
   */
  public void close()
  {
  }

  /**
   * save
   *
   * @param in Match
       * @throws IOException
       */
  public void save(Match in) throws IOException
  {
  }

  /**
   * dump
   *
   * @param out PrintStream
   */
  public void dump(PrintStream out)
  {
  }

  /**
   * loadRecord
   *
   * @param id int
   * @param readOnly boolean
   * @return Match
   */
  public Match loadRecord(int id, boolean readOnly)
  {
	  return null ;
  }

  /**
   * getRecord
   *
   * @param id int
   * @return Match
   */
  public Match getRecord(int id)
  {
	  // Always reads read-only; loadRecord here returns null unless a subclass overrides it.
	  return loadRecord(id, true) ;
  }

  /**
   * getIdOf
   *
   * @param id String
   * @return int
   */
  public int getIdOf(String id)
  {
	  return 0 ;
  }

  /**
   * isEditable
   *
   * @return boolean
   */
  public boolean isEditable()
  {
	  return false ;
  }

  /**
   * getNames
   *
   * @return Enumeration
   */
  public Enumeration getNames()
  {
	  // No name enumeration here: returns null, so callers must handle null or a subclass must
	  // override.
	  return null ;
  }

  /**
   * enumerateRecords
   *
   * @param force boolean
   * @return Enumeration
   */
  public Enumeration enumerateRecords(boolean force)
  {
	  return null ;
  }

	public void setAutoCommit(boolean commit) {}
}
