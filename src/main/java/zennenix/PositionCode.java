/*
 * Converts between a 12-character Base64 match id and the fields of a position: cube, cube owner,
 * whosOn, Crawford flag, game state, whosTurn, double offered, resignation, both dice, match
 * length and both scores. The String constructor decodes the text to bytes, and decode reads each
 * field from a fixed bit range through Board.readBits and Board.getBit. toBytes writes the same
 * ranges into a 9-byte array, and toMatchIdString Base64-encodes that array. The setters let a
 * caller build a code before encoding, and warning collects notes on unsupported features met
 * while decoding.
 */
package zennenix;

import java.util.ResourceBundle;

/**
 *  decodes and encodes the base64 match id of a game position
 */

public class PositionCode {

    /**
     * Each range starts one bit after the previous one ends. Read as inclusive, the ranges cover
     * bits 0 to 65, 66 bits in all, which fit in the 9 bytes toBytes allocates; 9 bytes make
     * exactly 12 characters in standard Base64.
     */
    private static final int CUBE_BITS_START = 0;
    private static final int CUBE_BITS_END = 3;
    private static final int CUBE_OWNER_START = 4;
    private static final int CUBE_OWNER_END = 5;
    private static final int WHOS_ON_BIT = 6;
    private static final int CRAWFORD_BIT = 7;
    private static final int GAME_STATE_START = 8;
    private static final int GAME_STATE_END = 10;
    private static final int WHOS_TURN_BIT = 11;
    private static final int DOUBLE_OFFERED_BIT = 12;
    private static final int RESIGNATION_START = 13;
    private static final int RESIGNATION_END = 14;
    private static final int DICE_RED_START = 15;
    private static final int DICE_RED_END = 17;
    private static final int DICE_GREEN_START = 18;
    private static final int DICE_GREEN_END = 20;
    private static final int MATCH_LENGTH_START = 21;
    private static final int MATCH_LENGTH_END = 35;
    private static final int SCORE_GREEN_START = 36;
    private static final int SCORE_GREEN_END = 50;
    private static final int SCORE_RED_START = 51;
    private static final int SCORE_RED_END = 65;



    /**
     * Loaded once when the class is initialized; if zennenix.Res cannot be found, the class fails
     * to load.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.Res");

    /**
     * Leaves every field at its default: gameState 1 and everything else zero or false.
     */
    public PositionCode() {
        super();
    }

    /**
     * matchIdString must not be null. A cube owner code of 2 or an invalid pair of dice throws
     * IllegalArgumentException out of this constructor.
     */
    public PositionCode(String matchIdString) {
        super();
        byte ba[] = fbut.records.Base64.decode(matchIdString.toCharArray());
        decode(ba);
    }

