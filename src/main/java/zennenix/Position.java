/*
 * Holds one backgammon position as a problem record: dice, score, match length, cube value and
 * owner, player names, question and solution text, the board and an optional result board. It can
 * be built empty, from a board, from another GameInfo or from a "position" XML element, and toXml
 * writes back the tags that the XML constructor reads. Binary persistence goes through save and
 * load, which rely on writeExternal and readExternal keeping the same field order. A static flag
 * is pushed into each new or loaded board through setEgyptian. The GameInfo accessors let a
 * Position stand where live game information is expected, with no current game or move.
 */
package zennenix;

import electric.xml.Child;
import electric.xml.Children;
import electric.xml.Element;

import zennenix.xmlattr.AttributeReader;
import zennenix.xmlattr.IntPair;
import zennenix.xmlattr.StringPair;
import zennenix.xmlattr.XmlNames;

import java.io.BufferedOutputStream;
import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ResourceBundle;

import org.log4j.Category;

public class Position implements Externalizable, Cloneable, GameInfo, XmlNames {

    /**
     * for serialisation
     */
    public static final long serialVersionUID = -6046506409677873041L;

    /**
     * Marker value: the XML constructor stores it in cube and cubeOwner before parsing, and
     * afterwards treats either one still equal to it as "not given in the XML".
     */
    public static final int UNSET = -9999;

    private static Category log = Category.getInstance("Position");
    /**
     * Supplies the default player names "Red" and "Green" and every text fragment of
     * generateQuestion; getBundle throws MissingResourceException when the class is first loaded
     * if the bundle cannot be found.
     */
    private static ResourceBundle messages = ResourceBundle.getBundle("zennenix.Res");

    /**
     * Shared by all positions; it is copied into a board only when a position is constructed or
     * loaded, so changing it later leaves existing boards as they are.
     */
    private static boolean boardFlag;

    /**
     * Zero means the die is not set: both zero makes generateQuestion ask a cube question, and
     * exactly one zero means a single die; getFirstDice reads diceRed and getSecondDice reads
     * diceGreen.
     */
    public short diceRed;
    public short diceGreen;
    public short scoreRed;
    public short scoreGreen;
    /**
     * Zero means a money game; generateQuestion and the Crawford check in the XML constructor both
     * branch on it.
     */
    public short matchLength;
    public short cube;
    public short cubeOwner;
    public short whosOn;          // -1 = green on, 1 = red on
    public boolean crawford;           // crawford rule?
    public boolean jacoby;	       // jacoby rule

    public String title;
    public String category;
    public String question;
    public String solution;
    public String nameRed;
    public String nameGreen;

    /**
     * Written to XML only when non-zero, which matches the zero the reader leaves in place when
     * the attribute is absent.
     */
    public byte type;

    /**
     * The two reserve fields go through the binary form and equals but are never written to or
     * read from XML.
     */
    public String reserve1;
    public short reserve2;          // reserve 

    /**
     * Never null after any constructor; result is only set by the XML constructor or readExternal,
     * and unlike board it is never given the static flag.
     */
    public Board board;
    public Board result;

    /**
     * The binary form does not store beaver or useCube, so a position loaded with load gets beaver
     * false and useCube true from the no-arg constructor.
     */
    public boolean beaver;       // beaver allowed?
    public boolean useCube = true;     // cube allowed?

    /**
     * default constructor
     */
    public Position() {
        // Also the public no-arg constructor that Java serialization calls before readExternal
        // fills in the fields.
        this((Board) null);
    }
    
    /**
     * create a new position with the given board
     *
     * @param b the board, or null for a new empty board
     */
    public Position(Board b) {
        if(b != null) {
            board = b;
        } else {
            board = new Board();
        }

        question = "";
        category = "";
        title = "";
        solution = "";
        nameRed = "";
        nameGreen ="";
        
        // Cube and owner are copied only from a given board; with null both stay 0.
        if(b != null) {
            cube = (short) b.getCube();
            cubeOwner = (short) b.getOwner();
        }
        
        matchLength = 0;           // money
        type = 0;
        reserve1 = "";
        // Applied last, so the board built just above, or the one passed in, carries the current
        // static flag.
        board.setEgyptian(boardFlag);
    }

