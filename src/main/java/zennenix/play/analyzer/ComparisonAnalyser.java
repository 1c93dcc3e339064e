/*
 * Reads a Jellyfish match file named on the command line, sets up the engine singleton with the
 * chosen evaluator class, search depth and best-move count, and hands this object to an
 * HtmlRenderer as its PositionEvaluator. For each game, evaluateGame resets the shared board and
 * sets the evaluating flag. For each move, evaluateMove builds the shared Position and may return
 * a cube evaluation, and evaluateAllMoves reuses that Position to rank moves before it advances
 * the board. evaluateAllMoves therefore depends on evaluateMove having run first for the same
 * move.
 */
package zennenix.play.analyzer;

import zennenix.AppConfig;
import zennenix.Board;
import zennenix.Game;
import zennenix.JellyfishParser;
import zennenix.Match;
import zennenix.Move;
import zennenix.Position;
import zennenix.cube.CubeAction;
import zennenix.evaluation.CubeEquity;
import zennenix.html.HtmlRenderer;
import zennenix.play.Engine;

import fbut.io.NumberFormatter;
import fbut.util.FVector;

import gnu.getopt.Getopt;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.log4j.Category;
import org.log4j.PropertyConfigurator;

/**
 * This class analyses a match with the configured engine using the
 * HtmlRenderer.
 */
public class ComparisonAnalyser implements PositionEvaluator {
    // ~ Static fields/initializers ---------------------------------------------

    static Category log = Category.getInstance("Analyser");

    // ~ Instance fields --------------------------------------------------------


    private Board board;
    private Engine evaluator;
    /**
     * True from evaluateGame until the first evaluate call finishes, so the first move of each
     * game gets no cube evaluation.
     */
    private boolean evaluating;
    private CubeEquity lastResult;
    /**
     * Set by evaluateMove and read by evaluateAllMoves, which only adds the dice to it.
     */
    private Position position;
    private Game game;
    private int searchDepth;

    // ~ Constructors -----------------------------------------------------------

    /**
     * Creates a new Analyzer object.
     *
     * @param searchDepth           the depth for which we shall search
     * @param evaluatorClassName    classname of the EquitySource class to use
     * @param bestMoves
     */
    public ComparisonAnalyser(int searchDepth, String evaluatorClassName, int bestMoves) {
        // The evaluator class name is stored under PosEvaluator/class before the engine singleton
        // is fetched and configured.
        AppConfig.putString("PosEvaluator", "class", evaluatorClassName);
        evaluator = Engine.getInstance();
        this.searchDepth = searchDepth;
        evaluator.setSearchDepth(searchDepth);
        evaluator.setNumberOfBestMoves(bestMoves);
    }

    // ~ Methods ----------------------------------------------------------------

    public Object evaluateGame(Game game) {
        evaluating = true;
        board = new Board();
        this.game = game;
        return null;
    }

    public CubeEquity evaluateMove(Move move) {
        try {
            if (move.isAccept() || move.isResign()) {
                // A clone, so the cube and owner edits below leave the shared board untouched.
                position = new Position((Board) board.clone());

                // this is faster as getCube changes with another roll
                // also optimal cube action needs the cube when the move
                // is still not accepted, i.e. last cube.
                position.board.setCube(position.cube = (short) (position.board.getCube() >> 1));
                // The opponent of the player who accepted or resigned, that is, the doubling side,
                // who is to act in the position.
                short newOwner = (short) Board.other(move.player);


                // A cube of 2 halves to 1, which is centred, so the owner is reset to 0; a cube of
                // 4 halves to 2 and stays with the doubling side.
                if (board.getCube() == 2) {
                    position.board.setOwner(position.cubeOwner = 0);
                } else {
                    position.board.setOwner(position.cubeOwner = newOwner);
                }

                position.whosOn = newOwner;

            } else if (move.isDouble()) {
                board.applyMove(move); // sets who's on too
                return null;
            } else if (move.isWin()) {
                log.debug(game.getPlayerName(move.player) + " wins");
                return null;
            } else {
                position = new Position(board);
                position.whosOn = (short) move.player;
            }

            // the match's length and score, so that the match tables are used
            position.matchLength = (short) game.matchlen;
            position.scoreGreen = (short) game.scoreGreen;
            position.scoreRed = (short) game.scoreRed;

            // A cube decision is evaluated only when the cube is centred, owned by the mover, or
            // being accepted, and never on the game's first move.
            if (((board.getCube() == 1) || (board.getOwner() == move.player) || move.isAccept()) && !evaluating) {
                lastResult = evaluator.evalPosition(position, true);
                CubeAction cubeAction = lastResult.getCube();
                if (move.isDouble() || move.isAccept() || move.isResign()) {
                    // take this one
                }
                // Null is returned unless the move is a cube action, or the evaluation recommends
                // doubling, or the cube is closed. A plain roll with no cube interest therefore
                // gets no equity.
                if (!(move.isCubeAction() || (((lastResult != null) && (lastResult.isDoubled() || cubeAction.isClosed()))))) {
                     return null;
                }
                return lastResult;
            }
            return null;
        } finally {
            // Clearing the flag in finally means it is reset on every return path, including the
            // early returns.
            evaluating = false;
        }
    }

