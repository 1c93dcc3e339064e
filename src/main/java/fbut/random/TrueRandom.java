package fbut.random;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

import org.log4j.Category;

/**
 * SecureRandom that can serve bytes fetched from random.org through a cache and falls back to the
 * superclass when a fetch fails.
 */
public class TrueRandom extends SecureRandom {

    private static Category log = Category.getInstance("RandomOrg");

    /**
     * Address of the web service that answers "?nbytes=N&format=dec" with N decimal bytes; the
     * system property fbut.random.url replaces it.
     */
    private static final String SERVICE_URL = "https://www.random.org/cgi-bin/randbyte";

    private int cacheSize = 0;
    private byte[] cache = null;
    private int cachePos = 0;
    private boolean useTrueRandom = false;

    /**
     * creates an instance for pseudo random.
     *
     */
    public TrueRandom() {
	super();
    }

    public TrueRandom(byte[] seed) {
	super(seed);
    }

    protected TrueRandom(SecureRandomSpi secureRandomSpi,
			 Provider provider) {
	super(secureRandomSpi, provider);
    }    

    /**
     * enables true random and sets the cache size for the byte array
     * to be filled with bytes from random.org.
     *
     * @param useTrue true random enabled, else a pseudo random generator is used.
     * @param size the cache size, if useTrue is true.
     */
    public synchronized void setCache(boolean useTrue, int size) {
	// The size is checked only when true random is enabled.
	if (useTrue && ((size < 1) || (size > 16384)) ) {
	    throw new IllegalArgumentException("cache size must be between 1 and 16384");
	} else {
	    cacheSize = size;
	    cache = useTrue ? new byte[size] : null;
	    // Starting at the end makes the first nextBytes refill before reading. When disabled, the
	    // cache is null and the size is 0.
	    cachePos = useTrue ? size : 0;
	    useTrueRandom = useTrue;
	}
    }

    /**
     * Synchronized because cache and cachePos are shared between calls.
     */
    public synchronized void nextBytes(byte[] bytes) {
	if (useTrueRandom) {
	    try {
		for(int b=0; b<bytes.length; b++) {
		    // Refills only once every cached byte has been handed out.
		    if (cachePos == cacheSize) {
			refillCache();
			cachePos = 0;
		    }
		    bytes[b] = cache[cachePos++];
		}
	    }
	    catch(IOException e) {
		log.error("Exception while receiving true random bytes: Use super class java.security.SecureRandom.", e);
		// True random stays off until setCache enables it again. The whole array is then refilled
		// by SecureRandom, replacing bytes already copied from the cache.
		setCache(false, 0);
		super.nextBytes(bytes);
	    }
	} else {
	    super.nextBytes(bytes);
	}
    }

    private void refillCache( ) throws IOException {
	String address = System.getProperty("fbut.random.url", SERVICE_URL);
	log.info("Connecting " + address + " ...");
	// Asks for exactly cacheSize bytes as decimal numbers.
	HttpURLConnection connection = (HttpURLConnection)(new URL(address + "?nbytes=" + cacheSize + "&format=dec")).openConnection();
	connection.setDoInput(true);
	connection.setDoOutput(false); 
	connection.setRequestMethod("GET");
	connection.setRequestProperty("User-Agent", "your-email@your-domain.com");

	StreamTokenizer reader = new StreamTokenizer(new InputStreamReader(connection.getInputStream()));
	int ctr = 0;
	while (reader.nextToken() != StreamTokenizer.TT_EOF) {
	    // Any non-numeric token counts as a failed fetch, which leads to the fallback in
	    // nextBytes.
	    if (reader.ttype != StreamTokenizer.TT_NUMBER) {
		throw new IOException("received data contains non-numbers");
	    }
	    // The cast maps 128..255 to negative bytes.
	    cache[ctr++] = (byte)reader.nval;
	}
	if (ctr < cacheSize) {
	    throw new IOException("received fewer numbers than requested");
	}
			  
	connection.disconnect();
    }

    public boolean isTrueRandom() {
	return useTrueRandom;
    }

    public int getCacheSize() {
	return cacheSize;
    }

    public static void main(String[] args) {
	TrueRandom rng = new TrueRandom();

	System.out.println("100 pseudo random numbers beween 1 and 6:");
	System.out.println();
	for (int i=0; i<100; i++) {
	    // rng.nextInt(max) returns a number between 0 and max-1
	    System.out.print((rng.nextInt(6)+1) + " ");
	    // Line break after every 20 numbers.
	    if (i%20 == 19) System.out.println();
	}
	System.out.println();
	System.out.println("100 true random numbers beween 1 and 6:");
	System.out.println();
	// nextInt draws through nextBytes, so values from here on come from the fetched cache.
	rng.setCache(true, 256);
	for (int i=0; i<100; i++) {
	    System.out.print((rng.nextInt(6)+1) + " ");
	    if (i%20 == 19) System.out.println();
	}
    }
    
}
