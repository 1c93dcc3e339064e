/*
 * Points TrueRandom at a local address through the fbut.random.url property: once at a small HTTP
 * server with fixed values, once at a port where nothing listens, where isTrueRandom must report
 * false while nextInt stays in range.
 */
package fbut.random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class TrueRandomTest {

    @After
    public void clearAddress() {
        // The property is process-wide, so clearing it keeps one test's address out of the next.
        System.clearProperty("fbut.random.url");
    }

    @Test
    public void bytesComeFromTheServiceAtTheConfiguredAddress() throws Exception {
        // Port 0 lets the system pick a free port, read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/randbyte", exchange -> {
            // Decimal values split by spaces and lines; 255 and 128 come back as the bytes -1 and
            // -128.
            byte[] body = "1 2\n255 128\n".getBytes("US-ASCII");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty("fbut.random.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/randbyte");
            TrueRandom rng = new TrueRandom();
            rng.setCache(true, 4);
            byte[] bytes = new byte[4];
            rng.nextBytes(bytes);
            assertArrayEquals(new byte[] { 1, 2, (byte) 255, (byte) 128 }, bytes);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void fallsBackToSecureRandomWhenNothingAnswers() throws Exception {
        // Binding port 0 and closing again gives a free port, so connecting there is refused.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        System.setProperty("fbut.random.url", "http://127.0.0.1:" + port + "/randbyte");
        TrueRandom rng = new TrueRandom();
        rng.setCache(true, 16);
        int roll = rng.nextInt(6);
        assertFalse(rng.isTrueRandom());
        assertTrue(roll >= 0 && roll < 6);
    }
}
