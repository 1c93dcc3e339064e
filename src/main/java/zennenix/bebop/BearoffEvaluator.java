package zennenix.bebop;

import zennenix.Board;
import zennenix.Move;
import zennenix.evaluation.Equity;

import fbut.io.NumberFormatter;
import fbut.random.FastMath;
import fbut.random.Stats;
import fbut.util.FVector;

import gnu.getopt.Getopt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.ResourceBundle;

import org.log4j.Category;

/** 
Evaluates bearoff positions from a bearoff database.
The database must be built before it can be used.
*/
public class BearoffEvaluator {
    // --- Definitions, constants
    //=====================================================================
    // Localisation
    private static ResourceBundle messages 
        = ResourceBundle.getBundle ("zennenix.bebop.Res");
    private static Category log = Category.getInstance ("Bebop");

    /** Number of positions in the database */
    public static final int databaseSize = 54263;
    /** Name of the directory holding the datafile */
    public static final String directoryName = "bebop";
    public static final int bitsPerByte = 8;
    public static final double minProbability = 0.0;
    /** Weight per opposing checker added to the winning probability */
    public static final double tieBreakWeight = 5e-10;

    /** Datafile formats: 'f' for float, 'b' for byte, 's' for short */
    public static final char floatFormat = 'f';
    public static final char byteFormat = 'b';
    public static final char shortFormat = 's';

    /** Number of home board points */
    static final int pointCount = 6;
    /** Progress value marking a cancelled build */
    static final int CANCELLED = -2;

    /** Accepted file format string */
    static final String fileMagic = "JBEBOP";

    // Text formatting constants
    static NumberFormatter percentFormat = new NumberFormatter ("%05.2f");

    /** Highest datafile version that can be read */
    static final int maxVersion = 100;

    /** <p>
        Verbosity level: no messages.
        Used for {@link #setVerbosity}.
    */
    public final static int FORMAT_NONE = 0;
    /** <p>
        Verbosity level 1.
        Used for {@link #setVerbosity}.
    */
    public final static int ONE = 1;
    /** <p>
        Verbosity level 2, set by the -v option.
        Used for {@link #setVerbosity}.
    */
    public final static int TWO = 2;
    /**
     * A non-double can be rolled two ways, so it weighs 1/18 and a double weighs 1/36. The 15
     * non-doubles and 6 doubles give 15/18 + 6/36 = 1.
     */
    static final float nonDoubleWeight = ((float) 1)/18;
    static final float doubleWeight = ((float) 1)/36;
    static NumberFormatter probFormat
                           = new NumberFormatter ("%8.4f");
    
    //---------------------------------------------------------------------
    // Static data
    //---------------------------------------------------------------------
    static long timestamp;

    /**  <p>
        Verbosity of the log messages.
    */
    static int verbosity = 0;

    /** <p>
        The datafile version that is written, or that was last read.
    */
    static int datafileVersion = 100;
    static boolean terse = false;

    /** Number of values per distribution */
    static int distSize = 8;
    /** Maximum number of men per side in the datafile */
    static int maxMen = 15;

    /**
     * A relative default path, resolved against the working directory.
     */
    static String datafilePath = "bebop" + File.separator + "bebop.dat";
    static DataInputStream dataInput;

    /** Format of the datafile, can be 's' for short,
        'b' for byte or 'f' for float
     */
    static char dataFormat = 's';

    /** Distributions of all database positions, by position index */
    static Distribution database[];

    //---------------------------------------------------------------------
    // Data members
    //---------------------------------------------------------------------
    BebopPosition ourCounts = new BebopPosition();
    BebopPosition theirCounts = new BebopPosition();
    Distribution ourDist, theirDist;

    /** A {@link Board} to use for internal processing.
     */
    Board board = new Board();
    /**
     * A reused move list, refilled by each call to allowed.
     */
    FVector moves = new FVector (16);
    Hashtable cache = new Hashtable();
    BebopPosition scratch;
    Distribution scratchDist;

    /** <p>
        Constructs the evaluator and loads the bearoff database.
        Problems while loading are logged.
    */
    public BearoffEvaluator () {

        // Load failures are only logged. distSize then keeps its prior value (8 by default).
        try {
            loadDatabase ();
        } catch (Exception e) {
            log.error ("Bebop2", e);
        }

        // distribution size is now possibly set by the database
        ourDist = new Distribution (distSize);
        theirDist = new Distribution (distSize);

        scratch = new BebopPosition ();
        scratchDist = new Distribution (distSize);
    }

