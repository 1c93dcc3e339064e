/*
 * Checks GamParser against a .gam fixture, including its header fields and per-move comments. It
 * then writes a Jellyfish .mat match out as .gam with printMatch and reads it back, requiring the
 * same moves game by game. A line whose move cannot be read must give isValid false.
 */
package zennenix;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GamParserTest {

	@Test
	public void readsGamesMovesCommentsAndHeader() throws Exception {
		Match m = new Match();
		assertTrue(new GamParser(JellyfishParserTest.resource("match.gam"), m).isValid());
		assertEquals("alice", m.getGreenName());
		assertEquals("bob", m.getRedName());
		assertEquals("Cup", m.eventName);
		assertEquals(1, m.extraCount);
		assertEquals(3, m.getPoints());
		assertEquals(2, m.refreshGameCount());
		Game g1 = m.getGame(0);
		assertEquals(7, g1.moves.size());
		assertEquals("X: (6 4) 24/18 13/9", lineOf((Move) g1.moves.elementAt(1)));
		assertTrue(((Move) g1.moves.elementAt(3)).isDancing());
		assertEquals("hits", g1.getCommentAt(2));
		assertEquals(8, m.getGame(1).moves.size());
		assertEquals(1, m.getGame(1).scoreGreen);
		assertEquals(3, m.greenScore);
	}

	/**
	 * Renders one move through Move.write into an in-memory stream and trims the line ending, so
	 * the result compares with a bare .gam move line.
	 */
	static String lineOf(Move mv) throws Exception {
		java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
		mv.write(new PrintStream(bos));
		return bos.toString().trim();
	}

	@Test
	public void matToGamAndBackKeepsEveryMove() throws Exception {
		Match mat = new Match();
		new JellyfishParser(JellyfishParserTest.resource("match.mat"), mat);
		File gam = File.createTempFile("match", ".gam");
		gam.deleteOnExit();
		PrintStream ps = new PrintStream(new FileOutputStream(gam));
		// The stream is closed before the file is parsed, so everything printMatch wrote has been
		// flushed to disk.
		mat.printMatch(ps, true);
		ps.close();
		Match back = new Match();
		assertTrue(new GamParser(gam.getPath(), back).isValid());
		JellyfishParserTest.assertSameMoves(mat, back);
	}

	@Test
	public void brokenLineIsReported() throws Exception {
		String gam = JellyfishParserTest.textFile(".gam",
				"Score is 0-0 in a 3 point match\nbob is X - alice is O\nO: (3 1) 8/5 6/x\n");
		assertFalse(new GamParser(gam, new Match()).isValid());
	}
}
