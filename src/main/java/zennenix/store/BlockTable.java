package zennenix.store;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * contains all data about which block belongs to which data.
 * 
 * when data is saved it is striped to blocks (<tt>BLOCK_SIZE</tt>
 * bytes per block); the blocks of a record form a chain in the block map,
 * freed blocks are reused.
 */
class BlockTable {
    /**
     * Map entries are shorts read as unsigned, so a chain can reach at most block 65533; 65534
     * and 65535 are these markers.
     */
    private static final short FREE_BLOCK = -2;
    private static final short END_BLOCK  = -1;
    private static final int INITIAL_BLOCKS = 1024;
    private static final int BLOCK_SIZE=256;
    
    /** where the key-Data is */
    private RandomAccessFile dataFile;
    
    /** where the key-table is saved */
    private File indexFile;
    
    /** blocknumber  == map[]-index; map[] contains the index of the following block 
     * special cases: -2 => free-block
     *                -1 = last block */
    private short[] blockMap;
    
    /** indicates from where to search for a free block */
    private int freeHint;
    
    /** the stuff to write at the end on a non-complete block */
    private static byte[] padding = new byte[BLOCK_SIZE];
    
    static {
        for (int i = 0; i < BLOCK_SIZE; i++) {
            // Fills the unused tail of the last block of a chain. readData never returns these
            // bytes, because it stops at the stored length.
            padding[i] = -120;
        }
    }
    
    BlockTable(String filename, RandomAccessFile dataFile) {
        this(new File(filename), dataFile);
    }
    
    BlockTable(File indexFile, RandomAccessFile dataFile) {
        this.freeHint = 0;
        this.indexFile = indexFile;
        this.dataFile = dataFile;
        
        // A missing index file is created with INITIAL_BLOCKS free entries, 2 bytes each.
        if (!this.indexFile.isFile()) {
            try {
                DataOutputStream dos = new DataOutputStream(
                		new BufferedOutputStream(
                				new FileOutputStream(this.indexFile)));
                for (int i = 0; i< INITIAL_BLOCKS; i++) {
                    dos.writeShort(FREE_BLOCK);
                }
                dos.close();
            } catch (IOException ioExc) {
                GameStore.LOG.error("Can't create "+this.indexFile+" / "+ioExc);
            }
        }
        
        // Two bytes per entry, so a 2048-byte file holds 1024 entries.
        int tableSize = (int) (this.indexFile.length() >> 1);
        
        blockMap = new short[tableSize];
        try {
            DataInputStream dis = new DataInputStream(
                    new BufferedInputStream(
                            new FileInputStream(this.indexFile)));
            for (int i = 0; i < tableSize; i++) {
                blockMap[i] = dis.readShort();
            }
            dis.close();            
        } catch (IOException ioExc) {
            GameStore.LOG.error("Can't read "+this.indexFile+" / "+ioExc);
        }
        
        // Keeps an absolute path, so save writes to the same file even if the working directory
        // changes.
        this.indexFile = new File(this.indexFile.getAbsolutePath());
    }
    
    /**
     * marks a chain als <em>free</em> by setting all following blocks in 
     * <tt>blockMap[]</tt> to <tt>FREE_BLOCK</tt>.
     * @param startBlock where to start.
     */
    void freeChain(int startBlock) {
        if (startBlock < 0 || startBlock >= blockMap.length) {
            GameStore.LOG.error("Invalid startblock "+startBlock);
            return;
        }
        
        int le = 0;
        short h = 0;
        do  {
            h = blockMap[startBlock];
            blockMap[startBlock] = FREE_BLOCK;
            
            if (startBlock < freeHint) {
                freeHint = startBlock;
            }
            startBlock = h & 0xFFFF;
        } while (h != END_BLOCK);
    }
    