    /** Copies the distribution of a position from the database.
     *  @param position the position to look up
     *  @param dist Out value, receives the distribution of the position
     *  @throws BebopException if the position has no database index
     */
    void loadDistribution (BebopPosition position, Distribution dist)
            throws IOException, BebopException {
        int index = position.countSequences ();

        // A result of -1 from countSequences means the position has no database index.
        if (index == -1)
            throw new BebopException (messages.getString ("Called_with_invalid_index"));
        dist.copyFrom (database[index]);
    }

    //---------------------------------------------------------------------
    // Static methods
    //---------------------------------------------------------------------
    private static int indexCount () {
        // Both the table size and the progress percentage depend on maxMen, so maxMen must be set
        // before a build.
        return Stats.binomial (7, maxMen) - 1;
    }

    /**
        <p>
            Generates a datafile named filename from the bearoff table.
            This takes a considerable amount of time; progress is reported
            to the given listener, which may be null.
            <p>
            The build is cancelled when {@link ProgressListener#onProgress(double)}
            returns false; the data computed so far is written and the file closed.
    */
    public static void buildDatabase (String filename, ProgressListener pl)
                                  throws BebopException {
        BebopPosition p = new BebopPosition ();
        BebopPosition best = new BebopPosition ();

        // Buffer for the positions reachable with one roll
        BebopPosition[] possible_pos = new BebopPosition [1296];
        int i;
        for (i = 0; i < 1296; i++)
            possible_pos[i] = new BebopPosition ();

        int progress = 0;
        // There is one row of distSize values per index, so distSize must be set before a build.
        float[][] bearoffTable = new float [indexCount ()][];

        for (i = 0; i < bearoffTable.length; i++)
            bearoffTable[i] = new float [distSize];

        int men = 1;
        Distribution tmpDists0 = new Distribution (distSize);
        Distribution tmpDists1 = new Distribution (distSize);
        Distribution tmpDists2 = new Distribution (distSize);
        DataOutputStream out = null;
        try {
            out = new DataOutputStream (
                new BufferedOutputStream (new FileOutputStream (filename), 4096)
            );
        } catch (IOException ioe) {
            log.error("Can't open " + filename + ":", ioe);
            // If the file cannot be opened, the build is only logged and skipped, and the caller
            // gets no exception.
            return;
        }

        try {
            String outFormatStr = ((dataFormat == 's') ? "short integer"
                                       :((dataFormat == 'b') ? "byte" : "float")
                                  );
            if (verbosity != 0) {
                log.info ("Computing " + maxMen + "-man datafile " + filename);
                log.info ("Dataformat: " + outFormatStr);
            }

            // The header order (magic, men, format, version, distribution size) must match the
            // reads in loadDatabase.
            out.writeUTF (fileMagic);
            out.writeShort (maxMen);
            // writeChar stores the format as two bytes, which loadDatabase reads back with
            // readChar.
            out.writeChar (dataFormat);
            out.writeShort (datafileVersion);
            out.writeShort (distSize);

            // Compute throws for all positions
            for (p.clear (); p.previousPosition () == 0; ) {
                // The listener is asked every 100 positions (at 99, 199, ...) with progress * 100
                // / indexCount(). After a cancel, the rows not yet computed are still written as
                // zeros, because new float arrays start at zero.
                if (pl != null && ++progress % 100 == 99
                           && !pl.onProgress (progress*100.d / indexCount ())) {
                    progress = CANCELLED;
                    break;
                }

                if (verbosity != 0 && men < p.totalCheckers ())
                    log.info ("Finished computing " + men++ + "-men positions");

                // tmpDists1 collects p's distribution over all rolls and is stored below as p's
                // row.
                tmpDists1.clear ();
                float cdf1 = 0;

                for (SequenceCounter s; (s = SequenceCounter.next ()) != null; ) {
                    // Assign weighting of boundary sequence
                    float seq_prob = (s.faces == s.remaining) ? doubleWeight
                                         : nonDoubleWeight;
                    // The returned count tells how many entries of possible_pos are filled for
                    // roll s.
                    int nmoves = p.countAllMoves (possible_pos, s);

                    // Find best reachable from p with lowest E(# rolls)
                    for (i = 0; i < nmoves && possible_pos[i].totalCheckers () != 0; i++) {
                        // Each reachable position's row is read from bearoffTable, so the
                        // enumeration must reach every such position before p.
                        int index = possible_pos[i].countSequences ();
                        for (int j = 0; j < distSize; j++)
                            tmpDists0.values[j] = bearoffTable[index][j];

                        // i == 0 seeds best. After that only a strictly lower expected throw count
                        // replaces it, so on a tie the earlier move is kept.
                        if (i == 0 || (best.expectedThrows (tmpDists2)
                                           > possible_pos[i].expectedThrows (tmpDists0))) {
                            // possible_pos[i] has lower E(# rolls) to clear than best
                            best.copyFrom (possible_pos[i]);
                            tmpDists2.copyFrom (tmpDists0);
                        }
                    }

                    // The inner loop stops early only when a move leaves no checkers, so i <
                    // nmoves means this roll bears everything off.
                    if (i < nmoves)
                        // a move clears the board: add the full sequence weight
                        cdf1 += seq_prob;
                    else {
                        // Add distribution of best with respect to p to tmpDists1
                        cdf1 += tmpDists1.accumulate (tmpDists2, (p.throwCount () -
                                                                      best.throwCount ()),
                                                      seq_prob);
                    }
                } // for sequences

                int index = p.countSequences ();
                for (int j = 0; j < distSize; j++)
                    bearoffTable[index][j] = tmpDists1.values[j];
            } // for positions p

            // Now write out the data
            for (int k = 0; k < bearoffTable.length; k++) {
                // Probabilities are stored as fixed-point fractions: 0.25 becomes 64 as a byte and
                // 16384 as a short. The float format writes the value as is.
                if (dataFormat == 'b')
                    for (int j = 0; j < distSize; j++)
                        out.writeByte (((int) (bearoffTable[k][j] * 256)) & 0xff);
                else if (dataFormat == 's')
                    for (int j = 0; j < distSize; j++)
                        out.writeShort (((int) (bearoffTable[k][j] * 65536)) & 0xffff);
                else
                    for (int j = 0; j < distSize; j++)
                        out.writeFloat (bearoffTable[k][j]);
            }

            out.close ();
            if (verbosity != 0) {
                if (progress == CANCELLED)
                    log.info ("build of datafile "
                              + filename + " cancelled");
                else
                    log.info (maxMen + "-checker datafile "
                              + filename + " built");
            }
        } catch (IOException ioe) {
            log.error ("Problem writing file:" + ioe);
        }
    }

