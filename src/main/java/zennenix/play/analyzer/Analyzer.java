package zennenix.play.analyzer;

import zennenix.Board;
import zennenix.Game;
import zennenix.JellyfishParser;
import zennenix.Match;
import zennenix.Move;
import zennenix.Position;
import zennenix.cube.CubeAction;
import zennenix.evaluation.CubeEquity;
import zennenix.play.Engine;
import zennenix.play.MoveEntry;
import zennenix.play.MoveEntryCopy;

import fbut.awt.LabeledValue;
import fbut.io.NumberFormatter;
import fbut.util.FVector;

import gnu.getopt.Getopt;

import java.io.File;

import org.log4j.Category;
import org.log4j.PropertyConfigurator;

/**
 * class to analyze the given game.
 */
public class Analyzer {
    // ~ Static fields/initializers ---------------------------------------------

    private static Category log;

    // ~ Static fields/initializers ---------------------------------------------

    private static NumberFormatter PERCENT_FORMAT = new NumberFormatter("%-6.3f");
    private static NumberFormatter DIFF_FORMAT = new NumberFormatter(" (%-6.3f) ");

    // ~ Instance fields --------------------------------------------------------

    private Match matchBoard = new Match();
    private Board board;
    private Engine evaluator;

    // ~ Constructors -----------------------------------------------------------

    /**
     * Creates a new Analyzer object.
     *
     * @param path the file to analyze
     * @param plies the number of plies
     */
    public Analyzer(String path, int plies) {
        JellyfishParser parser = new JellyfishParser(path, matchBoard);
        if (!parser.isValid()) {
            log.error("Couldn't parse " + path + " successfully!");
            // A parse failure ends the whole process with exit code 2 instead of throwing.
            System.exit(2);
        }
        evaluator = Engine.getInstance();
        evaluator.setSearchDepth(plies);
    }

    // ~ Methods ----------------------------------------------------------------

    /**
     * run the analyzer, i.e. generates the analyzation process for the given file.
     */
    public void run() {
        analyzeMatch(matchBoard);
    }

    /**
     * analyzes all games of the match
     *
     * @param match the match to analyze
     */
    public void analyzeMatch(Match match) {
        int count = match.refreshGameCount();

        for (int i = 0; i < count; i++) {
            analyzeGame(match.getGame(i));
        }
    }

    /**
     * analyzes all moves of the game
     *
     * @param game the game to analyze
     */
    private void analyzeGame(Game game) {
        System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

        // Every game starts from a fresh board, because moves are applied to it one by one.
        board = new Board();

        for (int i = 0; i < game.getMoveCount(); i++) {
            Move move = (Move) game.moves.elementAt(i);

            analyzeMove(game, move, i == 0);
        }
    }

