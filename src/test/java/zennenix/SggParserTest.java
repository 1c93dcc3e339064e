/*
 * Checks that SggParser reads a .sgg fixture's tags into the match, such as the green name and the
 * event, along with its two games.
 */
package zennenix;

import static org.junit.Assert.*;

import org.junit.Test;

public class SggParserTest {

	@Test
	public void readsTagsAndGames() throws Exception {
		Match m = new Match();
		assertTrue(new SggParser(JellyfishParserTest.resource("match.sgg"), m).isValid());
		assertEquals("alice", m.getGreenName());
		assertEquals("2003.05.17", m.eventName);
		assertEquals(2, m.refreshGameCount());
		assertEquals(8, m.getGame(1).moves.size());
	}
}