    private static synchronized void loadDatabase () throws IOException {
        // The database is static and loaded once per process. While the array is set, later calls
        // return here even after the datafile settings have changed.
        if (database != null)
            return;

        // !!! Support random seek with initial table
        dataInput = new DataInputStream (new BufferedInputStream (
                                             new FileInputStream (datafilePath)));

        // Check file identification magic
        if (!dataInput.readUTF ().equals (fileMagic))
            throw new IOException (messages.getString ("is_not_BEBOP_Database"));

        // Fields are read in the order buildDatabase writes them. distSize comes from the file and
        // sizes every Distribution created afterwards.
        maxMen = dataInput.readShort ();
        dataFormat = dataInput.readChar ();
        datafileVersion = dataInput.readShort ();
        if (datafileVersion > maxVersion)
            throw new IOException (messages.getString ("Database_version_is_newer"));
        distSize = dataInput.readShort ();

        database = new Distribution[indexCount ()];
        for (int i = 0; i < database.length; i++) {
            database[i] = new Distribution (distSize);
            for (int j = 0; j < distSize; j++) {
                // values are read in the format of the header, as buildDatabase wrote them
                if (dataFormat == byteFormat)
                    database[i].values[j] = (float) dataInput.readUnsignedByte () / 0x100;
                else if (dataFormat == shortFormat)
                    // A stored value is a fraction of 0x10000, e.g. 32768 reads as 0.5.
                    database[i].values[j] = (float) dataInput.readUnsignedShort () / 0x10000;
                else
                    database[i].values[j] = dataInput.readFloat ();
            }
        }
    }

