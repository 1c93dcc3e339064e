/*
 * Stores matches, their games and player names in four relational tables through JDBC, opened
 * either from connection settings or from an idb property file that it can generate. Both
 * constructors open a connection and statement, create the BGBSYSTEM, PLAYER, MATCHES and GAMES
 * tables when BGBSYSTEM cannot be read, and then call initialize, which reads the players into
 * memory and the counters from BGBSYSTEM. New matches and games take consecutive numbers from
 * matchCount and gameCount, and each allocation is written back to BGBSYSTEM in the same
 * transaction. A match's games occupy the numbers sequence to sequence + count - 1, and each
 * game's board, moves and comment are gzip-serialized into the IMC column. Loaded matches and
 * per-player match lists are kept in LRU caches, which save and delete keep in step with the
 * tables; the single sqlBuffer and statement are shared by nearly every method.
 */
package zennenix.jdbc;

import zennenix.AbstractRecordDatabase;
import zennenix.Board;
import zennenix.BaseManager;
import zennenix.Game;
import zennenix.Match;
import zennenix.Move;

import fbut.io.FileUtils;
import fbut.records.SortedStrings;
import fbut.util.LruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.log4j.Category;

/**
 * 
 * This is the JDBC-version of the data-layer that stores all match-infos and
 * games.
 */
public class JdbcGameStore extends AbstractRecordDatabase
{
// fields
   static private final String PRP_SUFFIX = ".prp";
   /**
    * Capacity argument passed to both LruCache instances, whether they hold matches or per-player
    * match lists.
    */
   static private final int CACHE_SIZE = 50;
   /**
    * systemDir has a separator on both sides so it can be appended to the user.dir property; DOT
    * is the directory argument used to look up an existing prp file.
    */
   static private final String DOT = ".", systemDir = FileUtils.getFileSeparator() + "system" + FileUtils.getFileSeparator();
   /**
    * Relative to the working directory; with "/" as separator this is "/system/template.prp".
    */
   static final private String templatePath = systemDir + "template" + JdbcGameStore.PRP_SUFFIX;
   static private Category log = Category.getInstance("jdbc/BGBase");
   /**
    * Static, so every instance shares this buffer; game serialization locks on it and resets it
    * before each use.
    */
   static private ByteArrayOutputStream ZipBuffer = new ByteArrayOutputStream(1024);
   /**
    * Scratch buffer for SQL text, reused by most methods and by the enumerations and the counter;
    * its content is lost as soon as another builder resets it, so it must be turned into a String
    * first.
    */
   private StringBuffer sqlBuffer = new StringBuffer(200);
   private Connection connection;
   private Statement statement;
   /**
    * Each is prepared lazily on its first use and then reused with new parameters; close releases
    * those that were created.
    */
   private PreparedStatement insertGameStatement, updateGameStatement, loadGameStatement,
                             loadMatchStatement, saveTimeStampStatement, saveGameNumberStatement,
                             saveMatchNumberStatement;
   /**
    * -1 means not read from BGBSYSTEM yet; otherwise the millisecond time of the last save.
    */
   private long timeStamp = -1;
   /**
    * Both hold the last allocated number, not a count; -1 means either nothing allocated yet or
    * not loaded, since a new BGBSYSTEM row stores -1.
    */
   private int matchCount = -1, gameCount = -1;
   /**
    * matchCache maps Integer match number to Match; playerMatchesCache maps Integer player id to a
    * Vector of that player's match numbers in ascending order.
    */
   private LruCache matchCache, playerMatchesCache;
   private boolean closed = false;
   private DatabaseMetaData metaData;
   /**
    * SQL type used for the IMC column when createTables builds GAMES.
    */
   private String imcType;
   /**
    * primaryKeySupported comes from the probe in testPrimaryKeySupport; autoCommitSupported turns
    * false when the driver rejects setAutoCommit(false), and then every commit and rollback is
    * skipped.
    */
   private boolean primaryKeySupported = true,
           autoCommitSupported = true;
   /**
    * Created lazily by getTypeAt; until then save and delete skip counting.
    */
   private PlayerMatchCounter playerMatchCounter;
   
// constructors
   /**
    * Open an jdbc-connection.
    * 
    * @param info
    * @throws IOException
    */
   public JdbcGameStore(JdbcInfo info) throws IOException
   {
      boolean init = false;

      try 
   	{
         // Loading the driver class lets it register itself with DriverManager before
         // getConnection.
         Class.forName(info.jdbcType);
	    	// With an empty user name only the URL in driverName is used; otherwise the user name
	    	// and info.blobName are passed as credentials.
	    	if (info.userName.length() > 0)
	      	connection = DriverManager.getConnection(
            		info.driverName, info.userName, info.blobName);
	    	else
	      	connection = DriverManager.getConnection(info.driverName);
			// info.url supplies the column type that createTables writes for IMC.
			imcType = info.url;
         statement = connection.createStatement();
         // The schema is created only when the probe query on BGBSYSTEM throws; an empty but
         // existing table does not trigger it.
         init =  isSystemTableMissing();
         // Drivers that reject manual transactions stay in auto-commit; construction continues
         // with autoCommitSupported set false.
         try
         {
            connection.setAutoCommit(false);
         }
         catch (SQLException e)
         {
            autoCommitSupported = false;
         }
         if (init)
         {
            // createTables drops each table before creating it, so it must only run when the
            // system table is missing.
            createTables();
            if (autoCommitSupported)
               connection.commit();
          }
      }

      catch (SQLException e)
      {
         // Driver-loading and SQL failures are both wrapped in IOException, so callers handle one
         // exception type.
         throw new IOException("BGBase:" + e);
      }
      catch (ClassNotFoundException e)
      {
         throw new IOException("BGBase:" + e);
      }
      // Runs after the connection and statement exist, because initialize queries through
      // statement.
      initialize(info.driverName);
   }

   /**
    * Open an Idb-connection. The idb-driver uses a prp-file.
    * 
    * @param filename
    * @throws IOException
    */
   public JdbcGameStore(String filename) throws IOException
    {
      boolean init = true;
      File prpFile;

      // The suffix is stripped case-insensitively, e.g. "games.PRP" becomes "games"; 4 is the
      // length of ".prp".
      if (filename.toLowerCase().endsWith(PRP_SUFFIX))
      	filename = filename.substring(0, filename.length() - 4);
      // A null or non-existent result means a new database, for which a prp file is generated and
      // the tables created.
      prpFile = FileUtils.findFile(DOT, filename + PRP_SUFFIX);
      init = prpFile == null || !prpFile.exists();
      if (init)
         prpFile = createPrpFile(filename);

      try 
   	{
         Class.forName("jdbc.idbDriver");
	    	// The idb URL is "jdbc:idb:" followed by the prp file's path.
	    	connection = DriverManager.getConnection("jdbc:idb:" + prpFile);
			// The idb driver gets BINARY as the IMC column type.
			imcType = "BINARY";
         // Unlike the other constructor, a driver refusing manual commits here aborts construction
         // with an IOException, and autoCommitSupported stays true.
         connection.setAutoCommit(false);
         statement = connection.createStatement();
         if (init)
         {
            createTables();
            connection.commit();
          }
      }

      catch (SQLException e)
      {
         throw new IOException("BGBase:" + e);
      }
      catch (ClassNotFoundException e)
      {
         throw new IOException("BGBase:" + e);
      }
      // The database name becomes the canonical path of the prp file.
      initialize(prpFile != null ? prpFile.getCanonicalPath() : "currently unknown");
   }
   
