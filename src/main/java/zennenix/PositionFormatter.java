/*
 * Renders a backgammon position as a fixed-width text diagram, followed by position and match ids
 * and a status line. State comes from a Position in the constructor or from the setters. render
 * copies the match fields into a PositionCode and takes pip counts from the board. It then draws
 * the top border, five upper rows, a middle bar row, five lower rows, the bottom border and the
 * footer. The direction field decides which side's view of the board is read, and a board must be
 * set before render because render reads it without a check.
 */
package zennenix;

import fbut.io.NumberFormatter;

import java.io.PrintWriter;
import java.io.StringWriter;

public class PositionFormatter
{
  /**
   * Null after reset; render, updateMatchIdEncoder and pointChar all dereference it.
   */
  Board	            board;
  PositionCode    matchIdEncoder;
  boolean            greenOnRoll;
  int                onRoll;
  boolean            crawford;
  int                scoreRed;
  int                scoreGreen;
  int                matchLength;
  int                diceRed;
  int                diceGreen;
  String            nameRed;
  String            nameGreen;
  String            title;
  String            question;
  /**
   * Either 1 or -1, passed to board.at to choose the viewpoint; setDirection keeps
   * oppositeDirection as its negation.
   */
  int                direction;
  int                oppositeDirection;
  /**
   * Refilled from board.pipCount at the start of each render, because printPlayerLabel reads it.
   */
  MatchState          pipCounts;
  boolean            useCube;
  /**
   * The cube value is printed between the " +--+" edges drawn on rows 1 and 3.
   */
  NumberFormatter    cubeFormatter = new NumberFormatter(" |%2d|");

  /**
   * Shared static slot read and written only through setCurrent and getCurrent; the constructors
   * do not set it.
   */
  static public PositionFormatter current ;

  public PositionFormatter()
  {
    reset();
  }

  public PositionFormatter(Position position)
  {
    reset();
    board = position.board;
    // greenOnRoll is true only for whosOn 1, while onRoll keeps the raw value for render's
    // comparisons.
    greenOnRoll = (position.whosOn == 1);
    onRoll = position.whosOn;;
    crawford = position.crawford;
    matchLength = position.matchLength;
    question = position.question;
    title = position.title;
    scoreGreen = position.scoreGreen;
    scoreRed = position.scoreRed;
    diceGreen = position.diceGreen;
    diceRed = position.diceRed;
    nameGreen = position.nameGreen;
    nameRed = position.nameRed;
    // useCube is set only here: reset leaves it alone and no setter exists.
    useCube = position.useCube();
  }

  public static void setCurrent(PositionFormatter in)
  {
    current = in ;
  }

  public static PositionFormatter getCurrent()
  {
    return current ;
  }

  public static String lineSeparator()
  {
    // When the dClipLFBoardBug setting is on, a bare "\n" replaces the platform separator,
    // matching what render writes through newLine.
    String dflt = System.getProperty("line.separator");
    if (AppConfig.getBoolean("General", "dClipLFBoardBug"))
      dflt = "\n";

    return dflt;
  }

  public void reset()
  {
    // Restores defaults, resets direction to 1 and builds a fresh PositionCode so no earlier match
    // state reaches the next match id; useCube and pipCounts are not touched.
    nameRed = "X";
    nameGreen = "O";

    board = null;
    greenOnRoll = false;
    crawford = false;
    diceGreen = 0;
    diceRed = 0;
    matchLength = 0;
    scoreGreen = 0;
    scoreRed = 0;
    onRoll = 0;
    question = null;
    title = null;
    setDirection(false);

    matchIdEncoder = new PositionCode();
  }

  public void setBoard(Board board)
  {
    this.board = board;
  }

  public Board getBoard()
  {
    return board;
  }

  public void setDirection(boolean b)
  {
    if (b)
    {
      direction = -1;
      oppositeDirection = 1;
    }
    else
    {
      direction = 1;
      oppositeDirection = -1;
    }
  }

  public void setOnRoll(int onRoll)
  {
    greenOnRoll = (onRoll == 1);
    this.onRoll = onRoll;
  }

  public void setCrawford(boolean crawford)
  {
    this.crawford = crawford;
  }

  public void setMatchLength(int i)
  {
    matchLength = i;
  }

  public void setQuestion(String question)
  {
    this.question = question;
  }

  public void setTitle(String code)
  {
    this.title = code;
  }

  public void setScores(int green, int red)
  {
    scoreGreen = green;
    scoreRed = red;
  }

  public void setDice(int green, int red)
  {
    diceGreen = green;
    diceRed = red;
  }