    /**
     * ourPos is the side on roll, and theirPos may be null for a single-position report. IO
     * problems are printed into the returned text.
     */
    public String evaluateText (BebopPosition ourPos, BebopPosition theirPos, boolean ourMove)
    throws BebopException {
        ByteArrayOutputStream b = new ByteArrayOutputStream (1000);
        PrintStream out = new PrintStream (b);
        float pwin;

        Distribution our = new Distribution (distSize);
        Distribution their = new Distribution (distSize);
        try {
            loadDistribution (ourPos, our);

            if (theirPos != null) {
                loadDistribution (theirPos, their);
                if (!terse)
                    theirPos.printReport (out, their);
            } // if theirPos

            // In terse mode only the expected throws for a single position, or only pwin for two
            // positions, are printed.
            if (!terse)
                ourPos.printReport (out, our);
            else {
                if (theirPos == null)
                    out.println (ourPos.expectedThrows (our));
            }

            if (theirPos != null) {
                pwin = bestMoveWinPercent (ourPos, our, theirPos, their);

                if (terse)
                    out.println (pwin);
                else {
                    String first = messages.getString ("bottom");
                    String second = messages.getString ("top");
                    // The labels are swapped when it is not our move. pwin is always paired with
                    // first.
                    if (!ourMove) {
                        String h = first;
                        first = second;
                        second = h;
                    }
                    out.println (messages.getString ("Cubeless_winning")
                                     + probFormat.format (100.f - pwin)
                                     + second + " / " + (probFormat.format (pwin))
                                     + first);
                }

            } //if theirPos
        } //try
        catch (IOException e) {
            out.println (messages.getString ("IO_problem_") + e);
        }
        return b.toString ();
    }

    /**
     * The first argument becomes player -1 with negative counts and the second becomes player 1
     * with positive counts. Checkers not on points 1-6 go to point 0: a count of 3 on the first
     * point puts 3 on point 1 and 12 on point 0. The shared board field is returned, so the next
     * call overwrites it.
     */
    Board toBoard (BebopPosition ourPos, BebopPosition theirPos) {
        int t = 15, o = 15;
        board.clear ();
        for (int i = 0; i < pointCount; i++) {
            if (ourPos.points[i] != 0) {
                o -= ourPos.points[i];
                board.atPut (-1, i+1, -1 * ourPos.points[i]);
            }
            if (theirPos.points[i] != 0) {
                t -= theirPos.points[i];
                board.atPut (1, i+1, 1 * theirPos.points[i]);
            }

        }
        board.atPut (-1, 0, o);
        board.atPut (1, 0, t);
        return board;
    }

    /**
     * d1 and d2 are the dice. Each line holds a winning percentage followed by the move.
     */
    String[] getMoveDescriptions (BebopPosition ourPos, BebopPosition theirPos, int d1, int d2) {
        ByteArrayOutputStream b = new ByteArrayOutputStream (1000);
        PrintStream out = new PrintStream (b);
        StringBuffer buff = new StringBuffer (50);
        String[] s = null;
        Hashtable hc = new Hashtable();
        int tableIndex = 0;

        try {
            BebopPosition t = new BebopPosition ();
            Distribution tDist = new Distribution (distSize);
            Distribution oDist = new Distribution (distSize);
            // our position is player 1 on this board
            Board lBoard = toBoard (theirPos, ourPos);
            loadDistribution (theirPos, oDist);

            FVector l = new FVector (16);
            lBoard.allowed (1, d1, d2, l);
            s = new String [l.size ()];

            tableIndex = 0;
            // try every move and compute our winning percentage after it
            for (int i = 0; i < l.size (); i++) {
                double oWinProb;
                t.copyFrom (ourPos);
                t.applyMove ((Move) l.elementAt (i));
                // Moves whose resulting positions share a hashCode are listed once, under the
                // first such move.
                int tIndex = t.hashCode ();
                Integer tidentifier = new Integer (tIndex);
                // list each resulting position only once
                if (hc.get (tidentifier) == null) {
                    hc.put (tidentifier, tidentifier);
                    // no database index for the position: counted as a sure win
                    if (t.countSequences () == -1)
                        oWinProb = 0.0;
                    else {
                        loadDistribution (t, tDist);

                        // The shift is the throw count of theirPos minus that of the position
                        // after our move.
                        oWinProb = oDist.tailProbability (tDist,
                                                          theirPos.throwCount () -
                                                              t.throwCount ());
                    }

                    buff.setLength (0);
                    // The line shows our chance, the complement of the opponent's: 0.3 prints as
                    // 70.00%.
                    buff.append (percentFormat.format (100.0 * (1.0 - oWinProb)));
                    buff.append ("% : ");
                    buff.append (((Move) l.elementAt (i)).plainMoveText ());
                    s [tableIndex++] = buff.toString ();
                } // not in cache
            }
        } // try
        catch (BebopException bex) {
            log.error ("bebop", bex);
        } catch (IOException e) {
            log.error ("readDistibution:", e);
        }
        // s was sized for every move, but only the first tableIndex entries are filled. After an
        // exception, the lines collected so far are returned.
        String[] h = new String [tableIndex];
        if (s != null)
            System.arraycopy (s, 0, h, 0, tableIndex);
        return h;
    }

