/*
 * Parses the bundled match.mat with JellyfishParser, renders it into a fresh temporary directory
 * with HtmlRenderer's plain mode, and reads the written pages back. The base path "match" yields
 * match.html beside a match_data folder. That folder holds pages named gh, go, ml and md followed
 * by a 1-based number. The test checks the players' line, the score, game headers and
 * fixture-specific text, and that every move of every game appears in its list page and has an
 * anchor in its detail page.
 */
package zennenix.html;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import zennenix.Game;
import zennenix.JellyfishParser;
import zennenix.Match;
import zennenix.Move;

public class HtmlRendererTest {

	/**
	 * ISO-8859-1 maps each byte to one char, so the contains checks below match byte for byte
	 * whatever encoding the page uses.
	 */
	static String read(File dir, String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), "ISO-8859-1");
	}

	@Test
	public void renderedMatchHoldsPlayersScoreAndEveryMove() throws Exception {
		Match m = new Match();
		// A failed parse stops the test here rather than showing up later as missing pages.
		assertTrue(new JellyfishParser(new File(getClass().getResource("/zennenix/match.mat").toURI()).getPath(), m).isValid());
		File out = Files.createTempDirectory("html").toFile();
		new HtmlRenderer(new File(out, "match")).renderMatchPlain(m);

		assertTrue(new File(out, "match.html").isFile());
		File data = new File(out, "match_data");
		assertTrue(read(data, "gh1.html").contains("alice (top) vs. bob (bottom)"));
		assertTrue(read(data, "gh2.html").contains("Score 1 - 0"));
		assertTrue(read(data, "go.html").contains("game 2 (1-0)"));
		// Games are 0-based in the Match but 1-based in the page names, so game 0 is read from
		// ml1.html and md1.html.
		for (int g = 0; g < m.refreshGameCount(); g++) {
			Game game = m.getGame(g);
			String list = read(data, "ml" + (g + 1) + ".html");
			String detail = read(data, "md" + (g + 1) + ".html");
			for (int j = 0; j < game.getMoveCount(); j++) {
				Move move = (Move) game.moves.elementAt(j);
				assertTrue(move.getListText(), list.contains(move.getListText()));
				// Move j has an anchor named m followed by j + 1, so the first move of a game is
				// anchored as m1.
				assertTrue(detail.contains("<a name=\"m" + (j + 1) + "\">"));
			}
		}
		String detail = read(data, "md1.html");
		assertTrue(detail.contains("8/5 6/5"));
		assertTrue(detail.contains("bob cannot move"));
		assertTrue(read(data, "md2.html").contains("alice wins the match."));
	}
}
