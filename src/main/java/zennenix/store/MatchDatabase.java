/*
 * Keeps a database of matches in three stores that share one base name. Fixed-size match records
 * live in a .bdb MatchFile, game bytes in a GameStore, and key/value settings in a .odb
 * ConfigFile. The settings hold the player names, each player's match list, the match and game
 * counters and a timestamp. Saving a match assigns match and game numbers from those counters,
 * writes the padded match record and then each game. Loading reads the record, then its games from
 * consecutive game numbers starting at match.sequence. Dirty flags track which stores changed, and
 * close writes or closes only those.
 */
package zennenix.store;

import zennenix.AbstractRecordDatabase;
import zennenix.BaseManager;
import zennenix.Game;
import zennenix.Match;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import fbut.io.FileUtils;
import fbut.records.SortedStrings;
import fbut.util.ConfigFile;

import org.log4j.Category;

/**
 * a Database representation in a file.
 * 
 * every match is coded in a fixed sized byte array of MATCH_SIZE bytes,
 * the games are kept in a separate {@link GameStore}.
 */
public class MatchDatabase extends AbstractRecordDatabase {
    /** number of bytes for one match */    
    public static final int MATCH_SIZE=44;
    
    /**
     * Settings key for all player names, each followed by a space; load splits on spaces and
     * numbers the names in that order.
     */
    private static final String PLAYER_KEY = "__pLaYeR__";
    
    /**
     * Settings keys for the last match number and last game number handed out, and for the last
     * change time in milliseconds.
     */
    private static final String MATCH_NO_KEY = "__mAtChNo__";
    private static final String GAME_NO_KEY = "__gAmEnO__";
    private static final String TIMESTAMP_KEY = "__tImEsTaMp__";
    
    /**
     * Also used for logging by GameIterator and MatchEnumeration in this package.
     */
    static Category LOG=Category.getInstance("simpleDB/BGBase");
    
    /** the games which this database references */
    private GameStore games;
    
    /** other infos to the database */
    private ConfigFile settings;
    
    /** the file with the matches */
    private MatchFile matches;
    
    /** is games-section "dirty"? */
    private boolean gamesDirty;
    
    /** is settings "dirty"? */
    private boolean settingsDirty;

    /** are matches dirty? */
    private boolean matchesDirty;
    /** is playerList dirty? */
    private boolean playersDirty;
    
    /** has database been closed? */
    private boolean closed;

    /**
     * Cached copies of the counters under MATCH_NO_KEY and GAME_NO_KEY; -1 means not yet read, so
     * the first access loads the stored value.
     */
    private int matchNo=-1;
    private int gameNo = -1;
    /**
     * Set by save: true when the match being written got a fresh match number, so its games get
     * fresh game numbers too.
     */
    private boolean newMatch= false;
    private int spare = -1;
    public MatchDatabase() throws IOException {
        // Uses the base name standard inside a database directory, joined with the separator
        // FileUtils supplies.
        this ("database"+FileUtils.getFileSeparator()+"standard");
    }
    
    /**
     * create a matchdatabase-object
     * @param name the name of the database
     */
    public MatchDatabase(String name) throws IOException{
        String dir=".";
        
        // A trailing .bdb is dropped in any letter case, so one base name prefixes the .dir, .dat,
        // .fat, .odb and .bdb files; e.g. Games.BDB becomes Games.
        if (name.toLowerCase().endsWith(".bdb")) {
            name = name.substring(0,name.length()-4);
        }
        
        games = new GameStore(name);
        settings = new ConfigFile(dir,name+".odb");
        File nameFile;
        // When findFile returns nothing, a File for name.bdb relative to the working directory is
        // used instead.
        nameFile = FileUtils.findFile(dir, name+".bdb");
        
        if (nameFile == null) {
            nameFile = new File(name+".bdb");
        }
        matches = new MatchFile(nameFile);
        
        // The canonical path of the match file becomes the name kept by the base class.
        super.name = nameFile.getCanonicalPath();
    }
    