    /** 
        Determine probability of winning cubeless from position of board for
        ourPos. Note that you really have to pay attention of which is
        'our' position and which is their. A static package scope method.
        @return cubeless winning probability for ourPos.
    */
    static float cubelessWinPercent (BebopPosition ourPos, Distribution ourDist, BebopPosition theirPos, Distribution theirDist) {
        // The shift is ourPos.throwCount() - theirPos.throwCount(). A probability of 0..1 is
        // returned as 0..100.
        float pWin = ourDist.tailProbability (theirDist,
                                              ourPos.throwCount () -
                                                  theirPos.throwCount ()); 
        pWin = pWin * 100;
        return pWin;
    }

    /**
        Cubeless winning percentage for ourPos on roll, playing for each roll
        the move that leaves the opponent the lowest winning chance.
    */
    float bestMoveWinPercent (BebopPosition ourPos, Distribution our, BebopPosition theirPos, Distribution their) {
        Float cur = null;
        float min;
        float pwin = 0;
        // The arguments are swapped so that ourPos becomes player 1, whose moves allowed(1, ...)
        // generates.
        Board lBoard = toBoard (theirPos, ourPos);

        try {
            // The cache maps a resulting position index to the opponent's win chance. It depends
            // on theirPos, so it is cleared on each call, and within a call a position reached by
            // several rolls is computed once.
            cache.clear ();
            // Rewinds the shared roll sequence before it is iterated.
            SequenceCounter.reset ();

            for (SequenceCounter s; (s = SequenceCounter.next ()) != null; ) {
                float seq_prob = (s.faces == s.remaining) ? doubleWeight : nonDoubleWeight;
 
                // generate all moves
                lBoard.allowed (1, s.faces, s.remaining, moves);

                // lowest winning chance of the opponent after our move
                min = 1;
                // min starts at 1, so a roll with no legal move counts as a sure win for the
                // opponent.
                for (int i = 0; i < moves.size (); i++) {
                    scratch.copyFrom (ourPos);
                    scratch.applyMove ((Move) (moves.elementAt (i)));
                    int index = scratch.countSequences ();
                    // no database index for the position: opponent cannot win
                    if (index == -1) {
                        min = 0;
                        break;
                    }
                    else
                    {
                        // trying to find it in the cache
                        Object cached = cache.get (new Integer (index));
                        if (cached == null) {
                            loadDistribution (scratch, scratchDist);
                            cur = new Float (their.tailProbability (scratchDist, 
                                                                    theirPos.throwCount () - scratch.throwCount ()));
                            cache.put (new Integer (index), cur);
                        }
                        else
                            cur = (Float) cached;
                        
                        if (cur.floatValue () < min)
                            min = cur.floatValue ();
                    }
                } // for moves
                // pwin sums the opponent's chance over all rolls, weighted by roll probability.
                // For example, 0.2 after every roll gives 80 below.
                pwin += min * seq_prob;
            } // for seq
        } // try
        catch (BebopException bex) {
            log.error ("eval2", bex);
        } catch (IOException e) {
            log.error ("readDistibution:", e);
        }
        // calculate the winning percentage from the losing probability
        pwin = 100 * (1 - pwin);
        return pwin;
    }