   /**
    * Shared final step of both constructors: reads all players, then counters and version, then
    * creates empty caches; nothing before the cache creation may touch the caches.
    */
   private void initialize(String name)
   {
      this.name = name;
      load();
      loadSystem();
      matchCache = new LruCache(CACHE_SIZE);
      playerMatchesCache = new LruCache(CACHE_SIZE);
   }
   
	/**
	 * Returns the expected id of the next added match.
	 * @return int
	 */
	public int peekNextMatchNumber()
	{
      // matchCount is the last allocated number, so 4 gives 5; unlike getMatchCount it does not
      // reload, so after a failed save it returns 0 until loadSystem runs again.
      return matchCount + 1;	
	}

   /**
    * Creates a throwaway table with a PRIMARY KEY clause; failure to create it means keys are
    * unsupported. The drop is always tried and its failure ignored, because the table may never
    * have been created.
    */
   private boolean testPrimaryKeySupport()
   {
   	primaryKeySupported = true;
      try
   	{
      	statement.executeUpdate("CREATE TABLE X1X7X ( ID INTEGER, NAME  CHAR(25), PRIMARY KEY(ID) )");
   	}
		catch(Exception e)
   	{
      	primaryKeySupported = false;   		
		}
		try
		{
      	statement.executeUpdate("DROP TABLE X1X7X");
		}
		catch (Exception e2)
   	{
      		
		}
		return primaryKeySupported;
   }
   
   /**
    * Logs schemas, SQL keywords, tables and table types from the driver's metadata; each section
    * has its own try so one failing call does not stop the others.
    */
   private void printMetaData(DatabaseMetaData meta)
   {
      	try
   		{
   			ResultSet resultSet = meta.getSchemas();
   
   			log.debug("Schema");
   			while (resultSet.next())
   			{
   				log.debug("    " + resultSet.getString(1));
   			}
   			resultSet.close();
   		}
			catch(SQLException e)
   		{
   			log.error("Schema:", e);
			}

    	try
   		{
   			log.info("Keywords: " + meta.getSQLKeywords());   			
   		}
			catch(SQLException e)
   		{
   			log.error("Schema:", e);
			}

     	try
   		{
   			// The % patterns and null type list match every catalog, schema, table and type;
   			// columns 1 to 3 are catalog, schema and table name.
   			ResultSet resultSet = meta.getTables("%", "%", "%", null);
   
   			log.info("Table");
   			while (resultSet.next())
   			{
   				log.info("    " + resultSet.getString(1) + "\t" + 
   						resultSet.getString(2) + "\t" + 
   						resultSet.getString(3));
   			}
   
       		resultSet.close();
   		}
			catch(SQLException e)
   		{
	   		log.error("Schema:", e);
			}
         
   				
     	try
   		{
   			ResultSet resultSet = meta.getTableTypes();
   
   			log.info("TableTypes");
   			while (resultSet.next())
   			{
   				log.info("    " + resultSet.getString(1));
   			}

	      	resultSet.close();
   		}
			catch(SQLException e)
   		{
	   		log.error("Schema:", e);
			}
   }
   
   /**
    * Returns true exactly when the query throws; whether a row exists is not checked.
    */
   private boolean isSystemTableMissing()
   {
   	boolean result = false;

   	try
   	{
	      ResultSet rs = statement.executeQuery("SELECT TS1, TS2, MATCHNUMBER, GAMENUMBER FROM BGBSYSTEM");
         rs.next();
         rs.close();
   	}
      catch(SQLException e)
   	{
   		log.error("err:" + e.getErrorCode() + "  state:" + e.getSQLState(), e);
         result = true;
   	}
   	return result;
   }
   
   /**
    * Reads only while timeStamp is -1, so resetting matchCount or gameCount alone does not cause a
    * reload; save's failure path resets all three together for that reason.
    */
   private void loadSystem()
   {
   	try
   	{
			if (timeStamp == -1)
			{
		      ResultSet rs = statement.executeQuery("SELECT TS1, TS2, MATCHNUMBER, GAMENUMBER FROM BGBSYSTEM");
	         rs.next();
   	      // TS1 supplies the upper 32 bits of the version and TS2 the lower 32 (unsigned).
   	      timeStamp = ((long)rs.getInt(1)) << 32 | (rs.getInt(2) & 0xFFFFFFFFL);
      	   // On a new database both counters read back as -1, so the first allocation yields 0.
      	   matchCount = rs.getInt(3);
         	gameCount = rs.getInt(4);
	         rs.close();
			}
   	}
      catch(SQLException e)
   	{
   		// On failure the fields keep their previous values, typically -1.
   		log.error("loadSystem:", e);
   	}   	
   }
   
   
	/**
	 * Returns the time set by the last save on this or an earlier run; delete does not change it.
	 */
	public long getVersion()
	{
		if (timeStamp == -1)
		{
			loadSystem();
		}
		return timeStamp;
	}   
   
   /**
    * The UPDATE has no WHERE clause and changes every BGBSYSTEM row; createTables inserts exactly
    * one.
    */
   private void saveTimeStamp()
   {
   	try
   	{
			// The field is set before the UPDATE. E.g. 4294967301 ms gives t1 = 1 and t2 = 5;
			// loadSystem masks t2 with 0xFFFFFFFF, so a low half stored as a negative int still
			// restores correctly.
			timeStamp = new Date().getTime();   	   
			// t1 holds the upper 32 bits of the millisecond time and t2 the lower 32, as
			// loadSystem reads them; each is stored in an INTEGER column.
			int t1 = (int) (timeStamp >>> 32), t2 = (int) timeStamp;
			if (saveTimeStampStatement == null)
			{
				sqlBuffer.setLength(0);
				sqlBuffer.append("UPDATE BGBSYSTEM SET TS1 = ?, TS2 = ?");
				saveTimeStampStatement = connection.prepareStatement(sqlBuffer.toString());
			}
			saveTimeStampStatement.setInt(1, t1);
			saveTimeStampStatement.setInt(2, t2);
			saveTimeStampStatement.executeUpdate();
   	}
      catch(SQLException e)
   	{
   		log.error("saveTimeStamp:", e);
   	}   	
   }

	
   /**
    * Writes the number at once, without a commit, so the enclosing save's commit or rollback
    * covers it.
    */
   private void saveGameNumber(int n)
   {
   	try
   	{
			if (saveGameNumberStatement == null)
			{
				sqlBuffer.setLength(0);
				sqlBuffer.append("UPDATE BGBSYSTEM SET GAMENUMBER = ?");
				saveGameNumberStatement = connection.prepareStatement(sqlBuffer.toString());
			}
			saveGameNumberStatement.setInt(1, n);
			saveGameNumberStatement.executeUpdate();
   	}
      catch(SQLException e)
   	{
   		log.error("saveGameNumber:", e);
   	}   	
   }

