/*
 * Reads a text file of backgammon positions line by line with a StreamTokenizer and saves each
 * named position. A line starting with a number carries 26 point counts that refill the shared
 * Board. A line starting with a word names the current board and saves it through
 * PositionFileReader.saveBoard. A name without a dash switches the parser into CW mode for the
 * rest of the file, which stops boards from being switched and is passed on to saveBoard. main
 * parses the file named by its first argument.
 */
package zennenix;

import zennenix.jf.PositionFileReader;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.LineNumberInputStream;
import java.io.StreamTokenizer;
import java.util.Vector;

import org.log4j.Category;

public class AdvBGParser extends TokenParser
{
  private static Category log = Category.getInstance("AdvBGParser");

	/**
	 * One board is reused: each number line clears its points and refills it, and each name line
	 * saves its current state.
	 */
	Board board;
  StreamTokenizer tokenizer;


//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\

  public AdvBGParser(String file)
  {
    super();
    tokens = new Vector<>(16, 8);
    board = new Board();
    try {
      lineReader = new LineNumberInputStream(new BufferedInputStream(new FileInputStream(file)));
      input = new DataInputStream(lineReader);
      tokenizer = new StreamTokenizer(input);
      // Line ends must come back as tokens so readTokens can stop at each one.
      tokenizer.eolIsSignificant(true);

      try {
        parseFile();
      } catch(IOException exc) {
        log.error("AdvBGParser",exc);
        return;
      }
      input.close();
    } catch(Exception exc) {
      log.error("Error near line " + lineReader.getLineNumber()+":Non IO Exception", exc);
    }
  }


//-------------------------------------------------   readTokens
	/**
	 ** reads tokens to eoln.
	 * @return true if not EOF.
	 */

	private boolean readTokens()
  throws IOException
  {
    int type = 0;
		tokens.removeAllElements();
		// Reads one line per call. At end of file it returns false once no tokens of a final
		// line remain.
		while (( type = tokenizer.nextToken()) != StreamTokenizer.TT_EOL) {
      switch (type) {
      // A final line without a newline still yields true with its tokens; an empty remainder
      // yields false.
      case StreamTokenizer.TT_EOF: return !tokens.isEmpty();
      case StreamTokenizer.TT_WORD:
      TokenValue value = new TokenValue();
				value.type = type;
				value.wordValue = tokenizer.sval;
				tokens.addElement(value);
        break;
      case StreamTokenizer.TT_NUMBER:
				value = new TokenValue();
				value.type = type;
				value.numberValue = (int)(tokenizer.nval);
				tokens.addElement(value);
        break;
      // Ordinary characters are stored with their character code as type and no value.
      default:
        TokenValue v2 = new TokenValue();
				v2.type = type;
				tokens.addElement(v2);
				break;
      }
    }
    return true;
  }

  void parseFile() throws IOException {
    boolean isCW = false;
    boolean read;
    String name;
    while((read = readTokens())) {
      describe("jj");
      // Blank lines produce no tokens and are skipped.
      if (tokens.size() < 1) continue;
      try {
        if (isNumberAt(0)) {
          int oldEye0=0, oldEye1=0;
          board.clearPointsOnly();
          int val;
          // Token 25 fills point 25 of side 1 and token 0 fills point 25 of side -1; both also
          // start the per-side checker totals.
          oldEye0 += (val = numberAt(25,""));
          board.atPut(1,25, val);
          oldEye1 += (val = numberAt(0,""));
          board.atPut(-1,25, val);
          for(int i = 1; i <= 24; i++) {
            val = numberAt(i,"");
            if(val < 0) oldEye1 += val;
            else if (val > 0)
              oldEye0 += val;
            board.atPut(1,i,val);
          }
          // Missing checkers go to point 0 so each side holds 15; a side-1 total of 12 puts 3
          // there, and a side -1 total of -10 puts -5.
          if(oldEye0 < 15) board.atPut( 1,0, 15-oldEye0);
          if(oldEye1 > -15) board.atPut(-1,0,-15-oldEye1);
          if (!board.isValid()) {
            log.warn("Board not good:"+board);
            log.warn(board.describe());
          }
          if (! isCW) {
            board.switchSides();
          }
        } else { //line:
            name = wordAt(0,"");
          // Once set, isCW is never reset, so it holds for every later line of the file.
          if ( (name.indexOf('-')) == -1) {
            isCW = true;
          }
          log.debug(name);
          PositionFileReader.saveBoard(name, board, isCW);
        }
      } catch (MatchWriteException cex) {
       // Token lookup failures are logged and only that line is dropped.
       log.error("Token/", cex);
      }
    }//eofile
  }

  public static void main(String[] args)
  {
    System.out.println("who's on turn? if dice red (wg. move made) else green, as parameter");
     new AdvBGParser(args[0]);
  }

}// AdvBGParser
