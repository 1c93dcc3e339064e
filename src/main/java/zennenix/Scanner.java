package zennenix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * The lexer of GamesGrid .cbg match files, one token per line:
 * <pre>
 * Players: alice bob           player (7): green in Token.longText, red in Token.bytesText
 * Length: 3                    the match length, kept in Token.lineCount
 * Game 1: alice 0 bob 0        game (8): red score in startColumn, green in endColumn;
 *                              flag tells whether green won the game before
 * alice 31: 8/5 6/5            move (6): first die in endColumn, second in startColumn,
 *                              ranges from/to pairs ending in -99 (bar 25, off -1)
 * bob 66:                      move (6) without ranges: cannot move
 * alice doubles                double (2)
 * bob takes  /  bob drops      accept (3) / reject (4)
 * alice wins 1                 win (5), the points in lineNumber
 * ; good move                  comment (1) inside a game
 * </pre>
 * A file ends with the header of the game that would follow the last one, which shows the
 * final score. flag is true for the green player.
 */
class Scanner {
	/** before the first game, and after resetState: only the header lines are read */
	static final int YYINITIAL = 0;
	/**
	 * In a game, comment and player lines are read as well as headers.
	 */
	static final int IN_GAME = 1;

	private BufferedReader reader;
	private int state = YYINITIAL;
	private int lineNumber;
	private Token pushedBack;
	/** the header of the game being read; the next header is compared with it */
	private Token lastGame;

	Scanner(InputStream in) {
		reader = new BufferedReader(new InputStreamReader(in));
	}

	/** @return the next token, null at the end of the file */
	Token nextToken() throws IOException {
		Token tok;
		if (pushedBack != null) {
			tok = pushedBack;
			pushedBack = null;
			// A pushed-back header brings the game state back, even after resetState.
			if (tok.type == 8)
				state = IN_GAME;
			return tok;
		}
		String line;
		while ((line = reader.readLine()) != null) {
			lineNumber++;
			line = line.trim();
			if (line.length() == 0)
				continue;
			// Comments before the first game are skipped.
			if (line.startsWith(";")) {
				if (state == YYINITIAL)
					continue;
				tok = newToken(1);
				tok.textBuffer.append(line.substring(1).trim());
				return tok;
			}
			// ':' is a delimiter, so "alice 31: 8/5 6/5" gives alice, 31 and 8/5.
			StringTokenizer words = new StringTokenizer(line, " \t:");
			String first = words.nextToken();
			if (first.equals("Players") && words.countTokens() == 2) {
				// These static fields are shared by every token.
				Token.longText = words.nextToken();
				Token.bytesText = words.nextToken();
				return newToken(7);
			}
			if (first.equals("Length") && words.countTokens() == 1) {
				// The length makes no token. It is kept in Token.lineCount.
				Token.lineCount = number(words.nextToken(), line);
				continue;
			}
			if (first.equals("Game"))
				return gameToken(words, line);
			if (state == YYINITIAL)
				throw error(line);
			return playerToken(first, words, line);
		}
		return null;
	}

	/** "Game 2: alice 1 bob 0" */
	private Token gameToken(StringTokenizer words, String line) throws IOException {
		if (words.countTokens() != 5)
			throw error(line);
		Token tok = newToken(8);
		// The game number must be numeric, but it is not kept.
		number(words.nextToken(), line);
		for (int i = 0; i < 2; i++) {
			String name = words.nextToken();
			int score = number(words.nextToken(), line);
			if (name.equals(Token.longText))
				tok.endColumn = score;
			else if (name.equals(Token.bytesText))
				tok.startColumn = score;
			else
				throw error(line);
		}
		// Green's score rising means green won the game before: alice going from 0 to 1 gives
		// true. The first header gives false.
		tok.flag = lastGame != null && tok.endColumn > lastGame.endColumn;
		rememberToken(tok);
		state = IN_GAME;
		return tok;
	}

	/** the lines that start with a player name */
	private Token playerToken(String name, StringTokenizer words, String line) throws IOException {
		Token tok;
		if (!words.hasMoreTokens())
			throw error(line);
		String what = words.nextToken();
		if (what.equals("doubles"))
			tok = newToken(2);
		else if (what.equals("takes"))
			tok = newToken(3);
		else if (what.equals("drops"))
			tok = newToken(4);
		else if (what.equals("wins")) {
			tok = newToken(5);
			if (words.hasMoreTokens())
				tok.lineNumber = number(words.nextToken(), line);
		} else {
			if (what.length() != 2)
				throw error(line);
			tok = newToken(6);
			// "31" gives a first die of 3 in endColumn and a second of 1 in startColumn.
			tok.endColumn = number(what.substring(0, 1), line);
			tok.startColumn = number(what.substring(1), line);
			if (words.hasMoreTokens()) {
				// Eight slots for four from/to pairs, plus one for the -99 end marker.
				tok.ranges = new int[9];
				int n = 0;
				while (words.hasMoreTokens()) {
					StringTokenizer step = new StringTokenizer(words.nextToken(), "/");
					// The n >= 8 check turns a fifth step into an error before the array would
					// overflow.
					if (step.countTokens() != 2 || n >= 8)
						throw error(line);
					tok.ranges[n++] = point(step.nextToken(), line);
					tok.ranges[n++] = point(step.nextToken(), line);
				}
				tok.ranges[n] = -99;
			}
		}
		// Names must match the Players line exactly. Green's is flagged true.
		if (name.equals(Token.longText))
			tok.flag = true;
		else if (!name.equals(Token.bytesText))
			throw error(line);
		return tok;
	}

	private Token newToken(int type) {
		Token tok = new Token(type);
		tok.lineNumber = lineNumber;
		return tok;
	}

	/**
	 * Off is -1 here, not 0 as in Move.
	 */
	private int point(String word, String line) throws IOException {
		if (word.equals("bar"))
			return 25;
		if (word.equals("off"))
			return -1;
		return number(word, line);
	}

	private int number(String word, String line) throws IOException {
		try {
			return Integer.parseInt(word);
		} catch (NumberFormatException e) {
			throw error(line);
		}
	}

	/**
	 * An IOException, so callers treat a bad line like a read error.
	 */
	private IOException error(String line) {
		return new IOException("line " + lineNumber + " not understood: " + line);
	}

	/** the next nextToken returns tok again */
	void pushBack(Token tok) {
		// Only one token is held; a second pushBack replaces the first.
		pushedBack = tok;
	}

	/** a game header, kept to tell the winner from the next header's scores */
	void rememberToken(Token tok) {
		if (tok.type == 8)
			lastGame = tok;
	}

	/** back to the state between games */
	void resetState() {
		state = YYINITIAL;
	}
}