   /**
    * Same pattern as saveGameNumber; used by allocateMatchNumber and delete, inside their
    * transactions.
    */
   private void saveMatchNumber(int n)
   {
   	try
   	{
			if (saveMatchNumberStatement == null)
			{
				sqlBuffer.setLength(0);
				sqlBuffer.append("UPDATE BGBSYSTEM SET MATCHNUMBER = ?");
				saveMatchNumberStatement = connection.prepareStatement(sqlBuffer.toString());
			}
			saveMatchNumberStatement.setInt(1, n);
			saveMatchNumberStatement.executeUpdate();
   	}
      catch(SQLException e)
   	{
   		log.error("saveMatchNumber:", e);
   	}   	
   }
   
   /**
    * Rebuilds the name tables from PLAYER: entries in name order, nameToIndex from name to Integer
    * id and indexToName the reverse. Names are trimmed because CHAR(25) pads them. save's failure
    * path calls it to drop players added in a rolled-back transaction.
    */
   protected void load()
   {
   	indexToName = new Hashtable(64);
      entries = new Vector(64, 64);
      nameToIndex = new Hashtable(64);
   	try
   	{
	    	ResultSet r = statement.executeQuery("SELECT NAME, ID FROM PLAYER ORDER BY NAME ASC");
	    	while (r.next())
	    	{
	    		String name = r.getString(1).trim();
	    		int id = r.getInt(2);
      		entries.addElement(name);
      		nameToIndex.put(name, new Integer(id));
      		indexToName.put(new Integer(id), name);
	    	}
       	r.close();
   	}
      catch(SQLException e)
   	{
   		log.error("loadPlayer:", e);
   	}
   }


   /**
    * Returns the existing id found by indexOf, or gives a new name the id entries.size(): with ids
    * 0 to 2 in use a new name gets 3. The in-memory tables are updated first and keep the player
    * even if the INSERT fails; the row is not committed here but with the caller's next commit.
    */
   public int getIdOf(String name)
   {
   	int index;
   	// Trimming makes " Ann" and "Ann" the same player, matching the trimmed names that load reads
   	// back.
   	name = name.trim();
   	if ((index = indexOf(name)) != -1)
   		return index;
   	index = entries.size();	// new index
   	nameToIndex.put(name, new Integer(index));
  		indexToName.put(new Integer(index), name);
      SortedStrings.insertSorted(name, entries);
   	// store to DB
   	try
   	{
      	sqlBuffer.setLength(0);
      	sqlBuffer.append("INSERT INTO PLAYER VALUES (");
      	sqlBuffer.append(index);
      	sqlBuffer.append(", '");
      	// A quote is doubled, so O'Neil is written as 'O''Neil'.
      	sqlBuffer.append(name.replace("'", "''"));	// escape quotes for the SQL literal
      	sqlBuffer.append("')");
      	statement.executeUpdate(sqlBuffer.toString());
   	}
      catch(SQLException e)
   	{
   		log.error("addPlayer:", e);
   	}
   	return index;
   }


   /**
    * Values follow the MATCHES column order of createTables: sequence goes to FIRSTGAMENUMBER,
    * points to MATCHLENGTH, bonus to FLAGS, crawfordCount to RATINGGREEN, cubeCount to RATINGRED,
    * dropCount to RANKGREEN, extraCount to RANKRED and eventName to G_DATE. save resolves both ids
    * before calling, so the getIdOf calls here find existing names and do not reset sb
    * mid-statement.
    */
   private void buildInsertMatch(StringBuffer sb, Match m)
   {
   	sb.setLength(0);
   	sb.append("INSERT INTO MATCHES VALUES (");
     	sb.append(m.getMatchNumber());
    	sb.append(", ");
      sb.append(m.sequence);
    	sb.append(", ");
      sb.append(m.refreshGameCount());
    	sb.append(", ");
      sb.append(m.points);
    	sb.append(", ");
      sb.append(m.bonus);
    	sb.append(", ");
      sb.append(m.greenScore);
    	sb.append(", ");
      sb.append(m.redScore);
    	sb.append(", ");
      sb.append(m.crawfordCount);
    	sb.append(", ");
      sb.append(m.cubeCount);
    	sb.append(", ");
      sb.append(m.dropCount);
    	sb.append(", ");
      sb.append(m.extraCount);
    	sb.append(", ");
      sb.append(getIdOf(m.getGreenName()));
    	sb.append(", ");
      sb.append(getIdOf(m.getRedName()));
    	sb.append(", '");
      // A null eventName appends the text null inside the quotes, so G_DATE then holds those four
      // letters.
      sb.append(m.eventName == null ? (String) null : m.eventName.replace("'", "''"));
   	sb.append("')");
   }

   /**
    * Writes the same fields as buildInsertMatch keyed by MATCHNUMBER; the match number itself is
    * never changed here.
    */
   private void buildUpdateMatch(StringBuffer sb, Match m)
   {
   	sb.setLength(0);
   	sb.append("UPDATE MATCHES SET ");
   	sb.append("FIRSTGAMENUMBER = ");
     	sb.append(m.sequence);
   	sb.append(",GCOUNT = ");
     	sb.append(m.refreshGameCount());
   	sb.append(",MATCHLENGTH = ");   	
      sb.append(m.points);
   	sb.append(",FLAGS = ");
      sb.append(m.bonus);
   	sb.append(",FINALGREEN = ");
      sb.append(m.greenScore);
   	sb.append(",FINALRED = ");
      sb.append(m.redScore);
   	sb.append(",RATINGGREEN = ");
      sb.append(m.crawfordCount);
   	sb.append(",RATINGRED = ");
      sb.append(m.cubeCount);
   	sb.append(",RANKGREEN = ");
      sb.append(m.dropCount);
   	sb.append(",RANKRED = ");
      sb.append(m.extraCount);
   	sb.append(",ID_GREEN = ");
      sb.append(getIdOf(m.getGreenName()));
   	sb.append(",ID_RED = ");
      sb.append(getIdOf(m.getRedName()));
   	sb.append(",G_DATE = '");
      sb.append(m.eventName == null ? (String) null : m.eventName.replace("'", "''"));
   	sb.append("' WHERE MATCHNUMBER = ");
 		sb.append(m.getMatchNumber());
   }

