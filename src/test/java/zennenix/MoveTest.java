/*
 * Builds a short game by hand and checks that its moves survive two round trips. The first is the
 * binary record written by Game.toStream and read by the Game stream constructor. The second is
 * the Jellyfish .mat text written by Match.printMatrix and read by JellyfishParser, together with
 * the red score that text yields.
 */
package zennenix;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MoveTest {

  /**
   * steps are read as from/to pairs in order, so move(-1, 3, 1, 8, 5, 6, 5) sets from[0]=8,
   * to[0]=5, from[1]=6, to[1]=5 with green 3 and red 1; an odd trailing value is ignored.
   */
  private static Move move(int player, int green, int red, int... steps) {
    Move m = new Move();
    m.player = player;
    m.green = green;
    m.red = red;

    for (int k = 0; k < steps.length / 2; k++) {
      m.from[k] = steps[2 * k];
      m.to[k] = steps[2 * k + 1];
    }

    return m;
  }

  /** a short game: moves, a double and its take, a four-step double roll, and red's win */
  private static Game game() {
    Game g = new Game();
    g.setNameGreen("alice");
    g.setNameRed("bob");
    g.matchlen = 5;
    g.moves.addElement(move(-1, 3, 1, 8, 5, 6, 5));
    g.moves.addElement(move(1, 6, 4, 24, 18, 13, 9));
    g.moves.addElement(Move.getDouble(-1));
    g.moves.addElement(Move.getAccept(1));
    // A double roll fills four from/to slots, one per step.
    g.moves.addElement(move(-1, 6, 6, 24, 18, 24, 18, 13, 7, 13, 7));
    g.moves.addElement(move(1, 2, 1, 6, 4, 6, 5));
    g.moves.addElement(move(-1, 5, 5, 13, 8, 13, 8, 6, 1, 6, 1));
    g.moves.addElement(Move.getWin(1));

    return g;
  }

  @Test
  public void binaryRoundTripThroughGameRecord() throws Exception {
    Game g = game();
    // A dance carries its roll in from[0] and to[0], which the asserts on the last move read back.
    g.moves.addElement(Move.getDance(-1, 6, 5));
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    g.toStream(new DataOutputStream(bos));

    Game back = new Game(new DataInputStream(new ByteArrayInputStream(bos.toByteArray())));

    assertEquals(g.moves, back.moves);
    Move dance = (Move) back.moves.lastElement();
    assertEquals(6, dance.from[0]);
    assertEquals(5, dance.to[0]);
    assertEquals(3, ((Move) back.moves.elementAt(0)).green);
  }

  /** Match.printMatrix writes the Jellyfish .mat text that JellyfishParser reads back. */
  @Test
  public void matTextRoundTripThroughJellyfishParser() throws Exception {
    Match match = new Match();
    match.points = 5;
    match.addGame(game());
    File file = File.createTempFile("movetest", ".mat");
    file.deleteOnExit();
    PrintStream ps = new PrintStream(new FileOutputStream(file));
    match.printMatrix(ps);
    ps.close();
    // the double is taken, so red's gammon counts 2 times the cube of 2
    assertEquals(4, Move.getWinPoints());

    Match back = new Match();
    new JellyfishParser(file.getPath(), back);

    assertEquals(5, back.points);
    assertEquals(match.getGame(0).moves, back.getGame(0).moves);
    assertEquals(4, back.redScore);
  }
}