    private void decode(byte ba[]) {
        int cubeBits = Board.readBits(ba,
                              CUBE_BITS_START, CUBE_BITS_END);
        // the cube value is 2 to the power of the stored bits
        cube = 1;
        // For example, a stored 3 shifts 1 three times to give 8, and a stored 0 leaves the cube
        // at 1.
        for (int i = 0; i < cubeBits; i++) {
            cube = (cube << 1);
        }

        // Two bits: 0 is green, 1 is red and 3 is centered; 2 has no meaning and is rejected.
        switch (Board.readBits(ba,
                               CUBE_OWNER_START, CUBE_OWNER_END)) {
        case 0:
            this.cubeOwner = -1; // green owns
            break;
        case 1:
            this.cubeOwner = 1; // red owns;
            break;
        case 3:
            this.cubeOwner = 0; // center; (both can double)
            break;
        default:
            throw new IllegalArgumentException("cubeowner was '10'");
        }
        if (Board.getBit(ba, WHOS_ON_BIT)) {
            this.whosOn = 1; // red on
        } else {
            this.whosOn = -1; // green on
        }
        this.crawford = Board.getBit(ba, CRAWFORD_BIT);
        this.gameState = Board.readBits(ba,
                                        GAME_STATE_START,
                                        GAME_STATE_END);
        // Only state 1 is handled; any other value is kept, but the UnsupportedGameState text is
        // added to warning, with '|' closing each entry.
        if (this.gameState != 1) {
            this.warning.append(bundle.getString("UnsupportedGameState")).append(
                        "|");
        }
        // Both bits are printed to standard output on every decode.
        System.out.println("Board.getBit(ba, WHOS_ON):" + Board.getBit(ba,
                WHOS_ON_BIT) +
                           "  Board.getBit(ba, WHOS_TURN):" +
                           Board.getBit(ba, WHOS_TURN_BIT));

        if (Board.getBit(ba,
                            WHOS_TURN_BIT)) {
            this.whosTurn = 1; //red dices
        } else {
            this.whosTurn = -1; // green dices
        }
        // A mismatch between whosTurn and whosOn is only printed, not rejected.
        if (this.whosTurn != this.whosOn) {
            System.out.println("whosTurn != whoson");
        }
        this.doubleOffered = Board.getBit(ba, DOUBLE_OFFERED_BIT);
        this.resignation = Board.readBits(ba,
                                          RESIGNATION_START,
                                          RESIGNATION_END);
        // A non-zero resignation is kept and only noted in warning.
        if (this.resignation != 0) {
            this.warning.append(bundle.getString("ResignationNotSupported"))
                    .append("|");
        }
        this.diceRed = Board.readBits(ba,
                                      DICE_RED_START,
                                      DICE_RED_END);
        this.diceGreen = Board.readBits(ba,
                                        DICE_GREEN_START,
                                        DICE_GREEN_END);
        // Each die must be 0 to 6, and either both are zero or both are set. Red 3 with green 0
        // passes the first inner test but fails the second; red 0 with green 3 fails the first.
        // Only a valid pair goes on to read the match length and the scores.
        if (this.diceRed >= 0 && this.diceRed <= 6 && this.diceGreen >= 0 &&
            this.diceGreen <= 6) {
            if (this.diceRed != 0 || this.diceGreen == 0) {
                if (this.diceGreen != 0 || this.diceRed == 0) {
                    this.matchLength = Board.readBits(ba,
                            MATCH_LENGTH_START,
                            MATCH_LENGTH_END);
                    this.scoreGreen = Board.readBits(ba,
                            SCORE_GREEN_START,
                            SCORE_GREEN_END);
                    this.scoreRed =
                            Board.readBits(ba, SCORE_RED_START, SCORE_RED_END);
                    return;
                }
            }
        }
        // Reached for a die above 6, which the 3-bit fields can hold, or for one die set without
        // the other.
        throw new IllegalArgumentException("illeag dice:" + this.diceRed + "-" +
                                           this.diceGreen + "!");
    }

    /**
     * Multi-line dump of every field plus the collected warning text.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(200);
        sb.append("zennenix.MatchID:").append("\n");
        sb.append("cube:").append(this.cube).append("\n");
        sb.append("cubeOwner:").append(this.cubeOwner).append("\n");
        sb.append("whosOn:").append(this.whosOn).append("\n");
        sb.append("crawford:").append(this.crawford).append("\n");
        sb.append("gameState:").append(this.gameState).append("\n");
        sb.append("whosTurn:").append(this.whosTurn).append("\n");
        sb.append("doubleOffered:").append(this.doubleOffered).append("\n");
        sb.append("resignationOffered:").append(this.resignation).append("\n");
        sb.append("diceRed:").append(this.diceRed).append("\n");
        sb.append("diceGreen:").append(this.diceGreen).append("\n");
        sb.append("scoreRed:").append(this.scoreRed).append("\n");
        sb.append("scoreGreen:").append(this.scoreGreen).append("\n");
        sb.append("matchLength:").append(this.matchLength).append("\n");
        sb.append("warning:").append(this.warning).append("\n");
        return sb.toString();

    }



    //
    //
    // ----------------------- model code ---------------------------------------

    private int cube;
    private int cubeOwner; //-1 green owns, 0: center, +1: red owns (as Board.GREEN, Board.RED)
    //whoson is -1 (green) or +1 (red)
    private int whosOn;
    private boolean crawford = false;
    /**
     * Defaults to 1, the only state decode accepts without a warning.
     */
    private int gameState = 1;
    private int whosTurn;
    private boolean doubleOffered = false;
    private int resignation;