   /**
    * Binds the nine GAMES columns in table order and serializes the game into the IMC parameter.
    * SQL and I/O errors are logged, not thrown, and the statement is returned either way.
    */
   private PreparedStatement prepareInsertGame(StringBuffer sb, Game g)
   {
      try
	   {
      	if (insertGameStatement == null)
      	{
	      	sb.setLength(0);
      		sb.append("INSERT INTO GAMES VALUES (");
	      	sb.append("?, ?, ?, ?, ?, ?, ?, ?, ? )");
				insertGameStatement = connection.prepareStatement(sb.toString());
      	}
      	insertGameStatement.setInt(1, g.getGameNumber());
      	insertGameStatement.setInt(2, g.scoreGreen);
      	insertGameStatement.setInt(3, g.scoreRed);
      	insertGameStatement.setInt(4, g.matchlen);
      	insertGameStatement.setInt(5, g.flags);
      	insertGameStatement.setInt(6, g.nackgammon ? 1 : 0);
      	insertGameStatement.setInt(7, getIdOf(g.getNameGreen()));
      	insertGameStatement.setInt(8, getIdOf(g.getNameRed()));
      	// serialize game
      	synchronized(ZipBuffer)	// because of usage of static buffer we have to synchronize
      	{
      		ZipBuffer.reset();
      		GZIPOutputStream zos = new GZIPOutputStream(ZipBuffer);
      		DataOutputStream dos = new DataOutputStream(zos);
      		g.initial.toStream(dos);
      		// readGame reads this count with readShort, so the two layouts must stay in step.
      		dos.writeShort(g.moves.size());
      		for (int i = 0; i < g.moves.size(); i++)
      		{
      			Move m = (Move) g.moves.elementAt(i);
      			m.toStream(dos);
      		}
      		g.commentToStream(dos);
      		// Closing finishes the gzip stream and writes its trailer before the bytes are taken;
      		// closing a ByteArrayOutputStream has no effect, so ZipBuffer stays usable.
      		dos.close();
      		// toByteArray copies the bytes while the lock is still held, before another thread can
      		// reset the buffer.
      		insertGameStatement.setBytes(9, ZipBuffer.toByteArray());
      	}
		}

      catch(SQLException e)
	   {
         log.error("iGS:", e);
		}
      catch(IOException e)
	   {
         log.error("iGS:", e);
		}
      return insertGameStatement;
   }

   
   /**
    * Same serialization as prepareInsertGame; parameter 9 is the WHERE key, so the game keeps its
    * number.
    */
   private PreparedStatement prepareUpdateGame(StringBuffer sb, Game g)
   {
     try
	   {
      	if (updateGameStatement == null)
      	{
			   sb.setLength(0);
			   sb.append("UPDATE GAMES SET ");
			   sb.append("SCOREGREEN = ?");
			   sb.append(",SCORERED = ?");
			   sb.append(",MATCHLEN = ?");
			   sb.append(",FLAGS    = ?");
			   sb.append(",NACKGAMMON = ?");
			   sb.append(",ID_GREEN = ?");
			   sb.append(",ID_RED   = ?");
			   sb.append(",IMC      = ? ");
			   sb.append(" WHERE GAMENUMBER = ? ");
				updateGameStatement = connection.prepareStatement(sb.toString());
      	}
		   updateGameStatement.setInt(1, g.scoreGreen);
		   updateGameStatement.setInt(2, g.scoreRed);
		   updateGameStatement.setInt(3, g.matchlen);
		   updateGameStatement.setInt(4, g.flags );
		   updateGameStatement.setInt(5, g.nackgammon ? 1 : 0);
		   updateGameStatement.setInt(6, getIdOf(g.getNameGreen()));
		   updateGameStatement.setInt(7, getIdOf(g.getNameRed()));
		   // serialize game
      	synchronized(ZipBuffer)	// because of usage of static buffer we have to synchronize
      	{
      		ZipBuffer.reset();
      		GZIPOutputStream zos = new GZIPOutputStream(ZipBuffer);
      		DataOutputStream dos = new DataOutputStream(zos);
      		g.initial.toStream(dos);
      		dos.writeShort(g.moves.size());
      		for (int i = 0; i < g.moves.size(); i++)
      		{
      			Move m = (Move) g.moves.elementAt(i);
      			m.toStream(dos);
      		}
      		g.commentToStream(dos);
      		dos.close();
		   	updateGameStatement.setBytes(8, ZipBuffer.toByteArray());      	
      	}
		   updateGameStatement.setInt(9, g.getGameNumber());
		}

      catch(SQLException e)
	   {
         log.error("uGS:", e);
		}
      catch(IOException e)
	   {
         log.error("uGS:", e);
		}
      return updateGameStatement;
   }

	/**
	 * A match numbered -1 is new: it gets the next match number and its games get consecutive
	 * numbers starting at sequence. E.g. with gameCount 41 and three games, sequence is 42, the
	 * games get 42, 43 and 44, and gameCount ends at 44. Existing matches and their games are
	 * updated in place. On SQL failure the transaction is rolled back, in-memory state is reloaded
	 * or undone, and an IOException is thrown.
	 */
	public void save(Match m) throws IOException
	{
		// Resolving both ids first adds any new players inside this transaction and keeps later
		// getIdOf calls from overwriting sqlBuffer while statements are built.
		int iPlayerGreen = getIdOf(m.getGreenName());
		int iPlayerRed = getIdOf(m.getRedName());
		boolean newMatch = false;

		if (m.getMatchNumber() == -1)
		{
			m.setMatchNumber(allocateMatchNumber());
      	// The next game number is gameCount + 1, which the loop below allocates first.
      	m.sequence = getGameCount() + 1;
			newMatch = true;
		}
		try
		{
	      if (newMatch)
	      {
      		buildInsertMatch(sqlBuffer, m);
      		if (playerMatchCounter != null)
      			playerMatchCounter.addMatch(iPlayerGreen, iPlayerRed);
      		// A new match number is added for both players, so their cached lists are discarded.
      		playerMatchesCache.remove(new Integer(iPlayerGreen));
      		playerMatchesCache.remove(new Integer(iPlayerRed));
	      }
	      else
	      {
				buildUpdateMatch(sqlBuffer, m);
	      }
			statement.executeUpdate(sqlBuffer.toString());
			for (int i = 0; i < m.refreshGameCount(); i++)
			{
				Game g = m.getGame(i);
		      // Allocation in loop order keeps the numbers consecutive from sequence, as
		      // loadGamesOfMatch and delete expect.
		      if (newMatch)
					g.setGameNumber(allocateGameNumber());
		      PreparedStatement ps;
				if (newMatch)
		     		ps = prepareInsertGame(sqlBuffer, g);
				else
					ps = prepareUpdateGame(sqlBuffer, g);
		     	ps.executeUpdate();
			}
			// The new version is written in the same transaction as the match.
			saveTimeStamp();
		   if (autoCommitSupported)
		      connection.commit();
		}
      catch(SQLException e)
	   {
			log.error("addMatch(1):", e);
			try
			{
				if (autoCommitSupported)
					connection.rollback();
			}
			catch(SQLException e2)
			{
				log.error("addMatch(2):", e2);
			}
			// Players and counters are read again from the database on their next use.
			load();
			// timeStamp must also be reset, because loadSystem only rereads the counters while it
			// is -1.
			timeStamp = -1;
			matchCount = -1;
			gameCount = -1;
			if (newMatch)
			{
				if (playerMatchCounter != null)
					playerMatchCounter.removeMatch(iPlayerGreen, iPlayerRed);
				// Restoring -1 makes a retry treat the match as new again.
				m.setMatchNumber(-1);
			}
			throw new IOException("BGBase:" + e);
		}
		// Only a successful save puts the match in the cache.
		matchCache.put(new Integer(m.getMatchNumber()), m);
	}

