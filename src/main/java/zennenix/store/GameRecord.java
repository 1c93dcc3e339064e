package zennenix.store;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * contains information about one game.
 */
class GameRecord {
    /**
     * Directory entry of one game: 4 ints, 16 bytes, inside a RECORD_SIZE (20) byte directory
     * slot.
     */
    int startBlock;
    int gameNumber;
    int length;
    int flags;
    
    /**
     * create an empty record
     */
    GameRecord() {
        // -1 marks a record that has no block chain yet.
        startBlock = -1;
    }
    
    /**
     * construct a game-record from a stream
     * @param dis where to read from
     * @throws IOException on read problems
     */
    GameRecord(DataInputStream dis) throws IOException {
        startBlock = dis.readInt();
        gameNumber = dis.readInt();
        length = dis.readInt();
        flags = dis.readInt();
    }
    
    /**
     * write the record to an stream
     * @param dos where to write to
     * @throws IOException on write problems
     */
    public void write(DataOutputStream dos) throws IOException {
        dos.writeInt(startBlock);
        dos.writeInt(gameNumber);
        dos.writeInt(length);
        dos.writeInt(flags);
    }
    
    public String describe() {
        StringBuffer sb = new StringBuffer(100);
        
        sb.append("startblock:");
        sb.append(startBlock);
        sb.append("  gameNumber:");
        sb.append(gameNumber);
        sb.append("  length:");
        sb.append(length);
        sb.append("  flags:");
        sb.append(flags);
        return sb.toString();
    }
}