    /**
     * finds one free block in <tt>blockMap[]</tt>.
     * if no more free blocks are available, more are added.
     * 
     * @return the index on which a free block has been found
     */
    private int findFreeBlock() {
        int len = blockMap.length;
        int start = freeHint;
        
        for (int i = 0; i < len; i++, start++) {
            if (start >= len) {
                start = 0;
            }
            if (blockMap[start] == FREE_BLOCK) {
                return start;
            }
        }
        
        // jetzt muessen noch Bloecke hinzugefuegt werden
        short[] tmp = new short[len+INITIAL_BLOCKS];
        System.arraycopy(blockMap, 0, tmp, 0, len);
        for (int i = blockMap.length; i < tmp.length; i++) {
            tmp[i] = FREE_BLOCK;
        }
        
        blockMap = tmp;
        return len;
    }
    
    /**
     * Byte offset of a block in the data file; block 3 begins at 768.
     */
    private final long blockOffset(int blockNumber) {
        return blockNumber * BLOCK_SIZE;
    }
    
    /**
     * writes data to a blocked area in a file.
     * @return the first block used, -1 if data is empty
     */
    int writeData(byte[] data) throws IOException {
        int firstBlock = -1;
        /* anzahl benoetigter Bloecke */
        int blocks = (data.length + BLOCK_SIZE -1)/ BLOCK_SIZE;
        int byteCount;
        int len = data.length;
        int lastBlock=-1;
        int blockNr;
        
        for (int i = 0; i < blocks; i++) {
            // findFreeBlock does not mark the block, but it is marked END_BLOCK right after
            // writing, so the next search skips it.
            blockNr = findFreeBlock();
            if (firstBlock == -1) {
                firstBlock = blockNr;
            }
            try {
                dataFile.seek(blockOffset(blockNr));
                
                byteCount = Math.min(BLOCK_SIZE,len -(i * BLOCK_SIZE));
                dataFile.write(data, i*BLOCK_SIZE, byteCount);
                if (byteCount != BLOCK_SIZE) {
                    dataFile.write(padding, 0, BLOCK_SIZE-byteCount);
                }
                if (lastBlock != -1) {
                    blockMap[lastBlock] = (short) blockNr;
                }
                blockMap[blockNr] = END_BLOCK;
                lastBlock = blockNr;
            } catch (IOException ioExc) {
                GameStore.LOG.error("Can't write data "+ioExc);
                throw ioExc;
            }
        }
        
        return firstBlock;
    }
    
    /**
     * reads the data of a record from the blocks of its chain.
     * @param gameRecord start block and length of the data to read
     * @return the data from the file
     */
    byte[] readData(GameRecord gameRecord) {
        int len = gameRecord.length;
        byte[] buf = new byte[len];
        int blocks = (len + BLOCK_SIZE -1)/ BLOCK_SIZE;
        int byteCount;
        int block = gameRecord.startBlock;
        
        for (int i = 0; i < blocks; i++) {
            try {
                dataFile.seek(blockOffset(block));
                
                byteCount = (i*BLOCK_SIZE+BLOCK_SIZE > len)? len - i*BLOCK_SIZE:BLOCK_SIZE;
                dataFile.read(buf, i*BLOCK_SIZE,byteCount);
            } catch (IOException ioExc) {
                GameStore.LOG.error("Can't read data "+ioExc+" block:"+block+
                		" bOffset:"+blockOffset(block)+ " map[]:"+blockMap[block]);
            }
            block = blockMap[block] & 0xFFFF;
        }
        return buf;
    }
    
    /**
     * Rewrites the whole index file from the in-memory map, so a grown map is kept too.
     */
    void save () {
        try {
            DataOutputStream dos = new DataOutputStream(
            		new BufferedOutputStream(
            				new FileOutputStream(indexFile)));
            for (int i = 0; i < blockMap.length; i++) {
                dos.writeShort(blockMap[i]);
            }
            dos.close();
        } catch (IOException ioExc) {
            GameStore.LOG.error("Can't save "+indexFile+" / "+ioExc);
        }
    }
}
