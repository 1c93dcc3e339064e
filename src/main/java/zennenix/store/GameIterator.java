/*
 * Walks a MatchDatabase's games in game-number order. A GameIdEnumeration over the database's
 * GameStore supplies each id, and the stored bytes are loaded and decoded into a Game.
 */
package zennenix.store;

import zennenix.Game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

/**
 * iterates over all games
 */
class GameIterator implements Enumeration {
    private MatchDatabase database;
    private int index=-1;
    private GameIdEnumeration ids;
    
    GameIterator(MatchDatabase database) {
        this.database = database;
        ids = new GameIdEnumeration(this.database.getGames());
    }
    
    public boolean hasMoreElements() {
        return ids.hasMoreElements();
    }
    
    /* (non-Javadoc)
     * @see java.util.Enumeration#nextElement()
     */
    public Object nextElement() {
        Integer idx = (Integer) ids.nextElement();
        
        // loadGame gives null for a missing record or an I/O error; the element is then null, but
        // the id has already advanced.
        byte[] data = database.getGames().loadGame(idx.intValue());
        
        if (data == null) {
            MatchDatabase.LOG.error("No Game "+idx.intValue());
            return null;
        }
        
        try {
            return new Game(new DataInputStream(new ByteArrayInputStream(data)));
        } catch (IOException ioExc) {
            // A decode failure is logged and also yields null.
            MatchDatabase.LOG.error("could not create Game "+idx.intValue()+"!"+ioExc);
        }
        
        return null;
    }
    
}
