/*
 * Keeps a match database in a fbut.sop store with three extents: system data (timestamp and the
 * player list), match headers stored as MatchProxy records, and games. The constructor opens the
 * extents, reads or creates the timestamp, then load() rebuilds the sorted name list and the
 * name-to-index table from the stored Player list. Matches are addressed by their position in the
 * match extent, and each Player keeps the positions of its matches, so save() appends numbers and
 * delete() shifts later numbers down. Loaded matches are kept in an LRU cache keyed by position,
 * which delete() clears because positions change.
 */
package zennenix.sop;

import zennenix.AbstractRecordDatabase;
import zennenix.Database;
import zennenix.Game;
import zennenix.Match;

import fbut.records.SortedStrings;
import fbut.sop.Extent;
import fbut.sop.PersistableHolder;
import fbut.util.FVector;
import fbut.util.LruCache;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.log4j.Category;

/* a database. The database manages a complete (match-) database. */
public class BgdbDatabase extends AbstractRecordDatabase {  
  
  private static final int cacheSize2 = 300;
  private static final String systemKey = "System";
  private static final String matchKey = "Match";
  private static final String gamesKey = "Games";
  private static final String playerKey = "Player";
  private static final String timeStampKey = "TimeStamp";
  
  /**
   * Shared by all instances and created by the first constructor call.
   */
  private static Category log = null;

  private fbut.sop.Database store = null;
  private Extent systemExtent = null;
  private Extent matchExtent = null;
  private Extent gamesExtent = null;
  private SystemData system = null;
  private FVector players = null;
  /**
   * addingMatch is true only while save() runs, so getIdOf() skips its own saveSystem() and save()
   * writes the player list once at the end.
   */
  private boolean closed, addingMatch;
  /**
   * Wraps the same FVector as players so the list can be written to the system extent under the
   * player key.
   */
  private PersistableHolder playersHolder;
  private int cacheSize = cacheSize2;
  /**
   * Maps Integer match positions to Match objects, which may be shallow or deep.
   */
  private LruCache hitCache;
  
  public BgdbDatabase(String fileName) throws IOException {
    super();
    if (log == null) {
      log = Category.getInstance(getClass().getName());
    }
    this.store = new fbut.sop.Database(fileName);
    // All extents are opened before load(), which reads the player list from systemExtent.
    systemExtent = store.openExtent(systemKey, true);
    matchExtent = store.openExtent(matchKey, true);
    gamesExtent = store.openExtent(gamesKey, true);
    // A new file gets a fresh SystemData whose timestamp is written at once, so later opens can
    // read it back.
    if (store.isNewFile()) {
      system = new SystemData();
      saveTimestamp();
    } else {
      system = (SystemData)systemExtent.read(timeStampKey);
    }
      
    load();
    
    this.hitCache = new LruCache(cacheSize);
    name = new File(fileName).getName();
  }
  
  // ****************************************************************
  // persistence
  // ****************************************************************

  /* write known players to database */
  protected void saveSystem() {
    try {
      systemExtent.write(playerKey, playersHolder);
    } catch (IOException e) {
      log.error("saveSystem", e);
    }
  }

  /* load the known players from the database */
  protected void load() {
    try {
      // On a new file nothing is stored under the player key, which leads to the empty player list
      // below.
      playersHolder = (PersistableHolder)systemExtent.read(playerKey);
      if (entries == null) {
        entries = new Vector(64, 64);
      }
      if (nameToIndex == null) {
        nameToIndex = new Hashtable(64);
      }
      if (playersHolder == null) {
        players = new FVector(64);
        playersHolder = new PersistableHolder(players);
      } else {
        players = (FVector)playersHolder.getObject();
        // Each player's position in players becomes its value in nameToIndex and is also the
        // number MatchProxy writes for that name, so the order of players must be kept.
        entries.removeAllElements();
        for (int i = 0; i < players.size(); i++) {
          Player p = (Player)players.elementAt(i);
          SortedStrings.insertSorted(p.name, entries);
          nameToIndex.put(p.name, new Integer(i));
        }
      }
    } catch (Exception e) {
      log.error("loadSystem", e);
    }
  }

  public void close() {
    if (closed) {
      log.error(name + " closed called / already closed!");
      return;
    }
    try {
      // closed is set before store.close(), so a failed close still makes the database read-only
      // and a second call only logs.
      closed = true;
      store.close();
      log.info("Cachehitrate:" + hitCache.hitRate());
    } catch (IOException e) {
      log.error("close:", e);
    }
  }
  
  // ****************************************************************
  // interface methods / properties
  // ****************************************************************

  public boolean isEditable() { 
    return !closed; // not editable once closed...
  }
  
  public String getNameAt(int ix) { 
    return ((Player) players.elementAt(ix)).name; 
  }
  
  public int getMatchCount() {
    return matchExtent.size();
  }
  
