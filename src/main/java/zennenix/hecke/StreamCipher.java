/*
 * Builds a 256-entry permutation from the key in setKey, then decryptRange keeps swapping entries
 * at the indices x and y, so any number of range calls after one setKey form a single running
 * stream.
 */
package zennenix.hecke;

/**
 * The byte stream cipher (RC4 key schedule and key stream);
 * successive ranges continue the same key stream.
 */
class StreamCipher {

    private int[] state = new int[256];
    private int x;
    private int y;

    void setKey(byte[] key) {
        for (int i = 0; i < 256; i++)
            state[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            // Masking with 0xff makes negative Java bytes count as 0 to 255; an empty key throws
            // ArithmeticException at the modulo.
            j = (j + state[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = state[i]; state[i] = state[j]; state[j] = t;
        }
        x = 0;
        y = 0;
    }

    byte[] decryptRange(byte[] buf, int off, int len) {
        byte[] out = new byte[len];
        for (int k = 0; k < len; k++) {
            x = (x + 1) & 0xff;
            y = (y + state[x]) & 0xff;
            int t = state[x]; state[x] = state[y]; state[y] = t;
            // Because XOR undoes itself, the same call also encrypts.
            out[k] = (byte) (buf[off + k] ^ state[(state[x] + state[y]) & 0xff]);
        }
        return out;
    }
}
