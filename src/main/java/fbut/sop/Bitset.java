package fbut.sop;

public class Bitset {
	private static byte[] bitCountTable;
	private byte[] bits;
	private int searchStart;
	/**
	 * construct Bitset holding at least 'bits' bits
	 */
	Bitset(int bits) {
		// Rounds up to whole bytes: 10 bits gives (10+7)>>3 = 2 bytes, so capacity can exceed the
		// request by up to 7 bits.
		this.bits = new byte[(bits+7) >> 3];
	}
	/**
	 * construct Bitset from byte[] 'bits'
	 */
	Bitset(byte[] bits) {
		// The array is kept, not copied; getBytes() returns this same array, so changes show on
		// both sides.
		this.bits = bits;
	}
	
	public final void setBit(int bit) {
		// Bit n lives in byte n>>3 at position n&7; bit 13 is byte 1, mask 0x20.
		bits[bit >> 3] |= (1 << (bit & 7));
	}
	/**
	 * within the bit is cleared the bitset might adjust searchStart, so it
	 * points to the next byte that might hold a free bit.
	 */
	public final void clearBit(int bit) {
		int i = bit >> 3;
		// 255 ^ mask clears just that bit, e.g. mask 0x04 gives 0xFB.
		bits[i] &= (255 ^  (1 << (bit & 7))); //fast inverse in complement ;-)
		//if the freed bit is smaller than the last free bit
		//the searchStart has to follow
		if (i < searchStart) {
			searchStart = i;
		}
	}
	public final boolean isBitSet(int bit) {
		return ((bits[bit >> 3] & (1 << (bit & 7))) != 0);
	}
	/**
	 * find the next free bit and return its index. The bit itself
	 * is not set. throws
	 * BitsetException when no free bit can be found.
	 * A (semi) linear search is performed.
	 *
	 * ah, should add a lock here, to make it MTSafe ;-)
	 */
	public final int nextFreeBit()throws BitsetException{
		int length = bits.length;
	  int bitstart = -1;
	  // Two passes: from searchStart to the end, then again from 0, so bytes below searchStart are
	  // checked before reporting full.
	  for (int j=0;j<2 && bitstart == -1;j++){
		  for (int i=searchStart;i<length;i++) {
	    	if ((bits[i] & 255) != 255) { //SLOOOOW!
	    		bitstart = i;
	    		break;
	    	}
	  	}
	  	searchStart = 0;
	  }
    if (bitstart == -1) //bitset is full 
	  	throw new BitsetException("Bitset is full");
	  // The next search starts at this byte; it stays a candidate until all 8 of its bits are set.
	  searchStart = bitstart;
	  //bitstart is index of at least one free bit in bits[]. look for the free bit
	  for (int i=0;i<=7;i++) 
	  	if ((bits[bitstart] & (1 << i)) == 0) 
	  		return (bitstart << 3) + i;
	  throw new BitsetException("internal Error");
	}
	private void dump() {
		for (int i=0;i<bits.length;i++) 
			System.out.print(i+":"+Integer.toHexString(bits[i] & 255)+"  ");
		System.out.println();
	}
	public byte[] getBytes() {
		return bits;
	}
	/**
	 * Count the set bits of a byte using a small lookup table.
	 * Will be initialized only once it is needed.
	 */
	public static int countBits(int b) {
		if (bitCountTable == null) {
			bitCountTable = new byte[256];
			for (int i=0;i<256;i++) {
				int kk = i;
				for (int j=0;j<8;j++) {
					if ((kk & 1) != 0)
						bitCountTable[i]++;
					kk >>= 1;
				}
			}
		}
		// Masking maps negative bytes into 0..255, so -1 counts as 8 bits.
		return bitCountTable[b & 255] ;
	}
	/**
	 * use precomputed tables
	 */
	public int countSetBits() {
		int kk=0;
		for (int i=0;i<bits.length;i++) {
			kk += countBits(bits[i]);
		}
		return kk;
	}
}
