/*
 * Holds a backgammon position as signed checker counts in 28 shared slots, with red positive and
 * green negative, plus the cube value, the cube owner and two rule flags. Each player names points
 * in its own numbering, and the static indexTable maps those onto the shared slots, so at, atPut
 * and move never mirror points by hand. A position can be read from and written to an XML element,
 * a 32-byte stream, or an 80-bit checker encoding that can be carried as Base64 text. The nested
 * MoveGenerator, borrowed from a pool by allowed, lists the legal plays for a roll by a
 * depth-first search over per-die board copies, then keeps the plays using the most dice, and
 * filters by stack size when the egyptian flag is set. Evaluation helpers compute pip counts,
 * Thorpe-style counts and gammon factors.
 */
package zennenix;

import electric.xml.Attribute;
import electric.xml.Attributes;
import electric.xml.Child;
import electric.xml.Children;
import electric.xml.Element;

import zennenix.play.BotException;
import zennenix.xmlattr.AttributeReader;
import zennenix.xmlattr.IntPair;
import zennenix.xmlattr.XmlNames;

import fbut.io.NumberFormatter;
import fbut.random.FastMath;
import fbut.random.SidedRandom;
import fbut.records.Base64;
import fbut.util.FVector;
import fbut.util.LazyBlockingPool;
import fbut.util.Supplier;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

import org.log4j.Category;

public class Board implements Cloneable, Externalizable, XmlNames {

  public static final long serialVersionUID = 4242997666443413595L;
  private static final int POINT_COUNT = 28;
  private static final int HOME_SIZE = 6;
  private static final boolean DEBUG = false;
  /**
   * Each color owns a block of 32 entries in indexTable; indexOf picks the block with (color + 1)
   * << 4, which gives 0 for GREEN and 32 for RED, so this size and that shift must agree.
   */
  public static final int FLATSIZE = 32;
  private static Category LOG = Category.getInstance("Board");
  /** checker counts per point, positive for red, negative for green */
  private int points[] = new int[POINT_COUNT];
  /** current value of the cube */
  private int cubeValue;
  /** player owning the cube, 0 if the cube is in the middle */
  private int cubeOwner;
  private boolean nackgammon;
  private boolean egyptian;
  public static final String __DELIM__ = "<CCC>";
  public static final String __INFO__ = "<III>";
  public static final int GREEN = -1, RED = 1, BAR = 25, OFF = 0;
  public static final int UNKNOWN = -1;
  public static final int OPP_BAR = -2;
  public static final int OPP_OFF = -3;
  public static final int CUBE_ROW = -4;
  /**
   * Each row is a slot of points and each column a checker count shifted by 15, so one key stands
   * for "slot i holds count c" and hashCode XORs one key per slot.
   */
  private static int hashKeys[][] = new int[POINT_COUNT][31];
  private static int altHashKeys[][] = new int[POINT_COUNT][31];
  /**
   * Maps a point in a player's own numbering to a slot of points. GREEN uses entries 0 to 25 and
   * RED uses entries 32 to 57. Both players share slots 0 to 23, so red's point 6 and green's
   * point 19 are the same slot, 18. The bars are slots 24 (green) and 25 (red), and the off trays
   * are slots 26 and 27.
   */
  private static int indexTable[];

  static {
    SidedRandom random = new SidedRandom(Integer.MAX_VALUE, -82692869);
    fillRandom(hashKeys, random);
    // altHashKeys is drawn after hashKeys from the same generator, so the two tables hold
    // different keys.
    fillRandom(altHashKeys, random);
    indexTable = new int[FLATSIZE * 2];
    int j = 0, k = FLATSIZE;

    // POINTS is a compile-time constant, so it can be used here before its declaration further
    // down; i runs from 0 to 25, covering off, the 24 points and the bar for each color.
    for (int i = 0; i <= Board.POINTS + 1; i++, j++, k++) {
      indexTable[j] = pointIndex(GREEN, i);
      indexTable[k] = pointIndex(RED, i);
    }
  }

  private static void fillRandom(int[][] table, SidedRandom random) {
    for (int i = 0; i < POINT_COUNT; i++) {
      for (int j = 0; j < POINT_COUNT; j++) {
        table[i][j] = random.nextRoll();
      }
    }
  }

  public Board(boolean nackgammon) {
    // The flag must be set before initial, which picks the layout from it.
    setNackGammon(nackgammon);
    initial();
  }

  public Board() {
    this(false);
  }

  /*
   * Reads a board from a <board> element: cube attributes plus
   * bar, points and off children.
   */
  public Board(Element elem) {
    // this(false) lays out the standard start, so points missing from the list keep those counts,
    // and a nackgammon attribute read below changes only the flag, not the layout.
    this(false);
    String qname = elem.getName();
    if (!"board".equalsIgnoreCase(qname)) {
      throw new IllegalArgumentException("elem must be X_BOARD");
    }

    Attributes attr = elem.getAttributeObjects();

    while (attr.hasMoreElements()) {
      Attribute attribut = attr.next();

      if (attribut.getNodeName().equals("cube")) {
        cubeValue = NumberFormatter.parseInt(attribut.getValue());

        // Only powers of two from 1 to 2048 pass.
        if ((cubeValue != 1) && (cubeValue != 2) && (cubeValue != 4) &&
            (cubeValue != 8) && (cubeValue != 16) && (cubeValue != 32) &&
            (cubeValue != 64) && (cubeValue != 128) && (cubeValue != 256) &&
            (cubeValue != 512) && (cubeValue != 1024) && (cubeValue != 2048)) {
          throw new IllegalArgumentException("cube value is invalid:" +
                                             cubeValue);
        }
      }
      else if (attribut.getNodeName().equals("cubeowner")) {
        cubeOwner = AttributeReader.parseColor(attribut.getValue());
      }
      else if (attribut.getNodeName().equals("nackgammon")) {
        nackgammon = attribut.getValue().equalsIgnoreCase("true");
      }
      else if (attribut.getNodeName().equals("egyptian")) {
        egyptian = attribut.getValue().equalsIgnoreCase("true");
      }
    }

    Children children = elem.getChildren();

    while (children.hasMoreElements()) {
      Child o = children.next();

      if (o instanceof Element) {
        Element element = (Element) o;

        if ("bar".equalsIgnoreCase(element.getName())) {
          IntPair pair = AttributeReader.readIntPair(element);

          // A green count given as positive is negated, because green counts are stored negative.
          if (pair.green > 0) {
            pair.green = -pair.green;
          }

          atPut(GREEN, Board.BAR, pair.green);
          atPut(RED, BAR, pair.red);
        }
        else if ("points".equalsIgnoreCase(element.getName())) {
          String s = element.getText().getString();

          if ((s == null) || (s.length() == 0)) {
            throw new IllegalArgumentException(
                "X_POINTS must contain some values");
          }

          StringTokenizer tokenizer = new StringTokenizer(s, ",");
          // Tokens run from red's point 24 down to red's point 1, so the token read while i has a
          // given value belongs to red point i.
          int i = Board.POINTS;

          while (tokenizer.hasMoreTokens()) {
            String value = tokenizer.nextToken();
            int num = NumberFormatter.parseInt(value);

            if ((num == 0) && (!value.equals("0"))) {
              throw new IllegalArgumentException("token must be numeric:" +
                                                 value);
            }

            // A positive token is red's. Any other token is written through green's numbering at
            // 25 - i, the same slot as red's point i, so a 0 token clears that slot. Example:
            // token -3 at i = 19 puts -3 on green point 6.
            if (num > 0) {
              atPut(RED, i, num);
            }
            else {
              atPut(GREEN, Board.BAR - i, num);
            }

            i--;
          }
        }
        else if ("off".equalsIgnoreCase(element.getName())) {
          IntPair pair = AttributeReader.readIntPair(element);

          if (pair.green > 0) {
            pair.green = -pair.green;
          }

          atPut(GREEN, Board.OFF, pair.green);
          atPut(RED, OFF, pair.red);
        }
        else {
          LOG.warn("element is neither bar nor points:" + element.getName() +
                   "/" + element);
        }
      }
      else {
        LOG.warn("child is not instranceof element but:" +
                 o.getClass().getName() + "/" + o);
      }
    }

    // Each side must total exactly 15 checkers over all 28 slots, so a short points list leaves
    // starting counts in place and can fail here.
    if (!isValid()) {
      throw new IllegalArgumentException("Board isn't valid: " + boardLine());
    }
  }

