package zennenix.dueller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.StringTokenizer;

import org.junit.Test;

import fbut.util.FVector;
import zennenix.Board;
import zennenix.Move;
import zennenix.gboard.GraphBoard;

/** A Dueller client session through SocketBase against the server in this JVM. Needs a display (xvfb-run). */
public class DuellerServerTest {

    @Test
    public void clientPlaysAGameAndQuits() throws Exception {
        Frame frame = new Frame();
        frame.add(GraphBoard.getInstance(frame).getCanvas());
        frame.setSize(700, 500);
        frame.setVisible(true);
        // One-element arrays let the anonymous callback write state that the test reads.
        final boolean[] quit = new boolean[1];
        // It stays null during the first session, so the first quit only records quit[0] and the
        // server keeps running.
        final DuellerServer[] stopOnQuit = new DuellerServer[1];
        DuellerServer server = new DuellerServer(DuellerDialog.port, new Callback() {
            // the second quit stops the server as the dialog does, from the server's own thread
            public void perform() { quit[0] = true; if (stopOnQuit[0] != null) stopOnQuit[0].stop(); }
        });
        server.start();
        SocketBase client = new SocketBase("dueller");
        try {
            // SocketBase.socket is static; connecting is retried every 100 ms until the server
            // listens and fails after about 51 tries.
            for (int i = 0; SocketBase.socket == null; i++) {
                try { client.connect(); } catch (java.io.IOException e) { if (i > 50) throw e; Thread.sleep(100); }
            }
            // "0" is the server's success reply.
            assertEquals("0\r\n", call(client, "init"));
            client.writeTextLine("startplay matchlength=5 score=0-0 foo=1");
            // An unknown parameter gives one line naming it, then the usual "0". Both lines must
            // be read so that later replies line up.
            assertEquals(Command.UNRECOGNIZED_PARM_MSG + "foo=1\r\n", client.readLine());
            assertEquals("0\r\n", client.readLine());
            // Sets the 5-3 roll that getplay answers.
            assertEquals("0\r\n", call(client, "punchin 53"));

            // the engine (red) opens with 5-3: the reply is one of red's legal moves
            String play = call(client, "getplay");
            Move m = new Move();
            m.player = DuellerState.RED_SIDE;
            StringTokenizer tok = new StringTokenizer(play);
            // The reply is pairs of from and to points, one pair for each checker moved.
            for (int k = 0; tok.hasMoreTokens(); k++) {
                m.from[k] = Integer.parseInt(tok.nextToken());
                m.to[k] = Integer.parseInt(tok.nextToken());
            }
            // The reply is checked against every legal 5-3 move from the starting position.
            Board b = new Board();
            b.initial();
            FVector legal = new FVector();
            b.allowed(DuellerState.RED_SIDE, 5, 3, legal);
            boolean found = false;
            for (int k = 0; k < legal.size(); k++) {
                found |= b.producesSameBoard(m, (Move) legal.elementAt(k));
            }
            assertTrue(play, found);

            String cube = call(client, "cubedecide");
            // Either cube decision passes; only the form of the reply is checked.
            assertTrue(cube, cube.equals("0\r\n") || cube.equals("1\r\n"));
            assertEquals(DuellerServer.UNKNOWN_CMD_PREFIX + "resign\r\n", call(client, "resign"));
            assertEquals("0\r\n", call(client, "quit"));
            assertTrue(quit[0]);

            // after the client hangs up the server takes the next one
            SocketBase.socket.close();
            SocketBase.socket = null;
            client.connect();
            assertEquals("again\r\n", call(client, "echo again"));
            // From here on the quit callback stops the server.
            stopOnQuit[0] = server;
            // Taken before the quit so the join waits on the thread that served this session.
            Thread thread = server.serverThread;
            assertEquals("0\r\n", call(client, "quit"));
            thread.join(10000);
            assertTrue("the server thread ends after quit", !thread.isAlive());
        } finally {
            server.stop();
            frame.dispose();
        }
    }

    /** sends one line and reads the reply; a command that sends none fails the test after 60 s */
    private static String call(SocketBase client, String line) throws Exception {
        // The timeout is set on every call because the socket is replaced after reconnecting.
        SocketBase.socket.setSoTimeout(60000);
        client.writeTextLine(line);
        return client.readLine();
    }
}