  public boolean delete(Match m) throws IllegalAccessException { 
    // A negative match number means the match has no position in this database.
    if (m.getMatchNumber() < 0) {
      log.error("attempt to delete unknown match" + m);
      return false;
    }
    
    try {
      int mn = m.getMatchNumber();

      // Positions after the deleted match shift down by one, so every cached key above it would
      // point to the wrong match.
      hitCache.clear(); // wegen reindizierung...
      
      matchExtent.delete(m);
    
      // update lookups, decrement match number "larger than"
      int gi = indexOf(m.getGreenName());
      int ri = indexOf(m.getRedName());
      ((Player)players.elementAt(gi)).remove(mn);
      ((Player)players.elementAt(ri)).remove(mn);
      // Example: deleting match 5 from a player with [2, 5, 7] gives [2, 7] after remove and [2,
      // 6] after decrement.
      for (int i = 0; i < players.size(); i++) {
        ((Player)players.elementAt(i)).decrement(mn);
      }

      saveSystem();

      // delete the match from disk
      if (m.isEmpty()) {
        for (int i = 0; i < m.refreshGameCount(); i++) {
          gamesExtent.delete(m.sequence + i);
        }
      } else {
        for (int i = 0; i < m.refreshGameCount(); i++) {
          gamesExtent.delete(m.getGame(i));
        }
      }
      return true;
    } catch (Exception e) {
      // Any failure, including an IOException from the store, is rethrown as
      // IllegalAccessException carrying only the message text.
      throw new IllegalAccessException(e.toString());      
    }
  }
  
  public long getVersion() {
    // Milliseconds of the last save(), or of creation for a new file.
    return system.timestamp;
  }
  
  /* number of matches of the player at the given index, 0 if there is none */
  public int getTypeAt(int dataType) { 
    if (dataType >= players.size()) return 0;
    return ((Player) players.elementAt(dataType)).matches.size();
  }
  
  /**
   * Returns the match number at position idx in the player's list, or -1 when either index is past
   * its end.
   */
  public int compare(int itemIndex, int idx) {
    if (itemIndex >= players.size()) return -1;
    Player p = (Player) players.elementAt(itemIndex);
    if (idx >= p.matches.size()) return -1;
    return ((Integer)p.matches.elementAt(idx)).intValue();
  }

  public boolean isReadOnly() {
      return closed;
  }

  /** lists all match numbers of the named player, separated by ';' */
  public String format(String name) {
    StringBuffer sb = new StringBuffer(100);
    int idx = indexOf(name);
    Player p = (Player) players.elementAt(idx);
    int c = p.matches.size();
    
    for(int i = 0; i < c; i++) {
      Integer Ii = (Integer) p.matches.elementAt(i);
      sb.append(Ii);
      sb.append(";");
    }
    // Drops the trailing separator; a player with no matches gives an empty string.
    if (sb.length() > 0) sb.setLength(sb.length() - 1);
    return sb.toString();
  }
  
  public Match loadRecord(int index, boolean loadGames) {
    try {
      log.info("number:" + index + " deep:" + loadGames);
      Integer key = new Integer(index);
      Match m;
      if ((m = (Match) hitCache.get(key)) != null) {
        // A cached shallow match is loaded deep in place on request, so later hits return the deep
        // version.
        if (loadGames && m.isEmpty()) {
          loadGames(m, m.refreshGameCount());
        }
        return m;
      }

      // On a cache miss the header is read by position and copied field by field; the mapping must
      // mirror the MatchProxy(Match) constructor, since the proxy's field names differ from the
      // Match fields.
      MatchProxy mp = (MatchProxy) matchExtent.readByPosition(index);
      if (mp == null) return null;
      
      m = new Match();
      m.setID(mp.getID());
      m.points = mp.matchlen;
      m.bonus = mp.flags;
      m.greenScore = mp.finalGreen;
      m.redScore = mp.finalRed;
      m.crawfordCount = mp.ratingGreen;
      m.cubeCount = mp.ratingRed;
      m.dropCount = mp.rankGreen;
      m.extraCount = mp.rankRed;
      m.eventName = mp.date;
      m.setGreenName(mp.nameGreen);
      m.setRedName(mp.nameRed);
      
      m.setMatchNumber(index);
      
      if (loadGames) {            
        for(int i = 0; i < mp.games.length; i++) {
          m.addGame((Game)gamesExtent.readByID(mp.games[i]));
        }
      } else {
        // only the game count and the ID of the first game are kept
        m.setGameCount(mp.games.length);
        // sequence lets loadGames() and delete() find the games later from consecutive IDs.
        m.sequence = mp.games[0];
      }

      hitCache.put(key, m);
      return m;
    } catch (IOException e) {
      // Read errors are logged and give null, as does a position with no header.
      log.error("loadMatch:", e);
      return null;
    }
  }
  