  /**
   * Cube owners other than GREEN and RED are written as "none". The points text lists red's points
   * 24 down to 1 with signed counts, the order the element constructor reads back, and bar and off
   * children appear only when either side has checkers there.
   */
  public Element toElement() {
    Element elem = new Element("board");
    elem.setAttribute("cube", String.valueOf(cubeValue));

    String s = "none";

    if (cubeOwner == GREEN) {
      s = "green";
    }
    else if (cubeOwner == RED) {
      s = "red";
    }

    elem.setAttribute("cubeowner", s);
    elem.setAttribute("nackgammon", String.valueOf(nackgammon));
    elem.setAttribute("egyptian", String.valueOf(egyptian));

    StringBuffer buf = new StringBuffer(60);

    for (int i = Board.POINTS; i >= 1; i--) {
      buf.append(at(RED, i));

      if (i > 1) {
        buf.append(',');
      }
    }

    elem.addElement("points").setText(buf.toString());

    if ((at(RED, BAR) != 0) || (at(GREEN, BAR) != 0)) {
      Element e = elem.addElement("bar");
      e.setAttribute("red", String.valueOf(at(RED, BAR)));
      e.setAttribute("green", String.valueOf(at(GREEN, BAR)));
    }

    if ((at(RED, OFF) != 0) || (at(GREEN, OFF) != 0)) {
      Element e = elem.addElement("off");
      e.setAttribute("red", String.valueOf(at(RED, OFF)));
      e.setAttribute("green", String.valueOf(at(GREEN, OFF)));
    }

    return elem;
  }

  public int hashCode() {
    int hashCode = 0;

    for (int i = 0; i < POINT_COUNT; i++) {
      // points[i] + 15 maps a count of -15..15 to column 0..30, and a count outside that range
      // throws. The flags are left out, as equals ignores them too.
      hashCode ^= hashKeys[i][points[i] + 15];
    }

    hashCode ^= cubeOwner;
    hashCode ^= cubeValue;

    return hashCode;
  }

  /**
   * Same scheme as hashCode but with altHashKeys, so equal boards also agree on this value.
   */
  public int altHashCode() {
    int hashCode = 0;

    for (int i = 0; i < POINT_COUNT; i++) {
      hashCode ^= altHashKeys[i][points[i] + 15];
    }

    hashCode ^= cubeOwner;
    hashCode ^= cubeValue;

    return hashCode;
  }

  /**
   * Only the 28 slots and the cube are compared; the nackgammon and egyptian flags are ignored, in
   * step with hashCode.
   */
  public boolean equals(Object o) {
    if (!(o instanceof Board)) {
      return false;
    }

    Board other = (Board) o;

    for (int i = 0; i < POINT_COUNT; i++) {
      if (this.points[i] != other.points[i]) {
        return false;
      }
    }

    if (this.cubeOwner != other.cubeOwner) {
      return false;
    }

    if (this.cubeValue != other.cubeValue) {
      return false;
    }

    return true;
  }

  /**
   * Prints red's points 24 down to 1, three characters wide, then a bar and off line only when a
   * bar or tray is occupied; O labels red and X labels green.
   */
  public String describe() {
    ByteArrayOutputStream buf = new ByteArrayOutputStream(100);
    PrintStream ps = new PrintStream(buf);

    for (int i = POINTS; i >= 1; i--) {
      NumberFormatter.printf(ps, "%3d,", at(RED, i));
    }

    ps.println();

    int homeGreen = 0, outsideGreen = 0, outsideRed = 0, homeRed = 0;
    int barGreen = at(GREEN, BAR);
    int barRed = at(RED, BAR);
    int offGreen = at(GREEN, OFF);
    int offRed = at(RED, OFF);

    if ((barGreen != 0) || (barRed != 0) || (offGreen != 0) || (offRed != 0)) {
      ps.println("Bar: O=" + barRed + " X=" + barGreen + " Off: O=" + offRed +
                 " X=" + offGreen);
    }

    return buf.toString();
  }

  /**
   * Uses the same point order as describe, on one line, with every count followed by a comma, the
   * last one included.
   */
  public String boardLine() {
    ByteArrayOutputStream buf = new ByteArrayOutputStream(100);
    PrintStream ps = new PrintStream(buf);

    for (int i = POINTS; i >= 1; i--) {
      ps.print(at(RED, i) + ",");
    }

    return buf.toString();
  }

  /**
   * points is replaced by a copy so that moves on the clone leave this board unchanged, and the
   * other fields are primitives. Board implements Cloneable, so super.clone does not throw here.
   */
  public Object clone() {
    Board b = null;

    try {
      b = (Board) super.clone();
      b.points = this.points.clone();
    }
    catch (CloneNotSupportedException e) {
      LOG.error("Clone of Board failed");
    }

    return b;
  }

  /**
   * The offset (color + 1) << 4 is 0 for GREEN and 32 for RED, and the point (0 to 25) then
   * selects the entry. Example: RED with point 6 reads indexTable[38], which holds slot 18. Only
   * GREEN and RED give a defined result.
   */
  private static final int indexOf(int color, int point) {
    return indexTable[((color + 1) << 4) + point];
  }

  /**
   * Builds the table entries; red's numbering runs backward over the shared slots. Example: red
   * point 1 gives 24 - 1 = 23 and green point 24 gives 24 - 1 = 23, so both name the same slot.
   */
  private static final int pointIndex(int color, int point) {
    if (point == Board.BAR) {
      return (color == GREEN) ? POINTS : POINTS + 1;
    }
    else if (point == 0) {
      return (color == GREEN) ? POINTS + 2 : POINTS + 3;
    }
    else {
      return (color == GREEN) ? point - 1 : POINTS - point;
    }
  }