   /**
    * Returns how many matches the player appears in; each match counts once per side. The first
    * call builds the counter with a full scan of MATCHES.
    */
   public int getTypeAt(int iPlayer)
   {
   	if (playerMatchCounter == null)
   		playerMatchCounter = new PlayerMatchCounter();
   	return playerMatchCounter.getCount(iPlayer);
   }
   
   /**
    * Returns the player's n-th match number, counted from 0 in ascending order: for matches 2, 7
    * and 9, n = 1 gives 7. The list is cached per player after the first query. On an SQL error it
    * returns r, which is -1 unless rows were already read.
    */
   public int compare(int iPlayer, int n)
   {
   	int r = -1, i = 0;
   	Integer iInteger = new Integer(iPlayer);
   	Vector v;
   	
  		if ((v = (Vector) playerMatchesCache.get(iInteger)) != null)
    		return ((Integer) v.elementAt(n)).intValue(); 
      try
   	{
   		v = new Vector();
      	sqlBuffer.setLength(0);
      	sqlBuffer.append("SELECT MATCHNUMBER FROM MATCHES WHERE ID_GREEN = ");
      	sqlBuffer.append(iPlayer);
      	sqlBuffer.append(" OR ID_RED = ");
      	sqlBuffer.append(iPlayer);
      	sqlBuffer.append(" ORDER BY MATCHNUMBER");
      	ResultSet rs = statement.executeQuery(sqlBuffer.toString());
      	while (rs.next())
      	{
      		r = rs.getInt(1);
      		v.addElement(new Integer(r));
      	}
      	rs.close();
	   	playerMatchesCache.put(iInteger, v);
      	return ((Integer) v.elementAt(n)).intValue();
   	}
      catch(SQLException e)
   	{
   		log.error("nTHMatchOfplayer:", e);
   	}
   	return r;
   }

	/**
	 * Returns the player's match numbers, each followed by ";", e.g. "2;7;9;"; an unknown name or
	 * a player without matches gives "". Unlike compare, nothing is cached.
	 */
	public String format(String name)
	{
		StringBuffer sb = new StringBuffer(200);
   	boolean semi = true;

      try
   	{
      	int iPlayer = indexOf(name);

      	if (iPlayer == -1)
      		return "";
      	sqlBuffer.setLength(0);
      	sqlBuffer.append("SELECT MATCHNUMBER FROM MATCHES WHERE ID_GREEN = ");
      	sqlBuffer.append(iPlayer);
      	sqlBuffer.append(" OR ID_RED = ");
      	sqlBuffer.append(iPlayer);
      	sqlBuffer.append(" ORDER BY MATCHNUMBER");
      	ResultSet rs = statement.executeQuery(sqlBuffer.toString());
      	while (rs.next())
      	{
      		sb.append(rs.getInt(1));
      		sb.append(";");
     		}
      	rs.close();
   	}
      catch(SQLException e)
   	{
   		log.error("matchesOfPlayer:", e);
   	}
   	return sb.toString();
	}

	
	/**
	 * A second call only logs a warning. closed is set only after every close succeeds, so after
	 * an SQL error isEditable still returns true. The store is then unregistered if BaseManager
	 * holds it as current.
	 */
	public void close()
	{
		if (closed)
		{
			log.warn(name + " closed called / already closed!");
			return;
		}
		log.info("Cachehitrate:" + matchCache.hitRate());
   	try
   	{
   		if (statement != null)
   			statement.close();
			if (insertGameStatement != null)
				insertGameStatement.close();
			if (updateGameStatement != null)
				updateGameStatement.close();
			if (loadGameStatement != null)
				loadGameStatement.close();
			if (loadMatchStatement != null)
				loadMatchStatement.close();
			if (saveTimeStampStatement != null)
				saveTimeStampStatement.close();
			if (saveGameNumberStatement != null)
				saveGameNumberStatement.close();
			if (saveMatchNumberStatement != null)
				saveMatchNumberStatement.close();
			connection.close();
			closed = true;
   	}
      catch(SQLException e)
   	{
   		log.error("save DB: ", e);
   	}
   	if (BaseManager.getCurrentDatabase() == this)
   		BaseManager.closeDatabase();
	}


	/**
	 * Writes nothing.
	 */
	public void dump(PrintStream out)
	{
	}

   /**
    * Returns null when no row has number n or reading fails; otherwise a game filled by readGame.
    */
   private Game loadGame(int n)
   {
   	Game g = new Game();
   	
      try
	   {
      	if (loadGameStatement == null)
	      {
			   sqlBuffer.setLength(0);
				sqlBuffer.append("SELECT SCOREGREEN, SCORERED, MATCHLEN, FLAGS, NACKGAMMON,");
				sqlBuffer.append("ID_GREEN, ID_RED, IMC");
				sqlBuffer.append(" FROM GAMES WHERE GAMENUMBER = ?");
				loadGameStatement = connection.prepareStatement(sqlBuffer.toString());
      	}
			loadGameStatement.setInt(1, n);			
			ResultSet rs = loadGameStatement.executeQuery();
    	
    		if (!rs.next())
    		{
				log.info("No game found, number:" + n);
				return null;
    		}
			readGame(g, rs, n);
			rs.close();    		
    	}
      catch(SQLException e)
   	{
   		log.error("loadGame: ", e);
   		return null;
    	}
      catch(IOException ex)
	   {
         log.error("loadGame: ", ex);
			return null;
		}
      return g;
	}
   
   /**
    * n >= 0 means the row starts at SCOREGREEN and n is the number; n < 0 means column 1 is
    * GAMENUMBER and every index shifts by one, so SCOREGREEN is read at 1 or 2. The IMC bytes are
    * unpacked in the order prepareInsertGame wrote them: board, short move count, moves, comment.
    */
   private void readGame(Game g, ResultSet rs, int n)
      		throws SQLException, IOException
   {
			int off = 0;
	    	if (n >= 0)
	    		g.setGameNumber(n);
	    	else
	    	{
	    		off = 1;
	    		g.setGameNumber(rs.getInt(1));
	    	}
	    	g.scoreGreen = rs.getInt(off + 1);
	    	g.scoreRed = rs.getInt(off + 2);
	    	g.matchlen = rs.getInt(off + 3);
	    	g.flags = rs.getInt(off + 4);
	    	g.nackgammon = rs.getInt(off + 5) == 1;
	    	g.setNameGreen(
	    		getNameAt(rs.getInt(off + 6)));
	    	g.setNameRed(
	    		getNameAt(rs.getInt(off + 7)));
			// deserialize game
			ByteArrayInputStream bais = new ByteArrayInputStream(rs.getBytes(off + 8));
			GZIPInputStream zis = new GZIPInputStream(bais);
			DataInputStream dis = new DataInputStream(zis);
			g.initial = new Board(dis);
			int n2 = dis.readShort();
			for (int i = 0; i < n2; i++)
			{
				Move m2 = new Move(dis);
				g.moves.addElement(m2);
			}
			g.commentFromStream(dis);
   }