    private int diceRed;
    private int diceGreen;

    private int matchLength;

    private int scoreRed;
    private int scoreGreen;

    /**
     * Each unsupported feature found during decoding appends a bundle text followed by '|'.
     * Nothing clears it, and toBytes and equals ignore it.
     */
    private StringBuffer warning = new StringBuffer();

    /**
     * Takes the cube value itself, such as 1, 2, 4 or 8, not its exponent; toBytes turns it back
     * into the exponent.
     */
    public void setCube(int cube) {
        this.cube = cube;
    }

    public int getCube() {
        return cube;
    }

    /**
     * is -1 for green, +1 for red, 0 for center
     */
    public void setCubeOwner(int cubeOwner) {
        this.cubeOwner = cubeOwner;
    }

    public int getCubeOwner() {
        return cubeOwner;
    }

    public void setWhosOn(int whosOn) {
        this.whosOn = whosOn;
    }

    public int getWhosOn() {
        return whosOn;
    }

    public void setCrawford(boolean value) {
        this.crawford = value;
    }

    public boolean isCrawford() {
        return this.crawford;
    }


    public void setGameState(int value) {
        this.gameState = value;
    }

    public int getGameState() {
        return this.gameState;
    }

    public void setWhosTurn(int whosTurn) {
        this.whosTurn = whosTurn;
    }

    public int getWhosTurn() {
        return whosTurn;
    }

    public void setDoubleOffered(boolean value) {
        this.doubleOffered = value;
    }

    public boolean isDoubleOffered() {
        return doubleOffered;
    }

    public void setResignation(int resignation) {
        this.resignation = resignation;
    }

    public int getResignation() {
        return resignation;
    }

    /**
     * No range check is made here. toBytes writes whatever value is set into the die's bits, and
     * only decode enforces the 0 to 6 range and the both-or-neither rule.
     */
    public void setDiceRed(int diceRed) {
        this.diceRed = diceRed;
    }

    /**
     * a roll of dice or 0
     */
    public int getDiceRed() {
        return diceRed;
    }

    public void setDiceGreen(int diceGreen) {
        this.diceGreen = diceGreen;
    }

    /**
     * a roll of dice or 0
     */
    public int getDiceGreen() {
        return diceGreen;
    }

    public void setMatchLength(int value) {
        this.matchLength = value;
    }

    public int getMatchLength() {
        return matchLength;
    }

    public void setScoreRed(int value) {
        this.scoreRed = value;
    }

    public int getScoreRed() {
        return scoreRed;
    }

    public void setScoreGreen(int value) {
        scoreGreen = value;
    }

    public int getScoreGreen() {
        return scoreGreen;
    }


    /**
     * Keeps the first 12 characters of the encoded 9 bytes; checkRoundTrip compares this string
     * with the text that was decoded.
     */
    public String toMatchIdString() {
        char[] encode = fbut.records.Base64.encode(toBytes());
        return new String(encode, 0, 12);
    }