  /**
   * Decides whether a checker on point can be played with the die target. Above target it lands on
   * point - target, which must not be blocked. An exact match bears off only when highPoint, the
   * highest own checker, is in the home board. Below target it bears off only from the highest
   * point. Example: die 5 with the highest checker on 3 gives true from 3 and false from 2. level
   * is not read.
   */
  private final boolean canBearOffFrom(int player, int point, int level,
                                       int target, int highPoint) {
    if (point > target) {
      int value = at(player, point - target);
      boolean result =
          (player < 0)
          ? (value <= 1)
          : (value >= -1); // destination holds at most one opposing checker

      return result;
    }
    else if ((point == target) && (highPoint <= 6)) {
      return true;
    }
    else {
      if (point == 0) {
        return false;
      }

      if (highPoint == point) {
        return true;
      }

      return false;
    }
  }

  public void readExternal(ObjectInput in)
      throws IOException, ClassNotFoundException {
    readExternal((DataInput) in);
  }

  /**
   * The stream has 32 bytes: one reserved byte, the cube value, the cube owner, nackgammon (1 for
   * true), then the 28 slots of points as signed bytes. The egyptian flag is not part of it.
   */
  public void readExternal(DataInput in) throws IOException {
    in.readByte(); // skip

    this.cubeValue = in.readByte();
    this.cubeOwner = in.readByte();
    this.nackgammon = in.readByte() == 1;

    int i = 0;

    while (i < this.POINT_COUNT) {
      this.points[i++] = in.readByte();
    }
  }

  public Board(DataInput dat) throws IOException {
    // this() sets the standard start, then every serialized field is overwritten, and egyptian
    // stays false.
    this();
    readExternal(dat);
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    writeExternal((DataOutput) out);
  }

  public void writeExternal(DataOutput out) throws IOException {
    out.writeByte(0); // reserved byte, skipped when reading
    // Each field is cast to one signed byte, so only values from -128 to 127 read back unchanged.
    out.writeByte((byte) this.cubeValue);
    out.writeByte((byte) this.cubeOwner);
    out.writeByte((byte) (this.nackgammon ? 1 : 0));

    int i = 0;

    while (i < POINT_COUNT) {
      out.writeByte((byte) points[i++]);
    }
  }

  public void toStream(DataOutput out) throws IOException {
    writeExternal(out);
  }

  public void setNackGammon(boolean b) {
    this.nackgammon = b;
  }

  public boolean isNackGammon() {
    return nackgammon;
  }

  public void setEgyptian(boolean b) {
    this.egyptian = b;
  }

  public boolean isEgyptian() {
    return egyptian;
  }

  /**
   * Moves one checker without checks. The direction comes from the sign of the source slot, not
   * from player, which only maps the points. Example: green from 24 to 21 touches slots 23 and 20,
   * where -2 becomes -1 and 0 becomes -1.
   */
  public void move(int player, int from, int to) {
    int fromIndex = indexOf(player, from);
    int toIndex = indexOf(player, to);

    if (this.points[fromIndex] < 0) {
      this.points[fromIndex]++;
      this.points[toIndex]--;
    }
    else {
      this.points[fromIndex]--;
      this.points[toIndex]++;
    }
  }

  public void moveChecker(int player, int from, int to) {
    if ((player != GREEN) && (player != RED)) {
      String msg = "player != GREEN/RED:" + player;
      IllegalArgumentException e = new IllegalArgumentException();
      LOG.error(msg, e);
      throw e;
    }

    // to is read in player's numbering, and the opponent names that same slot toOther(to).
    int checkersAtTo = at(player, to);
    int colorAtTo = color(checkersAtTo);
    int othersAtTo = (checkersAtTo < 0) ? (-checkersAtTo) // make them positive
                                        : checkersAtTo;

    if ((othersAtTo > 1) && (colorAtTo != player)) {
      String msg = "inconsistency: destination used " + to + " (" +
                   othersAtTo + ") from:" + from;
      IllegalArgumentException e = new IllegalArgumentException(msg);
      LOG.error(msg);
      LOG.error(describe());
      throw e;
    }
    else if ((othersAtTo == 1) && (colorAtTo != player)) {
      // The hit must come first. Moving onto a slot that still holds the single opposing checker
      // would cancel it against the mover's count and lose that checker instead of sending it to
      // the bar.
      move(other(player), toOther(to), BAR);
    }

    move(player, from, to);
  }

  /*
   * this is much more expensive than moving without any checking.
   * use only if required.
   * @throws BotException if a precondition is violated.
   */
  public void moveChecked(int player, int from, int to)
      throws BotException {
    // A later failing check overwrites msg, so only the last problem found is reported. Unlike
    // moveChecker, a single opposing checker on the destination is rejected, so this method never
    // hits.
    String msg = null;

    // check color
    if ((player != GREEN) && (player != RED)) {
      msg = "player != GREEN/RED:" + player;
    }

    int valueAtFrom = at(player, from);
    int valueAtTo = at(player, to);

    if ((FastMath.abs(valueAtTo) >= 1) && (color(valueAtTo) != player)) {
      msg = "inconsistency: destination used " + to + " (" + valueAtTo +
            ") from:" + from + " player:" + player;
    }

    if ((FastMath.abs(valueAtFrom) == 0) || (color(valueAtFrom) != player)) {
      msg = "from has inconsistency: source illegal " + from + " (" +
            valueAtFrom + ") to:" + to + " player:" + player;
    }

    // from must lie in 1 to 25 (the bar) and to in 0 (off) to 25.
    if ((from > Board.BAR) || (from < 1)) {
      msg = "from out of range:" + from;
    }

    if ((to > Board.BAR) || (to < Board.OFF)) {
      msg = "to out of range:" + to;
    }

    if (msg != null) {
      BotException e = new BotException(msg);
      LOG.error(msg, e);
      LOG.error(describe());
      throw e;
    }

    move(player, from, to);
  }

  public final int at(int player, int point) {
    return points[indexOf(player, point)];
  }

  public final void atPut(int player, int point, int description) {
    points[indexOf(player, point)] = description;
  }

  /**
   * A point is open when it is empty, holds own checkers, or holds one opposing blot; two or more
   * opposing checkers block it.
   */
  public boolean isOpen(int color, int point) {
    int value = at(color, point);

    if ((FastMath.abs(value) > 1) && (color(value) != color)) { //blocked
      return false;
    }
    else {
      return true;
    }
  }

  /**
   * pipsRed receives red's pips and pipsGreen green's, each in the player's own numbering. A bar checker
   * counts 25 and off checkers count nothing. The starting position gives 2*24 + 5*13 + 3*8 + 5*6
   * = 167 for each side.
   */
  public MatchState pipCount() {
    MatchState count = new MatchState();
    int pipsRed = 0;
    int pipsGreen = 0;

    for (int i = 1; i <= POINTS; i++) {
      int greenCount;

      if ((greenCount = at(GREEN, i)) < 0) {
        // Green counts are negative, so subtracting count * i adds positive pips.
        pipsGreen -= (greenCount * i);
      }

      int redCount;

      if ((redCount = at(RED, i)) > 0) {
        pipsRed += (redCount * i);
      }
    }

    int barGreen;

    if ((barGreen = at(GREEN, Board.BAR)) < 0) {
      pipsGreen -= barGreen * BAR;
    }

    int barRed;

    if ((barRed = at(RED, Board.BAR)) > 0) {
      pipsRed += barRed * BAR;
    }

    count.pipsRed = pipsRed;
    count.pipsGreen = pipsGreen;

    return count;
  }

