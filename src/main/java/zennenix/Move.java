package zennenix;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * One half-move of a game. from/to hold up to four checker steps in the mover's own numbering
 * (BAR 25, OFF 0); the first from of -1 ends the list. green and red are the dice. A green of 7,
 * which no die shows, marks an action instead, and red then gives it: 1 double, 2 take, 3 drop
 * (a resignation after a double), 4 win, 5 dance, 7 dummy. For a dance or dummy from[0] and
 * to[0] hold the two dice; for a win after a concession from[0] holds the level conceded (1 single,
 * 2 gammon, 3 backgammon). player is -1 for green and 1 for red.
 */
public class Move implements Cloneable, Serializable {
  /**
   * Keeping this value lets moves serialized earlier still be read.
   */
  static final long serialVersionUID = 2178342615293481057L;

  /** points of the last win written by writeMat, and the last action written before it */
  private static int winPoints, lastAction;

  public int from[] = new int[4];
  public int to[] = new int[4];
  public int green, red;
  public int player;

  public Move() {
    reset();
  }

  /** reads a move written by toStream */
  public Move(DataInput in) throws IOException {
    // Signed bytes, so the -1 end markers come back as -1.
    player = in.readByte();
    green = in.readByte();
    red = in.readByte();

    for (int k = 0; k < 4; k++) {
      from[k] = in.readByte();
      to[k] = in.readByte();
    }
  }

  /** 11 signed bytes: player, green, red, then the four from/to pairs */
  public void toStream(DataOutput out) throws IOException {
    out.writeByte(player);
    out.writeByte(green);
    out.writeByte(red);

    for (int k = 0; k < 4; k++) {
      out.writeByte(from[k]);
      out.writeByte(to[k]);
    }
  }

  /** back to an empty move: no player, no dice, no steps */
  public void reset() {
    // A player of 0 is neither side, and -1 in from marks that there are no steps.
    player = green = red = 0;
    Arrays.fill(from, -1);
    Arrays.fill(to, -1);
  }

  /**
   * Green 7 marks an action, and red holds its code.
   */
  private static Move action(int player, int code) {
    Move m = new Move();
    m.player = player;
    m.green = 7;
    m.red = code;

    return m;
  }

  public static Move getDouble(int player) {
    return action(player, 1);
  }

  public static Move getAccept(int player) {
    return action(player, 2);
  }

  public static Move getResign(int player) {
    return action(player, 3);
  }

  public static Move getWin(int player) {
    return action(player, 4);
  }

  public static Move getDance(int player, int green, int red) {
    Move m = action(player, 5);
    m.from[0] = green;
    m.to[0] = red;

    return m;
  }

  public boolean isDouble() {
    return (green == 7) && (red == 1);
  }

  public boolean isAccept() {
    return (green == 7) && (red == 2);
  }

  public boolean isResign() {
    return (green == 7) && (red == 3);
  }

  public boolean isWin() {
    return (green == 7) && (red == 4);
  }

  public boolean isDancing() {
    return (green == 7) && (red == 5);
  }

  public boolean isCubeAction() {
    return (green == 7) && (red >= 1) && (red <= 3);
  }

  /** the number of checker steps */
  public int elementaryMoves() {
    int k = 0;

    // Entries after the first -1 are ignored.
    while ((k < 4) && (from[k] != -1)) {
      k++;
    }

    return k;
  }

  /** removes step i; the later steps move up and -1 fills the end */
  public void removeElementaryMove(int i) {
    // i must be 0 to 3. With i of 3 only the last step is cleared.
    for (; i < 3; i++) {
      from[i] = from[i + 1];
      to[i] = to[i + 1];
    }

    from[3] = to[3] = -1;
  }

  public void copyFrom(Move other) {
    player = other.player;
    green = other.green;
    red = other.red;
    System.arraycopy(other.from, 0, from, 0, 4);
    System.arraycopy(other.to, 0, to, 0, 4);
  }

  public Object clone() {
    Move m = new Move();
    m.copyFrom(this);

    return m;
  }

  /**
   * Equal moves have the same player, the same steps and the same two dice in either order, so a
   * move found with the dice swapped is the same move.
   */
  public boolean equals(Object o) {
    if (!(o instanceof Move)) {
      return false;
    }

    Move m = (Move) o;

    // Comparing the sum and the smaller die treats dice in either order alike: (5,2) and (2,5)
    // both give sum 7 and min 2.
    return (player == m.player) && (green + red == m.green + m.red) &&
           (Math.min(green, red) == Math.min(m.green, m.red)) &&
           Arrays.equals(from, m.from) && Arrays.equals(to, m.to);
  }

  public int hashCode() {
    // It hashes green+red, so swapped dice hash alike, as equals needs.
    return ((player * 31 + green + red) * 31 + Arrays.hashCode(from)) * 31 + Arrays.hashCode(to);
  }