    /**
     * Stores the current time in milliseconds as the database version; save calls it as its last
     * step.
     */
    private void updateTimestamp() {
        settingsDirty = true;
        settings.putValue(TIMESTAMP_KEY, String.valueOf(new Date().getTime()));
    }
    
    public long getVersion() {
        String tsString = settings.getValue(TIMESTAMP_KEY);
        
        long ts;
        
        // With no stored timestamp, a value 20000 ms before now is stored and returned, so later
        // calls give that same version.
        if (tsString == null) {
            // assume 20 sec back
            ts = new Date().getTime()-20000L;
            settingsDirty = true;
            settings.putValue(TIMESTAMP_KEY, String.valueOf(ts));
        } else {
            try {
                ts = Long.parseLong(tsString);
            } catch (NumberFormatException e) {
                // An unparsable stored value gives -1 and stays in the settings unchanged.
                LOG.error(tsString+" is no number!",e);
                ts = -1;
            }
        }
        
        return ts;
    }
    
    /**
     * Prints each game number the directory reports, then every settings key with its value; any
     * exception is logged and ends the output there.
     */
    public void dump(PrintStream out) {
        try {
        	out.println("=================");
        	Enumeration enum2 = games.gameIds();
        	while (enum2.hasMoreElements()) {
        		Integer gameNum = (Integer) enum2.nextElement();
        		out.println("gam ="+gameNum);
        	}
        	
        	Enumeration keys = settings.keys();
        	while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				out.print(key);
				out.print("=");
				out.println(settings.getValue(key));
			}
        } catch (Exception ioExc) {
            LOG.error("info ",ioExc);
        }
    }

    /**
     * Counts the entries in the semicolon list stored under the name at this index, as separators
     * plus one; e.g. 3;7;12 gives 3. A missing entry gives 0.
     */
    public int getTypeAt(int country) {
        int tokCount=1;
        int offset;
        String st = settings.getValue(getNameAt(country));
        
        if (st == null) {
            LOG.info("st = null/player="+getNameAt(country));
            return 0;
        }
        char xx=";".charAt(0);
        
        for (offset = 0;offset<st.length();offset++) {
            if (st.charAt(offset) == xx) {
                tokCount++;
            }
        }
        
        // Without this, an empty string would count as one entry, because the count starts at 1.
        if (st.length() == 0) {
            tokCount = 0;
        }
        return tokCount;
    }

    public int compare(int index,int which) {
        // Returns the which-th match number, counting from 0, in that name's list, or -1 when the
        // list is shorter; e.g. which 1 on 3;7;12 gives 7.
        String st = settings.getValue(getNameAt(index));
        
        StringTokenizer stok = new StringTokenizer(st,";");
        int res=0;
        int cnt=0;
        while (stok.hasMoreElements()) {
            res=Integer.parseInt(stok.nextToken());
            if (cnt++ == which) {
                return res;
            }
        }
        return -1;
    }

    public String format(String nn) {
    	// Returns the raw settings value for a key, such as a player's match list.
    	return settings.getValue(nn);
    }
    
    // editing
    
    public boolean isEditable() {
        // Editing is allowed until close has run.
        return !closed;
    }
    
    public void close () {
        // A second call only logs; the first writes the changed stores and marks the database
        // closed.
        if (closed) {
            LOG.info(name+" closed called / already closed!");
            return;
        }
        // savePlayers only puts the name list into the settings, so it has to run before the
        // settings are written to disk.
        if (playersDirty) {
            savePlayers();
        }
        try {
            // Player names reach disk through the settings file, hence playersDirty also triggers
            // this write.
            if (settingsDirty || playersDirty) {
                settings.saveToFile("other BGBase info's");
            }
        } catch (IOException ioExc) {
            LOG.error("Other:", ioExc);
        }
        
        // GameStore.close saves the block map and closes the game files; this step is skipped when
        // no game was stored.
        if (gamesDirty) {
            games.close();
        }
        
        if (matchesDirty) {
            matches.close();
        }
        
        // If BaseManager holds this database as current, it is released there as well.
        if (BaseManager.getCurrentDatabase() == this) {
            BaseManager.closeDatabase();
        }
        closed = true;
    }

    /**
     * Guards writes: save refuses to run once close has set closed.
     */
    private void checkOpen() throws IOException {
        if (closed) {
            throw new IOException("write on closed database!");
        }
    }
    
    public void save(Match match) throws IOException {
        checkOpen();

        ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
        DataOutputStream dos = new DataOutputStream(bos);

        // request Id for player
        getIdOf(match.getGreenName());
        // This call and the one above give both players an index; getIdOf adds unknown names and
        // marks the player list dirty.
        getIdOf(match.getRedName());
        
        // A match number of -1 marks a match not stored yet. It gets the next match number, is
        // added to both players' lists, and its games start after the last game number handed out.
        if (match.getMatchNumber() == -1) {
            match.setMatchNumber(nextMatchNo());
            // add entry for player
            addMatchToPlayer(match.getMatchNumber(),match.getGreenName(),match.getRedName());
            addMatchToPlayer(match.getMatchNumber(),match.getRedName(),match.getGreenName());
            
            // sequence is the match's first game number, and nextGameNo numbers the games on from
            // there; e.g. a last game of 41 gives sequence 42 and games 42, 43 and so on.
            match.sequence = getLastGameNo() +1;
            newMatch = true;
        } else {
            newMatch = false;
        }
        match.toStream(dos, false);
        // A record larger than MATCH_SIZE aborts before the match file is written, after any new
        // counter and player lists have been set.
        if (bos.size() > MATCH_SIZE) {
            throw new IOException ("size of match to big!!");
        }
        // pad with 0's to fixed size
        for (int i = bos.size(); i < MATCH_SIZE; i++) {
            dos.writeByte(0);
        }
        matches.writeRecord(match.getMatchNumber(), bos.toByteArray());
        matchesDirty = true;
        
        // Games of an existing match keep their numbers, so storeGame overwrites them; a new
        // match's games take fresh numbers in order.
        for (int i= 0; i < match.refreshGameCount(); i++) {
            Game game = match.getGame(i);
            if (newMatch) {
                game.setGameNumber(nextGameNo());
            }
            // Reusing bos: the reset drops the previous bytes so only this game is stored.
            bos.reset();
            game.toStream(new DataOutputStream(bos));
            games.storeGame(game.getGameNumber(),bos.toByteArray());
            gamesDirty = true;
        }
        updateTimestamp();
    }

    // reading
    
    /**
     * load match with number <tt>unr</tt> from database.
     * @param unr number of the match to load
     * @param loadGames whether the games of the match are loaded too
     * @return the match, null on error
     */
    public Match loadRecord(int unr, boolean loadGames) {
        DataInputStream dis = null;

        try {
        	dis = matches.readRecord(unr);
        	// A null stream is treated as no match stored under unr.
        	if (dis == null) {
        		LOG.error("No Match "+unr);
        		return null;
        	}

            Match match = new Match(dis, false);

            // Games come from consecutive game numbers starting at match.sequence; one missing
            // game makes the whole load return null.
            if (loadGames) {
                for (int i= 0; i < match.refreshGameCount(); i++) {
                    byte[] data = games.loadGame(match.sequence+i);
                    if (data == null) {
                        LOG.error("No Game "+unr+"/"+i);
                        return null;
                    }
                    DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(data));
                    Game game = new Game(dis2);
                    match.appendGame(game); 
                }
            }
            return match;
        } catch (IOException ioExc) {
            LOG.error("load: ",ioExc);
            return null;
        }
    }
    
    /**
     * Builds the key opponentName!matchNo for a stored match, e.g. Bob!17; if green has ownIndex
     * red is taken, otherwise green. An I/O error gives unknown!0.
     */
    private String getOpponentName(int matchNo, int ownIndex) {
        Match tmp;
        
        try {
            tmp = new Match(matches.readRecord(matchNo), false);
            int index;
            if (indexOf(tmp.getGreenName()) == ownIndex) {
                index = indexOf(tmp.getRedName());
            } else {
                index = indexOf(tmp.getGreenName());
            }
            
            return getNameAt(index)+"!"+matchNo;
        } catch (IOException ioExc) {
            LOG.error("entryPlayer:", ioExc);
            return "unknown!0";
        }                
    }
    
    /**
     * Rebuilds the player's semicolon list of match numbers. Each existing number becomes
     * opponent!number and the new one is added as other!matchNo, all via
     * SortedStrings.insertSorted; only the numbers are written back, in that order.
     */
    private void addMatchToPlayer(int matchNo, String player, String other) {
        String playerInfo = null;
        StringBuffer tmpStr = new StringBuffer(128);
        try {
            playerInfo = settings.getValue(player);
            
            // The player's first match: the list is just its number.
            if (playerInfo == null) {
                // nothing yet
                tmpStr.append(matchNo);
            } else {
                try {
                    StringTokenizer stok = new StringTokenizer(playerInfo, ";");
                    Vector other2 = new Vector(32,16);
                    
                    int other3=0;
                    int ownIndex=indexOf(player);
                    while (stok.hasMoreElements()) {
                        other3 = Integer.parseInt(stok.nextToken());
                        // Skipping matchNo here keeps a repeated call from listing the same match
                        // twice.
                        if (other3 != matchNo) {
                            SortedStrings.insertSorted(getOpponentName(other3,ownIndex), other2);
                        }
                    }
                    SortedStrings.insertSorted(other+"!" +matchNo, other2);

                    int size = other2.size();
                    for (int i = 0; i < size; i++) {
                        // Only the part after ! is kept; e.g. Ann!4 then Bob!17 give 4;17.
                        StringTokenizer st2 = new StringTokenizer((String)other2.elementAt(i),"!");
                        st2.nextToken(); // skip name
                        tmpStr.append(st2.nextToken()); // number
                        // No separator after the last number, so getTypeAt's separators-plus-one
                        // count equals the entry count.
                        if (i < size -1) {
                            tmpStr.append(";");
                        }
                    }
                } catch (Exception eExc) {
                    // Any parse or lookup failure returns before putValue, leaving the stored list
                    // unchanged.
                    LOG.error("addMatchToPlayer ",eExc);
                    return;
                }
            }
            settings.putValue(player,tmpStr.toString());
            settingsDirty = true;
        } catch (Exception ioExc) {
            LOG.error("addMatchToPlayer ",ioExc);
            ioExc = null;
        }                
    }
    
    /**
     * Joins the names in index order 0 to n-1, so load, which numbers tokens in order, rebuilds
     * the same indices.
     */
    private void savePlayers() {
        int incr = 2048;
        StringBuffer names = new StringBuffer(incr);
        
        for (int i = 0 ;i < indexToName.size(); i++) {
            names.append(getNameAt(i));
            names.append(" ");
            // Grows the buffer by incr whenever fewer than 50 free characters remain.
            if (names.capacity()-names.length() < 50) {
                names.ensureCapacity(names.capacity()+incr);
            }
        }
        settings.putValue(PLAYER_KEY,names.toString());
    }
    
    /**
     * get the number of the last match.
     * @return number of last match, -1 if there is none
     */
    public int getLastMatchNo() {
        // Returns -1 when no counter is stored, without caching; otherwise the stored value is
        // kept in matchNo.
        int result=0;
        
        if (matchNo == -1) {
            String matchStr = settings.getValue(MATCH_NO_KEY);
            if (matchStr == null) {
                return -1;
            }
            
            result = Integer.parseInt(matchStr);
            matchNo = result;
        } else {
            result = matchNo;
        }
        
        return result;
    }
    
    /**
     * Match numbers run from 0 without gaps, so the count is the last number plus one, and 0 when
     * there is none.
     */
    public int getMatchCount() {
        return getLastMatchNo()+1;
    }

    /**
     * Hands out the next match number and puts it under MATCH_NO_KEY at once. The first ever is 0;
     * after reopening, numbering continues from the stored value plus one.
     */
    private int nextMatchNo() {
        if (matchNo == -1) {
            String matchStr = settings.getValue(MATCH_NO_KEY);
            if (matchStr == null) {
                matchNo = 0;
            } else {
                matchNo = Integer.parseInt(matchStr)+1;
            }
        } else {
            matchNo++;
        }
        settings.putValue(MATCH_NO_KEY, Integer.toString(matchNo));
        settingsDirty =true;
        return matchNo;
    }

    /**
     * Same scheme as nextMatchNo, for game numbers under GAME_NO_KEY.
     */
    private int nextGameNo() {
        if (gameNo == -1) {
            String gameStr = settings.getValue(GAME_NO_KEY);
            if (gameStr == null) {
                gameNo = 0;
            } else {
                gameNo = Integer.parseInt(gameStr)+1;
            }
        } else {
            gameNo++;
        }
        settings.putValue(GAME_NO_KEY, Integer.toString(gameNo));
        settingsDirty =true;
        return gameNo;
    }

    /**
     * Returns the last game number handed out, -1 when none, and writes nothing to the settings.
     */
    private int getLastGameNo() {
        if (gameNo == -1) {
            String gameStr = settings.getValue(GAME_NO_KEY);
            if (gameStr == null) {
                gameNo = -1;
            } else {
                gameNo = Integer.parseInt(gameStr);
            }
        }
        return gameNo;
    }
    
    /**
     * Rebuilds the player tables from PLAYER_KEY: the i-th name gets index i in both maps, and
     * entries gets the names through insertSorted. With no stored names the tables stay empty.
     */
    protected void load () {
        indexToName = new Hashtable(64);
        entries = new Vector(64,64);
        nameToIndex = new Hashtable(64);
        String rNames;
        
        rNames = settings.getValue(PLAYER_KEY);
        if (rNames == null) {
            return;
        }
        StringTokenizer tok = new StringTokenizer(rNames," ");
        
        String name;
        Integer num;
        int i =0;
        while (tok.hasMoreElements()) {
            name = tok.nextToken();
            SortedStrings.insertSorted(name, entries);
            nameToIndex.put(name, num = new Integer(i));
            indexToName.put(num, name);
            i++;
        }
        
    }

    /**
     * Empty; settings, games and matches are written in close.
     */
    public void flush() {
    }
    
    /**
     * A known name returns its index. An unknown one gets entries.size() as its index, e.g. 5 when
     * there are 5 entries, is added to all three tables, and marks the player list dirty.
     */
    public int getIdOf(String name) {

        int i = indexOf(name);
        if (i != -1) {
            return i;
        }
        
        int v = entries.size();
        
        Integer num ;
        nameToIndex.put(name, num = new Integer(v));
        indexToName.put(num, name);
        SortedStrings.insertSorted(name, entries);

        playersDirty = true;
        
        return v;
    }

    /**
     * {@link GameStore} for this database
     * @return the gamestore
     */
    GameStore getGames() {
        return games;
    }
    
    /**
     * Returns a GameIterator, so the elements are Game objects, or null for a game that cannot be
     * loaded.
     */
    public Enumeration getNames() {
        return new GameIterator(this);
    }

    /**
     * Elements are the matches from 0 to the last match number, loaded with their games when
     * includeGames is set.
     */
    public Enumeration enumerateRecords(boolean includeGames) {
    	return new MatchEnumeration(this, includeGames);
    }

}