  /**
   * Adds to the pips, as in pipCount, 2 per checker on points 1 to 24 and 1 more per checker on
   * point 1, then subtracts 1 per occupied home point; bar checkers add pips only. Example: the
   * start gives red 30 - 1 = 29 extra, so thorpeRed is 167 + 29 = 196.
   */
  public MatchCriteria thorpeCount() {
    MatchCriteria pips = new MatchCriteria();
    int pipsRed = 0;
    int pipsGreen = 0;

    int adjGreen = 0;
    int adjRed = 0;

    for (int i = 1; i <= POINTS; i++) {
      int greenCount;

      if ((greenCount = at(GREEN, i)) < 0) {
        pipsGreen -= (greenCount * i);
        adjGreen -= greenCount * 2;

        if (i <= 6) {
          if (i == 1) {
            adjGreen -= greenCount;
          }

          adjGreen--;
        }
      }

      int redCount;

      if ((redCount = at(RED, i)) > 0) {
        pipsRed += (redCount * i);
        adjRed += redCount * 2;

        if (i <= 6) {
          if (i == 1) {
            adjRed += redCount;
          }

          adjRed--;
        }
      }
    }

    int barGreen;

    if ((barGreen = at(GREEN, Board.BAR)) < 0) {
      pipsGreen -= barGreen * BAR;
    }

    int barRed;

    if ((barRed = at(RED, Board.BAR)) > 0) {
      pipsRed += barRed * BAR;
    }

    pips.pipsRed = pipsRed;
    pips.pipsGreen = pipsGreen;

    int thorpeGreen = pipsGreen + adjGreen;
    int thorpeRed = pipsRed + adjRed;
    pips.thorpeRed = thorpeRed;
    pips.thorpeGreen = thorpeGreen;

    return pips;
  }

  public void setOwner(int owner) {
    this.cubeOwner = owner;
  }

  public void setCube(int val) {
    this.cubeValue = val;
  }

  public int getOwner() {
    return this.cubeOwner;
  }

  public int getCube() {
    return this.cubeValue;
  }

  /**
   * Positive slots are summed as red and all others as green, and the totals must be exactly 15
   * and -15; counts on single points are not bounded here.
   */
  public boolean isValid() {
    int redCheckers = 0;
    int greenCheckers = 0;

    for (int i = 0; i < POINT_COUNT; i++) {
      if (points[i] > 0) {
        redCheckers += points[i];
      }
      else {
        greenCheckers += points[i];
      }
    }

    if ((redCheckers != Board.NUM_CHECKERS) ||
        (greenCheckers != -Board.NUM_CHECKERS)) {
      return false;
    }

    return true;
  }

  /**
   * Only the listed points are tested. The standard layout is 2 on 24, 5 on 13, 3 on 8 and 5 on 6;
   * nackgammon adds 2 on 23 and takes one each from 13 and 6.
   */
  public boolean isInitial() {
    if (nackgammon) {
      if ((at(GREEN, Board.POINTS) == -2) &&
          (at(GREEN, Board.POINTS - 1) == -2) &&
          (at(GREEN, Board.HOME_SIZE + 7) == -4) &&
          (at(GREEN, Board.HOME_SIZE + 2) == -3) &&
          (at(GREEN, Board.HOME_SIZE) == -4) &&
          (at(RED, Board.POINTS) == 2) &&
          (at(RED, Board.POINTS - 1) == 2) &&
          (at(RED, Board.HOME_SIZE + 7) == 4) &&
          (at(RED, Board.HOME_SIZE + 2) == 3) &&
          (at(RED, Board.HOME_SIZE) == 4)) {
        return true;
      }
    }
    else {
      if ((at(GREEN, Board.POINTS) == -2) &&
          (at(GREEN, Board.HOME_SIZE + 7) == -5) &&
          (at(GREEN, Board.HOME_SIZE + 2) == -3) &&
          (at(GREEN, Board.HOME_SIZE) == -5) &&
          (at(RED, Board.POINTS) == 2) &&
          (at(RED, Board.HOME_SIZE + 7) == 5) &&
          (at(RED, Board.HOME_SIZE + 2) == 3) &&
          (at(RED, Board.HOME_SIZE) == 5)) {
        return true;
      }
    }

    return false;
  }

  public void clearPointsOnly() {
    for (int i = 0; i < POINT_COUNT; i++) {
      points[i] = 0;
    }
  }

  /**
   * Puts the cube back in the middle at 1 (owner 0) and leaves the flags untouched.
   */
  public void clear() {
    clearPointsOnly();
    this.cubeValue = 1;
    this.cubeOwner = 0;
  }

  public void initial() {
    clear();

    if (nackgammon) {
      // color takes -1 and then 1, so count * color gives the signed count for each side.
      for (int color = GREEN; color <= RED; color += 2) {
        atPut(color, HOME_SIZE, 4 * color);
        atPut(color, HOME_SIZE + 2, 3 * color);
        atPut(color, HOME_SIZE + 7, 4 * color);
        atPut(color, POINTS - 1, 2 * color);
        atPut(color, POINTS, 2 * color);
      }
    }
    else {
      for (int color = GREEN; color <= RED; color += 2) {
        atPut(color, HOME_SIZE, 5 * color);
        atPut(color, HOME_SIZE + 2, 3 * color);
        atPut(color, HOME_SIZE + 7, 5 * color);
        atPut(color, POINTS, 2 * color);
      }
    }
  }

  /**
   * Puts all 15 checkers of each side on its off tray, a position where hasWon holds for both and
   * isValid passes.
   */
  public void emptyBoard() {
    clear();

    for (int color = GREEN; color <= RED; color += 2) {
      atPut(color, Board.OFF, NUM_CHECKERS * color);
    }
  }

  /**
   * Gives each side the other's layout: green's count on its point i becomes red's count on red
   * point i, for off, the points and the bar. The cube owner is then swapped, and a middle cube
   * stays in the middle.
   */
  public void switchSides() {
    int sign = 0;
    Board b = new Board();
    b.clear();

    for (int i = Board.OFF; i <= Board.BAR; i++) {
      if (color(at(GREEN, i)) == GREEN) {
        b.atPut(RED, i, FastMath.abs(at(GREEN, i)) * RED);
      }

      if (color(at(RED, i)) == RED) {
        b.atPut(GREEN, i, FastMath.abs(at(RED, i)) * GREEN);
      }
    }

    System.arraycopy(b.points, 0, this.points, 0, POINT_COUNT);

    if (cubeOwner == GREEN) {
      cubeOwner = RED;
    }
    else if (cubeOwner == RED) {
      cubeOwner = GREEN;
    }
  }

  /**
   * player doubles, so the cube passes to the opponent at twice the value. Example: a middle cube
   * of 1 doubled by GREEN becomes 2, owned by RED.
   */
  public void doubleVal(int player) {
    this.cubeOwner = (player == GREEN) ? RED : GREEN;
    this.cubeValue *= 2;
  }

