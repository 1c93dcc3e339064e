/*
 * Tests JellyfishParser on a .mat fixture and on the file that Match.printMatrix writes from it.
 * It also supplies the helpers the other parser tests share: a fixture path lookup, a temporary
 * text file and a game-by-game comparison of moves.
 */
package zennenix;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Test;

public class JellyfishParserTest {

	static String resource(String name) throws Exception {
		// new File(URI) accepts only file: URIs, so fixtures under /zennenix/ must sit in a
		// directory on the classpath, not inside a jar.
		return new File(JellyfishParserTest.class.getResource("/zennenix/" + name).toURI()).getPath();
	}

	/** the path of a temporary file holding text */
	static String textFile(String suffix, String text) throws Exception {
		// The suffix gives the file the extension of the format under test; deleteOnExit removes
		// it when the JVM ends.
		File f = File.createTempFile("text", suffix);
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f.getPath();
	}

	static void assertSameMoves(Match a, Match b) {
		assertEquals(a.refreshGameCount(), b.refreshGameCount());
		// Only the game counts and each game's move vector are compared, through Move equality;
		// names, scores and comments are not.
		for (int g = 0; g < a.refreshGameCount(); g++) {
			assertEquals(a.getGame(g).moves, b.getGame(g).moves);
		}
	}

	@Test
	public void readsGamesMovesAndScores() throws Exception {
		Match m = new Match();
		assertTrue(new JellyfishParser(resource("match.mat"), m).isValid());
		assertEquals(3, m.getPoints());
		assertEquals(2, m.refreshGameCount());
		Game g1 = m.getGame(0), g2 = m.getGame(1);
		assertEquals("alice", g1.getNameGreen());
		assertEquals(7, g1.moves.size());
		Move first = (Move) g1.moves.elementAt(0);
		// -1 is the side that plays alice's opening 31, the fixture's green player.
		assertEquals(-1, first.player);
		assertEquals("31: 8/5 6/5", first.getListText());
		assertTrue(((Move) g1.moves.elementAt(3)).isDancing());
		assertEquals(8, g2.moves.size());
		assertEquals(1, g2.scoreGreen);
		assertEquals(1, ((Move) g2.moves.elementAt(0)).player);
		assertEquals(3, m.greenScore);
	}

	@Test
	public void writtenMatReadsBackEqual() throws Exception {
		Match m = new Match();
		new JellyfishParser(resource("match.mat"), m);
		File out = File.createTempFile("match", ".mat");
		out.deleteOnExit();
		PrintStream ps = new PrintStream(new FileOutputStream(out));
		m.printMatrix(ps);
		ps.close();
		Match back = new Match();
		assertTrue(new JellyfishParser(out.getPath(), back).isValid());
		assertSameMoves(m, back);
	}
}