    /** <p>
        Prints a usage declaration explaining the command line flags.
    */
    static void printUsage () {
        System.out.println ("Usage: java Bebop [-h] [-t] [-v] [-c] [-s] [-r] [-f datafile] [-b [-m n]] [pos1 [pos2]]");
        System.out.println ("  -h:    Print this information");
        System.out.println ("  -t:    Terse output");
        System.out.println ("  -v:    Verbose output");
        System.out.println ("  -c:    Datafile uses byte (8-bit) values");
        System.out.println ("  -s:    Datafile uses short int (usu. 16-bit) values [default]");
        System.out.println ("  -r:    Datafile uses real (usu. 32-bit) values");
        System.out.println ("  -f fname: Name of datafile to use/build [bebop.dat]");
        System.out.println ("  -b:    Build datafile");
        System.out.println ("  -m n:  Datafile will contain positions with up to n men");
        System.out.println ("          (n numeric in range 1-15) [default:15]");
        System.out.println ("  pos1:  1st position to evaluate");
        System.out.println ("  pos2:  2nd position to evaluate + give cubeless win chance with pos1 on roll");
        System.out.println ();
        System.out.println ("         pos1 & pos2 are strings with up to 6 hexadecimal digits 0-9a-f,");
        System.out.println ("         giving the bearoff distribution on points 1 to 6.");
        System.out.println ("         Trailing zeros can be omitted. Valid examples:");
        System.out.println ("         000357 00000f 111111 321 04");
        System.out.println ();
    }

    /** Evaluate the bearoff position on board and store the winning and
     *  gammon chances in the specified {@link Equity}.
     *  @param board the board to evaluate
     *  @param color the color we look at
     *  @param ourColor the perspective of ourColor
     *  @param equity an {@link Equity Equity} in and out value
     *  @param bestMove if the equity calculated is for the best move or cubeless
     *         equity
     */

    public synchronized void recordOutcome (Board board, int color, int ourColor, Equity equity, boolean bestMove)
    throws BebopException, IOException {
        int oColor = Board.other (color);
        int o, t;
        boolean gammon = false;

        // Counts are written into the reused member positions. Only points that are empty or held
        // by that side are set.
        for (int i = 1; i <= pointCount; i++) {
            int tTmp = board.at (color, i);
            if (Board.color (tTmp) == color || tTmp == 0)
                ourCounts.setPoint (i, FastMath.abs (tTmp));
            int oTmp = board.at (oColor, i);
            if (Board.color (oTmp) == oColor || oTmp == 0)
                theirCounts.setPoint (i, FastMath.abs (oTmp));
        }
        double pWin;

        t = ourCounts.totalCheckers ();
        o = theirCounts.totalCheckers ();
        // A side with no checkers left has already won. A gammon needs the other side to still
        // have all 15.
        if (t == 0){
            pWin = 1;
            gammon = (o == 15);
        }
        else if (o == 0) {
            pWin = 0;
            gammon = (t == 15);
        }
        else {
            loadDistribution (ourCounts, ourDist);
            loadDistribution (theirCounts, theirDist);

            // Both calls return a percentage, which is scaled back to 0..1.
            if (bestMove)
                pWin = bestMoveWinPercent (ourCounts, ourDist, theirCounts, theirDist) / 100.0;
            else
                pWin = cubelessWinPercent (ourCounts, ourDist, theirCounts, theirDist) / 100.0;

            // The tie-break adds o * 5e-10: 10 opposing checkers add 5e-9, so an otherwise equal
            // result ranks higher when the opponent has more checkers left.
            if (pWin < 0)
                pWin = 0;
            // add a small weight per remaining opposing checker
            pWin = pWin + o * tieBreakWeight;
        }
        // reset clears values from an earlier use. pWin is entered first when color is ourColor
        // and second otherwise.
        equity.reset ();
        // Set equity of position
        if (color == ourColor) {
            equity.setWhite (pWin, 1-pWin);
            if (gammon) {
                equity.setGammon (pWin, 1-pWin);
            }

        }
        else {
            equity.setWhite (1-pWin, pWin);
            if (gammon) {
                equity.setGammon (1-pWin, pWin);
            }
        }
        equity.computeEquity ();
    }

