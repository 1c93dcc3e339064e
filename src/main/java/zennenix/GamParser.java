package zennenix;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Arrays;
import java.util.StringTokenizer;

import org.log4j.Category;

/**
 * Reads the text match formats (FIBS oldmoves, PBEM, MacFibs and ZenneNix .gam) in the form
 * Match.printMatch writes them. X is red, O is green; points are in the mover's numbering.
 * <pre>
 * &lt;III&gt;                              ZenneNix only: event, red, cubeCount, extraCount,
 * Cup bob 0 1 alice 2 0                green, crawfordCount, dropCount
 * &lt;III&gt;
 * Score is 0-1 in a 3 point match      a new game: red-green score, match length [NACK]
 * Cube: 2 Owner: X                     the cube at the start (owner O, X or 0)
 * Board: 0,-2,...,                     red's points 24 to 1, when not the opening position
 * Bar: O-0 X-0 Off: O-0 X-0
 * bob is X - alice is O
 * X: (3 1) 8/5 6/5                     a move: dice and steps
 * O: (6 6) can't move                  cannot move; "(6 6)" alone is a dummy
 * O: doubles / X: accepts / X: rejects / O: wins
 * &lt;CCC&gt;                              the comment on the move before it
 * nice
 * &lt;CCC&gt;
 * O: wins the 3 point match 3-1        the final score
 * </pre>
 */
public class GamParser extends BaseParser {

	private static Category log = Category.getInstance("GamParser");

	private LineNumberReader in;

	/**
	 * Errors are logged, not thrown. The match counts as valid only when at least one game was
	 * read.
	 */
	public GamParser(String file, Match target) {
		position = target;
		valid = false;
		try {
			in = new LineNumberReader(new FileReader(file));
			try {
				BaseParser.parseLine(position, file);
				readMatch();
				valid = position.refreshGameCount() > 0;
			} finally {
				in.close();
			}
		} catch (MatchWriteException e) {
			log.error(file + ": " + e.getMessage());
		} catch (IOException e) {
			log.error("File " + file, e);
		} catch (RuntimeException e) {
			// A short Board line or a missing token in a Cube or Score line ends up here as a
			// tokenizer or index exception, logged with the line it was reading.
			log.error(file + " near line " + in.getLineNumber(), e);
		}
	}

