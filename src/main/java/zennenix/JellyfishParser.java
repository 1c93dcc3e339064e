/*
 * Reads a text match file into a Match. The constructor opens the file, and loadMatch finds the
 * "<n> point match" header. Each game's header line and its two-column move lines then become Game
 * and Move objects, while a shared Board replays every move. readLine tokenizes each line into the
 * inherited tokens vector, which the header readers query by index, while parseMoveLine cuts the
 * raw line into a left part for player -1 and a right part for player 1. A "wins" entry closes the
 * current game and appends a fresh Game, so an unfilled last game is dropped at the end. If the
 * first pass fails, the whole file is parsed again with the nackg flag set, and isLoaded reports
 * whether a pass completed.
 */
package zennenix;

import fbut.io.NumberFormatter;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.LineNumberInputStream;
import java.io.StreamTokenizer;
import java.io.StringBufferInputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import org.log4j.Category;

/**
 * parse a .mat file
 */
public class JellyfishParser extends TokenParser {

	/**
	 * Width of the left move column: a longer line whose last ':' sits at or past this index is
	 * split two characters before that colon.
	 */
	private static int maxLineLen = 33;
	private static Category log = Category
			.getInstance("MatParser");
	/**
	 * At 0 the parsing methods write no debug messages; above 0 they log lines and moves, and
	 * above 1 they also log each token and the dance or dummy detail.
	 */
	private static int debugLevel = 2;
	/**
	 * Static, so every parser instance shares it; readGames replaces it at the start of each
	 * parse, and parseMove applies each parsed move to it.
	 */
	private static Board board;
	
	/**
	 * The current raw line; readLine pads it with spaces when it held tokens, so the character
	 * scan in parseMoveLine can run past the text.
	 */
	private String line;

	/**
	 * Set once the input ends or a read fails; from then on readLine returns false at once.
	 */
	private boolean endOfInput;

	private int gameIndex = 0;
	private int lineIndex = 0;



	// ------------------------------------------------------------------

	public JellyfishParser(String aTitle, Match target) {
		// position and the stream fields are inherited; parseFile fills position and sets valid.
		position =target;
		parseFile(aTitle, false);
		// A failed first pass retries the whole file with the nackg flag, which readGames passes
		// to the Board and the first Game.
		if (!isLoaded()) {
			parseFile(aTitle, true);
		}
		if (isLoaded()) {
			Game initial = position.getGame(0);
			// A first game whose initial board is not in the starting state is logged and marked
			// with flag value 2, and the load still counts as successful.
			if (!initial.initial.isInitial()) {
				
					log.info("Initial Board could not replaced " + position.title);
					initial.flags |= 2;
					
			}
			
		}
	}