    /** <p>
        If strings were specified, they are ordered to specify
        a player's bearoff. If only one string is specified
        the bearoff probability distribution is printed.
        If two strings/bearoffs are specified, the cubeless winning
        chance with the first position on roll is given.
        Terse output means giving only the winning percentage.
        If needed a database can be built first.

        @param args command line arguments
    */
    public static void main (String args[]) {
        boolean build = false;

        // f: and m: take an argument, and h and ? both print the usage.
        Getopt getopt = new Getopt ("JBebop", args, "bf:m:h?vscrt");
        // unknown options are reported below instead of by Getopt
        getopt.setOpterr (false);

        // Without arguments only the usage is printed.
        if (args.length == 0) {
            printUsage ();
            System.exit (0);
        }
        int c;
        while ((c = getopt.getopt ()) != -1) {
            switch (c) {
            case 'h':
            case '?':
                printUsage ();
                continue;

            case 'f':
                datafilePath = getopt.getOptarg ();
                continue;

            case 'b':
                build = true;
                continue;

            case 'm':
                // A value outside 1-15 exits with status -1.
                maxMen = NumberFormatter.parseInt (getopt.getOptarg ());
                if (maxMen < 1 || maxMen > 15) {
                    System.out.println ("Illegal number of men:" + maxMen);
                    System.exit (-1);
                }
                continue;

            case 'v':
                // Verbose
                verbosity = TWO;
                continue;

            case 's':
                // Data in short (16-bit)
                dataFormat = shortFormat;
                continue;

            case 'c':
                // Data in byte
                dataFormat = byteFormat;
                continue;

            case 'r':
                // Data in real (float)
                dataFormat = floatFormat;
                continue;

            case 't':
                terse = true;
                continue;

            default:
                System.out.println ("Unimplemented option:" + (char) c);
            } // switch
        } // while

        // The build runs after all options are parsed, so -f, -m and the format flags apply in any
        // order. A freshly built file is the one evaluated next.
        try {
            if (build)
                buildDatabase (datafilePath, null);

            // The remaining arguments are positions. The first is on roll, and a second one adds
            // the cubeless win chance.
            if (getopt.getOptind () < args.length) {
                BearoffEvaluator bebop = new BearoffEvaluator ();

                BebopPosition pos = new BebopPosition ();
                pos.setFromString (args[getopt.getOptind ()]);
                if (getopt.getOptind () + 1 < args.length) {
                    BebopPosition pos2 = new BebopPosition ();
                    pos2.setFromString (args[getopt.getOptind () + 1]);
                    System.out.println (bebop.evaluateText (pos, pos2, true));
                } // if pos2 specified
                else
                    System.out.println (bebop.evaluateText (pos, null, true));

            } // if 1 or more pos to eval
        } // try
        catch (BebopException bex) {
            System.out.println (bex);
        }
    } // main

    /**
     * This closes the input and clears datafilePath. The loaded database array is kept.
     */
    private static void closeDatabase () {
        if (dataInput != null) {
            try {
                dataInput.close ();
            } catch (IOException ioe) {
                log.error ("problem closing " + datafilePath, ioe);
            }

            dataInput = null;
        }

        datafilePath = null;
    }

    public static void setDatafile (String filename) {
        // The path cleared by closeDatabase is set again on the next line.
        closeDatabase ();
        datafilePath = filename;
        dataInput = null;
    }

    public static String getDatafilePath () { return datafilePath; }

    /**
        Set maxMen property. Set to higher values than used in datafile
        can lead to unexpected results.
    */
    public static void setMaxMen ( int nmen) {
        // closeDatabase clears the datafile path, so setDatafile has to follow this method,
        // setDataFormat or setDistSize.
        closeDatabase ();
        // The datafile is closed even when the value is rejected.
        if (nmen < 1 || nmen > 15) {
            log.error ("Illegal number of men:" + nmen);
            return;
        }
        maxMen = nmen;
    }

    public static int getMaxMen () { return maxMen; }

    /**
        Set datafile format. See class constants for possible values.
        Datafile must be rebuilt unless the appropriate file exists
        (there is no automatic converting).
    */
    public static void setDataFormat (char format) {
        closeDatabase ();
        if (format != byteFormat && format != shortFormat && format != floatFormat) {
            log.error ("Bebop:unknown format:" + format);
            return;
        }
        dataFormat = format;
    }

    /**
        Get datafile format. See class constants for return values.
    */
    public static char getDataFormat () {
        return dataFormat;
    }

    /**
        See class constants for possible values.
    */
    public static void setVerbosity ( int level) {
        verbosity = level;
    }

    /**
        See class constants for return values.
    */
    public static int getVerbosity () {
        return verbosity;
    }

    public static void setDistSize (int size) {
        closeDatabase ();
        // Sizes outside 6 to 26 are logged and ignored, but the datafile is closed regardless.
        if (size < 6 || size > 26) {
            log.error ("DistSize only usefull in the range 6 to 26!");
            return;
        }
        distSize = size;
    }

    public static int getDistSize () {
        return distSize;
    }
} // BearoffEvaluator
