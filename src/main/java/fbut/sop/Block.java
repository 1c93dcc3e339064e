/*
 * Holds one fixed-size byte buffer for a BlockFile, together with its block index, which stays
 * NO_POSITION until it is set.
 */
package fbut.sop;

/**
 * Block is used by fbut.sop.BlockFile to store blocks of bytes.
 */
public class Block {
	public static final int NO_POSITION = -1;
	private int position;
	private byte[] data;
	Block(int blockSize) {
		data = new byte[blockSize];
		position =  NO_POSITION;
	}
	public void setPosition(int pos) {
		position = pos;
	}
	public int getPosition() {
		return position;
	}
	/**
	 * Copies at most the block size; with a shorter length the remaining bytes keep their earlier
	 * content, zero in a fresh block.
	 */
	public void copyFrom(byte[] data, int start, int length) {
		System.arraycopy(data,start,this.data,0,Math.min(this.data.length, length));
	}
	public void copyFrom(byte[] data) {
		System.arraycopy(data,0,this.data,0,Math.min(this.data.length, data.length));
	}
	public byte[] getData() {
		return data;
	}
}