   /**
    * Uses the same offset scheme as readGame; GCOUNT is returned instead of stored, so the caller
    * chooses between loading the games and recording only their count.
    */
   private int readMatch(Match m, ResultSet rs, int nm)
			throws SQLException
	{
		int off = 0, gc;
		if (nm >= 0)
			m.setMatchNumber(nm);
		else
		{
			off = 1;
			m.setMatchNumber(rs.getInt(1));
		}
		m.sequence = rs.getInt(off + 1);
		gc = rs.getInt(off + 2);
		m.points = rs.getInt(off + 3);
		m.bonus = rs.getInt(off + 4);
		m.greenScore = rs.getInt(off + 5);
		m.redScore = rs.getInt(off + 6);
		m.crawfordCount = rs.getInt(off + 7);
		m.cubeCount = rs.getInt(off + 8);
		m.dropCount = rs.getInt(off + 9);
		m.extraCount = rs.getInt(off + 10);
		m.setGreenName(
			getNameAt(rs.getInt(off + 11)));
		m.setRedName(
			getNameAt(rs.getInt(off + 12)));
		m.eventName = rs.getString(off + 13);
		return gc;
	}

   /**
    * Games are read from sequence to sequence + gc - 1, e.g. sequence 42 and gc 3 read 42, 43 and
    * 44. The count is set to 0 before adding, and the first missing game stops the loop with
    * false, leaving the games already added.
    */
   private boolean loadGamesOfMatch(Match match, int gc)
   {
   	match.setGameCount(0);
    	for (int i = 0; i < gc; i++)
    	{
    		int n = match.sequence + i;
    		Game g1 = loadGame(n);
    		if (g1 == null)
    		{
				log.error("No Game " + match.sequence + "/" + i);
					return false;
    		}
	    	match.addGame(g1);
    	}
    	return true;
   }

   
	/**
	 * A cached match that was loaded without games gets them now if loadGames is set. Otherwise
	 * the row is queried, and the match is built and cached. Returns null when the match does not
	 * exist or an SQL error occurs.
	 */
	public Match loadRecord(int nm, boolean loadGames)
	{
		int gc;
  		Match m;
   	
   	if ((m = (Match) matchCache.get(new Integer(nm))) != null)
    	{
    		if (loadGames && m.isEmpty() && (m.refreshGameCount() > 0))
    			loadGamesOfMatch(m, m.refreshGameCount());
    		return m; 
    	}
      m = new Match();
   	
      try
	   {
      	if (loadMatchStatement == null)
      	{
				sqlBuffer.setLength(0);
	    		sqlBuffer.append("SELECT FIRSTGAMENUMBER, GCOUNT, MATCHLENGTH, FLAGS,");
	    		sqlBuffer.append("FINALGREEN, FINALRED, RATINGGREEN, RATINGRED,");
	    		sqlBuffer.append("RANKGREEN, RANKRED, ID_GREEN, ID_RED, G_DATE");
	    		sqlBuffer.append(" FROM MATCHES WHERE MATCHNUMBER = ?");
	    		loadMatchStatement = connection.prepareStatement(sqlBuffer.toString());
      	}
			loadMatchStatement.setInt(1, nm);
    		ResultSet rs = loadMatchStatement.executeQuery();

    		if (!rs.next())
    		{
	    		log.error("No match found, number:" + nm);
	    		return null;
    		}
	    	gc = readMatch(m, rs, nm);
	    	// Without games, setGameCount(gc) only records the count, so a later loadRecord can fill
	    	// them in.
	    	if (loadGames)
	    		loadGamesOfMatch(m, gc);
	    	else
	    		m.setGameCount(gc);
	    	rs.close();
    	}
      catch(SQLException e)
   	{
   		log.error("load: ", e);
   		return null;
    	}
   	// readMatch set the number to nm, so this is the key that was looked up.
   	matchCache.put(new Integer(m.getMatchNumber()), m); 
    	return m;
	}

	/**
	 * A store stays editable until close succeeds.
	 */
	public boolean isEditable()
	{
		return !closed;
	}
	
	/**
	 * Enumerates every GAMES row as a Game. The query runs when the enumeration is created and the
	 * first next() primes hasMoreElements, so each nextElement reads the current row and then
	 * advances. Another query or update on statement during the enumeration closes this ResultSet,
	 * because JDBC closes a statement's open result set when it executes again.
	 */
	public Enumeration getNames()
	{
		class GamesEnumeration implements Enumeration
		{
			ResultSet v;
			boolean hasMoreElements;
			int i;
			
			GamesEnumeration()
			{
				try
	    		{
	    			sqlBuffer.setLength(0);
	    			sqlBuffer.append("SELECT GAMENUMBER, SCOREGREEN, SCORERED, MATCHLEN, FLAGS, NACKGAMMON,");
	    			sqlBuffer.append("ID_GREEN, ID_RED, IMC");
	    			sqlBuffer.append(" FROM GAMES");
	    			v = statement.executeQuery(sqlBuffer.toString());
	    			// If the query fails, hasMoreElements stays false and the enumeration is
	    			// empty.
	    			hasMoreElements = v.next();
	    		}
	         catch(SQLException ex)
            {
               log.error("enumGame: ", ex);
				}         
			}
				
			public boolean hasMoreElements()
			{
				return hasMoreElements;
			}

			public Object nextElement()
			{
			   Game g = new Game();
				try
		    	{
	    			// -1 selects the layout whose first column is GAMENUMBER.
	    			readGame(g, v, -1);
	    			hasMoreElements = v.next();
	    			if (!hasMoreElements)
	          		v.close();
	    			return g;
		    	}
			   catch(SQLException ex)
	         {
	            log.error("enumGame: ", ex);
			   }
			   catch(IOException ex)
			   {
			      log.error("enumGame: ", ex);
			   }
				return null;
			}
		}
		return new GamesEnumeration();
	}

	/**
	 * Enumerates every MATCHES row as a Match, loading games when loadFully is set. Games come
	 * through loadGameStatement, a separate prepared statement, so loading them does not close
	 * this ResultSet. Enumerated matches are not added to the cache.
	 */
	public Enumeration enumerateRecords(boolean loadFully)
	{
		class MatchesEnumeration implements Enumeration
		{
			ResultSet v;
			boolean loadGames;
			boolean hasMoreElements;
			
			MatchesEnumeration(boolean b)
			{
				loadGames = b;
				try
	    		{
	    			sqlBuffer.setLength(0);
	    			sqlBuffer.append("SELECT MATCHNUMBER, FIRSTGAMENUMBER, GCOUNT, MATCHLENGTH, FLAGS,");
	    			sqlBuffer.append("FINALGREEN, FINALRED, RATINGGREEN, RATINGRED,");
	    			sqlBuffer.append("RANKGREEN, RANKRED, ID_GREEN, ID_RED, G_DATE");
	    			sqlBuffer.append(" FROM MATCHES");
	    			v = statement.executeQuery(sqlBuffer.toString());
	    			hasMoreElements = v.next();
	    		}
	         catch(SQLException ex)
            {
               log.error("enumMatch: ", ex);
				}         
			}
				
			public boolean hasMoreElements()
			{
				return hasMoreElements;
			}

			public Object nextElement()
			{
   			Match match = new Match();		
				try
		    	{
	    			int g = readMatch(match, v, -1);
	    			if (loadGames)
   	 				loadGamesOfMatch(match, g);
	    			else
	    				match.setGameCount(g);
	    			hasMoreElements = v.next();
	    			if (!hasMoreElements)
	          		v.close();
	    			return match;
		    	}
			   catch(SQLException ex)
	         {
	            log.error("enumMatch: ", ex);
			   }
				return null;
			}
		}
		return new MatchesEnumeration(loadFully);
	}	
	