    /**
     * constructor to create a position from a gameinfo
     * 
     * @param g the current gameinfo 
     */
    public Position(GameInfo g) {
        // Starts from an empty position and then overwrites every field; the temporary Board it
        // creates is replaced at the end by a clone.
        this((Board) null);
        
        useCube = g.useCube();
        cube = (short) g.getPosBoard().getCube();
        cubeOwner = (short) g.getPosBoard().getOwner();
        whosOn = (short) g.getPlayerOnTurn();
        // The game's first die goes to diceRed and its second to diceGreen; if g is itself a
        // Position, a die outside 1..6 arrives as -1 and is stored as -1.
        diceRed = (short) g.getFirstDice();
        diceGreen = (short) g.getSecondDice();
        matchLength = (short) g.getMatchLength();
        scoreGreen = (short) g.getScoreGreen();
        scoreRed = (short) g.getScoreRed();
        nameGreen = g.getNameGreen();
        nameRed = g.getNameRed();
        jacoby = g.useJacoby();
        crawford = g.isCrawford(); 
        beaver = g.useBeaver();
        // A clone, so later moves on the game's board do not change this position.
        board = (Board) g.getPosBoard().clone();
        board.setEgyptian(boardFlag);
    }
    
    /**
     * create a new position with the given xml data
     * 
     * @param elem Element containing the data
     */
    public Position(Element elem) {
        this((Board) null);
        
        // Sentinel values let the check after the loop tell whether both cube attributes were
        // present.
        cubeOwner =(short) UNSET;
        cube = (short) UNSET;
        
        if(!"position".equalsIgnoreCase(elem.getName())) {
            throw new IllegalArgumentException("elem must be X_POSITION");
        }

        // Only Element children are examined; text nodes, unknown tags and unknown attr names are
        // skipped, and a repeated tag overwrites the earlier value.
        for(Children children = elem.getChildren();  children.hasMoreElements(); ) {
            Child ch = children.next();
            if(ch instanceof Element) {
                Element el = (Element) ch;
                String tag = el.getName();

                if("dice".equalsIgnoreCase(tag)) {
                    // The pair's green and red parts map to diceGreen and diceRed, mirroring the
                    // red and green attributes toXml writes.
                    IntPair i = AttributeReader.readIntPair(el);
                    diceGreen = (short)i.green;
                    diceRed = (short)i.red;
                } else if("score".equalsIgnoreCase(tag)) {
                    IntPair i = AttributeReader.readIntPair(el);
                    scoreGreen = (short)i.green;
                    scoreRed = (short)i.red;
                } else if("name".equalsIgnoreCase(tag)) {
                    StringPair sp = AttributeReader.readStringPair(el);
                    nameGreen = sp.green;
                    nameRed = sp.red;
                } else if("solution".equalsIgnoreCase(tag)) {
                    solution = el.getString();
                } else if("question".equalsIgnoreCase(tag)) {
                    question = el.getString();
                } else if("attr".equalsIgnoreCase(tag)) {
                    // Every attr element must carry a name; its value is then read according to
                    // that name.
                    String n = AttributeReader.readString(el, "name", "attr must contain a value");

                    if(n.equalsIgnoreCase("matchLength")) {
                        matchLength = (short) AttributeReader.readInt(el, "value", "Element must contain a value!");
                    } else if(n.equalsIgnoreCase("cube")) {
                        cube = (short) AttributeReader.readInt(el, "value", "Element must contain a value!");
                    } else if(n.equalsIgnoreCase("cubeowner")) {
                        // cubeowner and whosOn are stored as color names, the inverse of
                        // AttributeReader.colorName in toXml.
                        cubeOwner = (short) AttributeReader.readColor(el, "Element must contain a value!");
                    } else if(n.equalsIgnoreCase("whosOn")) {
                        whosOn = (short) AttributeReader.readColor(el, "Element must contain a value!");
                    } else if(n.equalsIgnoreCase("crawford")) {
                        crawford = AttributeReader.readBoolean(el, "value", "Element must contain a value!");
                    } else if(n.equalsIgnoreCase("jacoby")) {
                        jacoby = AttributeReader.readBoolean(el, "value", "Element must contain a value!");
                    } else if(n.equalsIgnoreCase("type")) {
                        type = (byte) AttributeReader.readInt(el, "value", "Element must contain a value!");
                    } else if(n.equalsIgnoreCase("title")) {
                        // title and category use the two-argument read, unlike the other
                        // attributes, which pass an error message.
                        title = AttributeReader.readString(el, "value");
                    } else if(n.equalsIgnoreCase("category")) {
                        category = AttributeReader.readString(el, "value");
                    } else if(n.equalsIgnoreCase("beaver")) {
                        beaver = AttributeReader.readBoolean(el, "value", "Element must contain a value!");
                    } else if(n.equalsIgnoreCase("usecube")) {
                        useCube = AttributeReader.readBoolean(el, "value", "Element must contain a value!");
                    } else if(n.equalsIgnoreCase("board")) {
                        // A board attr wraps a nested board element; the parsed board gets the
                        // static flag, while a result board below does not.
                        Element b = AttributeReader.getChildElement(el, "board", "Element must contain an embedded board!");
                        
                        board = new Board(b);
                        board.setEgyptian(boardFlag);
                    } else if(n.equalsIgnoreCase("result")) {
                        Element b = AttributeReader.getChildElement(el, "board", "Element must contain an embedded board!");
                        
                        result = new Board(b);
                    }
                }
            }
        }
        
        // If either cube attribute is missing, both come from the board; an XML position with cube
        // 2 but no cubeowner therefore ends with board.getCube(), not 2.
        if(cube == UNSET || cubeOwner == UNSET) {
            cube = (short) board.getCube();
            cubeOwner = (short) board.getOwner();
        }
        
        // Example: match 7, scores 3 and 4 give 4 > 1 and 3 > 1, so crawford is cleared; scores 6
        // and 2 give 7-6 = 1, so it stays; a money game with 0-0 gives 0, so it also stays.
        if(crawford && (matchLength - scoreRed > 1) && (matchLength - scoreGreen > 1)) {
            // crawford only can be active, when one player needs only one point to win
            crawford = false;
        }
    }
    
