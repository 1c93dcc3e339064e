package zennenix;

import fbut.io.NumberFormatter;

import java.io.DataInputStream;
import java.io.LineNumberInputStream;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * Helpers that read typed values from the token list of the current line; indexes beyond the list
 * throw from Vector.
 */
public class TokenParser extends BaseParser {
	protected DataInputStream input;
	protected LineNumberInputStream lineReader;

	protected Vector tokens;// of TokenValue

	protected String describeCurrent() {
		return describe(null);
	}
	/**
	* @return line number, message and all tokens as text
	*/
	protected String describe(String msg) {
		StringBuffer sb = new StringBuffer(64);
		// The line number is the line reader's current line, which may already be past the tokens
		// being described.
		sb.append(lineReader.getLineNumber() + ">>>");
		if (msg != null) {
			sb.append("!" + msg);
		}
		Object current = null;
		for (int i = 0; i < tokens.size(); i++) {
			TokenValue tok = (TokenValue) tokens.elementAt(i);
			switch (tok.type) {
				case StreamTokenizer.TT_EOF :
					sb.append("!EOF?");
					break;
				case StreamTokenizer.TT_EOL :
					sb.append("!EOL?");
					break;
				case StreamTokenizer.TT_WORD :
					sb.append("!word " + tok.wordValue);
					break;
				case StreamTokenizer.TT_NUMBER :
					sb.append("!Num " + tok.numberValue);
					break;
				default :
					sb.append("!" + (char) tok.type);
			}
		}
		return sb.toString();
	}
	protected String wordAt(int index, String msg) throws MatchWriteException {
		TokenValue tok = (TokenValue) tokens.elementAt(index);
		if (tok.type != StreamTokenizer.TT_WORD)
			throw new MatchWriteException(
				"not word token(" + index + ") " + msg,
				this);
		return tok.wordValue;
	}
	protected int typeAt(int index) throws MatchWriteException {
		TokenValue tok = (TokenValue) tokens.elementAt(index);
		return tok.type;
	}
	/** Number token, or word token parsed as a number.
	 * @param index index in token list
	 */
	protected int numberAt(int index, String msg) throws MatchWriteException {
		TokenValue tok = (TokenValue) tokens.elementAt(index);
		if (tok.type == StreamTokenizer.TT_NUMBER) {
			return tok.numberValue;
		}
		if (tok.type == StreamTokenizer.TT_WORD) {
			// Word tokens go through NumberFormatter, so a non-numeric word is handled however
			// that parser handles it.
			return NumberFormatter.parse(tok.wordValue);
		}
		throw new MatchWriteException(
			"not number or word token(" + index + ") " + msg,
			this);
	}
	/** Point number; "bar" or "b" give 25, "off" or "h" give 0.
	 * @param index index in token list
	 */
	protected int pointValueAt(int index, String msg)
		throws MatchWriteException {
		int number = numberAt(index, msg);
		// Only a zero result falls through to the word checks below, so names like "bar" must
		// parse to 0 for them to be reached.
		if (number != 0)
			return number;
		// A numeric token reaching this point is 0 and is returned as it is.
		TokenValue pointTok = (TokenValue) tokens.elementAt(index);
		if (pointTok.type == StreamTokenizer.TT_NUMBER)
			return 0;
		String check = pointTok.wordValue;
		check = check.toLowerCase();
		if (check.equals("bar") || check.equals("b")) {
			return 25;
		}
		if (check.equals("off") || check.equals("h")) {
			return 0;
		}
		throw new MatchWriteException(
			"not a valid point(" + index + ") " + check + "!" + msg,
			this);
	}
	/**
	* @return true if ith token is a word
	*/
	protected boolean isWordAt(int index) {
		// Unlike the accessors above, these checks return false past the end instead of throwing.
		if (index >= tokens.size())
			return false;
		TokenValue tok = (TokenValue) tokens.elementAt(index);
		return (tok.type == StreamTokenizer.TT_WORD);
	}
	protected boolean isNumberAt(int index) {
		if (index >= tokens.size())
			return false;
		TokenValue tok = (TokenValue) tokens.elementAt(index);
		if (tok.type == StreamTokenizer.TT_NUMBER) {
			return true;
		}
		if (tok.type == StreamTokenizer.TT_WORD) {
			boolean intWord = false;
			try {
				// Plain Integer.parseInt is used here, which can disagree with numberAt's
				// NumberFormatter on some words.
				Integer.parseInt(tok.wordValue);
				intWord = true;
			} catch (NumberFormatException nfe) {//just ignore, invalid int
			}
			return intWord;
		}
		return false;
	}

}
