/*
 * Tests that MatchFileParser splits a FIBS log into one Match per match played, with its names,
 * length, games and moves. It also checks that for a MacFIBS log the match and its first game both
 * get the length that the log's score line carries.
 */
package zennenix;

import static org.junit.Assert.*;

import java.util.BitSet;
import java.util.Vector;

import org.junit.Test;

public class MatchFileParserTest {

	@Test
	public void fibsLogYieldsItsMatches() throws Exception {
		Vector matches = new Vector();
		BitSet errors = new BitSet();
		BaseParser p = new MatchFileParser(JellyfishParserTest.resource("fibs.log"), matches, errors, "bob", true);
		assertTrue(p.isValid());
		assertEquals(2, matches.size());
		// No bit is set in the errors set, so no part of the log was flagged.
		assertTrue(errors.isEmpty());
		Match m = (Match) matches.elementAt(0);
		assertEquals("alice", m.getGreenName());
		assertEquals("bob", m.getRedName());
		assertEquals(3, m.getPoints());
		assertEquals(2, m.refreshGameCount());
		Game g1 = m.getGame(0), g2 = m.getGame(1);
		assertEquals(7, g1.moves.size());
		Move typed = (Move) g1.moves.elementAt(1);
		// The second move of game 1 belongs to player 1, the side that did not open the game.
		assertEquals(1, typed.player);
		assertEquals("24/18 13/9", typed.plainMoveText());
		assertTrue(((Move) g1.moves.elementAt(3)).isDancing());
		assertEquals(1, g2.scoreGreen);
		// the refused "m 1-6 1-2" is dropped, the move after it kept
		assertEquals("24/20 24/23", ((Move) g2.moves.elementAt(4)).plainMoveText());
		assertEquals(8, g2.moves.size());
		Match m2 = (Match) matches.elementAt(1);
		assertEquals("carol", m2.getGreenName());
		assertEquals(1, m2.getPoints());
	}

	@Test
	public void macFibsLogGetsTheLengthFromTheScoreLine() throws Exception {
		Vector matches = new Vector();
		new MatchFileParser(JellyfishParserTest.resource("macfibs.log"), matches, new BitSet(), "bob", false);
		Match m = (Match) matches.elementAt(0);
		assertEquals(3, m.getPoints());
		assertEquals(3, m.getGame(0).matchlen);
	}
}