    /**
     * create an element containing the xml data of this position
     * 
     * @return the created element
     */
    public Element toXml() {
        // Produces the tags the XML constructor reads; reserve1 and reserve2 are not written.
        Element back = new Element("position");
        
        Element e1 = back.addElement("dice");
        e1.setAttribute("red", String.valueOf(diceRed));
        e1.setAttribute("green", String.valueOf(diceGreen));
        
        Element e2 = back.addElement("score");
        e2.setAttribute("red", String.valueOf(scoreRed));
        e2.setAttribute("green", String.valueOf(scoreGreen));
        
        Element e3 = back.addElement("name");
        // Empty or null names are replaced by the localized defaults, so reading the XML back
        // yields those default names rather than empty strings.
        e3.setAttribute("red", (nameRed == null || nameRed.length() == 0) ? messages.getString("Red") : nameRed);
        e3.setAttribute("green", (nameGreen == null || nameGreen.length() == 0) ? messages.getString("Green") : nameGreen);

        Element e4 = back.addElement("attr");
        e4.setAttribute("name", "matchLength");
        e4.setAttribute("value", String.valueOf(matchLength));

        Element e5 = back.addElement("attr");
        e5.setAttribute("name", "cube");
        e5.setAttribute("value", String.valueOf(cube));

        Element e6 = back.addElement("attr");
        e6.setAttribute("name", "cubeowner");
        e6.setAttribute("value", AttributeReader.colorName(cubeOwner));

        Element e7 = back.addElement("attr");
        e7.setAttribute("name", "whosOn");
        e7.setAttribute("value", AttributeReader.colorName(whosOn));

        Element e8 = back.addElement("attr");
        e8.setAttribute("name", "crawford");
        e8.setAttribute("value", String.valueOf(crawford));

        Element e8b = back.addElement("attr");
        e8b.setAttribute("name", "jacoby");
        e8b.setAttribute("value", String.valueOf(jacoby));

        Element e9 = back.addElement("solution");
        e9.addText(solution);

        Element e10 = back.addElement("question");
        e10.addText(question);

        if(type != 0) {
            Element e11 = back.addElement("attr");
            e11.setAttribute("name", "type");
            e11.setAttribute("value", String.valueOf(type));
        }

        Element e11 = back.addElement("attr");
            e11.setAttribute("name", "title");
            e11.setAttribute("value", title);

        Element e12 = back.addElement("attr");
        e12.setAttribute("name", "category");
        e12.setAttribute("value", category);

        Element e13 = back.addElement("attr");
        e13.setAttribute("name", "beaver");
        e13.setAttribute("value", String.valueOf(beaver));

        Element e14 = back.addElement("attr");
        e14.setAttribute("name", "usecube");
        e14.setAttribute("value", String.valueOf(useCube));

        // The board is written as a nested element inside an attr named board, matching
        // getChildElement in the reader.
        if(board != null) {
            Element e15 = back.addElement("attr");
            e15.setAttribute("name", "board");
            e15.addElement(board.toElement());
        }

        if(result != null) {
            Element e15 = back.addElement("attr");
            e15.setAttribute("name", "result");
            e15.addElement(result.toElement());
        }

        return back;
    }
    