    public byte[] toBytes() {
        // The array starts zeroed, so the green cube owner and any cleared flag need no write.
        byte[] ba = new byte[9];

        // The exponent comes from a base-2 logarithm; adding 0.01 keeps a quotient that lands just
        // below a whole number from being truncated down. A cube that is not a power of two is
        // rounded down: 6 gives 2, which decodes as 4.
        Board.writeBits(ba,
                        (int)(Math.log(this.cube) / Math.log(2) + 0.01),
                        CUBE_BITS_START, CUBE_BITS_END);


        // Green (-1) needs no write because the zeroed array already holds 00 there; any value
        // outside -1..1 also ends up as 00.
        switch (this.cubeOwner) {
        case -1:
            break; // green owns
        case 1:
            Board.writeBits(ba, 1, CUBE_OWNER_START, CUBE_OWNER_END);
            break; // red owns;
        case 0:
            Board.writeBits(ba, 3, CUBE_OWNER_START, CUBE_OWNER_END);
            break; // center; (both can double)
        }
        // Only +1 sets this bit, so any other whosOn value encodes as green; whosTurn below works
        // the same way.
        if (this.whosOn == 1) { // red on
            Board.setBit(ba, WHOS_ON_BIT);
        }
        if (this.crawford) {
            Board.setBit(ba, CRAWFORD_BIT);
        }
        // gameState, resignation, the dice, the match length and the scores are all written
        // without range checks.
        Board.writeBits(ba, this.gameState, GAME_STATE_START, GAME_STATE_END);

        if (this.whosTurn == 1) { //red dices
            Board.setBit(ba, WHOS_TURN_BIT);
        }

        if (this.doubleOffered) {
            Board.setBit(ba, DOUBLE_OFFERED_BIT);
        }
        Board.writeBits(ba, this.resignation, RESIGNATION_START,
                        RESIGNATION_END);

        Board.writeBits(ba, this.diceRed,
                        DICE_RED_START, DICE_RED_END);
        Board.writeBits(ba, this.diceGreen,
                        DICE_GREEN_START, DICE_GREEN_END);
        Board.writeBits(ba, this.matchLength,
                        MATCH_LENGTH_START, MATCH_LENGTH_END);
        Board.writeBits(ba, this.scoreGreen,
                        SCORE_GREEN_START, SCORE_GREEN_END);
        Board.writeBits(ba, this.scoreRed,
                        SCORE_RED_START, SCORE_RED_END);

        return ba;
    }

    /**
     * Compares all thirteen position fields one by one and ignores warning, so two codes that
     * differ only in their collected warnings are equal.
     */
    public boolean equals(Object o) {
        if (! (o instanceof PositionCode)) {
            return false;
        }
        PositionCode other = (PositionCode)o;
        if (this.cube != other.cube) {
            return false;
        }
        if (this.cubeOwner != other.cubeOwner) {
            return false;
        }
        if (this.whosOn != other.whosOn) {
            return false;
        }
        if (this.crawford != other.crawford) {
            return false;
        }

        if (this.gameState != other.gameState) {
            return false;
        }
        if (this.whosTurn != other.whosTurn) {
            return false;
        }
        if (this.doubleOffered != other.doubleOffered) {
            return false;
        }
        if (this.resignation != other.resignation) {
            return false;
        }

        if (this.diceRed != other.diceRed) {
            return false;
        }
        if (this.diceGreen != other.diceGreen) {
            return false;
        }

        if (this.scoreRed != other.scoreRed) {
            return false;
        }
        if (this.scoreGreen != other.scoreGreen) {
            return false;
        }
        if (this.matchLength != other.matchLength) {
            return false;
        }
        return true;
    }

    /**
     * Decodes id and encodes it again, then prints whether the text came back unchanged; when it
     * did not, both strings are printed.
     */
    private static void checkRoundTrip(String id) {
        PositionCode pc = new PositionCode(id);
        String res = pc.toMatchIdString();
        System.out.println("id:" + id + " = " + res.equals(id));
        if (! res.equals(id)) {
            System.out.println("id(" + id + ")  res(" + res + ")");
        }
    }

    /**
     * Decodes two sample ids and prints each field dump.
     */
    public static void main(String[] v) {
        PositionCode gw = new PositionCode("MAG2AQAAAAAA");
        System.out.println("BGB:" + gw);
        gw = new PositionCode("MIGyAQAAAAAA");
        System.out.println("GNU:" + gw);
    }

}