	// ----------------------------------------------
	private void parseFile(String aTitle, boolean nackg)
	// load the file into the match, valid is set on success
			{
		// Clearing the match first keeps games from a failed first pass out of the retry.
		position.reset();
		position.extra = 0;
		position.title = aTitle;
		tokens = new Vector();
		try {
			lineReader = new LineNumberInputStream(new BufferedInputStream(
					new FileInputStream(aTitle)));
			input = new DataInputStream(lineReader);

			// valid becomes true only if loadMatch returns without throwing; any exception leaves
			// it false and is logged here, not passed to the caller.
			valid = false;

			loadMatch(aTitle, nackg);

			valid = true;
                   
		} catch (MatchWriteException e) {

			// lineReader counts the lines read so far, giving the position near which parsing
			// failed.
			log.error("near line "+ lineReader.getLineNumber()
					+ ":" + e.getMessage());
		} catch (IOException err) {
			log.error("File " + aTitle, err);
		} catch (Exception e) {
			log.error("Error near line " + lineReader.getLineNumber(), e);
		} 
		finally {
			// Closing input also closes the wrapped buffered and file streams.
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException err) {
				log.error("close ", err);
			}

		}

	}

	// ----------------------------------------------------------------------------
	// returns pos as a point number (0..25), throws if it isn't one
	protected int parsePoint(String pos, String text)
			throws MatchWriteException {

		// Accepts 0 through 25 inclusive, so "13" gives 13; a value of 26 throws
		// MatchWriteException with the caller's text appended.
		int val = NumberFormatter.parseInt(pos);
		if (val >= 1 && val <= 24) {
			return val;
		}

		if (val == 25) {
			return val;
		}
		if (val == 0) {
			return val;
		}
		throw new MatchWriteException("not a valid point(" + pos + ") !"
				+ text, this);
	}

	// ----------------------------------------------------------------------------
	private void configureTokenizer(StreamTokenizer inputStreamTok)
	// set the separators in the tokenizer
			{
		// resetSyntax makes every character ordinary and turns off number parsing, so digits
		// listed as word characters come back as TT_WORD tokens; characters such as ',', ':' and
		// '/' stay ordinary and come back as single tokens whose type is the character itself.
		inputStreamTok.resetSyntax();
		inputStreamTok.wordChars('0', '9');
		inputStreamTok.wordChars('_', '_');
		inputStreamTok.wordChars('-', '-');
		inputStreamTok.wordChars('.', '.');
		inputStreamTok.wordChars('a', 'z');
		inputStreamTok.wordChars('A', 'Z');
		inputStreamTok.wordChars(0x00A0, 0x00FF);

		// Control characters and space separate tokens; with eolIsSignificant the line end arrives
		// as TT_EOL, which ends the loop below.
		inputStreamTok.whitespaceChars(0, 32);
		inputStreamTok.eolIsSignificant(true);
		return;
	}

	// ----------------------------------------------------------------------------
	private boolean readLine() throws IOException {
		if (endOfInput) {
			return false;

		}

		try {
			// DataInputStream.readLine reads bytes up to a line end, turning each byte straight
			// into a char.
			line = input.readLine();
		} catch (IOException ex) {
			log.error("getline :", ex);
			endOfInput = true;
			return false;
		}

		if (line == null) {
			endOfInput = true;
			return false;
		}

		// Each line gets its own tokenizer, so no token spans two lines.
		StringBufferInputStream lineReader = new StringBufferInputStream(line);
		StreamTokenizer inputStreamTok = new StreamTokenizer(lineReader);
		configureTokenizer(inputStreamTok);
		if (debugLevel > 0) {
			log.debug("getLine->" + line);
		}

		int r;
		// ------------- tokenize line into tokens
		TokenValue val = null;
		int tokenCount = 0;
		// tokens holds only the current line's tokens and stays empty for a blank line, which the
		// callers skip.
		tokens.removeAllElements();
		while (true) {
			r = inputStreamTok.nextToken();

			switch (r) {
			// Ordinary characters such as ',' or ':' land here, stored with the character code as
			// their type.
			default:

				val = new TokenValue();
				val.type = r;
				tokens.addElement(val);
				break;
			case StreamTokenizer.TT_EOF:
			case StreamTokenizer.TT_EOL: {
				// Only lines that held tokens are padded, which gives parseMoveLine blanks to find
				// after the text; a blank line still returns true.
				if (tokens.size() > 0) {
					line += "                                                              ";
				}
				return true;
			}
			case StreamTokenizer.TT_NUMBER: {
				val = new TokenValue();
				val.type = r;
				val.numberValue = (int) inputStreamTok.nval;
				tokens.addElement(val);
				break;

			}
			case StreamTokenizer.TT_WORD: {
				val = new TokenValue();
				val.type = r;
				val.wordValue = inputStreamTok.sval;
				tokens.addElement(val);
				break;

			}
			}
			if (debugLevel > 1) {
				if (val != null) {
					log.debug("getLine:" + val);
				}
			}
		}
	}

	// ----------------------------------------------------------------------------
	// skips lines up to the "<n> point match" header and reads the match length
	private void readMatchHeader() throws IOException, MatchWriteException {
		// A line without word tokens at positions 1 and 2 makes wordAt throw, which is caught
		// below so the scan goes on; "7 point match" sets points to 7. With no header, the input
		// is read to its end and the method returns normally.
		while (readLine()) {
			if (tokens.size() == 0) {
				continue;
			}
			try {
				String s1 = wordAt(1, "matHead 1");
				String s2 = wordAt(2, "matHead 2");
				if (s1.toLowerCase().equals("point")
						&& s2.toLowerCase().equals("match")) {
					position.points = numberAt(0, "matHead");
					if (debugLevel > 1) {
						
						log.debug("matchlen:" + position.points);
					}
					return;
				}
			} catch (MatchWriteException e) {// not a header line, try the next one
			}
		}
	}

	// ----------------------------------------------------------------------------
	private boolean parseMove(String mv, int player) throws IOException,
			MatchWriteException {
		// Splits on tab, space, '/', '=', '>' and ':', so "52: 13/8 13/11" gives "52", "13", "8",
		// "13", "11".
		StringTokenizer instr = new StringTokenizer(mv, "\t /=>:");
		// An empty column adds no move and leaves the board untouched.
		if (instr.countTokens() == 0) {
			return false;
		}
		String tok;
		tok = instr.nextToken().toLowerCase();
		// The move is appended to the current game before its content is known, and the finally
		// block applies it to the board on every path, including cube actions and a throw.
		move = new Move();
		game.moves.addElement(move);
		move.player = player;
		// green 7 is the default marker; cube actions keep it and store their kind in red: 1
		// doubles, 2 takes, 3 drops, 4 wins.
		move.green = 7;
		if (debugLevel != 0) {
			log.debug("mv :" + mv + "!");
			log.debug("tok:" + tok + "!");
		}

		try {
			if (tok.equals("doubles")) {
				move.red = 1;
				if (debugLevel > 0) {
					log.debug("doubles");
				}
				return false;
			}
			if (tok.equals("takes")) {
				move.red = 2;
				if (debugLevel > 0) {
					log.debug("takes");
				}
				return false;
			}
			if (tok.equals("drops")) {
				move.red = 3;
				if (debugLevel > 0) {
					log.debug("rejects");
				}
				return false;
			}
			// The final scores are the game's starting scores plus the points won; starting 2 and
			// 3 with "wins 2" for player -1 gives green 4 and red 3.
			if (tok.equals("wins")) {
				position.greenScore = game.scoreGreen;
				position.redScore = game.scoreRed;
				// If "wins" has no score after it, nextToken throws NoSuchElementException, which
				// parseFile logs as a general error.
				tok = instr.nextToken();
				int win = NumberFormatter.parseInt(tok);
				if (win <= 0) {
					throw new MatchWriteException("parsing win line:"+ tok
							+ " was not a score!");
				}
				if (player == -1)
					position.greenScore += win;
				else
					position.redScore += win;
				if (debugLevel > 0) {
					log.debug("WIN "+position.getGreenName()+"("+position.greenScore + ")  R("
							+ position.redScore + ")");
				}
				// Returning true tells parseMoveLine the game is over; the new Game receives the
				// next game's header and moves, or stays empty at end of file and is removed by
				// readMatch.
				move.red = 4;
				position.extra++;
				game = new Game();
				position.addGame(game);
				if (debugLevel > 0) {
					log.debug("wins");
				}
				return true;
			}
			// The first two characters must be digits: "52" gives d1 5 and d2 2.
			int d1 = Character.digit(tok.charAt(0), 10);
			int d2 = Character.digit(tok.charAt(1), 10);
			if (d1 == -1 || d2 == -1) {
				throw new MatchWriteException("can't get dice numbers!("+ tok
						+ ")", this);
			}
			move.green = d1;
			move.red = d2;
			if (debugLevel > 0) {
				log.debug("dice" + d1 + "!" + d2);
			}
			// Dice without point pairs: the dice are kept in from[0] and to[0], green becomes 7,
			// and red is 5 if board.at(player, 25) is nonzero or the board reports contact, else
			// 7; the log calls these a dance and a dummy move.
			if (!instr.hasMoreTokens()) {
				// string empty -> dummy dances
				move.green = 7;
				move.from[0] = d1;
				move.to[0] = d2;
				if (board.at(player, 25) != 0
						|| board.hasContact()) {
					move.red = 5;
					if (debugLevel > 1) {
						log.debug("dances" + d1 + d2 + "!" + move);
					}
				} else {
					move.red = 7;
					if (debugLevel > 1) {
						log.debug("dummy:" + d1 + d2 + "!" + move);
					}
				}
				if (debugLevel > 0) {
					log.debug("dances or dummy");
				}
			} else {
				// ordinary move: pairs of from/to points
				int ct = 0;
				if (debugLevel > 0) {
					log.debug("ord move:");
				}
				// Each from/to pair fills the next slot of from and to; an odd count of point
				// tokens makes the second nextToken throw NoSuchElementException.
				while (instr.hasMoreTokens()) {
					String elem = instr.nextToken();
					int from = parsePoint(elem, "parsing elem Move!");
					if (debugLevel > 0) {
						log.debug(elem + " ");
					}
					elem = instr.nextToken();
					int to = parsePoint(elem, "parsing elem Move!");
					if (debugLevel > 0) {
						log.debug(elem + " ");
					}
					move.from[ct] = from;
					move.to[ct++] = to;
				}
			}
		} finally {

			board.applyMove(move);
		}
		return false;
	}

	
	// ----------------------------------------------------------------------------
	// takes the line after the readGameHead
	private void parseMoveLine() throws IOException, MatchWriteException {
		while (readLine()) {
			if (tokens.size() == 0) {
				continue;
			}

			// col ends up as the index where the right column, player 1, starts.
			int col = 5;
			int out = maxLineLen;

			// On a long line the split lies two characters before the last ':', at the second
			// player's dice; a colon at 40 gives col 38.
			if ((line.length() > maxLineLen)
					&& ((col = line.lastIndexOf(':')) >= maxLineLen)) {
				col -= 2;
			} else {
				int cnt=0;
				col=0;
				// Otherwise the scan starts at index 9 and counts '/' characters. A blank right
				// after another blank, or any blank once four slashes are seen, starts the right
				// column after it; any other blank is only recorded. The padding from readLine
				// supplies two adjacent blanks when the text has none.
				for (int i = 9;; i++) {

					if (line.charAt(i)=='/') {cnt++;}
					else if (line.charAt(i) == ' ') {

						if (col == (i - 1)
								|| cnt >= 4)// two adjacent blanks or four slashes end the first column
						{
							col = i + 1;
							break;
						}
						col = i;
					}
				}
			}
			// Other lines skip their first five characters; lines starting "Wins" or " Wins" are
			// read from column 0.
			int col2 = (line.startsWith("Wins") || line.startsWith(" Wins"))?0:5;
			
			// The left part is player -1 and the right part player 1; a "wins" in either ends this
			// game's move lines.
			if (parseMove(line.substring(col2, col), -1)) {
				return;
			}
			if (parseMove(line.substring(col, line.length()), 1)) {
				return;
			}
		}
	}

	// ----------------------------------------------------------------------------
	private void readGameHeader() throws IOException, MatchWriteException {
		// Lines are skipped until one whose first word is "game"; the next non-empty line holds
		// both players' names and scores.
		boolean found = false;
		while (readLine()) {
			if (tokens.size() == 0) {
				continue;
			}

			if (wordAt(0, "GameHead").toLowerCase().equals("game")) {
				found = true;
				continue;
			}
			if (!found) {
				continue;
			}
			if (debugLevel > 1) {
				log.debug(describeCurrent());
			}
			// Each game takes the match length read by readMatchHeader.
			game.matchlen = position.points;
			int ct = 0;
			String nm = "";
			// Consecutive word tokens form the green name, joined by single spaces; tokens X, Y,
			// ':', 3, Z, ':', 0 give green "X Y" with score 3 and red "Z" with score 0.
			do {
				if (nm != "") {
					nm += " ";
				}
				nm += wordAt(ct++, "NameGreen");
			} while (isWordAt(ct));
			game.setNameGreen(nm);

			// typeAt consumes one token either way: a ',' brings a number stored in crawfordCount
			// plus a skipped ':' token; otherwise the consumed token is the ':' before the score.
			if (typeAt(ct++) == ',') {
				position.crawfordCount = numberAt(ct++, "RatingGreen");
				ct++;// :
			}
			game.scoreGreen = numberAt(ct++, "ScoreGreen");
			nm = "";
			do {
				if (nm.length() != 0) {
					nm += " ";
				}
				nm += wordAt(ct++, "NameRed");
			} while (isWordAt(ct));
			game.setNameRed(nm);

			// The red side has the same layout; its optional number goes to cubeCount.
			if (typeAt(ct++) == ',') {
				position.cubeCount = numberAt(ct++, "RatingRed");
				ct++;// :
			}
			game.scoreRed = numberAt(ct++, "ScoreRed");
			if (debugLevel > 0) {
				log.debug("" + game.getNameGreen() + "/" + game.getNameRed()
						+ "/" + game.scoreGreen + "/" + game.scoreRed);
			}
			return;
		}
	}

	// ----------------------------------------------------------------------------
	private void readGame() throws IOException, MatchWriteException {
		readGameHeader();
		parseMoveLine();
	}

	// ----------------------------------------------------------------------------

	private void readGames(boolean nackg) throws IOException, MatchWriteException {
		// A fresh board for each parse; only this first Game gets the nackg flag here, and later
		// games are created in parseMove.
		board = new Board(nackg);
		game = new Game();
		game.setNackgammon(nackg);
		position.addGame(game);
		// board.initial resets the board before each game; the readLine after each game consumes
		// one line and returns false at end of input, which ends the loop.
		do {
			board.initial();
			readGame();
		} while (readLine());
	}

	// ----------------------------------------------------------------------------
	
	private void readMatch(boolean nackg) throws IOException, MatchWriteException {
		readMatchHeader();
		readGames(nackg);
		// Each "wins" appends a new Game, so the last one is empty when the file ends after a win;
		// it is removed when it has no green name.
		game = position.getGame(position.refreshGameCount() - 1);
		if ((game.getNameGreen()==null) || (game.getNameGreen().equals("")))
			position.removeGame(game);

	}

	// ----------------------------------------------------------------------------
	/**
	 * @param aTitle -The filename
	 */
	public void readFile(String aTitle) throws MatchWriteException, IOException {
		// Skips parseFile's reset and stream setup, so input and tokens must already be open and
		// set.
		loadMatch(aTitle, false);
	}
	/**
	 * @param aTitle -The filename
	 * @throws MatchWriteException -Error while parsing
	 */
	public void loadMatch(String aTitle, boolean nackg) throws MatchWriteException,
			IOException {
		BaseParser.parseLine(position, aTitle);
		readMatch(nackg);
		// When the match has no names yet, the first game's names are copied.
		if (position.getGreenName()==null || position.getGreenName().length()==0) {
			game= position.getGame(0);
			position.setGreenName( game.getNameGreen());
			position.setRedName( game.getNameRed());
		}

	}

	/**
	 * @return true if the position has been successfully loaded
	 */
	public boolean isLoaded() {
		return valid;
	}

	/**
	 * Parses the file named by the first argument; the result is not printed, so only the log
	 * shows the outcome.
	 */
	public static void main(String[] args) {
		Match m = new Match();
		
		new JellyfishParser(args[0], m);
					}
}
