/*
 * Converts bytes to Base64 characters with '=' padding and back, using an alphabet and a reverse
 * table built once. Decoding skips every character outside the 64 symbols, including '='.
 */
package fbut.records;

public class Base64 {

    private static char[] ALPHABET;
    private static byte[] DECODE_TABLE;

    static {
        //
        // Fill in the alphabet.
        //
        ALPHABET
            = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
            .toCharArray();
        //
        // Characters outside the alphabet map to -1.
        //
        DECODE_TABLE = new byte[256];
        // Only letters, digits, '+' and '/' are set below, so '=' keeps -1 and decode skips it.
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            DECODE_TABLE[i] = (byte)(i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i++) {
            DECODE_TABLE[i] = (byte)(i - 'a' + 26);
        }
        for (int i = '0'; i <= '9'; i++) {
            DECODE_TABLE[i] = (byte)(i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    public static char[] encode(byte[] buf) {
        int size = buf.length;
        // Four characters per started group of three bytes: 4 bytes give ((4+2)/3)*4 = 8.
        char[] ar = new char[((size + 2) / 3) * 4];
        int a = 0;
        int i=0;
        while (i < buf.length) {
            boolean bByte = true;
            boolean cByte = true;
            // Packs up to three bytes into the low 24 bits of b0, shifting even for a missing byte
            // so the first byte stays in bits 16-23.
            int b0 = buf[i++] & 0xff; b0 <<= 8;
            
            if( i<buf.length ) { b0 |= buf[i++] & 0xff;}
            else bByte = false;

            b0 <<= 8;
            if( i<buf.length ) { b0 |= buf[i++] & 0xff;}
            else cByte = false;

            // Six-bit groups are taken from the low end upward; index 64 is '=', used where a
            // group holds only bits of missing bytes.
            ar[a+3] = ALPHABET[cByte ? (b0 & 0x3f) : 64]; b0 >>= 6;
            ar[a+2] = ALPHABET[bByte ? (b0 & 0x3f) : 64]; b0 >>= 6;
            ar[a+1] = ALPHABET[b0 & 0x3f]; b0 >>= 6;
            ar[a+0] = ALPHABET[b0 & 0x3f]; b0 >>= 6;
            a += 4;
        }
        return ar;
    }

    public static byte[] decode(char[] ar) {
        int validChars = ar.length;
        //
        // Count how many characters in the input are Base64 alphabet
        // characters.
        //
        int c;
        for (int i = 0; i < ar.length; i++) {
            c = ar[i];
            if (c > 255 || DECODE_TABLE[c] < 0) {
                validChars--;
            }
        }
        // Four valid characters yield three bytes; a remainder of three gives two more, two gives
        // one, and one carries too few bits for a byte.
        int size = validChars / 4 * 3;
        if (validChars % 4 == 3) {
            size += 2;
        }
        if (validChars % 4 == 2) {
            size += 1;
        }
        byte[] val = new byte[size];
        int done = 0;
        int x = 0;
        int b;
        int i;
        int written = 0;

        for (i = 0; i < ar.length; i++) {
            c = ar[i] > 255? (byte)-1 : DECODE_TABLE[ar[i]];
            if (c >= 0) {
                x <<= 6;
                done += 6;
                x |= c;
                // Each character adds six bits; once eight are pending the top eight are emitted,
                // and done keeps the leftover count.
                if (done >= 8) {
                    done -= 8;
                    b = (byte) ((x >> done) & 0xff);
                    val[written++] = (byte)b;
                }
            }
        }
        if (written != val.length) {
            throw new Error(
                "Miscalculated data length (wrote " + written + " instead of " + val.length + ")");
        }
        return val;
    }

};
