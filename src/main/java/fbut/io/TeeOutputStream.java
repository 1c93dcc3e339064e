/*
 * Copies every write, flush and close to two output streams, always to the first stream and then
 * to the second; the write methods are synchronized, so concurrent writers reach both streams in
 * the same order.
 */
package fbut.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TeeOutputStream extends FilterOutputStream {

	OutputStream firstOut;
	OutputStream secondOut;

	public TeeOutputStream(OutputStream out1, OutputStream out2) {
		super(out1);
		this.firstOut = out1;
		this.secondOut = out2;
	}

	public synchronized void write(int b) throws IOException {
		firstOut.write(b);
		secondOut.write(b);
	}

	public synchronized void write(byte[] b, int off, int len)
	throws IOException {
		firstOut.write(b, off, len);
		secondOut.write(b, off, len);
	}

	public synchronized void write(byte[] b) throws IOException {
		firstOut.write(b);
		secondOut.write(b);
	}

	public void flush() throws IOException {
		firstOut.flush();
		secondOut.flush();
	}

	public void close() throws IOException {
		// If the first close throws, the exception propagates and the second stream stays open.
		firstOut.close();
		secondOut.close();
	}
}
