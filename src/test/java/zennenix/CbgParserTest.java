/*
 * Checks that CbgParser fills a Match from a .cbg fixture with its names, length, games, moves,
 * comments and final win, and that a malformed move line makes isValid false instead of throwing.
 */
package zennenix;

import static org.junit.Assert.*;

import org.junit.Test;

public class CbgParserTest {

	@Test
	public void readsGamesMovesAndWins() throws Exception {
		Match m = new Match();
		assertTrue(new CbgParser(JellyfishParserTest.resource("match.cbg"), m).isValid());
		assertEquals("alice", m.getGreenName());
		assertEquals(3, m.getPoints());
		assertEquals(2, m.refreshGameCount());
		Game g1 = m.getGame(0), g2 = m.getGame(1);
		assertEquals(7, g1.moves.size());
		// getListText puts the roll before the checker steps, so the second move of game 1 reads
		// as the roll followed by its moves.
		assertEquals("64: 24/18 13/9", ((Move) g1.moves.elementAt(1)).getListText());
		assertTrue(((Move) g1.moves.elementAt(3)).isDancing());
		assertEquals("hits", g1.getCommentAt(2));
		Move win = (Move) g1.moves.lastElement();
		assertTrue(win.isWin());
		assertEquals(-1, win.player);
		assertEquals(1, g2.scoreGreen);
		assertEquals(8, g2.moves.size());
	}

	@Test
	public void brokenLineIsReported() throws Exception {
		String cbg = JellyfishParserTest.textFile(".cbg",
				"Players: alice bob\nLength: 3\nGame 1: alice 0 bob 0\nalice 31: 8/5 6/x\n");
		assertFalse(new CbgParser(cbg, new Match()).isValid());
	}
}
