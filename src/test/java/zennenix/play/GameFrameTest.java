package zennenix.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import zennenix.Board;
import zennenix.DialogCloser;
import zennenix.Game;
import zennenix.Move;
import zennenix.Position;
import zennenix.Roll;
import zennenix.gboard.GraphBoard;
import zennenix.play.player.HumanBasePlayer;

import fbut.util.FVector;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Needs a display (xvfb-run). The licence stays in force: without a licence the game is cut
 * early and message dialogs open, which a helper thread closes. So the games start from
 * positions that end or are judged within the first move.
 */
public class GameFrameTest {

    private static Frame frame;

    @BeforeClass
    public static void setUp() {
        frame = new Frame();
        frame.add(GraphBoard.getInstance(frame).getCanvas());
        frame.setSize(700, 500);
        frame.setVisible(true);
        DialogCloser.start(Dialog.class);
    }

    /** the close box leaves the dice dialog open, since only OK ends it */
    @Test
    public void diceDialogStaysOpenOnCloseBox() {
        GetDiceDialog d = new GetDiceDialog(frame, 1, new Roll());
        d.setModal(false);
        d.setVisible(true);
        d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
        assertTrue(d.isVisible());
        d.dispose();
    }

    /** one checker of each side on its own 1 point, the rest borne off */
    private static Position lastCheckers() {
        Board b = new Board();
        b.clear();
        b.atPut(-1, 1, -1);
        b.atPut(-1, 0, -14);
        b.atPut(1, 1, 1);
        b.atPut(1, 0, 14);
        Position p = new Position();
        p.board = b;
        p.whosOn = -1;
        return p;
    }

    private static GameSettings settings(String green, String red) {
        GameSettings gs = new GameSettings();
        gs.setAgentType(-1, green);
        gs.setAgentType(1, red);
        gs.setUseCube(false);
        gs.setMatchLength(1);
        gs.setIsVisible(false);
        return gs;
    }

    /**
     * Plays a match from start (null: the usual start) to its end; a null agent is the one the
     * settings give.
     */
    private static GameFrame playMatch(GameSettings gs, Position start, Agent green, Agent red)
            throws InterruptedException {
        final CountDownLatch over = new CountDownLatch(1);
        GameFrame gf = new GameFrame(new ActionListener() {
            public void actionPerformed(ActionEvent e) { over.countDown(); }
        }, frame, gs);
        if (start != null)
            gf.setStartPosition(start, false);
        assertTrue(gf.setAgents(green != null ? green : gs.createPlayer(-1, gf),
                red != null ? red : gs.createPlayer(1, gf)));
        gf.signal();
        assertTrue("the match did not end", over.await(60, TimeUnit.SECONDS));
        return gf;
    }

    @Test
    public void botMatchEndsWithWinnerAndLegalMoves() throws Exception {
        GameFrame gf = playMatch(settings(GameSettings.PUBEVAL_AGENT, GameSettings.PUBEVAL_AGENT),
                lastCheckers(), null, null);

        Game game = gf.getMatch().getGame(0);
        Board b = (Board) game.initial.clone();
        Move last = (Move) game.moves.lastElement();
        assertTrue(last.isWin());
        assertEquals(-1, last.player);
        for (int i = 0; i < game.moves.size() - 1; i++) {
            Move m = (Move) game.moves.elementAt(i);
            FVector legal = new FVector();
            b.allowed(m.player, m.green, m.red, legal);
            boolean found = false;
            for (int j = 0; j < legal.size(); j++)
                found |= b.producesSameBoard(m, (Move) legal.elementAt(j));
            assertTrue("illegal move " + m, found);
            b.applyMove(m);
        }
        assertTrue(b.hasWon(-1));
        assertEquals(1, gf.getMatch().greenScore);
    }

    /** A human moves the checkers on the board before handing the move in, as HumanPlayer does. */
    static class MovingHuman extends HumanBasePlayer {
        Board before, after;
        Move played;
        final CountDownLatch moved = new CountDownLatch(1);

        MovingHuman() { super("Tester"); }

        protected void accept() { }

        protected void chooseMove(boolean mayDouble, boolean rolled) {
            if (played != null) return;
            PlayHandler game = getGameContext();
            if (!rolled) game.getDice(getDepth());
            Roll r = game.getRoll();
            FVector moves = new FVector();
            Board board = game.getBoard();
            board.allowed(getDepth(), r.green, r.red, moves);
            played = (Move) moves.elementAt(0);
            before = (Board) board.clone();
            for (int i = 0; i < 4 && played.from[i] != -1; i++)
                board.moveChecker(getDepth(), played.from[i], played.to[i]);
            game.moveChoosen(this, played);
            after = (Board) board.clone();
            moved.countDown();
        }
    }

    @Test
    public void humanMoveIsAppliedOnce() throws Exception {
        GameSettings gs = settings(GameSettings.HUMAN_AGENT, GameSettings.PUBEVAL_AGENT);
        GameFrame gf = new GameFrame(null, frame, gs);
        Position p = lastCheckers();
        p.board.atPut(-1, 1, 0);
        p.board.atPut(-1, 0, -13);
        p.board.atPut(-1, 20, -2);
        gf.setStartPosition(p, false);
        MovingHuman human = new MovingHuman();
        assertTrue(gf.setAgents(human, gs.createPlayer(1, gf)));
        gf.signal();
        assertTrue("no move", human.moved.await(60, TimeUnit.SECONDS));

        assertNotNull(human.played);
        Board once = (Board) human.before.clone();
        once.applyMove(human.played);
        assertEquals(once, human.after);
    }

    /** Concedes a single game at its first turn and accepts the other side's concession. */
    static class Conceder extends HumanBasePlayer {
        Conceder(String name) { super(name); }

        protected void accept() { }

        boolean acceptConcede(int level, Board b, int d1, int d2) { return true; }

        protected void chooseMove(boolean mayDouble, boolean rolled) {
            getGameContext().offerConcession(this, 1);
        }
    }

    /**
     * A single conceded at the opening, with the opponent's checkers still in the winner's home
     * (a backgammon on the board), is written to the .mat file as one point and ends the match.
     */
    @Test
    public void concededSingleCountsOnePointInMatFile() throws Exception {
        GameFrame gf = playMatch(settings(GameSettings.HUMAN_AGENT, GameSettings.HUMAN_AGENT), null,
                new Conceder("Green"), new Conceder("Red"));

        assertEquals(1, gf.getMatch().greenScore + gf.getMatch().redScore);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        gf.getMatch().printMatrix(new PrintStream(out));
        assertTrue(out.toString(), out.toString().contains("Wins 1 point and the match"));
    }
}