  public void setNames(String green, String red)
  {
    nameGreen = green;
    nameRed = red;
  }

  /**
   * Empty point gives a space; Board.color of -1 gives 'O' and any other colour 'X'.
   */
  private char symbolFor(int i)
  {
    if (i == 0)
    {
      return ' ';
    }

    i = Board.color(i);
    if (i == -1)
    {
      return 'O';
    }
    else
    {
      return 'X';
    }
  }

  /**
   * A checker shows on row level (0 to 4) when the count exceeds level. On the last row, counts
   * above 5 print the checkers not yet drawn: with 7 checkers, rows 0 to 3 show symbols and row 4
   * shows '3'.
   */
  private char pointChar(int pointIndex, int level)
  {
    int amount = Math.abs(board.at(direction, pointIndex));
    if ((level == 4) && (amount > 5))
    {
      return (char) ('0' + amount - 4);
    }
    else if (amount > level)
    {
      return symbolFor(board.at(direction, pointIndex));
    }
    else
    {
      return ' ';
    }
  }

  /**
   * Player 1 gets the X label with the red name and pips; any other value gets O with green.
   */
  private void printPlayerLabel(PrintWriter out, int player)
  {
    if (player == 1)
    {
      out.print("   X: ");
      out.print(nameRed);
      out.print("  ");
      out.print(pipCounts.pipsRed);
    }
    else
    {
      out.print("   O: ");
      out.print(nameGreen);
      out.print("  ");
      out.print(pipCounts.pipsGreen);
    }
  }

  /**
   * true writes a bare '\n'; false lets println use the platform separator.
   */
  private static final void newLine(PrintWriter out, boolean loosefishBugFix)
  {
    if (loosefishBugFix)
    {
      out.print('\n');
    }
    else
    {
      out.println();
    }
  }

  public String render()
  {
    return render(false);
  }
  /**
   * Both turn and whos-on take onRoll; cube value and owner come from the board.
   */
  private void updateMatchIdEncoder()
  {
    matchIdEncoder.setWhosTurn(onRoll);
    matchIdEncoder.setWhosOn(onRoll);
    matchIdEncoder.setCrawford(crawford);
    matchIdEncoder.setScoreRed(scoreRed);
    matchIdEncoder.setScoreGreen(scoreGreen);
    matchIdEncoder.setMatchLength(matchLength);
    matchIdEncoder.setDiceRed(diceRed);
    matchIdEncoder.setDiceGreen(diceGreen);
    matchIdEncoder.setCube(board.getCube());
    matchIdEncoder.setCubeOwner(board.getOwner());
  }