 	/**
    * Generates the prp-file for the idb-driver from the template
    * and copies the SQL syntax file into the database directory,
    * which is named after the given base path.
    * @param filename base filepath
    * @return File created file, or null on error
    */
   private File createPrpFile(String filename)
   {
   	try
   	{
	    	File prpFile = new File(filename + PRP_SUFFIX);
	    	File templateFile = new File(System.getProperty("user.dir") + templatePath);
	    	// tablePath is the prp file's name without its suffix, e.g. "games" for games.prp; the
	    	// driver's table and syntax paths are written relative to it.
	    	String line, tablePath = prpFile.getName().substring(0,
	    		prpFile.getName().length() - PRP_SUFFIX.length());
		    File dirFile = new File(filename);
          // The directory named after the base path receives the tables and the copied syntax
          // file.
          dirFile.mkdir();
		    PrintStream lop = new PrintStream(new BufferedOutputStream(new FileOutputStream(prpFile), 1024));
		    DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(templateFile), 1024));

		    // Template lines are copied unchanged, then the two path entries are appended.
		    while((line = in.readLine()) != null)
		    	lop.println(line);

		    lop.print("tablePath=");
		    lop.println(tablePath);
		    lop.print("syntaxPath=");
		    lop.print(tablePath);
		    lop.print("/sqlsyntax.txt");
		    in.close();
		    lop.close();

