/*
 * Holds one backgammon game of a match: the player names, the scores before the game, the match
 * length, the flag bits, the starting board, and parallel vectors of moves and comments. toStream
 * writes a fixed binary layout, and readExternal reads the same fields back in the same order; the
 * Externalizable methods and the DataInputStream constructor both delegate to this pair. write and
 * writeMat print the game as text, and excerp and winner give short summaries. clone(mmax) replays
 * moves onto a copy of the starting board and records the position in actMove, which moveNo reads
 * when passed -1.
 */
package zennenix;

import fbut.sop.Identifiable;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintStream;
import java.util.ResourceBundle;
import java.util.Vector;

import org.log4j.Category;

/** Holds all information of one Game. */

public class Game implements Externalizable, Identifiable {
    static final long serialVersionUID = 6926387204088051867l;

    static Category cat = Category.getInstance("Game");
    static ResourceBundle res = ResourceBundle.getBundle("zennenix.Res");

    /**
     * Bit masks for flags; winner tests NOT_FINISHED to decide whether the game has a winner.
     */
    public static final int NOT_FINISHED = 0x0001;
    public static final int NOT_INITIAL = 0x0002;

    /**
     * Pads the first column of writeMat output; its length plus five fixes where the red column
     * starts.
     */
    static final String MAT_FILLER = "                           ";
    int gameNumber;           // Number of this game

    String nameGreen, nameRed;

    /**
     * toStream writes scores, matchlen and flags as single signed bytes, so they survive a round
     * trip only within -128..127; actMove is set by clone to the number of moves replayed.
     */
    public int scoreGreen,    // Score of each player before game starts
            scoreRed,
            matchlen=0,           // length of match
            actMove,
            flags;
    public boolean dirty,
            nackgammon;

    public Board initial;     // initial position as Layout and CubeValue
    public Vector moves,  // Vector of all Moves in this Game
            comment; // Vector of all comments in this Game. Every comment has
    // the same index as the move in moves it follows


    //Konstruktor. Erzeugt ein vollständig neues, leeres Game-Objekt
    public Game() {
        scoreRed = scoreGreen = actMove = flags = 0;
        dirty = false;
        nackgammon = false;

        initial = new Board();
        moves = new Vector(16, 8);   // Erit spatium 16 St. und wachse um 8 St
        comment = new Vector(16, 8);
        // -1 marks a game that has no number assigned yet.
        gameNumber = -1;
    }

    /**
     * Reads a complete game from the stream; ClassNotFoundException cannot pass through this
     * signature, so it is rethrown as an IOException.
     */
    public Game(DataInputStream in) throws IOException {
        this();
        try {
            readExternal(in);
        } catch (ClassNotFoundException e) {
            throw new IOException(e.toString());
        }
    }

    public int getGameNumber() {
        return gameNumber;
    }

    public int getMoveCount() {
        return moves.size();
    }

    public void setGameNumber(int n) {
        gameNumber = n;
    }

    // Identifiable interface
    public int getID() {
        return gameNumber;
    }

    public void setID(int id) {
        gameNumber = id;
    }


    /** Reads the comments of this game from a Stream */
    public void commentFromStream(DataInput i) throws IOException {
        int idx;
        // The table is a run of (short index, UTF text) pairs ended by any negative index;
        // setCommentAt pads the vector, so indices may arrive with gaps.
        while ((idx = i.readShort()) >= 0) {
            setCommentAt(i.readUTF(), idx);
        }
    }

    /**
     * Writes only non-empty comments, each with its move index, then -1 so that
     * commentFromStream's loop stops.
     */
    public void commentToStream(DataOutput s) throws IOException {
        // wegspeichern aller nicht-leeren kommentare
        for (int c = 0; c < comment.size(); ++c) {
            String tmp = getCommentAt(c);
            if (!tmp.equals("")) {
                // hier den index abspeichern
                s.writeShort(c);
                s.writeUTF(tmp);
            }
        }
        // Dies schliesst die Kommentartabelle ab!
        s.writeShort(-1);
    }

    /** perform a binary save to a Stream
     */
    public void toStream(DataOutput s) throws IOException {
        // The field order here, including nameRed before nameGreen, must match readExternal
        // exactly or every later field is misread.
        s.writeInt(gameNumber);
        // byte = 8 bit Signed Integer
        s.writeByte((byte) scoreGreen);
        s.writeByte((byte) scoreRed);
        s.writeByte((byte) matchlen);
        s.writeByte((byte) flags);
        s.writeByte(nackgammon ? 1 : 0);
        s.writeUTF(nameRed);
        s.writeUTF(nameGreen);
        initial.toStream(s);
        // short = 16 bit Signed Integer
        s.writeShort(moves.size());
        for (int i = 0; i < moves.size(); ++i) {
            ((Move) moves.elementAt(i)).toStream(s);
        }
        commentToStream(s);
    }


