/*
 * Presents a list of Blocks as one InputStream whose length is the number of added blocks times
 * blockSize. read() walks the blocks in insertion order and moves to the next block whenever the
 * position reaches the block size. Add all blocks before reading, since length grows with each
 * addBlock.
 */
package fbut.sop;

import java.io.InputStream;
import java.util.Vector;

public class BlockInputStream extends InputStream{
	protected Vector blocks;	//of Block()s
	protected int spare;
	protected int blockSize;
	protected int blockIndex;
	protected int length;
	protected int blockPos;
	protected Block currentBlock;
	protected int bytesRead;
	protected int spareCount = 0;
	public BlockInputStream(int blockSize) {
		blocks = new Vector();
		this.blockSize = blockSize;
		// Starts past the end so the first read() moves to block 0.
		blockPos = 9999999;
		blockIndex = -1;
	}
	public synchronized void addBlock(Block b) {
		blocks.addElement(b);
		length += blockSize;
	}
	public synchronized int read() {
		if (bytesRead++ < length) {
			if (blockPos >= blockSize) {
				blockIndex++;
				blockPos = 0;
				currentBlock = (Block)blocks.elementAt(blockIndex);
			}
			return currentBlock.getData()[blockPos++] & 0xff;
		}
		else return -1;
	}
	public synchronized int read(byte[] buffer, int offset, int length) {
		if (bytesRead >= this.length)
			return -1;
		if (bytesRead + length > this.length) 
			length = this.length - bytesRead;
		if (length <= 0) 
			return 0;
		// Fills byte by byte through read(), which handles block boundaries; length was clamped
		// first, so read() never returns -1 here.
		for (int i=0;i<length;i++)
			buffer[offset + i] = (byte)read();
		return length;
	}

	public synchronized long skip(long k) {
		if (bytesRead + k > length)
			k = length - bytesRead;
		if (k < 0)
			return 0;
		bytesRead += k;
		return k;
	}
	public synchronized int available() {
		return length - bytesRead;
	}

	public boolean markSupported() {
		return false;
	}
	public void mark(int readLimit) {
	}
	public synchronized void reset() {
	}
}