  public String render(boolean smallCubeOnly)
  {
    StringWriter sw = new StringWriter();
    PrintWriter out = new PrintWriter(sw);

    // Read once so that every line of this rendering ends the same way.
    boolean clipLFBug = AppConfig.getBoolean("General", "dClipLFBoardBug");
    updateMatchIdEncoder();
    
    pipCounts = board.pipCount();

    if ((title != null) && (title.length() > 0))
    {
      out.print(' ');
      out.print(title);
      newLine(out, clipLFBug);
    }

    // Only the labels flip: the upper half always draws points 13 to 24 from the direction side,
    // and the bottom border at the end uses the other label.
    out.print((onRoll == direction) ? " +13-14-15-16-17-18------19-20-21-22-23-24-+"
	                        : " +12-11-10--9--8--7-------6--5--4--3--2--1-+");

    printPlayerLabel(out, oppositeDirection);

    newLine(out, clipLFBug);
    
    // upper board
    int i, row;
    for (row = 0; row < 5; ++row)
    {
      out.print(" |");
      for (i = 13; i < 19; ++i)
      {
        out.print(' ');
        out.print(pointChar(i, row));
        out.print(' ');
      }
      out.print("| ");
      // point 25 is the bar
      char bar = symbolFor(board.at(direction, Board.BAR));
      out.print(Math.abs(board.at(direction, Board.BAR)) > row ? bar : ' ');
      out.print(" |");
      for (i = 19; i < 25; ++i)
      {
        out.print(' ');
        out.print(pointChar(i, row));
        out.print(' ');
      }
      out.print('|');

      // The cube sits beside the half of its owner; an owner equal to neither direction draws no
      // cube in either half.
      if (board.getOwner() == oppositeDirection)
      {
        switch (row)
        {
          case 1:
          case 3:
            out.print(" +--+");
            break;

          case 2:
            out.print(cubeFormatter.format(board.getCube()));
        }
      }
      newLine(out, clipLFBug);
    }

    // lower board
    out.print((onRoll == oppositeDirection) ? '^' : 'v');
    // The preceding marker is '^' when onRoll equals oppositeDirection, otherwise 'v'.
    out.print("|                  |BAR|                  |");
    newLine(out, clipLFBug);
    // Rows run from 4 down to 0, so stacks grow up from the bottom border, mirroring the upper
    // half.
    for (row = 4; row >= 0; --row)
    {
      out.print(" |");
      for (i = 12; i > 6; --i)
      {
        out.print(' ');
        out.print(pointChar(i, row));
        out.print(' ');
      }
      out.print("| ");
      char bar = symbolFor(board.at(oppositeDirection, Board.BAR));
      out.print(Math.abs(board.at(oppositeDirection, Board.BAR)) > row ? bar
          : ' ');
      out.print(" |");
      for (i = 6; i > 0; --i)
      {
        out.print(' ');
        out.print(pointChar(i, row));
        out.print(' ');
      }
      out.print('|');

      if (board.getOwner() == direction)
      {
        switch (row)
        {
          case 1:
          case 3:
            out.print(" +--+");
            break;

          case 2:
            out.print(cubeFormatter.format(board.getCube()));
        }
      }

      newLine(out, clipLFBug);

    }

    out.print((onRoll == direction) ? " +12-11-10--9--8--7-------6--5--4--3--2--1-+"
	                        : " +13-14-15-16-17-18------19-20-21-22-23-24-+");

    printPlayerLabel(out, direction);

    newLine(out, clipLFBug);
    newLine(out, clipLFBug);

    out.print(" Position-ID: ");
    // onRoll -1 encodes from the -1 side; 0 and 1 both encode from side 1.
    out.print(board.encodeString(onRoll == -1 ? -1 : 1));

    out.print("    Match-ID: ");
    out.print(matchIdEncoder.toMatchIdString());

    newLine(out, clipLFBug);

    newLine(out, clipLFBug);

    StringBuffer line2 = new StringBuffer(100);

    // A question replaces both the score line and the to-move line.
    if ((question != null) && (question.length() > 0))
    {
      out.print(' ');
      out.print(question);
      newLine(out, clipLFBug);
    }
    else
    {
      // A matchLength of 0 or less prints Moneygame. With default names, scores 2 and 3 and length
      // 7: " O - 2 X - 3 in a 7 point match."
      if (matchLength > 0)
      {
        line2.append(' ');
        line2.append(nameGreen);
        line2.append(" - ");
        line2.append(scoreGreen);
        line2.append(" ");
        line2.append(nameRed);
        line2.append(" - ");
        line2.append(scoreRed);
        line2.append(" in a ");
        line2.append(matchLength);
        line2.append(" point match.");
        if (crawford)
          line2.append(" Crawford game.");
      }
      else
      {
        line2.append(" Moneygame ");
      }

      out.print(line2.toString());
      newLine(out, clipLFBug);

      // diceRed above zero counts as rolled dice; onRoll 1 with dice 6 and 3 gives " X to move
      // 6-3".
      if (diceRed > 0)
      {
        line2.setLength(0);
        line2.append(" ");
        line2.append((onRoll == 1) ? nameRed : nameGreen);
        line2.append(" to move ");
        line2.append(diceRed);
        line2.append('-');
        line2.append(diceGreen);
        out.print(line2.toString());
        newLine(out, clipLFBug);
      }

      else
      {
        out.print(" ");
        out.print((onRoll == 1) ? nameRed : nameGreen);
        out.print(" to move.");

        // Cube action is asked when the cube is centred or held by the player on roll, unless
        // smallCubeOnly is set.
        boolean askForCube = (board.getOwner() == 0) 
	      || (board
	          .getOwner() == onRoll);
        if (  (!smallCubeOnly)  && askForCube)
          out.print(" Cube Action?");
        
        newLine(out, clipLFBug);
      }
    }

    return sw.toString();
  }

  public int getDiceGreen()
  {
    return diceGreen;
  }

  public int getDiceRed()
  {
    return diceRed;
  }

  public int getOnRoll()
  {
    return onRoll;
  }

  public String getNameGreen()
  {
    return nameGreen;
  }

  public String getNameRed()
  {
    return nameRed;
  }

  public int getScoreRed()
  {
    return scoreRed;
  }

  public int getScoreGreen()
  {
    return scoreGreen;

  }
  public int getMatchLength()
  {
    return matchLength;

  }

  public boolean isCrawford()
  {
    return crawford;
  }

  /**
   * Reflects only the value copied from a Position; the no-argument constructor leaves it false.
   */
  public boolean isUseCube()
  {
    return useCube;
  }


}