  /** "bar" gives 25, "off" gives 0, anything else is read as a number */
  public static int parsePoint(String s) {
    s = s.trim();

    if (s.equalsIgnoreCase("bar")) {
      return Board.BAR;
    }

    if (s.equalsIgnoreCase("off")) {
      return Board.OFF;
    }

    return Integer.parseInt(s);
  }

  public static String pointName(int point) {
    return (point == Board.BAR) ? "bar" : ((point == Board.OFF) ? "off" : String.valueOf(point));
  }

  /** the checker steps, e.g. "24/18 13/11" or "bar/22 6/off"; empty for an action */
  public String plainMoveText() {
    StringBuffer sb = new StringBuffer(24);

    // For an action green is 7, so the loop never runs and the text is empty.
    for (int k = 0; (green != 7) && (k < 4) && (from[k] != -1); k++) {
      if (k > 0) {
        sb.append(' ');
      }

      sb.append(pointName(from[k])).append('/').append(pointName(to[k]));
    }

    return sb.toString();
  }

  /**
   * The entry of a move list in Jellyfish style: "52: 24/18 13/11", "Doubles", "Takes", "Drops",
   * "Wins"; a dance or dummy shows only its dice, "66:".
   */
  public String getListText() {
    if (green != 7) {
      // The leading "" joins the dice as text: 5 and 2 give "52", not 7.
      return "" + green + red + ": " + plainMoveText();
    }

    switch (red) {
    case 1:
      return "Doubles";
    case 2:
      return "Takes";
    case 3:
      return "Drops";
    case 4:
      return "Wins";
    default:
      // A dance, a dummy or an unknown code shows the dice kept in from[0] and to[0].
      return "" + from[0] + to[0] + ":";
    }
  }

  /** a comment line such as "Bob: 52: 24/18 13/11", "Bob: Doubles" or "Bob can't move" */
  public String text(String playerName) {
    // A dance reads "Bob can't move". A dummy goes through getListText and reads "Bob: 66:".
    return playerName + (isDancing() ? " can't move" : ": " + getListText());
  }

  public String toString() {
    return "player:" + player + " " + getListText();
  }

  /**
   * One line of the text match format, with O for green and X for red: "X: (5 2) 8/3 6/4",
   * "X: (6 6) can't move", "O: doubles", "X: accepts", "X: rejects", "O: wins".
   */
  public void write(PrintStream ps) {
    ps.print((player == Board.GREEN) ? "O: " : "X: ");

    if (green != 7) {
      ps.println("(" + green + " " + red + ") " + plainMoveText());
    }
    else if ((red == 5) || (red == 7)) {
      // A dummy prints only "(6 6)", which GamParser reads back as a dummy.
      ps.println("(" + from[0] + " " + to[0] + ")" + ((red == 5) ? " can't move" : ""));
    }
    else {
      // Every code other than 1, 2 or 3 prints as "wins".
      ps.println((red == 1) ? "doubles" : (red == 2) ? "accepts" : (red == 3) ? "rejects" : "wins");
    }
  }

  /**
   * Call this before writing a listing, since winPoints and lastAction are shared by all moves.
   */
  public static void initWriteMat() {
    winPoints = 0;
    lastAction = 0;
  }

  public static int getWinPoints() {
    return winPoints;
  }

  /**
   * Prints this move as a Jellyfish .mat entry ("52: 8/3 6/4", "Doubles => 2", "Takes", "Drops",
   * "Wins 2 points", a dance as "66:") and plays it on board, which holds the game so far. Green's
   * entries fill the left column. A win after a drop counts the cube, else the cube times the
   * level conceded or, without one, the win factor of the board.
   */
  public void writeMat(PrintStream ps, Board board) {
    String s;

    if (green != 7) {
      // Steps are printed as plain numbers here, so bar is 25 and off is 0.
      s = "" + green + red + ":";

      for (int k = 0; (k < 4) && (from[k] != -1); k++) {
        s += " " + from[k] + "/" + to[k];
      }
    }
    else if (red == 1) {
      // Shows the cube after the double: a cube of 2 gives "Doubles => 4".
      s = "Doubles => " + (2 * board.getCube());
    }
    else if (red == 4) {
      int level = (from[0] > 0) ? from[0] : board.winFactor(player);
      // Cube 4 with a gammon conceded gives 4 × 2 = 8 points. Right after a drop it gives 4.
      winPoints = board.getCube() * ((lastAction == 3) ? 1 : level);
      s = "Wins " + winPoints + ((winPoints == 1) ? " point" : " points");
    }
    else {
      s = getListText();
    }

    // Set only after the win points, so a win sees the action that came before it.
    lastAction = (green == 7) ? red : 0;

    if ((player == Board.GREEN) && !isWin()) {
      // Pads the text out to the filler's length but never cuts longer text, which keeps green's
      // column aligned.
      s = (s + Game.MAT_FILLER).substring(0, Math.max(s.length(), Game.MAT_FILLER.length()));
    }

    ps.print(s);
    // Played after printing, so getCube and winFactor above see the board before this move.
    board.applyMove(this);
  }
}