		    // copy sqlsyntax file from systemDir to database directory
		    FileUtils.copyFileByPath(System.getProperty("user.dir") + systemDir + "sqlsyntax.txt",
			    dirFile.toString());
		    // Reached only when every step succeeded; any I/O failure returns null.
		    return prpFile;
		}
   	catch(IOException e)
   	{
    		log.error("creating prp-file:", e);
   	}
   	return null;
   }

   /**
    * Creates the system table and the three tables
    * <ul>
    * <li>MATCHES - all matchinformation from a MAT/SGF-file
    * <li>GAMES - all gameinformation
    * <li>PLAYER - all playername with their unique id
    * </ul>
    * @throws SQLException
    */
   private void createTables() throws SQLException
   {
   	// Must run first, because every CREATE below depends on primaryKeySupported.
   	testPrimaryKeySupport();

      // Each table is dropped before it is created and drop errors are ignored, so any data in an
      // existing table is lost.
      try { statement.executeUpdate("DROP TABLE BGBSYSTEM"); } catch(Exception e) {}
   	sqlBuffer.setLength(0);
   	sqlBuffer.append("CREATE TABLE BGBSYSTEM");
   	sqlBuffer.append("( MATCHNUMBER INTEGER,");
   	sqlBuffer.append("GAMENUMBER  INTEGER,");
   	sqlBuffer.append("TS1 INTEGER,");
   	sqlBuffer.append("TS2 INTEGER )");
   	statement.executeUpdate(sqlBuffer.toString());
   	// One row: no match or game allocated yet (-1) and a zero timestamp.
   	statement.executeUpdate("INSERT INTO BGBSYSTEM VALUES (-1, -1, 0, 0)");
   	
      try { statement.executeUpdate("DROP TABLE PLAYER"); } catch(Exception e) {}
   	sqlBuffer.setLength(0);
   	sqlBuffer.append("CREATE TABLE PLAYER");
   	sqlBuffer.append("( ID INTEGER NOT NULL,");
   	sqlBuffer.append("NAME  CHAR(25) NOT NULL");
   	if (primaryKeySupported)
        	sqlBuffer.append(",PRIMARY KEY(ID))");
   	else
   		sqlBuffer.append(")");
   	statement.executeUpdate(sqlBuffer.toString());
   	// Names are unique, so PLAYER holds at most one row per trimmed name.
   	statement.executeUpdate("CREATE UNIQUE INDEX NAME_IDX ON PLAYER (NAME)");
   	// Without primary keys, a unique index gives the ID column the same uniqueness; MATCHES and
   	// GAMES do the same below.
   	if (!primaryKeySupported)
   		statement.executeUpdate("CREATE UNIQUE INDEX ID_IDX ON PLAYER (ID)");
   	
      try { statement.executeUpdate("DROP TABLE MATCHES"); } catch(Exception e) {}
      sqlBuffer.setLength(0);
   	sqlBuffer.append("CREATE TABLE MATCHES");
   	sqlBuffer.append("( MATCHNUMBER INTEGER NOT NULL,");
   	sqlBuffer.append("FIRSTGAMENUMBER  INTEGER,");
   	sqlBuffer.append("GCOUNT        INTEGER,");
   	sqlBuffer.append("MATCHLENGTH   INTEGER,");
   	sqlBuffer.append("FLAGS         INTEGER,");
   	sqlBuffer.append("FINALGREEN    INTEGER,");
   	sqlBuffer.append("FINALRED      INTEGER,");
   	sqlBuffer.append("RATINGGREEN   INTEGER,");
   	sqlBuffer.append("RATINGRED     INTEGER,");
   	sqlBuffer.append("RANKGREEN     INTEGER,");
   	sqlBuffer.append("RANKRED       INTEGER,");
   	sqlBuffer.append("ID_GREEN      INTEGER, ");
   	sqlBuffer.append("ID_RED        INTEGER, ");
   	sqlBuffer.append("G_DATE        CHAR(15)");

   	if (primaryKeySupported)
        	sqlBuffer.append(", PRIMARY KEY(MATCHNUMBER) )");
   	else
   		sqlBuffer.append(")");
   	statement.executeUpdate(sqlBuffer.toString());
   	if (!primaryKeySupported)
   		statement.executeUpdate("CREATE UNIQUE INDEX MN_IDX ON MATCHES (MATCHNUMBER)");
   	
      try { statement.executeUpdate("DROP TABLE GAMES"); } catch(Exception e) {}
   	sqlBuffer.setLength(0);
   	sqlBuffer.append("CREATE TABLE GAMES");
   	sqlBuffer.append("( GAMENUMBER INTEGER NOT NULL,");
   	sqlBuffer.append("SCOREGREEN   INTEGER,");
   	sqlBuffer.append("SCORERED     INTEGER,");
   	sqlBuffer.append("MATCHLEN     INTEGER,");
   	sqlBuffer.append("FLAGS        INTEGER,");
   	sqlBuffer.append("NACKGAMMON   INTEGER,");
   	sqlBuffer.append("ID_GREEN     INTEGER,");
   	sqlBuffer.append("ID_RED       INTEGER,");
   	sqlBuffer.append("IMC     ");
   	// imcType from the constructor becomes the column type for the serialized game.
   	sqlBuffer.append(imcType);
   	if (primaryKeySupported)
        	sqlBuffer.append(", PRIMARY KEY(GAMENUMBER) )");
		else
   		sqlBuffer.append(")");
		statement.executeUpdate(sqlBuffer.toString());
   	if (!primaryKeySupported)
   		statement.executeUpdate("CREATE UNIQUE INDEX GM_IDX ON GAMES (GAMENUMBER)");
   }

	/**
	 * Writes nothing; save and delete commit their own work.
	 */
	public void flush()
	{
	}
	
	/**
	 * Read-only exactly when closed.
	 */
	public boolean isReadOnly()
	{
		return closed;
	}

	/**
	 * Removes the match's games and row, then shifts every later match number down by one so match
	 * numbers stay contiguous: deleting 3 from 0 to 5 turns 4 and 5 into 3 and 4 and matchCount
	 * from 5 to 4. Game numbers are not shifted, so gameCount stays unchanged. Returns false on an
	 * SQL error.
	 */
	public boolean delete(Match m) throws IllegalAccessException
	{
   	try
   	{
   		matchCache.remove(new Integer(m.getMatchNumber()));
   		playerMatchesCache.remove(new Integer(indexOf(m.getGreenName())));
   		playerMatchesCache.remove(new Integer(indexOf(m.getRedName())));
   		if (playerMatchCounter != null)
   			playerMatchCounter.removeMatch(indexOf(m.getGreenName()), indexOf(m.getRedName()));
   		// The games are the consecutive numbers from sequence assigned when the match was first
   		// saved.
   		for (int i=0; i<m.refreshGameCount(); i++)
   		{
				sqlBuffer.setLength(0);
   			sqlBuffer.append("DELETE FROM GAMES WHERE GAMENUMBER = ");
   			sqlBuffer.append(m.sequence + i);
   			statement.executeUpdate(sqlBuffer.toString());  			
   		}
			sqlBuffer.setLength(0);
   		sqlBuffer.append("DELETE FROM MATCHES WHERE MATCHNUMBER = ");
   		sqlBuffer.append(m.getMatchNumber());
   		statement.executeUpdate(sqlBuffer.toString());
   		// update all matchnumbers
			sqlBuffer.setLength(0);
   		sqlBuffer.append("UPDATE MATCHES SET ");
   		sqlBuffer.append("MATCHNUMBER = MATCHNUMBER - 1");
   		sqlBuffer.append(" WHERE MATCHNUMBER > ");
   		sqlBuffer.append(m.getMatchNumber());
   		statement.executeUpdate(sqlBuffer.toString());
   		// The decremented number is written in the same transaction as the deletes.
   		saveMatchNumber(--matchCount);
	     if (autoCommitSupported)
	        connection.commit();
	     // every player's cached list may hold shifted match numbers
	     playerMatchesCache = new LruCache(CACHE_SIZE);
	     // shift match numbers of the cached matches
	     LruCache newCache = new LruCache(CACHE_SIZE);
	     // Cached matches above the deleted number are renumbered and put in a new cache under
	     // their new numbers.
	     for (Enumeration e = matchCache.keys(); e.hasMoreElements();)
	     {
	     	Match mm = (Match) e.nextElement();
	     	if (mm.getMatchNumber() > m.getMatchNumber())
	     		mm.setMatchNumber(mm.getMatchNumber() - 1);
	     	newCache.put(new Integer(mm.getMatchNumber()), mm);
	     }
	     matchCache = newCache;
   	}
      catch(SQLException e)
   	{
   		log.error("deleteMatch: ", e);
   		return false;
      }
   	return true;
	}

	/* Allocate a new match-number.
	 */
	private int allocateMatchNumber()
	{
		// Increments and then persists, so on a new database -1 becomes 0; the caller's commit or
		// rollback covers the write.
		if (matchCount == -1)
			loadSystem();
		saveMatchNumber(++matchCount);
		return matchCount;		
	}

	public int getMatchCount()
	{
		if (matchCount == -1)
			loadSystem();
	    // matchCount holds the last match number, and numbers start at 0
	    return matchCount + 1;		
	}

	/* Allocate a new game-number.
	 */
	private int allocateGameNumber()
	{
		// Same as allocateMatchNumber for games; save calls it once per game of a new match.
		if (gameCount == -1)
			loadSystem();
		saveGameNumber(++gameCount);
		return gameCount;		
	}

	/* Returns the number of the last allocated game.
	 */
	private int getGameCount()
	{
		if (gameCount == -1)
			loadSystem();
		return gameCount;
	}

	/**
	 * Always false for this store.
	 */
	public boolean isSharedAccess()
	{
		return false;
	}


	/**
	 * Per-player match counts in an array indexed by player id; each match adds one to the entries
	 * of both of its players.
	 */
	class PlayerMatchCounter
	{
		int counts[],  capacity;

		public PlayerMatchCounter()
		{
			// The array starts with 100 slots beyond the base class's getCount().
			counts = new int[capacity = JdbcGameStore.this.getCount() + 100];
			try
			{
				sqlBuffer.setLength(0);
				sqlBuffer.append("SELECT ID_GREEN, ID_RED FROM MATCHES");
				ResultSet rs = statement.executeQuery(sqlBuffer.toString());
				while (rs.next())
				{
					int n1 = rs.getInt(1);
					int n2 = rs.getInt(2);
					counts[n1]++;
					counts[n2]++;
				}
				rs.close();
			} catch (SQLException ex)
			{
				log.error("playerMatchCount:", ex);
			}
		}

		/**
		 * Grows by exactly 100 slots per call: with capacity 110 and id 115 the array becomes 210
		 * long.
		 */
		private void growIfNeeded(int iPlayerGreen, int iPlayerRed)
		{
			if (iPlayerGreen >= capacity || iPlayerRed >= capacity)
			{
				int[] counts2 = new int[capacity + 100];

				System.arraycopy(counts, 0, counts2, 0, capacity);
				counts = counts2;
				capacity += 100;
			}
		}

		public int getCount(int iPlayer)
		{
			return counts[iPlayer];
		}

		/**
		 * Called by delete and by save's failure path to undo addMatch.
		 */
		public void removeMatch(int iPlayerGreen, int iPlayerRed)
		{
			growIfNeeded(iPlayerGreen, iPlayerRed);
			counts[iPlayerGreen]--;
			counts[iPlayerRed]--;
		}

		/**
		 * Called by save for each new match once the counter exists.
		 */
		public void addMatch(int iPlayerGreen, int iPlayerRed)
		{
			growIfNeeded(iPlayerGreen, iPlayerRed);
			counts[iPlayerGreen]++;
			counts[iPlayerRed]++;
		}
	}
}
