package zennenix.play;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import zennenix.Move;
import zennenix.Roll;
import zennenix.gboard.GraphBoard;

/**
 * Two RemotePlayers, exported on the loopback in one JVM, each in front of a local game context
 * that rolls with its own DiceMan (the server logs its rolls, the client pulls them in REMOTE
 * mode). Needs a display (xvfb-run).
 */
public class RemotePlayerTest {

    /** a local game context: records the calls it gets; getDice rolls with the given DiceMan */
    static PlayHandler context(final DiceMan dm, final Roll roll, final List<Object> calls) {
        // A dynamic proxy implements PlayHandler and records every call it receives.
        return (PlayHandler) Proxy.newProxyInstance(PlayHandler.class.getClassLoader(),
            new Class[] { PlayHandler.class }, new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] a) {
                    String n = m.getName();
                    if (n.equals("getDice")) {
                        // getDice is recorded with its side, then rolls into the shared Roll with
                        // the given DiceMan.
                        calls.add(n + " " + a[0]);
                        dm.getDice(roll, ((Integer) a[0]).intValue());
                    }
                    else
                        calls.add(n.equals("moveChoosen") ? a[1] : n);
                    // Every method returns null except getRoll; a method returning a primitive
                    // would then throw a NullPointerException.
                    return n.equals("getRoll") ? roll : null;
                }
            });
    }

    @Test
    public void rollsAndMovesCrossOverRmi() throws Exception {
        // The RMI stubs carry localhost as the address of the exported objects.
        System.setProperty("java.rmi.server.hostname", "localhost");
        Frame frame = new Frame();
        frame.add(GraphBoard.getInstance(frame).getCanvas());
        frame.setSize(700, 500);
        frame.setVisible(true);
        DiceMan serverDice = DiceMan.get();
        // The private constructor is opened by reflection to get a second DiceMan next to the one
        // get() returns.
        Constructor<DiceMan> c = DiceMan.class.getDeclaredConstructor();
        c.setAccessible(true);
        DiceMan clientDice = c.newInstance();
        // The server DiceMan is exported, and the client one rolls through its stub.
        serverDice.setServer(true, true);
        serverDice.export();
        clientDice.setMode((DiceProvider) UnicastRemoteObject.toStub(serverDice));

        List<Object> atServer = new ArrayList<Object>(), atClient = new ArrayList<Object>();
        Roll serverRoll = new Roll(), clientRoll = new Roll();
        RemotePlayer server = new RemotePlayer("server"), client = new RemotePlayer("client");
        server.gameContext = context(serverDice, serverRoll, atServer);
        client.gameContext = context(clientDice, clientRoll, atClient);
        // both network agents sit on the same side, so the sides are swapped on the way
        server.isServer = true;
        server.diceChanged = client.diceChanged = true;
        server.export();
        client.export();
        // Each player's remote context is the stub of the other player.
        server.remoteContext = (IGameContext) UnicastRemoteObject.toStub(client);
        client.remoteContext = (IGameContext) UnicastRemoteObject.toStub(server);

        // the client's human asks for a roll: the server rolls first, the client gets that roll
        client.getDice(1);
        // The server rolls for side -1 while the client asks for side 1, because the sides are
        // swapped on the way.
        assertEquals("[getDice -1]", atServer.toString());
        assertEquals("[getDice 1]", atClient.toString());
        // The client's roll must match the server's roll.
        assertEquals(serverRoll.green + "-" + serverRoll.red, clientRoll.green + "-" + clientRoll.red);

        // the server's human moves: the client's context plays the same move for its network agent
        Move move = new Move();
        move.player = 1;
        move.from[0] = 13;
        move.to[0] = 8;
        // Only the server player is called; the move reaches the client's context over RMI.
        server.moveChoosen(null, move);
        // Index 1 holds the move, after the getDice entry at index 0.
        assertEquals(move, atServer.get(1));
        assertEquals(move, atClient.get(1));
        assertEquals(-1, clientRoll.green);
        // Server mode is reset on the DiceMan that get() returns, so later tests do not find it
        // still set.
        serverDice.setServer(false, false);
    }
}