    /**
     * get a string representation of the position
     * 
     * @return string representation
     */
    public String toString() {
        // Needs a non-null board because it appends board.boardLine().
        StringBuffer b = new StringBuffer(150);
        b.append("Position: dice r/g(");
        b.append(diceRed);
        b.append('/');
        b.append(diceGreen);
        b.append(") score r/g(");
        b.append(scoreRed);
        b.append('/');
        b.append(scoreGreen);
        b.append(")\nmatchlen:"); b.append(matchLength);
        b.append(" whosOn:"); b.append(whosOn);
        b.append(" cube:"); b.append(cube);
        b.append(" owner:"); b.append(cubeOwner);
        b.append("\nb:"); b.append(board.boardLine());

        return b.toString();
    }

    /**
     * Reads a file written by save; Java serialization calls the no-arg constructor and then
     * readExternal. On an IOException or ClassNotFoundException the error is logged and null is
     * returned, so callers must check for null.
     */
    public static Position load(String name) {
        Position ret = null;

        try {
            FileInputStream fis = new FileInputStream(name);
            ObjectInputStream ois = new ObjectInputStream(fis);

            ret = (Position)ois.readObject();
            ois.close();

            ret.board.setEgyptian(boardFlag);
        } catch(IOException e) {
            log.error(name, e);
        } catch(ClassNotFoundException e) {
            log.error("position(filename):", e);
        }

        return ret;
    }

    /**
     * Unlike load, this method passes I/O errors on to the caller; close flushes the buffered
     * stream, so the file is complete only after it returns normally.
     */
    public void save(String name) throws IOException {
        FileOutputStream fos = new FileOutputStream(name);
        ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(fos));