  /**
   * Doubles again while the owner stays the same; this is refused while the cube is in the middle.
   */
  public void beaver() {
    if (cubeOwner == 0) {
      String msg = "can't beaver when the cube is in the middle!";
      LOG.error(msg);
      throw new IllegalStateException(msg);
    }

    this.cubeValue *= 2;
  }

  /**
   * Undoes a double: ownership flips and the value halves, and at 1 or less the cube returns to
   * the middle. Example: 2 owned by RED becomes 1 owned by GREEN, which then resets to 1 with
   * owner 0. An owner of 0 flips to GREEN before that check.
   */
  public void rejectDoubleVal() {
    this.cubeOwner = (cubeOwner == GREEN) ? RED : GREEN;
    this.cubeValue /= 2;

    if (cubeValue <= 1) {
      cubeValue = 1;
      cubeOwner = 0;
    }
  }

  /**
   * Off counts are signed, hence abs.
   */
  public final boolean hasWon(int color) {
    return FastMath.abs(at(color, Board.OFF)) == Board.NUM_CHECKERS;
  }

  /**
   * Returns 1 for a single game and 2 when the opponent has none off. It returns 3 when, in
   * addition, the opponent still has a checker on the bar or on color's home points 1 to 6.
   */
  public final int winFactor(int color) {
    int f = 1;

    if (at(other(color), OFF) == 0) {
      f = 2;

      for (int i = 1; i <= HOME_SIZE; i++) {
        if (color(at(color, i)) == other(color)) {
          f = 3;

          break;
        }
      }

      if (at(other(color), Board.BAR) != 0) {
        f = 3;
      }
    }

    return f;
  }

  /**
   * Starts from winFactor and may lower it by one when the opponent looks able to get to safety
   * first. ppCount weights each own checker by its six-point quarter, (i + 5) / 6, which is 1 in
   * home and 4 on points 19 to 24. oppBack sums the opponent's distance to safety. Each loop round
   * removes 3 from oppBack and 4 from ppCount.
   */
  public final int winFactorSoft(int color, int onRoll) {
    int f = winFactor(color);

    if (f == 1) {
      return (f); // shouldn't call
    }

    if (FastMath.abs(at(color, Board.OFF)) == Board.NUM_CHECKERS) {
      return (f);
    }

    int ppCount = 0;

    for (int i = Board.POINTS; i > OFF; i--) {
      int np = at(color, i);

      if (color(np) == color) {
        // Example: 3 checkers on point 13 add 3 * 3 = 9.
        ppCount += ((i + HOME_SIZE - 1) / HOME_SIZE) * FastMath.abs(np);
      }
    }

    // On roll with 4 or less left, this returns 2 whatever f was; otherwise being on roll takes 4
    // off ppCount.
    if (color == onRoll) {
      if (ppCount <= HOME_SIZE - 2) { // bad conditions to previous player
        return (2);
      }

      ppCount -= HOME_SIZE - 2;
    }

    int oppBack = 0;
    int oppColor = other(color);

    // For a gammon, each checker outside home adds its distance past point 6, and the index of the
    // lowest occupied home point is added once.
    if (f == 2) { // may have a gammon
      for (int i = Board.POINTS; i > HOME_SIZE; i--) {
        int np = at(oppColor, i);

        if (color(np) == oppColor) {
          oppBack += (i - HOME_SIZE) * FastMath.abs(np);
        }
      }

      for (int i = 1; i <= HOME_SIZE; i++) {
        int np = at(oppColor, i);

        if (color(np) == oppColor) {
          oppBack += i;

          break;
        }
      }
    }

    // For a backgammon, only checkers on points 19 to 24 count, weighted 1 to 6.
    if (f == 3) {
      for (int i = Board.POINTS; i > POINTS - HOME_SIZE; i--) {
        int np = at(oppColor, i);

        if (color(np) == oppColor) {
          oppBack += (i - (POINTS - HOME_SIZE)) * FastMath.abs(np);
        }
      }
    }

    int avgDiceRolls = 3;

    // The loop runs at least once, so an oppBack of 3 or less always lowers f. Example: f 2,
    // ppCount 8 and oppBack 5 leave 2 and 4 after round one, then oppBack falls to -1 and 1 is
    // returned.
    do {
      oppBack -= avgDiceRolls;

      if (oppBack <= 0) {
        if (f == 2) {
          LOG.info(
              "assumed Gammon was agreed as single Game");
        }
        else {
          LOG.info(
              "assumed BackGammon was agreed as a Gammon");
        }

        f--;
        LOG.warn(describe());

        return f;
      }

      ppCount -= avgDiceRolls + 1;
    }
    while (ppCount > 0);

    return (f);
  }

  /**
   * v >> 31 is -1 for negatives and -v >>> 31 is 1 for positives, so the OR gives -1, 0 or 1.
   * Example: -3 gives -1 | 0 = -1.
   */
  public static final int color(int v) {
    return (v >> 31) | (-v >>> 31);
  }

  public static final int other(int color) {
    return -1 * color;
  }

  /**
   * Example: red's point 6 is green's point 19; BAR and OFF keep their number in both numberings.
   */
  public static final int toOther(int point) {
    return (((point == BAR) || (point == OFF)) ? point : (25 - point));
  }

  /**
   * For points 1 to 24, both tests select slots 0 to 11 of points, the same physical half for
   * either color; isLowerHalf selects slots 12 to 23.
   */
  public static final boolean isUpperHalf(int color, int point) {
    return ((color == GREEN) && (point <= 12)) ||
        ((color == RED) && (point > 12));
  }

  public static final boolean isLowerHalf(int color, int point) {
    return ((color == GREEN) && (point > 12)) ||
        ((color == RED) && (point <= 12));
  }

  public static final int POINTS = 24;
  public static final int NUM_CHECKERS = 15;

  /**
   * Borrows a pooled generator, fills moves (its earlier contents are recycled) and returns the
   * number of plays found.
   */
  public int allowed(int current, int resp1, int resp2, FVector moves) {
    MoveGenerator generator = MoveGenerator.acquire();
    int rc = generator.generate(this, current, resp1, resp2, moves);
    MoveGenerator.release(generator);

    return rc;
  }

  public static int __konvert(int pip) {
    return ((pip == 25) || (pip == 0)) ? pip : (25 - pip);
  }

  /**
   * A Move with green 7 is a cube action: red 1 doubles for move.player, red 3 rejects, and other
   * values do nothing. Otherwise up to four steps are played, stopping at a from of -1, each
   * through moveChecker so that blots are hit.
   */
  public void applyMove(Move move) {
    if (move.green == 7) {
      if (move.red == 1) {
        doubleVal(move.player);
      }
      else if (move.red == 3) {
        rejectDoubleVal();
      }
    }
    else {
      for (int k = 0; (k < 4) && (move.from[k] != -1); k++) {
        moveChecker(move.player, move.from[k], move.to[k]);
      }
    }
  }

