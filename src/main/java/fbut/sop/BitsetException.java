package fbut.sop;

import java.io.IOException;

/**
 * thrown when an acess in a Bitset is illegal. The most common reason
 * is that the bitset is full (nextFreeBit())
 */
public class BitsetException extends IOException {
	/**
	 * Extends IOException so Bitset failures pass through IO throws clauses.
	 */
	public BitsetException() {
		super();
	}
	public BitsetException(String message) {
		super(message);
	}
}