  private boolean loadGames(Match m, int gameLen) throws IOException {
    // The count is reset first because a shallow match carries a count without games and addGame()
    // appends; example: sequence 40 and gameLen 3 read IDs 40, 41 and 42, and a missing game stops
    // the load with false, keeping the games read so far.
    m.setGameCount(0);
    for(int i = 0; i < gameLen; i++) {
      Game g = (Game)gamesExtent.readByID(m.sequence + i);
      if (g == null) {
        log.warn("No Game " + m.sequence + "/" + i);
        return false;
      }
      m.addGame(g);
    }
    return true;
  }
  

  // ****************************************************************
  // api
  // ****************************************************************

  /* ensures that a certain name is stored in the list of known names. If it
   * is added, the player list is saved, if this method was not called
   * by save. */
  public int getIdOf(String name) {
    // A name with surrounding spaces maps to the same player as the trimmed name.
    String n = name.trim();

    int ix = indexOf(n);
    if (ix != -1) return ix;

    Player p = new Player(n);
    players.addElement(p);
    SortedStrings.insertSorted(p.name, entries);
    // New players are only appended, so existing indices, which stored MatchProxy records also
    // use, keep their meaning.
    ix = players.size() - 1;
    nameToIndex.put(p.name, new Integer(ix));
    
    if (!addingMatch) saveSystem();
    return ix;
  }

  /* saves the match and its games to the db, registers both player names
   * and sets the match's ID and match number. */

  public void save(Match m) throws IOException {
    // Reset in finally, so a failed save does not leave getIdOf() skipping its writes.
    addingMatch = true;

    int gi = getIdOf(m.getGreenName());
    int ri = getIdOf(m.getRedName());
    
    boolean isNew;
    // ID -1 marks a match not yet stored; only such a match is added to its players' lists below.
    if (m.getID() == -1) { isNew = true; m.title = null; }
    else isNew = false;
    
    try {
      MatchProxy matchProxy = new MatchProxy(m);
      for(int i = 0; i < m.refreshGameCount(); i++) {
        Game g = m.getGame(i);
        
        // Each game is written first so its ID exists for the proxy's game table.
        gamesExtent.write(g);
        matchProxy.setGameAt(i, g.getID());
      }
      // Writing the proxy runs writeExternal(), which looks up both names through the current
      // database's getIdOf().
      matchExtent.write(matchProxy);
      saveTimestamp();
      m.setID(matchProxy.getID());
      
      log.info("store:" + matchProxy.getID() + ":" + m.getMatchNumber() + "/" + m.getGreenName() + " vs. " + m.getRedName());
      // A new match is written at the last position, which becomes its match number and cache
      // key; a match written again keeps its position.
      int count = isNew ? matchExtent.size() - 1 : m.getMatchNumber();
      hitCache.put(new Integer(count), m);
      m.setMatchNumber(count);
  
      if (isNew) {
        ((Player)players.elementAt(gi)).add(m);
        ((Player)players.elementAt(ri)).add(m);      
      }
      saveSystem();
    } catch (IOException e) {
      log.error("addMatch(1):", e);
      throw e;
    } catch (Throwable e) {
      log.error("addMatch(1):", e);
      throw new IOException(e.toString());
    } finally {
      addingMatch = false;
    }
  }

  private void saveTimestamp() throws IOException {
    system.timestamp = new Date().getTime();
    systemExtent.write(timeStampKey, this.system);
  }
  
  public void dump(PrintStream ps) {
    throw new RuntimeException("sop NYI");
  }
  
  public Enumeration getNames() {
    return gamesExtent.getAllObjects();
  }
  
  public Enumeration enumerateRecords(boolean deep) {
    class MatchesEnumeration implements Enumeration {
      int index = 0;
      boolean deep;
      MatchesEnumeration(boolean deep) { this.deep = deep; }
      /**
       * Rereads the extent size on each call, so matches saved or deleted during iteration change
       * the range; an element is null when its read fails.
       */
      public boolean hasMoreElements() { return index < matchExtent.size(); }
      public Object nextElement() { return loadRecord(index++, deep); }
    }
    return new MatchesEnumeration(deep);  
  }

  // ****************************************************************
  // debug api
  // ****************************************************************
  public static void logPlayers(Database database) {
    // Does nothing for other Database types.
    if (database instanceof BgdbDatabase) {
      BgdbDatabase bdb = (BgdbDatabase)database;
      for(int i = 0; i < bdb.players.size(); i++) {
        Player p = (Player)bdb.players.elementAt(i);
        log.info(i + ":" +p.name + ":" + p.matches.size());
      }
    }
  }
  public void flush() {
    // Errors are logged, not thrown.
    try {
      this.store.flush();
    } catch (IOException e) {
      log.error("sync", e);
    }
  }
}