    /**
     * prints the evaluation of the given move
     *
     * @param move the move to analyze
     * @param first true for the first move of the game
     */
    private void analyzeMove(Game game, Move move, boolean first) {
        Position pos;
        CubeEquity result = null;
        CubeAction cubeAction = null;
        boolean relevant = false;

        System.out.println("=======================================");
        System.out.println(move.toString());
        if (move.isAccept() || move.isResign()) {
            // Works on a clone so that halving the cube does not alter the board that later moves
            // are applied to.
            pos = new Position((Board) board.clone());

            // this is faster as getCube changes with another roll
            pos.board.setCube(pos.board.getCube() >> 1);
            pos.whosOn = (short) Board.other(move.player);
        } else if (move.isDouble()) {
            // Doubles are not evaluated here; the board is updated and the following take or drop
            // is analysed instead.
            board.applyMove(move); // sets who's on too
            return;
        } else if (move.isWin()) {
            System.out.println(game.getPlayerName(move.player) + " wins");
            return;
        } else {
            pos = new Position(board);
            pos.whosOn = (short) move.player;
        }

        // Cube analysis runs only when the player on turn may double (centred cube or owned cube)
        // or is taking, and never on the first move of a game.
        if (((board.getCube() == 1) || (board.getOwner() == move.player) || move.isAccept()) && !first) {
            result = evaluator.evalPosition(pos, true);
            cubeAction = result.getCube();
        }
        if (move.isDouble() || move.isAccept() || move.isResign())
            relevant = true;
        // print the equity first, when we did some kind of cube action, not when we
        // rolled
        if ((result != null) && (relevant || result.isDoubled() || cubeAction.isClosed())) {

            System.out.println(result.describe(false));
            LabeledValue[] values = cubeAction.getDefaultOptions();

                for (int i = 0; i < values.length; i++) {
                    System.out.print(values[i].label + ": " + PERCENT_FORMAT.format(values[i].value));
                    if (i > 0)
                        System.out.print(DIFF_FORMAT.format(values[i].value - values[0].value));
                    System.out.println();
                }
        }
        if (!relevant) {
            if (move.isDancing()) {
                pos.diceRed = 0;
                pos.diceGreen = 0;
                // here no dice must be played, so give the player not on turn
                // a chance to win big time...
                pos.whosOn = (short) Board.other(move.player);
                CubeEquity threefold = evaluator.evalPosition(pos, false);
                System.out.println(threefold.describe(false));
            } else {
                // Differences are measured against the first entry, which is assumed to be the
                // best move.
                double formerValue = -999.9;
                double diff;
                pos.diceGreen = (short) move.green;
                pos.diceRed = (short) move.red;
                FVector moves = evaluator.findBestMoves(pos, move);
                for (int i = 0; i < moves.size(); i++) {
                    MoveEntry entry = (MoveEntry) moves.elementAt(i);
                    System.out.print((i + 1) + ":");
                    if (entry.evaluation instanceof CubeEquity)
                        System.out.print(((CubeEquity) entry.evaluation).describe(false));
                    else
                        System.out.print(entry.evaluation.toString());
                    double newValue = entry.evaluation.getEffectiveEquity(true);
                    if (i == 0) {
                        formerValue = newValue;
                        System.out.print("          ");
                    } else {
                        diff = newValue - formerValue;
                        System.out.print(DIFF_FORMAT.format(diff));
                    }
                    System.out.print(entry.move.toString());
                    // Marks entries that are MoveEntryCopy objects with three asterisks.
                    System.out.println((entry instanceof MoveEntryCopy) ? " ***" : "");
                }
            }
        }
        board.applyMove(move);
        // always apply the move
    }

    /**
     * prints the usage and exits
     */
    public static void printUsage() {
        log.warn("Analyzer [-h][-p {1|2|3}] -f filename");
        log.warn("    -p : number of plies [default: 1]");
        log.warn("    -f : filename");
        log.warn("    -h : usage");

        System.exit(1);
    }

    /**
     * command line entry point
     *
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        int ply = 1;
        File file = null;

        PropertyConfigurator.configure("logging.property");
        // Creates the logger only after logging is configured; the class named here must load, or
        // NoClassDefFoundError is thrown.
        log = Category.getInstance(((dummyAnalyserClass == null) ? (dummyAnalyserClass = classForName("zennenix.play.analyzer.Analyzer")) : dummyAnalyserClass).getName());

        Getopt gTool = new Getopt("Analyzer", args, "f:p:");
        int opt;

        while ((opt = gTool.getopt()) != -1) {
            switch (opt) {
            case 'p':
                ply = NumberFormatter.parseInt(gTool.getOptarg());
                break;
            case 'f':
                file = new File(gTool.getOptarg());
                break;
            default:
                printUsage();
            }

        }
        // printUsage exits, so the null file is never dereferenced below.
        if (file == null)
            printUsage();
        if (!file.exists()) {
            log.error(file.getAbsolutePath() + " does not exist!");
            System.exit(1);
        }
        if (!file.canRead()) {
            log.error(" can't read " + file.getAbsolutePath());
            System.exit(1);
        }
        Analyzer dem = new Analyzer(file.getAbsolutePath(), ply);

        dem.run();

    }

    /*
    * If your class could not be found, then throw NoClassDefFoundError.
    */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class dummyAnalyserClass;
}
