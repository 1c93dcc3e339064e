/*
 * Enumerates game numbers from 0 upward as Integer objects. It asks the store's directory whether
 * the next record has been written, so the walk ends at the first number with no game.
 */
package zennenix.store;

import java.io.IOException;
import java.util.Enumeration;

import org.log4j.Category;

/**
 * enumerates all gameids.
 */
class GameIdEnumeration implements Enumeration {
    private static Category LOG = Category.getInstance("GamesDBEnumeration");
    private GameStore games;
    private int current = -1;
    
    GameIdEnumeration(GameStore games) {
        this.games = games;
    }
    
    /**
     * The walk stops at the first id that has no game.
     */
    public boolean hasMoreElements() {
        try {
            // Tests the id that nextElement will return next; an I/O error ends the walk instead
            // of propagating.
            return games.directory.isRecordWritten(current+1);
        } catch (IOException ioExc) {
            LOG.error("hasMore", ioExc);
            return false;
        }
    }
    
    public Object nextElement() {
        return new Integer(++current);
    }
}