  public boolean hasContact() {
    int firstRed = 1;
    int lastGreen = POINTS;

    if ((at(RED, BAR) != 0) && (at(GREEN, OFF) != 15)) {
      return true;
    }

    // Scans green's numbering upward. firstRed tracks the highest point holding a green checker
    // and lastGreen the lowest holding a red one. Once the first passes the second, a green
    // checker still has a red one ahead of it. A green checker on its bar (25) exceeds the
    // starting 24 by itself.
    for (int i = 1; i <= Board.BAR; i++) {
      int np = at(GREEN, i);

      if (np != 0) {
        if (color(np) == GREEN) {
          firstRed = Math.max(firstRed, i);
        }
        else {
          lastGreen = Math.min(lastGreen, i);
        }

        if (firstRed > lastGreen) {
          return true;
        }
      }
    }

    return false;
  }

  public boolean isOpponentOffEmpty(int me) {
    return at(other(me), OFF) == 0;
  }

  /**
   * True only when me has a checker on the bar and the opponent holds each of its home points 1 to
   * 6 with at least two checkers; those are the points where me must enter.
   */
  public boolean hasFullPrime(int me) {
    int meOnBar = at(me, BAR);

    if (meOnBar == 0) {
      return false;
    }

    int opp = other(me);

    for (int i = 1; i <= HOME_SIZE; i++) {
      int np = at(opp, i);

      if ((FastMath.abs(np) <= 1) || (color(np) != opp)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Unlike clone, this reuses this board's array and copies the flags too; it returns this for
   * chaining.
   */
  public Board copyFrom(Board other) {
    System.arraycopy(other.points, 0, this.points, 0, POINT_COUNT);
    this.cubeValue = other.cubeValue;
    this.cubeOwner = other.cubeOwner;
    this.nackgammon = other.nackgammon;
    this.egyptian = other.egyptian;

    return this;
  }

  // true if both moves lead to the same board
  public boolean producesSameBoard(Move a, Move b) {
    // The clones leave this board unchanged, and equals ignores the flags.
    Board aBoard = (Board) (this.clone());
    Board bBoard = (Board) (this.clone());
    aBoard.applyMove(a);
    bBoard.applyMove(b);

    return aBoard.equals(bBoard);
  }

  /**
   * Bits run low-first within each byte: bitpos 10 is bit 2 of byte 1.
   */
  public static void setBit(byte[] bits, int bitpos) {
    bits[bitpos >> 3] |= 1 << (bitpos & 0x7);
  }

  public static boolean getBit(byte[] bits, int bitpos) {
    return (bits[bitpos >> 3] & (1 << (bitpos & 0x7))) != 0;
  }

  /**
   * Reads from toPos down, so fromPos lands in the lowest bit, the reverse of writeBits. Example:
   * writeBits(buf, 5, 3, 5) sets bits 3 and 5, and readBits(buf, 3, 5) then gives binary 101,
   * which is 5.
   */
  public static int readBits(byte[] bits, int fromPos, int toPos) {
    int acc = 0;

    if (fromPos > toPos) {
      throw new IllegalArgumentException("fromPos > toPos");
    }

    for (int k = toPos; k >= fromPos; k--) {
      acc <<= 1;

      if (getBit(bits, k)) {
        acc |= 0x1;
      }
    }

    return acc;
  }

  /**
   * Only sets bits and never clears them, so the target range must start at zero.
   */
  public static void writeBits(byte[] buf, int val, int fromPos, int toPos) {
    for (int k = fromPos; k <= toPos; k++) {
      if ((val & 0x1) == 1) {
        setBit(buf, k);
      }

      val >>= 1;
    }
  }

  /**
   * Each side, color first, writes for points 1 to 25 (25 being the bar) one 1 per checker
   * followed by a 0. At most 15 ones and 25 zeros per side fill the 80 bits, and off checkers are
   * not written. Example: a side with two checkers on its point 1 starts 1, 1, 0. A color other
   * than GREEN is taken as RED.
   */
  public byte[] encodeBits(final int color) {
    byte[] buf = new byte[10];
    int bitpos = 0;
    int col = (color == GREEN) ? GREEN : RED;

    for (int half = 0; half < 2; half++) {
      for (int i = 1; i <= 25; i++) {
        int pos = at(col, i);

        if (col == color(pos)) {
          int n = FastMath.abs(pos);

          for (int j = 0; j < n; j++) {
            setBit(buf, bitpos++);
          }
        }

        bitpos++; //skip
      }

      col = (col == RED) ? GREEN : RED;
    }

    return buf;
  }

  public String encodeString(final int color) {
    byte[] buf = encodeBits(color);
    char[] enc = Base64.encode(buf);

    // 14 characters of six bits carry 84 bits, enough for the 80 bits of encodeBits.
    return new String(enc, 0, 14);
  }

  /**
   * This reverses encodeBits: the first half goes to color, so loading the output of encodeBits(c)
   * with the same c gives the position back. Each 0 bit closes a point, and after 25 of them the
   * other side begins. Checkers not found on the points or the bar are placed off. clear() also
   * resets the cube.
   */
  private void loadBits(byte[] buf, int color) {
    int checkers = 0;
    int spaces = 0;
    int point = 1;
    clear();

    int col = (color == GREEN) ? GREEN : RED;

    // 80 bits, the length encodeBits writes.
    for (int i = 0; i < 80; i++) {
      boolean isChecker = getBit(buf, i);

      System.out.print(isChecker ? "1" : "0");

      if (isChecker) {
        checkers++;
      }
      else {
        if (checkers > 0) {
          atPut(col, point, checkers * col);
        }

        checkers = 0;
        point++;

        // After the bar (point 25), the run switches to the other color's point 1.
        if (point > BAR) {
          col = ((col == RED) ? GREEN : RED);
          point = 1;
        }
      }
    }

    int grcount = 0;
    int orcount = 0;

    // Points 1 to 24 in green's numbering cover every point slot, and the non-green counts found
    // there are red's.
    for (int i = 1; i < 25; i++) {
      int v = at(GREEN, i);

      if (color(v) == GREEN) {
        grcount += FastMath.abs(v);
      }
      else {
        orcount += FastMath.abs(v);
      }
    }

    grcount += FastMath.abs(at(GREEN, BAR));
    orcount += FastMath.abs(at(RED, BAR));

    if (grcount < NUM_CHECKERS) {
      atPut(GREEN, OFF, (NUM_CHECKERS - grcount) * -1);
    }

    if (orcount < NUM_CHECKERS) {
      atPut(RED, OFF, (NUM_CHECKERS - orcount) * 1);
    }

    if (!isValid()) {
      String msg = "board is invalid" + boardLine();
      LOG.error(msg);
      throw new RuntimeException(msg);
    }
  }

  public Board(byte[] buf, int color) {
    this(false);
    loadBits(buf, color);
  }

  public Board(final String str, int color) {
    this(false);
    byte[] buf = Base64.decode(str.toCharArray());
    loadBits(buf, color);
  }

  /**
   * Instances keep per-level scratch state across a search, so allowed takes one from
   * generatorPool and puts it back after generate. movePool holds spare Move objects shared by
   * every generator.
   */
  static class MoveGenerator {
    private static Vector movePool = new Vector(5000);
    private static LazyBlockingPool generatorPool =
        new LazyBlockingPool(8, 50, new MoveGeneratorFactory());

    private int moveCount;
    private int lastLevel;
    /**
     * boards[level] is the position before the die of that level is played. highs, targets,
     * fromPoints and steps are indexed the same way, and a targets entry of -1 means there is no
     * die at that level.
     */
    private Board[] boards = new Board[4];
    private int[] highs = new int[5];
    private int[] targets = new int[5];
    private int[] fromPoints = new int[4];
    private int[] steps = new int[4];
    private int player;
    private Move current = new Move();
    private FVector moves = new FVector(32);
    /**
     * seen drops sequences that were already added, going by Move's equals and hashCode.
     */
    private HashSet seen = new HashSet(211);

    MoveGenerator() {
      for (int i = 0; i < 4; i++) {
        this.boards[i] = new Board();
      }
    }

    public static MoveGenerator acquire() {
      return (MoveGenerator) generatorPool.get();
    }

    public static void release(MoveGenerator o) {
      generatorPool.put(o);
    }

    /**
     * Doubles fill four levels with the same die; different dice use two levels and are searched
     * in both orders. The caller's moves vector becomes the output, and its old elements after the
     * first are recycled into movePool before it is emptied.
     */
    int generate(Board board, int color, int die1, int die2, FVector moves) {
      if ((color != RED) && (color != GREEN)) {
        throw new IllegalArgumentException("player neither RED or GREEN:" +
                                           color);
      }

      this.player = color;
      this.targets[4] = -1;
      this.targets[0] = die1;
      this.targets[1] = die2;

      if (die1 == die2) {
        this.targets[2] = this.targets[3] = die1;
      }
      else {
        this.targets[2] = this.targets[3] = -1;
      }

      this.lastLevel = -1;
      this.moveCount = 0;
      this.moves = moves;

      int size = this.moves.size();

      for (int i = 1; i < size; i++) {
        this.movePool.addElement(this.moves.elementAt(i));
      }

      this.moves.removeAllElements();
      this.seen.clear();

      boards[0].copyFrom(board);
      explore(0, Board.BAR);

      // seen is not cleared between the two passes, so a play found in both orders is kept once.
      if (die2 != die1) { //do it again reversed
        this.targets[0] = die2;
        this.targets[1] = die1;
        this.targets[2] = this.targets[3] = -1;
        explore(0, Board.BAR);
      }

      pruneMoves(board);

      if (board.egyptian) {
        refineMoves(board);
      }

      return moveCount;
    }

    /**
     * lastLevel is the deepest level any recorded play reached. Below 1, at most one die is used.
     * Otherwise every play stopping short of lastLevel is dropped, so only plays using the most
     * dice stay. Example: doubles with a full four-step play drop all plays of three steps or
     * fewer.
     */
    private void pruneMoves(Board board) {
      boolean doublesInvolved = false;

      if (lastLevel < 1) { // at most one die playable: avoid moves using only the smaller die

        int die1;

        if (targets[0] > targets[1]) {
          die1 = targets[1];
        }
        else {
          die1 = targets[0];
        }

        // Example: dice 6 and 2 with one die playable. If a play moves 6 from 13 to 7, every play
        // moving exactly 2 is removed, while a bear-off from 3 with the 6 measures 3 and stays.
        for (int i = 0; i < moveCount; i++) {
          Move clMove = (Move) moves.elementAt(i);

          if ((clMove.from[0] - clMove.to[0]) != die1) {
            doublesInvolved = true;

            break;
          }
        }

        if (doublesInvolved) { // remove moves playing the smaller die
          for (int i = 0; i < moveCount; i++) {
            Move clMove = (Move) moves.elementAt(i);

            if ((clMove.from[0] - clMove.to[0]) == die1) {
              moves.removeElementAt(i);
              this.moveCount--;
              i--;
            }
          }
        }

        return;
      }

      for (int i = 0; i < moveCount; i++) {
        Move clMove = (Move) moves.elementAt(i);

        if (clMove.from[lastLevel] == -1) {
          moves.removeElementAt(i);
          this.moveCount--;
          i--;
        }
      }
    }

    /**
     * Plays each move on a fresh copy of board. Moves that end with any point over five checkers
     * are deleted from moves and, when removed is given, added to it.
     */
    private void moveInvalid(Board board, FVector moves, FVector removed) {
      Board testBoard = new Board();

      for (int i = 0; i < moves.size(); i++) {
        Move m = (Move) moves.elementAt(i);
        testBoard.copyFrom(board);
        testBoard.applyMove(m);

        if (!testBoard.isWithinStackLimit()) {
          if (removed != null) {
            removed.addElement(m);
          }

          moves.removeElementAt(i);
          i--;
        }
      }
    }

    /**
     * Stack-limit filter for egyptian boards. Plays that break the limit at the end are set aside
     * in stackLimit, and so are some that break it midway. If nothing is left, the set-aside plays
     * are trimmed step by step and the longest ones that now keep the limit are added back.
     */
    private void refineMoves(Board board) {
      Board testBoard = new Board();
      FVector stackLimit = new FVector();
      moveInvalid(board, moves, stackLimit);
      moveCount = moves.size();

      for (int i = 0; i < moveCount; i++) {
        testBoard.copyFrom(board);

        Move m = (Move) moves.elementAt(i);
        int step = m.elementaryMoves();
        boolean die = false;

        // j stops before the last step because each check looks at step j + 1.
        for (int j = 0; (j < step - 1) && !die; j++) {
          testBoard.moveChecker(m.player, m.from[j], m.to[j]);

          // For different dice, a move is dropped when an intermediate destination holds more than
          // 5 checkers and the next step bears off from a point equal to neither die value.
          if (m.red != m.green) { // no doubles
            if ((m.to[j] >= 1) &&
                (FastMath.abs(testBoard.at(m.player, m.to[j])) > 5) &&
                (m.to[j + 1] == OFF) && (m.from[j + 1] != m.red) &&
                (m.from[j + 1] != m.green)) { // move from the destination
              moves.removeElementAt(i);
              moveCount--;
              i--;

              break;
            }
          }
          else {
            // For doubles, a step from point 7 or above that leaves more than 5 checkers on its
            // destination, and is later followed by a bear-off from that point, is set aside in
            // stackLimit.
            if ((m.from[j] >= 7) &&
                (FastMath.abs(testBoard.at(m.player, m.to[j])) > 5)) {
              // next move is bear off

              for (int k = j + 1; (k < step) && !die; k++) {
                if ((m.to[k] == OFF) && (m.from[k] == m.to[j])) { // bear off after
                  stackLimit.addElement(m);
                  moves.removeElementAt(i);
                  moveCount--;
                  i--;
                  die = true;
                }
              }
            }
          }
        }
      }

      if ((moves.size() == 0) && (stackLimit.size() > 0)) { //throw some in
        Move m = null;

        for (int i = 0; i < stackLimit.size(); i++) {
          m = (Move) stackLimit.elementAt(i);
          LOG.debug("Mv before:" + m);
          testBoard.copyFrom(board);

          int step = m.elementaryMoves();

          for (int j = 0; j < step; j++) {
            boolean improved = false;

            // A bear-off step is flagged when its pips match neither die while own checkers sit
            // higher in home; it is also flagged whenever own checkers remain on points 7 to 12.
            if (m.to[j] == 0) { // check pips
              int pips = m.from[j] - m.to[j];

              if ((pips != m.red) && (pips != m.green)) {
                for (int k = m.from[j] + 1; k <= 6; k++) {
                  if (color(testBoard.at(m.player, k)) == m.player) {
                    improved = true;
                  }
                }
              }

              for (int k = 7; k <= 12; k++) {
                if (color(testBoard.at(m.player, k)) == m.player) {
                  improved = true;

                  break;
                }
              }
            }

            testBoard.moveChecker(m.player, m.from[j], m.to[j]);

            // destcount starts at 1 for this step, adds each later step landing here and subtracts
            // each later step leaving here. A bear-off from here subtracts only when this step
            // started in home and its pips match a die. A positive result flags the step.
            if ((m.to[j] >= 1) && (FastMath.abs(testBoard.at(m.player, m.to[j])) > 5)) {
              int destcount = 1;

              for (int k = j + 1; k < step; k++) {
                if (m.to[k] == m.to[j]) {
                  destcount++;
                }

                int pips = m.from[k] - m.to[k];

                if ((m.from[k] == m.to[j]) &&
                    ((m.to[k] != OFF) ||
                     ((m.from[j] <= 6) &&
                      ((pips == m.red) || (pips == m.green))))) {
                  destcount--;
                }
              }

              if (destcount > 0) {
                improved = true;
              }
            }

            if (improved) { //throw them in.
              // The flagged step is dropped: the test board is rebuilt from the earlier steps
              // alone, and j and step drop by one so the step that moved into slot j is checked
              // next.
              testBoard.copyFrom(board);

              // replay the elementary moves before this one
              for (int l = 0; l < j; l++) {
                testBoard.moveChecker(m.player, m.from[l], m.to[l]);
              }

              m.removeElementaryMove(j);
              j--;
              step--;
            }
          }

          LOG.debug("Mv after:" + m);
        }

        // Trimmed plays that still break the limit are discarded.
        moveInvalid(board, stackLimit, null);

        int maxLength = -1;
        boolean playDie = false;
        int die = -1;

        // m is the last set-aside play; all of them share the roll, and max covers either order of
        // red and green.
        if (m.red != m.green) {
          die = Math.max(m.red, m.green);
        }

        for (int i = 0; i < stackLimit.size(); i++) {
          Move mi = (Move) stackLimit.elementAt(i);

          if (mi.elementaryMoves() > maxLength) {
            maxLength = mi.elementaryMoves();
          }

          if ((die > 0) && ((mi.from[0] - mi.to[0]) == die)) {
            playDie = true;
          }
        }

        // Only plays of the greatest remaining length are added. When some start with the larger
        // die, only those or plays starting with a bear-off are added.
        for (int i = 0; i < stackLimit.size(); i++) {
          Move mi = (Move) stackLimit.elementAt(i);
          int step = mi.elementaryMoves();

          if ((step >= maxLength) && (step > 0) &&
              ((!playDie) || ((mi.from[0] - mi.to[0]) == die) ||
               (mi.to[0] == OFF))) {
            LOG.debug("          testing:" + mi);

            if (!moves.contains(mi)) {
              LOG.debug("added:" + mi);
              moves.addElement(mi);
            }
          }
        }

        moveCount = moves.size();
      }
    }

    /**
     * Depth-first search: level is the die being played and overSize is the highest point tried.
     * highs[level] is first set from own checkers above overSize and then raised as from descends,
     * so when from is tested it holds the highest own point at or above from.
     */
    private final void explore(int level, int overSize) {
      highs[level] = 0;

      for (int point = Board.BAR; point > overSize; point--) {
        if ((point > highs[level]) &&
            (color(boards[level].at(player, point)) == player)) {
          highs[level] = point;
        }
      }

      // While player has checkers on the bar, only from 25 is tried, so the bar is entered first.
      for (int from = overSize;
           (from >= 0) &&
           ((boards[level].at(player, Board.BAR) == 0) || (from >= Board.BAR));
           from--) {
        if (color(boards[level].at(player, from)) != player) {
          continue;
        }

        if (from > highs[level]) {
          highs[level] = from;
        }

        if (boards[level].canBearOffFrom(player, from, level, targets[level],
                                         highs[level])) { //it's a valid move!

          fromPoints[level] = from;
          // A bear-off gives a negative difference, which is clamped to 0, the off tray.
          steps[level] = Math.max(0, from - targets[level]);

          if (targets[level + 1] == -1) { // last level

            lastLevel = Math.max(level, lastLevel);
            recordMove(level);
            addMove();
          }
          else {
            boards[level + 1].copyFrom(boards[level]);
            boards[level + 1].moveChecker(player, fromPoints[level],
                                          steps[level]);
            // For doubles, the next level starts at this from, so equal dice are played in
            // non-increasing from order and each set of steps is found once; different dice
            // restart at the bar.
            explore(level + 1, (targets[0] == targets[1]) ? from : Board.BAR);
            boards[level + 1].copyFrom(boards[level]);
          }
        }
        else { // no legal move from this point

          // A bar checker that cannot enter with the first die ends the search, with nothing
          // recorded for this order.
          if ((from == Board.BAR) && (level == 0)) {
            break; //can't move at all
          }

          // The die cannot be played here, so the steps up to level - 1 are recorded as a shorter
          // play when this is a bar checker or the level lies beyond lastLevel; pruneMoves later
          // drops such a play if longer ones exist.
          if ((from == Board.BAR) || ((level > 0) && (level > lastLevel))) {
            lastLevel = Math.max(level - 1, lastLevel);
            recordMove(level - 1);
            addMove();
          }
        }
      }
    }

    /**
     * Fills current with the dice in targets order, the player and the steps of levels 0 to level;
     * the remaining steps are -1, which marks where a play ends.
     */
    private void recordMove(int level) {
      current.green = targets[0];
      current.red = targets[1];
      current.player = player;

      int i;

      for (i = 0; i <= level; i++) {
        current.from[i] = fromPoints[i];
        current.to[i] = steps[i];
      }

      for (; i < 4; i++) {
        current.from[i] = -1;
        current.to[i] = -1;
      }
    }

    /**
     * current is reused for every play, so a copy is stored: either a spare from movePool
     * overwritten with copyFrom, or a clone. movePool is static and shared, hence the lock, and
     * taking its last element avoids shifting the Vector.
     */
    private void addMove() {
      if (seen.contains(current)) {
        return;
      }

      Move m;

      synchronized (movePool) {
        int size;

        if ((size = movePool.size()) > 0) {
          m = (Move) movePool.remove(size - 1); // better than remove(0)!
          m.copyFrom(current);
        }
        else {
          m = (Move) current.clone();
        }
      }

      seen.add(m);
      moves.addElement(m);
      moveCount++;
    }
  }

  // creates generators for the pool
  static class MoveGeneratorFactory implements Supplier {
    public Object get() {
      return new MoveGenerator();
    }
  }

  // no point holds more than five checkers
  public boolean isWithinStackLimit() {
    // at(GREEN, i) for 1 to 24 visits all 24 shared point slots, so both colors' stacks are
    // checked; bars and trays are not.
    for (int i = 1; i <= POINTS; i++) {
      if (Math.abs(at(GREEN, i)) > 5) {
        return false;
      }
    }

    return true;
  }
} // Board
