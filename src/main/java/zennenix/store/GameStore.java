package zennenix.store;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;

import org.log4j.Category;

/**
 * the games for one matchdatabase.
 * every game is stored in a recordfile.
 */
class GameStore {
	/** size of one game-record in the directory */
    public static final int RECORD_SIZE = 20;
    
    /** category for logging */
    static Category LOG = Category.getInstance("GamesDB");
    
    /** sets prefix for all filenames belonging to this gamestore */
    String basePath;
    
    /**
     * Fixed-size index of game records, with game number n in slot n.
     */
    GameDirectory directory;
    
    /** holds the FATable */
    BlockTable blockTable;
    
    /** Gamedata */
    RandomAccessFile dataFile;
    
    /** has anything been modified? */
    boolean dirty;

    /**
     * create a gamestore with the given name.
     * @param basePath the name of the file in which the data through for this games-section is stored
     */
    GameStore(String basePath) {
        this.basePath = basePath;
        dirty = false;
        
        try {
            directory = new GameDirectory(basePath+".dir");
            dataFile = new RandomAccessFile(basePath+".dat", "rw");
            blockTable = new BlockTable(basePath+".fat", dataFile);
        } catch (IOException ioExc) {
            LOG.error("GamesDB<init> "+ioExc);
        }
    }
    
    /**
     * get all ids of games.
     * @return an enumeration of the game ids
     */
    public Enumeration gameIds() {
        return new GameIdEnumeration(this);
    }
    
    /**
     * Close all underlying streams.
     * all modifications to every involved file is done here
     */
    void close() {
        try {
            directory.close();
            blockTable.save();
            dataFile.close();
        } catch (IOException ioExc) {
            LOG.error("GamesDB<init> "+ioExc);
        }
    }
    
    /**
     * stores Game <tt>data</tt> for game <tt>n</tt> in store. if a game with
     * the same number already exists, it is overwritten
     * @param n the number of the game to store
     * @param data the actual data to store
     */
    void storeGame(int n, byte[] data) throws IOException {
        GameRecord record;
        try {
        	dirty = true;

        	// A present record's old block chain is freed once the new record has been written,
        	// so the blocks can be reused.
        	GameRecord oldRecord = null;
        	if (directory.isRecordWritten(n)) {
        		// game already stored
        		record = new GameRecord(directory.readRecord(n));
        		oldRecord = new GameRecord(directory.readRecord(n));
        	} else {
        		record = new GameRecord();
        	}
        	
        	record.startBlock = blockTable.writeData(data);
        	record.gameNumber = n;
        	record.flags = 0;
        	record.length = data.length;        	
        	ByteArrayOutputStream baos = new ByteArrayOutputStream(RECORD_SIZE);
        	record.write(new DataOutputStream(baos));
    		directory.writeRecord(n, baos.toByteArray());
    		if (oldRecord != null) {
    			blockTable.freeChain(oldRecord.startBlock);
    		}
            
            
        } catch (IOException ioExc) {
            LOG.error("Store game", ioExc);
            throw ioExc;
        }
    }
    
    /**
     * load game <tt>n</tt> from store.
     * @param n the number of the game to load
     * @return the game-record in byte[], null on error
     */
    byte[] loadGame(int n) {
        try {
            // No record for n means null is returned.
            if (!directory.isRecordWritten(n)) {
                return null;
            }
            GameRecord gr = new GameRecord(directory.readRecord(n));
            return blockTable.readData(gr);
        } catch (IOException ioExc) {
            LOG.error("load game", ioExc);
            return null;
        }
    }
    
    private static void fill (int what, byte[] where) {
        for (int i = 0; i < where.length; i++) {
            where[i] = (byte)what;
        }
    }
    
    /**
     * Self-test: overwriting games 3 and 1 should free and reuse blocks. It prints each length and
     * first byte.
     */
    public static void main(String[] args) throws IOException {
        GameStore gst = new GameStore(new java.io.File(System.getProperty("java.io.tmpdir"), "junk").getPath());
        byte[] test = new byte[240];
        byte[] test2 = new byte[540];
        byte[] test3 = new byte[1040];
        byte[] test4 = new byte[570];
        
        fill(1, test);
        fill(2, test2);
        fill(3, test3);
        fill(4, test4);
        gst.storeGame(1, test);
        gst.storeGame(2, test2);
        gst.storeGame(3, test3);
        gst.storeGame(3, test4);
        
        fill(5, test);
        gst.storeGame(1, test);
        
        byte[] result = gst.loadGame(1);
        System.out.println("g1 "+result.length+"/"+result[0]);
        result = gst.loadGame(3);
        System.out.println("g3 "+result.length+"/"+result[0]);
        result = gst.loadGame(2);
        System.out.println("g2 "+result.length+"/"+result[0]);
        gst.close();
        
    }
}