	private void readMatch() throws IOException, MatchWriteException {
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0)
				continue;
			// Info and score lines may come before the first game. Anything else needs a game, so
			// a comment before any game is an error too.
			if (line.equals(Board.__INFO__)) {
				readInfo();
			} else if (line.startsWith("Score is ")) {
				readScore(line);
			} else if (game == null) {
				throw error(line);
			} else if (line.equals(Board.__DELIM__)) {
				readComment();
			} else if (line.startsWith("Cube:")) {
				// Words: "Cube:", "2", "Owner:", "X". Any owner other than O or X, such as "0",
				// leaves the cube with no owner.
				StringTokenizer st = new StringTokenizer(line);
				st.nextToken();
				game.initial.setCube(number(st.nextToken(), line));
				st.nextToken();
				String owner = st.nextToken();
				game.initial.setOwner(owner.equals("O") ? Board.GREEN : owner.equals("X") ? Board.RED : 0);
			} else if (line.startsWith("Board:")) {
				// Red's points are read from 24 down to 1. Fewer than 24 numbers throws from the
				// tokenizer.
				StringTokenizer st = new StringTokenizer(line.substring(6), " ,");
				for (int i = 24; i >= 1; i--)
					game.initial.atPut(Board.RED, i, number(st.nextToken(), line));
			} else if (line.startsWith("Bar:")) {
				// "Bar: O-0 X-0 Off: O-0 X-0"; green counts are negative, as in "X--1"
				String[] w = line.split("\\s+");
				// Exactly "Bar:", two counts, "Off:", two counts. substring(2) drops the "O-" or
				// "X-" prefix.
				if (w.length != 6)
					throw error(line);
				game.initial.atPut(Board.RED, Board.BAR, number(w[1].substring(2), line));
				game.initial.atPut(Board.GREEN, Board.BAR, number(w[2].substring(2), line));
				game.initial.atPut(Board.RED, Board.OFF, number(w[4].substring(2), line));
				game.initial.atPut(Board.GREEN, Board.OFF, number(w[5].substring(2), line));
			} else if (line.endsWith(" is O") && line.indexOf(" is X - ") > 0) {
				// "bob is X - alice is O": adding 8 skips " is X - " and taking 5 off the end
				// drops " is O".
				int x = line.indexOf(" is X - ");
				game.setNameRed(line.substring(0, x));
				game.setNameGreen(line.substring(x + 8, line.length() - 5));
				// Only the first names line sets the match names, unless they were already filled
				// in.
				if (position.getGreenName() == null || position.getGreenName().length() == 0) {
					position.setGreenName(game.getNameGreen());
					position.setRedName(game.getNameRed());
				}
			} else if (line.startsWith("X:") || line.startsWith("O:")) {
				// The mover comes from the prefix. The text after it is in that mover's point
				// numbering.
				readMove(line.startsWith("X:") ? Board.RED : Board.GREEN, line.substring(2).trim(), line);
			} else {
				throw error(line);
			}
		}
	}

	/** "eventName redName cubeCount extraCount greenName crawfordCount dropCount" */
	private void readInfo() throws IOException, MatchWriteException {
		// The fields are taken from the end, so the event name may hold spaces but the player
		// names cannot. "Cup final bob 0 1 alice 2 0" gives the event "Cup final".
		String line = in.readLine();
		String[] w = line == null ? new String[0] : line.trim().split("\\s+");
		int n = w.length;
		// The closing info marker must be the very next line. The error then reports the line
		// number after it.
		if (n < 6 || !Board.__INFO__.equals(in.readLine()))
			throw error(line);
		position.dropCount = number(w[n - 1], line);
		position.crawfordCount = number(w[n - 2], line);
		position.setGreenName(w[n - 3]);
		position.extraCount = number(w[n - 4], line);
		position.cubeCount = number(w[n - 5], line);
		position.setRedName(w[n - 6]);
		position.eventName = String.join(" ", Arrays.copyOf(w, n - 6));
	}

	/** "Score is 0-1 in a 3 point match" starts a game */
	private void readScore(String line) throws MatchWriteException {
		// "Score is 0-1 in a 3 point match" splits into Score, is, 0, 1, in, a, 3, point, match.
		// Red is 0, green is 1 and the length is 3.
		StringTokenizer st = new StringTokenizer(line, " -");
		if (st.countTokens() < 8)
			throw error(line);
		st.nextToken();
		st.nextToken();
		game = new Game();
		game.scoreRed = number(st.nextToken(), line);
		game.scoreGreen = number(st.nextToken(), line);
		st.nextToken();
		st.nextToken();
		game.matchlen = number(st.nextToken(), line);
		if (line.endsWith(" NACK"))
			game.setNackgammon(true);
		// The match length ends up as that of the last game read.
		position.points = game.matchlen;
		position.addGame(game);
	}

	/** the lines up to the next &lt;CCC&gt; are the comment of the last move */
	private void readComment() throws IOException, MatchWriteException {
		StringBuffer sb = new StringBuffer();
		String line;
		// Lines are kept untrimmed and joined with newlines. A file that ends before the closing
		// marker is an error.
		while (!Board.__DELIM__.equals(line = in.readLine())) {
			if (line == null)
				throw error(Board.__DELIM__);
			if (sb.length() > 0)
				sb.append('\n');
			sb.append(line);
		}
		// The comment belongs to the last move read, or to index -1 when the game has no move yet.
		game.setCommentAt(sb.toString(), game.moves.size() - 1);
	}

	private void readMove(int player, String text, String line) throws MatchWriteException {
		move = new Move();
		move.player = player;
		// Green is preset to 7 so that every form except dice with steps becomes an action.
		move.green = 7;
		if (text.startsWith("(")) {
			int close = text.indexOf(')');
			if (close < 0)
				throw error(line);
			StringTokenizer dice = new StringTokenizer(text.substring(1, close));
			if (dice.countTokens() != 2)
				throw error(line);
			int d1 = number(dice.nextToken(), line);
			int d2 = number(dice.nextToken(), line);
			String steps = text.substring(close + 1).trim();
			// "(6 6)" alone is a dummy (7) and "(6 6) can't move" is a dance (5). Both keep the
			// dice in from[0] and to[0].
			if (steps.length() == 0 || steps.equals("can't move")) {
				move.red = steps.length() == 0 ? 7 : 5;
				move.from[0] = d1;
				move.to[0] = d2;
			} else {
				move.green = d1;
				move.red = d2;
				StringTokenizer st = new StringTokenizer(steps);
				// At most four steps fit in from and to. Each step may be written "8/5" or "8-5".
				if (st.countTokens() > 4)
					throw error(line);
				for (int k = 0; st.hasMoreTokens(); k++) {
					StringTokenizer step = new StringTokenizer(st.nextToken(), "/-");
					if (step.countTokens() != 2)
						throw error(line);
					move.from[k] = point(step.nextToken(), line);
					move.to[k] = point(step.nextToken(), line);
				}
			}
		} else if (text.equals("doubles")) {
			move.red = 1;
		} else if (text.equals("accepts")) {
			move.red = 2;
		} else if (text.equals("rejects")) {
			move.red = 3;
		} else if (text.equals("wins")) {
			move.red = 4;
		} else if (text.startsWith("wins the ")) {
			// the final score: the winner's points first
			StringTokenizer st = new StringTokenizer(text, " -");
			String last = null, before = null;
			while (st.hasMoreTokens()) {
				before = last;
				last = st.nextToken();
			}
			// "wins the 3 point match 3-1" ends with tokens 3 and 1: 3 goes to the winner, 1 to
			// the loser. Without a '-' the scores stay as they were.
			if (text.indexOf('-') > 0) {
				int winner = number(before, line), loser = number(last, line);
				position.greenScore = player == Board.GREEN ? winner : loser;
				position.redScore = player == Board.GREEN ? loser : winner;
			}
			// The final score line adds no move to the game.
			return;
		} else {
			throw error(line);
		}
		game.moves.addElement(move);
	}

	private int point(String word, String line) throws MatchWriteException {
		try {
			int p = Move.parsePoint(word);
			// Only points from OFF to BAR are accepted, as numbers or as "bar" and "off".
			if (p >= Board.OFF && p <= Board.BAR)
				return p;
		} catch (NumberFormatException e) {
		}
		throw error(line);
	}

	private int number(String word, String line) throws MatchWriteException {
		try {
			return Integer.parseInt(word);
		} catch (NumberFormatException e) {
			throw error(line);
		}
	}

	private MatchWriteException error(String line) {
		return new MatchWriteException("line " + in.getLineNumber() + " not understood: " + line);
	}
}