        oos.writeObject(this);
        oos.close();
    }

    /**
     * reads the object's state from a stream
     * 
     * @param in input stream
     * @exception IOException read error
     * @exception ClassNotFoundException class is incompatible
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Must read in exactly the order writeExternal writes; each byte is sign-extended into its
        // short, so -1 written as a byte comes back as -1.
        diceRed = in.readByte();
        diceGreen = in.readByte();
        scoreRed = in.readByte();
        scoreGreen = in.readByte();
        matchLength = in.readByte();
        cube = in.readByte();
        cubeOwner = in.readByte();
        whosOn = in.readByte();
        crawford = (in.readByte() == 1);
        jacoby = (in.readByte() == 1);
        title = in.readUTF();
        category = in.readUTF();
        question = in.readUTF();
        solution = in.readUTF();
        // nameGreen comes before nameRed here, the same order writeExternal uses.
        nameGreen = in.readUTF();
        nameRed = in.readUTF();
        type = in.readByte();
        reserve1 = in.readUTF();
        reserve2 = in.readShort();
        board = (Board) in.readObject();
        // A presence byte written by writeExternal says whether a result board follows; zero
        // leaves result null.
        if(in.readByte() != 0) {
            result = (Board) in.readObject();
        }
        
        // A board from the stream does not keep the static flag, so it is set again here.
        board.setEgyptian(boardFlag);
    }

    /**
     * write the objects' state to a stream
     * 
     * @param out the output stream
     * @exception IOException write error
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        // Each short keeps only its low byte, so values round-trip only in -128..127; a score of
        // 200, for example, comes back as -56.
        out.writeByte((byte) diceRed);
        out.writeByte((byte) diceGreen);
        out.writeByte((byte) scoreRed);
        out.writeByte((byte) scoreGreen);
        out.writeByte((byte) matchLength);
        out.writeByte((byte) cube);
        out.writeByte((byte) cubeOwner);
        out.writeByte((byte) whosOn);
        out.writeByte(crawford ? (byte) 1 : (byte) 0);
        out.writeByte(jacoby ? (byte) 1 : (byte) 0);
        // The strings go straight to writeUTF, which throws NullPointerException on null, so
        // title, category, question, solution, the names and reserve1 must be non-null.
        out.writeUTF(title);
        out.writeUTF(category);
        out.writeUTF(question);
        out.writeUTF(solution);
        out.writeUTF(nameGreen);
        out.writeUTF(nameRed);
        out.writeByte(type);
        out.writeUTF(reserve1);
        out.writeShort(reserve2);

        out.writeObject(board);
        out.writeByte((result != null) ? 1 : 0);
        if(result != null) {
            out.writeObject(result);
        }
    }
    
    /**
     * get the question for this position
     * 
     * @return the question
     */
    public String getQuestion() {
        // An empty stored question falls back to a generated one; question itself must be
        // non-null.
        return (question.length() > 0) ? question : generateQuestion();
    }
    
    /**
     * generate a question based on the dice, scores and the board for this position
     * 
     * @return a new generated question
     */
    public String generateQuestion() {
        // Builds the text by joining bundle fragments with the numbers. Example: green on turn,
        // match 5, green 3 and red 1 gives green + leads + "3-1" + in_a2 + "5" + point_match,
        // followed by the move or cube part.
        StringBuffer b = new StringBuffer(200);

        String green = !nameGreen.equals("") ? nameGreen : messages.getString("Green");
        String red = !nameRed.equals("") ? nameRed : messages.getString("Red");
        String whosOnName; 
        String whosOffName;
        
        // Only -1 selects green; any other whosOn value, including 0, is treated as red on turn.
        if(whosOn == -1) {
            whosOnName = green; 
            whosOffName = red;
        } else {
            whosOnName = red; 
            whosOffName = green;
        } 

        // A match length of 1 or more gives the score phrasing from the side on turn, with the
        // player on turn's score first; otherwise the text says money game, plus the Jacoby note
        // when set.
        if(matchLength >= 1) {
            if(scoreGreen > scoreRed) {
                // green is ahead in score
                if(whosOn == -1) {
                    // green is on, Green leads .. red trails ... match
                    b.append(green + messages.getString("leads") + scoreGreen + "-" + scoreRed);
                } else {
                    // red is on, Red trails ... has to catch up ... match
                    b.append(red + messages.getString("trails") + scoreRed + "-" + scoreGreen + messages.getString("trails_2"));
                }
            } else if(scoreRed > scoreGreen) {
                // red is ahead in score
                if(whosOn == -1) {
                    // green is on, Green trails ..., ...., point match
                    b.append(green + messages.getString("trails") + scoreGreen + "-" + scoreRed + messages.getString("trails_2"));
                } else {
                    // red is on, Red leads ..., ...., point match
                    b.append(red + messages.getString("leads") + scoreRed + "-" + scoreGreen);
                }
            } else {
                // no one leads, no one trails
                b.append(messages.getString("Score_is") + scoreGreen + "-" + scoreRed);
            }
            b.append(messages.getString("in_a2") + matchLength + messages.getString("point_match"));
        } else {
            b.append(messages.getString("Moneygame"));
            if (jacoby) {
                b.append(messages.getString("Jacoby_rule"));                 
            }
        }

        // With no dice the question is about the cube: should the player on turn double and should
        // the other accept.
        if(diceGreen == 0 && diceRed == 0) {
            b.append(messages.getString("Should"));
            b.append(whosOnName);
            b.append(messages.getString("double_Should"));
            b.append(whosOffName);
            b.append(messages.getString("accept"));            
        } else {
            b.append(whosOnName);
            b.append(messages.getString("to_move"));
            // Exactly one die set gives a single-die phrasing with the non-zero value; for example
            // diceGreen 0 and diceRed 4 append asingle and 4, while both set append them as
            // red-green, such as 6-3.
            if(diceGreen == 0 || diceRed == 0) { 
                b.append(messages.getString("asingle") + (diceGreen > 0 ? (int) diceGreen : (int) diceRed));
            } else {
                b.append(diceRed + "-" + diceGreen);
            }
            b.append(messages.getString("to_move2"));
        } 

        return (b.toString());
    }

    /**
     * Exactly one zero die, tested with XOR, sets roll.green to 8 and roll.red to the non-zero
     * die, so diceRed 0 and diceGreen 5 give green 8 and red 5; otherwise both values, zeros
     * included, are copied as they are.
     */
    public void fillRoll(Roll roll) {
        if((diceGreen == 0) ^ (diceRed == 0)) {
            roll.green = 8;
            roll.red = (diceGreen == 0) ? (int) diceRed : (int) diceGreen;
        } else {
            roll.green = diceGreen;
            roll.red = diceRed;
        }

        roll.player = whosOn;
    }

    
    /**
     * clone the position
     * 
     * @return the cloned position
     * @exception CloneNotSupportedException if cloning is not supported
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field, including strings, which are immutable; the boards are
        // cloned again so that moves on the copy do not change this position.
        Position ret = (Position) super.clone();
        
        if(board != null) {
            ret.board = (Board) board.clone();
        }
        
        if(result != null) {
            ret.result = (Board) result.clone();
        }
        
        return ret;
    }
    
    /**
     * get the board of the position
     * 
     * @return the posboard
     */
    public Board getPosBoard() {
        // Returns this position's own board, not a copy, so changes to it change the position.
        return board;
    }
    
    /**
     * get the number of the player on turn (-1 = green, 1 = red)
     * 
     * @return player
     */
    public int getPlayerOnTurn() {
        return whosOn;
    }
    
    /**
     * get dice of first player
     * 
     * @return dice of first player
     */
    public int getFirstDice() {
        // Only 1..6 counts as a die; 0, UNSET or any other value returns -1.
        return (diceRed > 0 && diceRed < 7) ? diceRed : -1;
    }
    
    
    /**
     * get the value of the second die
     *
     * @return value
     */
    public int getSecondDice() {
        return (diceGreen > 0 && diceGreen < 7) ? diceGreen : -1;
    }
    
    /**
     * get the current game. Normally null
     * 
     * @return the current game
     */
    public Game getCurrentGame() {
        // A position is not tied to a running game, so this always returns null, as getActMove
        // does.
        return null;
    }

    /**
     * get the length of the match. Zero means money game.
     * 
     * @return the lenght of the match
     */
    public int getMatchLength() {
        return matchLength;
    }
    
    /**
     * get score of player red
     * 
     * @return score of red
     */
    public int getScoreRed() {
        return scoreRed;
    }

    /**
     * get score of player green
     * 
     * @return score of green
     */
    public int getScoreGreen() {
        return scoreGreen;
    }

    /**
     * get name of player red
     * 
     * @return name of red
     */
    public String getNameRed() {
        return nameRed;
    }
    
    /**
     * get name of player green
     * 
     * @return name of green
     */
    
    public String getNameGreen() {
        return nameGreen;
    }

    /**
     * is cube allowed
     * 
     * @return useCube
     */
    public boolean useCube() {
        return useCube;
    }
    
    /**
     * is Jacoby rule set
     * 
     * @return useJacoby
     */
    public boolean useJacoby() {
        return jacoby;
    }
    
    /**
     * is beaver allowed
     * 
     * @return true, if beaver is allowed
     */
    public boolean useBeaver() {
        return beaver;
    }
    
    /**
     * use crawford rule
     * @return true, if crawford rule is set
     */
    public boolean isCrawford() {
        return crawford;
    }

    public Move getActMove() {
        return null;
    }

    /**
     * Compares every field, including the reserve fields and both boards; the six strings from
     * title to nameGreen are compared without null checks, so a null one on this side throws
     * NullPointerException.
     */
    public boolean equals(Object o) {
        if(!(o instanceof Position)) {
            return false;
        }
        
        if (o == this) {
            return true;
        }
        
        Position pos = (Position) o;
        
        if(this.diceRed != pos.diceRed) {
            return false;
        }
        if(this.diceGreen != pos.diceGreen) {
            return false;
        }
        if(this.scoreRed != pos.scoreRed) {
            return false;
        }
        if(this.scoreGreen != pos.scoreGreen) {
            return false;
        }
        if(this.matchLength != pos.matchLength) {
            return false;
        }
        if(this.cube != pos.cube) {
            return false;
        }
        if(this.cubeOwner != pos.cubeOwner) {
            return false;
        }
        if(this.whosOn != pos.whosOn) {
            return false;
        }
        if(this.crawford != pos.crawford) {
            return false;
        }
        if(this.jacoby != pos.jacoby) {
            return false;
        }
        if(! this.title.equals(pos.title)) {
            return false;
        }
        if(! this.category.equals(pos.category)) {
            return false;
        }
        if(! this.question.equals(pos.question)){
            return false;
        }
        if(! this.solution.equals(pos.solution)) {
            return false;
        }
        if(! this.nameRed.equals(pos.nameRed)) {
            return false;
        }
        if(! this.nameGreen.equals(pos.nameGreen)){
            return false;
        }
        if(this.type != pos.type) {
            return false;
        }
        // The pair of checks here, and the ones for board and result, make two nulls equal and one
        // null unequal before equals is called.
        if((this.reserve1  == null && pos.reserve1 != null) || 
            (this.reserve1  != null && pos.reserve1 == null)) {
            return false;
        }
        if(this.reserve1 != null && ! this.reserve1.equals(pos.reserve1)) {
            return false;
        }
        if(this.reserve2 != pos.reserve2) {
            return false;
        }
        if((this.board == null && pos.board != null) ||
            (this.board != null && pos.board == null)) {
                return false;
            }
        if(this.board != null && ! this.board.equals(pos.board) ) {
            return false;
        }
        if((this.result == null && pos.result != null) ||
            (this.result != null && pos.result == null)) {
                return false;
        }
        if(this.result != null && ! this.result.equals(pos.result)) {
            return false;
        }
        if(beaver != pos.beaver) {
            return false;
        }
        if(useCube != pos.useCube) {
            return false;
        }
        
        return true;
    }

    /**
     * The board is encoded from the side on turn, and any whosOn other than -1 is mapped to 1, so
     * whosOn 0 encodes as 1.
     */
    public byte[] getBoardBytes() {
        return board.encodeBits(whosOn == -1 ? -1 : 1);        
    }
    
    public String getBoardString() {
        return board.encodeString(whosOn == -1 ? -1 : 1);        
    }
    
    /**
     * the flag passed to the board of each position when it is created or loaded
     * 
     * @return boardFlag
     */
    public static boolean getBoardFlag() {
        return boardFlag;
    }

    /**
     * Set the flag passed to the boards of new or loaded positions
     * 
     * @param b boardFlag
     */

    public static void setBoardFlag(boolean b) {
        // Affects only positions constructed or loaded after this call.
        boardFlag = b;
    }
}
