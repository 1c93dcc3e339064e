package fbut.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Skips control characters other than newline, carriage return and tab
 * while reading from the wrapped stream.
 */
public class ControlCharFilterInputStream extends FilterInputStream {

	public ControlCharFilterInputStream(InputStream in) {
		super(in);
	}

	public int read() throws IOException {
		int val = -1;
		// The loop keeps reading until it gets a byte worth keeping. End of stream (-1) also stops
		// it and is returned unchanged. Bytes 127 to 255 are kept because they are not below
		// space.
		do {
			val = in.read();
		} while (!(val == '\n' || val == '\r' || val == '\t' || val >= ' ' || val < 0));
		return val;
	}

	public int read(byte data[], int offset, int requestedLength)
		throws IOException {

		if (requestedLength <= 0)
			return 0;

		if (data == null)
			throw new IllegalArgumentException("no array provided");

		// This blocks until one kept byte arrives or the stream ends. It returns -1 only when
		// nothing at all was read.
		int val = read();
		if (val == -1)
			return -1;

		data[offset] = (byte)val;
		int actualRead = 1; // need to read at least one

		while (actualRead < requestedLength && in.available() > 0 && ((val = in.read()) != -1))
			if (val == '\n' || val == '\r' || val == '\t' || val >= ' ')
				data[offset + actualRead++] = (byte)val;

		return actualRead;

	}
}