    public void setNameGreen(String m) {
        // Names are passed through Match.replaceSpaces before they are stored.
        m = Match.replaceSpaces(m);
        nameGreen = m;
    }

    public String getNameGreen() {
        return nameGreen;
    }

    public void setNameRed(String m) {
        m = Match.replaceSpaces(m);
        nameRed = m;
    }

    public String getNameRed() {
        return nameRed;
    }

    public void setNackgammon(boolean b) {
        // Only allowed while the starting board is still in its initial position: the board is
        // reset to the chosen layout; otherwise the call is logged and nothing changes.
        if (initial.isInitial()) {
            initial.setNackGammon(b);
            initial.initial();
            nackgammon = b;
        } else {
            cat.error("setNackgammon only usable when board is in initial State!");
        }
    }

    // Ueberprüft, ob das Game gut ist
    public boolean good() {
        // A game counts as good only when the green name is non-empty.
        return nameGreen.length() > 0;
    }

    public String getPlayerName(int p) {
        // Player -1 is green (printed as O); any other value selects red (X).
        return p == -1 ? nameGreen : nameRed;
    }

    public void write(PrintStream st) {
        write(st, false);
    }

    // Writes Match to a PrintStream; noc suppresses the comments
    public void write(PrintStream st, boolean noc) {

        st.print("Score is " + scoreRed + "-" + scoreGreen + " in a ");
        st.println(
                matchlen + " point match"
                        + (nackgammon ? " NACK" : "")
        );

        String ow;
        // Inits Cubevalue and owner with default values
        int cube = initial.getCube();
        // A cube of 1 prints owner "0"; otherwise owner -1 prints O and any other owner prints X.
        ow = "0";
        if (cube != 1) {
            ow = initial.getOwner() == -1 ? "O" : "X";
        }

        st.println("Cube: " + initial.getCube() + " Owner: " + ow);

        // The full board is listed only for a non-standard start, from point 24 down to 1 as seen
        // by player 1.
        if (!initial.isInitial()) {
            st.print("Board: ");
            for (int i = 24; i >= 1; --i) {
                st.print(initial.at(1, i) + ",");
            }
            st.println();
        }

        // prints Bar and off-checkers
        int ochecksBar = 0,
                xcheckOff = 0,
                xcheckBar = 0,
                ocheckOff = 0;

        // The non-short-circuit | reads all four counts before the line is printed.
        if ((xcheckBar = initial.at(-1, Board.BAR)) < 0
                | (ochecksBar = initial.at(1, Board.BAR)) > 0
                | (xcheckOff = initial.at(-1, Board.OFF)) < 0
                | (ocheckOff = initial.at(1, Board.OFF)) > 0) {
            // X counts are read as negative and O counts as positive, so the line prints only when
            // some checker is on the bar or borne off.
            st.println("Bar: O-" + ochecksBar + " X-" + xcheckBar + " Off: O-" + ocheckOff + " X-" + xcheckOff);
        }


        st.println(nameRed + " is X - " + nameGreen + " is O");

        for (int i = 0; i < moves.size(); ++i) {
            ((Move) moves.elementAt(i)).write(st);
            if (!noc) {
                try {
                    // Moves with no comment entry, or with an empty one, print nothing extra.
                    if (i < comment.size()) {
                        String tmpc = (String) comment.elementAt(i);
                        if (tmpc.length() > 0) {
                            st.println("<CCC>\n" + tmpc + "\n" + "<CCC>");
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                }
            }
        }
    }

    // Ausgabe ins Match-Dateiformat:
    public void writeMat(PrintStream st) throws MatchWriteException {
        int lastPlayer = 0;

        StringBuffer match = new StringBuffer(60);
        Board board = new Board(nackgammon);
        // Move.initWriteMat resets shared state in Move before the moves are written, and the
        // local board follows the moves as they are printed.
        Move.initWriteMat();

        match.append(" " + nameGreen + " : " + scoreGreen);
        match.append(MAT_FILLER);
        // Cuts the green header to a fixed width so that the red name lines up with the red move
        // column.
        match.setLength(MAT_FILLER.length() + 5); // erase rest
        st.print(match.toString());

        match.setLength(0); // makes a new start
        match.append(nameRed + " : " + scoreRed);
        st.println(match.toString());

        // Only games that start from the initial position with the cube at 1 can be written; the
        // header has already been printed when this is thrown.
        if (initial.getCube() != 1 || !initial.isInitial()) {
            throw new MatchWriteException("Game starts inbetween.\n JF can't handle this!");
        }
        int offset = 0;
        boolean twoLineOut = true;
        for (int i = 0; i < moves.size(); ++i) {
            Move m = (Move) moves.elementAt(i);
            if (twoLineOut) {
                // Green 7 with red 4 is the move that ends the game (writeMat compares its win
                // points with the match length); it continues the current line instead of getting
                // a move number.
                if (m.green == 7 && m.red == 4) {
                    st.print("    ");
                } else {
                    // Writes shifted Move-index at the start of every line
                    int no = i + offset;
                    // The number is (no >> 1) + 1, so no = 0 and 1 give 1); no = 17 gives 9 with
                    // an extra space, and no = 18 gives 10 without one.
                    st.print(" " + (no <= 17 ? " " : "") + ((no >> 1) + 1) + ") "); // one-digit move numbers get an extra Space to mend Width
                }
            }
            if (i == 0 && m.player != -1) {
                // the first column stays empty when the other player starts
                st.print(MAT_FILLER);
                st.print(" ");
                offset = 1;
                twoLineOut = !twoLineOut;
            }
            if (m.green == 7 && m.red == 4) {

                // Aligns the closing move by who moved last: a green move after green starts a new
                // indented line, and a red move after red skips the empty green column.
                if (m.player == -1 && lastPlayer == -1) {
                    st.println();
                    st.print("     ");
                } else if (m.player == -1 && lastPlayer == 1) {
                    st.print(" ");
                } else if (m.player == 1 && lastPlayer == 1) {
                    // Space needed to mend the empty first column
                    st.print("  ");
                    st.print(MAT_FILLER);
                } else if (m.player == 1 && lastPlayer == -1) {
                    // nothing needed to be written
                }
            }

            m.writeMat(st, board);

            if (m.green == 7 && m.red == 4) {
                // The closing move also ends the match when the winner's score plus its win points
                // reaches the length; for example, 5 + 2 >= 7.
                if ((m.player == -1 && (scoreGreen + Move.getWinPoints()) >= matchlen)
                        || (m.player == 1 && (scoreRed + Move.getWinPoints()) >= matchlen)) {
                    st.print(" and the match");
                }
                st.println();
            } else if (!twoLineOut) {
                st.println();
            } else {
                st.print(" ");
            }
            lastPlayer = m.player;
            twoLineOut = !twoLineOut;
        }
    }

    /**
     * One-line summary built from the zennenix.Res bundle keys versus, in_a1 and pt_Match; a
     * missing key makes ResourceBundle throw MissingResourceException.
     */
    public String excerp() {
        StringBuffer out = new StringBuffer(80);

        out.append(nameRed);
        out.append(res.getString("versus"));
        out.append(nameGreen);
        out.append(" ");
        out.append(scoreRed);
        out.append("-");
        out.append(scoreGreen);
        out.append(res.getString("in_a1"));
        out.append(matchlen);
        out.append(res.getString("pt_Match"));

        return out.toString();
    }

    public String winner() {
        // unfinished games have no winner
        if ((flags & NOT_FINISHED) != 0) {
            return "";
        }
        // the last move should be accepted - and thus the last move played by the winner
        if (((Move) moves.lastElement()).player == -1) {
            return nameGreen;
        } else {
            return nameRed;
        }
    }


    /**
     * Pads with empty strings up to index m; for example, size 2 and m = 4 adds three entries
     * before setting index 4.
     */
    public void setCommentAt(String c, int m) {
        while (comment.size() <= m) {
            comment.addElement("");
        }
        comment.setElementAt(c, m);
    }

    public String getCommentAt(int m) {
        if (m < comment.size()) {
            return (String) comment.elementAt(m);
        } else {
            return "";
        }
    }

    /**
     * Swaps names, scores, the board and the player of every move; matchlen, flags and the
     * comments stay as they are.
     */
    public void switchSides() {
        String snam = nameGreen;
        nameGreen = nameRed;
        nameRed = snam;
        int ssco = scoreGreen;
        scoreGreen = scoreRed;
        scoreRed = ssco;
        initial.switchSides();
        // switch the player of every move

        for (int i = 0; i < moves.size(); ++i) {
            Move m = (Move)moves.elementAt(i);
            m.player = (m.player == -1) ? 1 : -1;
        }
    }

    /**
     * Converts a move index to a displayed move number: if green starts, 0 → 1 and 2 → 2; if red
     * starts, one is added, so 0 → 1 and 1 → 2.
     */
    public int moveNo(int act) {
        if (act == -1) {
            act = actMove;
        }
        act += 2 + (((Move) moves.elementAt(0)).player != -1 ? 1 : 0);
        return act >> 1;
    }

    public int moveNo() {
        return moveNo(-1);
    }

    /**
     * If green starts, 2 → 2; if red starts, 1 → 0 and 2 → 1, matching moveNo(1) = 2.
     */
    public int intMoveNo(int i) {
        // inverse of moveNo
        if (((Move) moves.elementAt(0)).player == -1) {
            return (i << 1) - 2;
        }

        if (i == 1) {
            return 0;
        } else {
            return (i << 1) - 3;
        }
    }

    // returns the board after the moves 0 .. mmax have been played
    public Board clone(int mmax) {
        Board b = (Board) initial.clone();
        int num = moves.size();
        if (mmax >= 0 && mmax < num) {
            for (int i = 0; i <= mmax; ++i) {
                Move mov = (Move) moves.elementAt(i);

                // Among cube actions, only a double (red 1) and a reject (red 3) change the board;
                // other values leave it as it is.
                if (mov.green == 7) {
                    switch (mov.red) {
                        case 1:
                            // double
                            b.doubleVal(mov.player);

                            break;
                        case 3:
                            // reject
                            b.rejectDoubleVal();

                            break;
                        default:
                            break;
                    }
                } else {
                    // Up to four checker steps are applied, and a from value of -1 ends the list
                    // early.
                    for (int o = 0; o < 4 && mov.from[o] != -1; ++o) {
                        b.moveChecker(mov.player, mov.from[o], mov.to[o]);
                    }
                }
            }
            actMove = mmax + 1;
            return b;
        } else {
            cat.error("move must be in the range 0 .. " + (num - 1));
            return null;
        }
    }

    public void setInitial(Board initial_) {
        initial.copyFrom(initial_);
    }

    /** Looks for doubles without an answer and inserts one after them:
     * a drop if the game ends next, else a take.
     * @return always false
     */
    public boolean fixGameOrDrop() {
        Move m, m2, reply;

        boolean retVal = false;
        Move offendingMove = null;
        Move offendingNextMove = null;

        for (int i = 0; i < moves.size() - 1; ++i) {
            m = (Move) moves.elementAt(i);
            if (m.green == 7 && m.red == 1) {
                // we have a double
                m2 = (Move) moves.elementAt(i + 1);
                if (m2.green != 7 || (m2.red != 3 && m2.red != 2)) {
                    // here we have to insert the missing answer
                    reply = new Move();
                    reply.green = 7;
                    reply.player = (m.player == -1) ? 1 : -1;
                    if (m2.green == 7 && m2.red == 4) {
                        reply.red = 3; // Drop
                        moves.insertElementAt(reply, i + 1);
                    } else {
                        if (m2.green == 7) {
                            cat.error("fixG - unexpected move:" + m2);
                            break;
                        }
                        reply.red = 2; // Accept
                        moves.insertElementAt(reply, i + 1);
                    }

                    // check if Comments are ok
                    if (comment.size() > i) {
                        comment.insertElementAt("", i + 1);
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Applies every move to a copy of the starting board and reports whether that finished without
     * an exception; any failure is logged at debug level.
     */
    private boolean canReplay() {
        try {
            Board b = (Board) initial.clone();
            int num = moves.size();

            for (int i = 0; i < num; i++) {
                Move mov = (Move) moves.get(i);
                b.applyMove(mov);
            }
            return true;
        } catch (Exception e) {
            cat.debug("problem replaying", e);
            return false;
        }
    }

    // Externalizable interface - delegate to toStream / readExternal
    public void writeExternal(ObjectOutput out) throws IOException {
        toStream(out);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        readExternal((DataInput) in);
    }

    /**
     * Reads the fields in toStream's order, with bytes sign-extended; moves are appended to the
     * existing vector, so this expects an empty game such as a new Game() creates.
     */
    public void readExternal(DataInput i) throws IOException, ClassNotFoundException {
        gameNumber = i.readInt();
        scoreGreen = i.readByte();
        scoreRed = i.readByte();
        matchlen = i.readByte();
        flags = i.readByte();
        nackgammon = i.readByte() == 1;
        nameRed = i.readUTF();
        nameGreen = i.readUTF();
        // The starting board is replaced by a new Board read from the stream rather than copied
        // into the old one.
        initial = new Board(i);
        short ml = i.readShort();
        for (int m = 0; m < ml; ++m) {
            moves.addElement(new Move(i));
        }
        commentFromStream(i);
    }
}