    public FVector evaluateAllMoves(Move move) {
        try {
            // Cube moves have no checker play to rank.
            if (move.isDouble() || move.isAccept() || move.isResign() ) {
                return null;
            }
            position.diceGreen = (short) move.green;
            position.diceRed = (short) move.red;

            // findBestMoves also takes the played move, so the result can be compared against it.
            return evaluator.findBestMoves(position, move);
        } finally {
            evaluating = false;
            // The board is advanced in finally, so the next move starts from the right position
            // even when null is returned or an exception is thrown.
            board.applyMove(move);
        }
    }

    /**
	 * prints the usage and exits
	 */
    public static void printUsage() {
        log.warn("Analyzer [-h][-p {1|2|3}] -f filename -d destination");
        log.warn("    -p : number of plies [default: 1]");
        log.warn("    -f : filename");
        log.warn("    -d : destination filename");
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
        File inFile = null;
        File outFile = null;
        String evaluator = "zennenix.play.TachiAIPosEvaluator2a";
        int bestMoves = 10;

        PropertyConfigurator.configure("logging.property");
        // The logger is fetched again after the property file is loaded; classForName's result is
        // cached in analyserClass.
        log = Category.getInstance(((analyserClass == null) ? (analyserClass = classForName("zennenix.play.analyzer.ComparisonAnalyser")) : analyserClass).getName());

        // The default locale is set to English so that locale-dependent formatting follows English
        // conventions.
        Locale.setDefault(Locale.ENGLISH);

        // Every listed option takes an argument; -h and any unknown option fall to the default
        // case and print the usage.
        Getopt gTool = new Getopt("Analyzer", args, "f:p:d:e:b:");

        int opt;

        while ((opt = gTool.getopt()) != -1) {
            switch (opt) {
            case 'b':
                bestMoves = NumberFormatter.parseInt(gTool.getOptarg());
                break;
            case 'p':
                ply = NumberFormatter.parseInt(gTool.getOptarg());
                break;
            case 'd':
                outFile = new File(gTool.getOptarg());
                break;
            case 'e':
                evaluator = gTool.getOptarg(); 
                break;
            case 'f':
                inFile = new File(gTool.getOptarg());
                break;
            default:
                printUsage();
            }

        }
        // Both an input file and an output file are required. printUsage exits, so the code below
        // never sees a null file.
        if ((inFile == null) || (outFile == null))
            printUsage();
        if (!inFile.exists()) {
            log.error(inFile.getAbsolutePath() + " does not exist!");
            System.exit(1);
        }
        if (!inFile.canRead()) {
            log.error(" can't read " + inFile.getAbsolutePath());
            System.exit(1);
        }
        Match matchBoard = new Match();
        JellyfishParser parser = new JellyfishParser(inFile.getAbsolutePath(), matchBoard);

        // A parse failure exits with status 2, while usage and file errors exit with status 1.
        if (!parser.isValid()) {
            log.error("Couldn't parse " + inFile + " successfully!");
            System.exit(2);
        }

        ComparisonAnalyser analyzer = new ComparisonAnalyser(ply, evaluator, bestMoves);

        // The renderer calls back into this analyser for each game and move while it writes the
        // HTML file.
        HtmlRenderer hr = new HtmlRenderer(outFile.getAbsolutePath(), analyzer);
        try {
            hr.renderMatch(matchBoard, "Alex Sample's Big Comparison", "2005-09-10",
                    "Analyser: ZenneNix " + ply + "-ply");
        } catch (IOException e) {
            // The I/O error is only logged, so main still returns normally.
            log.error("problems analyzing game", e);
        }


    }

    /*
	 * If your class could not be found, then throw NoClassDefFoundError.
	 */
    static Class classForName(String className) {
        // The checked ClassNotFoundException is turned into an unchecked NoClassDefFoundError,
        // which lets the call sit inside a field-initialising expression.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class analyserClass;
}
