package fbut.sop;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * BlockFile is used to store a number of records - called Blocks
 * in a single file.
 * BlockFile does not know about the objects that are stored
 * in the single blocks of the file. Its sole purpose is to organize
 * access, allocate and release blocks.
 * fbut.sop.BlockFile saves the indexes (a bitset) when 
 * the flush() or close() methods are used.
 * --------------------------------------------------------------------------------------------------------|
 * DB-File format                                                                                          |
 *                                                                                                         |
 * +--------------------+------------+------------+--------------------------------------------------------+
 * | offset:            | bytes:     | value:     |description:                                            |
 * +--------------------+------------+------------+--------------------------------------------------------+
 * |0                   | 4          | (any)      | magic constant to identify file type                   |
 * +--------------------+------------+------------+--------------------------------------------------------+
 * |4                   | 4          | (usually:  | block size                                             |
 * |                    |            |  512)      |                                                        |
 * +--------------------+------------+------------+--------------------------------------------------------+
 * |8                   | 4          | (usually:  | number of bits in bitset (n)                           |
 * |                    |            |  65536)    |                                                        |
 * +--------------------+------------+------------+--------------------------------------------------------+
 * |12                  | n/8        | bitset     |bitset bytes                                            |
 * +--------------------+------------+------------+--------------------------------------------------------+
 * |8204                | blocks     | data       |data (n-Blocks)                                         | 
 * +--------+-----------+------------+------------+--------------------------------------------------------+
 */
public class BlockFile {
	
	public static final int MAGIC = 100;
	
	/**
	 * number of bits in a newly created file
	 */
	public final static int INITIAL_BITS = 1024*64;
	/**
	 * block size in newly created files
	 */
	public final static int DEFAULT_BLOCK_SIZE = 512;
	/**
	 * Bitset starts after 3*4 = 12 bytes
	 */
	public final static int BITSET_OFFSET = 12; //3*sizeof(int)
	
	/**
	 * Data starts after the header sized for INITIAL_BITS: 12 + 65536/8 = 8204. This offset is the
	 * same for every file.
	 */
	public final static int DATA_OFFSET = 8204; // BITSET_OFFSET + INITIAL_BITS/8

	private RandomAccessFile raf;
	private int blockSize;
	private int bitCount;	//amount of bits in bitset
	private boolean dirty;
	private boolean isNew;
	private Bitset bitset;
	
	/**
	 * create or open a BlockFile with given blockSize. An existing file
	 * keeps the block size stored in it.
	 */
	public BlockFile(File file, int blockSize)  throws IOException {
		// For an existing file this is replaced by the block size read from the header.
		this.blockSize = blockSize;
		
		boolean exist = file.exists();
		raf = new RandomAccessFile(file,"rw");
		
		isNew = !exist;
		// New header: magic, block size, bit count, then the bitset, in the order the read branch
		// expects.
		if (!exist){
			bitset = new Bitset(INITIAL_BITS);
			//write magic code (vital bit!)
			raf.writeInt(MAGIC);
			//write block size 
			raf.writeInt(blockSize);
			 //write amount of elements in bs
			raf.writeInt(INITIAL_BITS);
			//write bitset
			raf.write(bitset.getBytes());
		}
		else {
			// Read only to move past it; the value is not compared.
			raf.readInt(); //magic
			this.blockSize = raf.readInt();
			bitCount = raf.readInt();
			// The header stores bits; bytes = bits/8, e.g. 65536 gives 8192.
			byte[] b = new byte[bitCount >>> 3];
			raf.readFully(b);
			bitset = new Bitset(b);
		}
	}
	public BlockFile(File file)  throws IOException {
		this(file, DEFAULT_BLOCK_SIZE);
	}
	//if the bitfile is created (not opened!!) this stuff is true, other else
	public boolean isNew()
	{
		return isNew;
	}
	//--------------------------------------------------
	//
	// private help-methods
	//
	//--------------------------------------------------
	private  void writeBitset() throws IOException {
		// Rewrites only the bitset after the 12 header bytes; the header fields stay as written.
		raf.seek(BITSET_OFFSET);
		raf.write(bitset.getBytes());
		dirty = false;
	}
	//not used
	private  void readBitset() throws IOException {
		raf.seek(BITSET_OFFSET);
		raf.readFully(bitset.getBytes());
	}
	//--------------------------------------------------
	//
	// public methods
	//
	//--------------------------------------------------
	/**
	 * write bitset to file ONLY if dirty, otherwise
	 * cmd ignored (no savety here)
	 */
	public  void flush() throws IOException {
		// Only the bitset is written here; block data already went to the file in writeBlock.
		if (dirty) {
			writeBitset();
			dirty = false;
		}
	}
	/**
	 * flushes the bitset if dirty and closes the file.
	 */
	public  void close() throws IOException {
		flush();
		raf.close();
	}
	/**
	 * allocate a block, set corresponding bit, create block reference
	 */
	public Block allocateBlock() throws IOException{
		try {
			// The bit is set before returning, so the slot counts as used even if the block is
			// never written.
			int pos = bitset.nextFreeBit();
			Block b = new Block(blockSize);
			b.setPosition(pos);
			bitset.setBit(pos);
			dirty = true;
			return b;
		}
		catch (BitsetException c) {
			// Rewrapped as a plain IOException carrying only the message.
			throw new IOException(c.getMessage());
		}
	}
	
	public void freeBlock(Block b) {
		freeBlock(b.getPosition());
	}
	public void freeBlock(int blockPos) {
		// The block bytes stay in the file; clearing the bit lets the slot be handed out again.
		bitset.clearBit(blockPos);
		dirty = true;
	}

	public Block readBlock(int bitLocation) throws IOException{
		// A slot whose bit is clear reads as null, not as its old bytes.
		if (!bitset.isBitSet(bitLocation))
			return null;
		// Block n starts at 8204 + n*blockSize; with 512, block 3 is at 9740.
		raf.seek(DATA_OFFSET + bitLocation*blockSize);
		Block b = new Block(blockSize);
		raf.readFully(b.getData());
		b.setPosition(bitLocation);
		return b;
	}
	public void writeBlock(Block b) throws IOException {
		if (b.getPosition() == Block.NO_POSITION)
			throw new IOException("pos not initialized");
		raf.seek(DATA_OFFSET + b.getPosition()*blockSize);
		raf.write(b.getData());
		// Marks dirty even though the bitset is unchanged, so the next flush rewrites it.
		dirty = true;
	}
	public int getBlockSize() {
		return blockSize;
	}
	public int getUsedBlockCount() {
		return bitset.countSetBits();
	}

}
