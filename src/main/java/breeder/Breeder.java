package breeder;

import zennenix.Board;
import zennenix.Move;
import zennenix.Position;
import zennenix.Roll;
import zennenix.evaluation.Equity;
import zennenix.jf.PositionFileReader;

import fbut.function.BackpropNetwork;
import fbut.io.NumberFormatter;
import fbut.util.FVector;

import gnu.getopt.Getopt;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.Vector;

/**
 * 
 * Implements TD-Lambda-learning which is used for Neural Network learning.
 * 
 * <p>
 * Depending on the learning mode, the agents which are trained or which are benched are set.
 * </p> <p>
 * There are three different modes:
 * <ul>
 * <li>selflearning (-t rg):<br>
 *   the agents play each other, after every game the green agent learns from the recorded
 *   positions
 * <li>teacher learning (-t r or -t g):<br>
 *   the other agent is the teacher and chooses the moves, the trained agent evaluates the
 *   resulting positions
 * <li>benchmode:<br>
 *   In which you can initialize agents, but they don't learn.
 * </ul></p>
 * 
 */

public class Breeder {
    /**
   * Initial value for lambda. See {@link #setLambda} for more informations.
   */
    public static final double DEFAULT_LAMBDA = 0.05;

    /**
   * Initial value for eta. See {@link #setEta} for more informations.
   */
    public static final double DEFAULT_ETA = 0.10;

    /**
   * Parameter separator.
   */
    public static final String PARAM_SEPARATOR = ";";

    /**
   * column of the winCounts[]-array holding the single wins.
   */
    public static final int ZERO = 0;

    /**
   * column of the winCounts[]-array holding the gammons.
   */
    public static final int ONE = 1;

    /**
   * A string used to separate two adjacent positions when reading game files.
   */
    public static final String POSITION_SEPARATOR = "---";

    private static NumberFormatter equityFormat = new NumberFormatter("%5.3f");

    private static Vector positions;

    private int gameCount;

    // statistics
    /**
   * Wins per player (green, red) and win factor (single, gammon, backgammon).
   */
    private int[][] winCounts;

    /**
   * the last terminal sample, which needed for backward-propagation of temporal difference.
   */
    private Equity terminalSample;

    /**
   * default is DEFAULT_LAMBDA value.
   */
    private double lambda;

    /**
   * eta, handed to the trained agents. Default is DEFAULT_ETA.
   */
    private double eta;

    /**
   * 1-lambda
   */
    private double oneMinusLambda;

    /**
   * does the agent really learn while playing?
   */
    private boolean training;

    /**
   * 'teacher' agent, which chooses the moves in teacher learning. Null in self learning.
   */
    private Agent teacher;

    /**
   * 'student' agent, which is trained by the teacher.
   */
    private Agent student;

    /**
   * 'red' agent.
   */
    private Agent redAgent;

    /**
   * 'green' agent.
   */
    private Agent greenAgent;

    /**
   * all agents in a field (green, red).
   */
    private Agent[] agents;

    private DiceRoller diceSource;

    /**
   * holds the current roll.
   */
    private Roll roll;

    /**
   * The trace handed to the agents on each move.
   */
    private Equity trace;

    private Board board;

    private int moveCount;

    /**
   * evaluations recorded during a training game.
   */
    private FVector samples;

    /**
   * board snapshots recorded during a training game.
   */
    private FVector states;

    /**
   * initializes the Breeder with default values.
   */
    public Breeder() {
        setLambda(DEFAULT_LAMBDA);
        setEta(DEFAULT_ETA);
        agents = new Agent[2];
        trace = new Equity();
        board = new Board();

        winCounts = new int[2][];
        for (int i = 0; i < 2; i++) {
            winCounts[i] = new int[3];
        }

        roll = new Roll();

        samples = new FVector(1000);
        states = new FVector(1000);
    }

    /**
   * sets the diceRoller, which is used to play the games.
   * 
   * @param dr the dice source to use
   */
    public void setDiceSource(DiceRoller dr) {
        diceSource = dr;
    }

    /**
   * @return the dice source.
   * @see #setDiceSource
   */
    public DiceRoller getDiceSource() {
        return diceSource;
    }

    /**
   * Sets the lambda variable for the TD(Lambda) training. The default value (DEFAULT_LAMBDA) is
   * <em>0.05</em>.
   * 
   * @param lambda the new Lambda value.
   */
    public void setLambda(double lambda) {
        this.lambda = lambda;
        oneMinusLambda = 1.0 - lambda;
    }

    /**
   * @return the current Lambda value.
   * @see #setLambda
   */
    public double getLambda() {
        return lambda;
    }

    /**
   * Make the training agent learn from the data collected so far.
   */
    private void learn() {
        if (training) {
            if (teacher != null) {

                //alternative play!
                student.flush();
            } else {
                //self learning!
                greenAgent.flush();
                // With clone, red and green are the same object, so the check keeps it from being
                // flushed twice.
                if (greenAgent != redAgent) redAgent.flush();
            }
        }
    }

    /**
   * Simulates <em>gameCount</em> games of backgammon. This is the top-level method in this class.
   * See the class overview for more info. Generally, <ul> <li>In training, the trained Agent
   * learns from the games played. <li>The method will regularly (every 100 games) print the game
   * number, and when benching also the total scores (of the two agents) <li>and every 300 games
   * the trained agents learn from the data collected. </ul>
   */
    public void playGames() {
        boolean dirty = false;
        for (int i = 0; i < gameCount; i++) {
            if (training) {
                Position position = null;
                if (positions != null) {
                    // In training, each game starts from a randomly chosen position from the file
                    // given with -P, with equal probability.
                    position = (Position) positions.elementAt((int) (Math.random() * positions
                            .size()));
                }
                if (teacher != null) {
                    playTeacherGame(position);
                } else {
                    playGame(true, position);
                    backPropagate();
                }
                dirty = true;
            } else {
                playGame(false, null);
            }

            // Game 0 also matches here, so a report line is printed right after the first game.
            if (i % 100 == 0) {
                System.out.println("n=" + i);
                if (!training) {
                    printReport(i);
                }
            }
            // Learning is triggered after games 299, 599 and so on; dirty records whether games
            // were played since the last flush, so the final flush after the loop runs only for a
            // partial batch.
            if (i % 300 == 299) {
                learn();
                dirty = false;
            }
        }
        // When benching, the final report covers all gameCount games; when training with no
        // pending data, the report is printed instead of the scores.
        if (training && dirty) {
            learn();
            if (teacher != null) {
                System.out.println("Training games so far:" + student.getTrainingGames());
            } else {
                System.out.println("Training games green so far:" + greenAgent.getTrainingGames());
                if (redAgent != greenAgent) {
                    System.out.println("Training games red so far:" + redAgent.getTrainingGames());
                }
            }
        } else {
            printReport(gameCount);
        }
        // This is the average number of moves per game; with gameCount 0 the division yields NaN.
        System.out.println("Average move length:" + (double) moveCount / (double) gameCount);
    }

    /**
   * Print report for current set of games (up to that one). This method uses {@link System#out}.
   * 
   */
    private void printReport(int gameCount) {
        printReport(System.out, gameCount);
    }

    /**
   * Print report for current set of games (up to that one).
   * 
   * @param out the output stream to use
   */
    private void printReport(PrintStream out, int gameCount) {
        out.println("Result:");
        out.print(greenAgent.getName() + ": (" + winCounts[0][ZERO] + "/" + winCounts[0][ONE]
                + "/" + winCounts[0][2] + ")  ");
        out.print(redAgent.getName() + ": (" + winCounts[1][ZERO] + "/" + winCounts[1][ONE] + "/"
                + winCounts[1][2] + ") ");
        // Points are weighted 1, 2 and 3 for single, gammon and backgammon wins. For example, 5
        // single wins and 1 gammon for green against 4 single wins for red over 10 games gives (7
        // - 4) / 10 = 0.300.
        int total0 = winCounts[0][ZERO] + winCounts[0][ONE] * 2 + winCounts[0][2] * 3;
        int total1 = winCounts[1][ZERO] + winCounts[1][ONE] * 2 + winCounts[1][2] * 3;
        // Guards against division by zero when reporting before any game has been played.
        if (gameCount > 0) out.println("Equity:"
                + equityFormat.format((double) (total0 - total1) / (double) gameCount));
    }

    /**
   * Plays a single game. The agents used depend on how you initialize the Breeder class.
   * 
   * <li> The start player is determined by {@link #startPlayer}. </li> <li>
   * There is then a series of alternating moves. Each move involves asking the active Agent to
   * suggest a move and applying that move. When learning, the position is wrapped up in a
   * BoardSnapshot, and that snapshot and a clone of the trace variable are stored for later
   * back-propagation of the results. </li> <li> When the game is won, the win count is updated and
   * a terminal sample is formed (just the evaluation of the game) and saved for later
   * backpropagation. </li>
   * 
   */
    private void playGame(boolean learning, Position position) {
        int whosTurn = startPlayer(position);
        int myself;
        while (true) {
            Agent mover = whosTurn == -1 ? greenAgent : redAgent;
            Move move = mover.chooseMove(board, roll, whosTurn, trace);
            moveCount++;

            // A null move means the mover has no legal play; the turn passes and the board stays
            // as it is.
            if (move != null) {
                board.applyMove(move);
            }

            if (learning) {
                samples.addElement(trace.clone());
                // The snapshot is stored with the opponent to move, matching the side from which
                // the trace of this move is read during backPropagate.
                states.addElement(new BoardSnapshot(board, Board.other(whosTurn)));
            }

            if (board.hasWon(whosTurn)) {
                // statistics
                int factor = board.winFactor(whosTurn);
                myself = whosTurn == -1 ? ZERO : 1;
                // factor is 1, 2 or 3 for single, gammon or backgammon, so factor - 1 indexes
                // columns 0 to 2 of winCounts.
                winCounts[myself][factor - 1]++;

                // game is terminated. This is just a record of the game results
                terminalSample = new Equity();

                // Flags are cumulative: a backgammon (factor 3) also sets gammon, and every win
                // sets the single win, so a factor of 3 yields 1/1/1 for the winner and 0 for the
                // loser.
                if (factor >= 3) terminalSample.setBackgammon(0.0, 1.0);
                if (factor >= 2) terminalSample.setGammon(0.0, 1.0);
                terminalSample.setWhite(0.0, 1.0);
                // The terminal result is added after the move's own sample, so the sample vector
                // holds one more entry than the state vector.
                samples.addElement(terminalSample.clone());
                break;
            }
            // Players are encoded as -1 for green and 1 for red; a new roll is made only after a
            // turn ends, since startPlayer already set the first roll.
            whosTurn = whosTurn == -1 ? 1 : -1;
            diceSource.roll(roll);
        }
    }

    private double blend(double b1, double b2) {
        return lambda * b1 + oneMinusLambda * b2;
    }

    private void printEval(Equity eval, boolean whosOn) {
        NumberFormatter fmt = new NumberFormatter("%6.3f");
        NumberFormatter fmt2 = new NumberFormatter("%5.3f");
        System.out.print("eg:" + fmt2.format(eval.getEquity(whosOn)) + " me(");
        System.out.print(fmt2.format(eval.getWhite(whosOn)) + "/" + fmt2.format(eval.getGammon(whosOn))
                + "/" + fmt2.format(eval.getBackgammon(whosOn)) + ")  ");
        System.out.print("other(" + fmt2.format(eval.getWhite(!whosOn)) + "/"
                + fmt2.format(eval.getGammon(!whosOn)) + "/" + fmt2.format(eval.getBackgammon(!whosOn))
                + ") ");
    }

    /**
   * Just perform the backpropagation computations. Walking the recorded samples backwards, the
   * values of both sides are blended from the propagated result and the following sample (with
   * the sides swapped), and the green agent evaluates the matching recorded position with the
   * result. Afterwards the recorded data is cleared.
   */
    private void backPropagate() {
        // Requires at least one sample and a terminalSample set by playGame; with a single sample
        // the loop body never runs.
        Equity prev = (Equity) samples.elementAt(samples.size() - 1);
        Equity next = new Equity();
        // Walks from the second-to-last sample back to index 0; the last sample is the terminal
        // result added when the game ended, so it only seeds prev and is never evaluated itself.
        for (int i = samples.size() - 2; i >= 0; i--) {
            Equity me = (Equity) samples.elementAt(i);
            for (int player_no = 0; player_no < 2; player_no++) {
                boolean side = (player_no == 0); // 0==I
                // The sides are swapped on every step back, because consecutive samples are taken
                // from the opponent's point of view; each value blends the propagated result with
                // the following sample, weighted lambda and 1-lambda.
                next.setWhiteOnSide(blend(terminalSample.getWhite(!side), prev.getWhite(!side)), side);
                next.setGammonOnSide(blend(terminalSample.getGammon(!side), prev.getGammon(!side)),
                        side);
                next.setBackgammonOnSide(
                        blend(terminalSample.getBackgammon(!side), prev.getBackgammon(!side)), side);
            } // for

            prev = me;
            // The blended values become the target carried into the next older step, so the game
            // result decays by lambda-blending as it travels toward the opening move.
            terminalSample.copyFrom(next);
            BoardSnapshot boardsnapshot;
            boardsnapshot = (BoardSnapshot) states.elementAt(i);
            // Only the green agent is trained here; in self learning with clone, red is the same
            // object and is trained as well.
            greenAgent.evaluatePosition(boardsnapshot.board, boardsnapshot.player, terminalSample);
        }

        // Clean up
        states.removeAllElements();
        samples.removeAllElements();
        greenAgent.reset();
    }

    private int startPlayer(Position startPos) {
        int whosTurn;
        if (startPos == null) {
            // roll for first.
            board.initial();
            diceSource.rollNonDouble(roll);

            // rollNonDouble ensures the two dice differ, so the higher die always decides who
            // starts.
            whosTurn = roll.green > roll.red ? -1 : 1;
        } else {
            board.copyFrom(startPos.board);
            // A position in the initial setup with whosOn 0 is treated as a fresh game, and the
            // opening roll is made again.
            if (board.isInitial() && startPos.whosOn == 0) {
                // roll for first.
                diceSource.rollNonDouble(roll);
                whosTurn = roll.green > roll.red ? -1 : 1;
            } else {
                // The stored dice are used only when both lie between 1 and 6; otherwise a new
                // roll is made for the player on turn.
                if (startPos.diceGreen > 0 && startPos.diceGreen < 7 && startPos.diceRed > 0
                        && startPos.diceRed < 7) {
                    roll.green = startPos.diceGreen;
                    roll.red = startPos.diceRed;
                } else {
                    diceSource.roll(roll);
                }
                whosTurn = startPos.whosOn;
            }
        }
        return whosTurn;
    }

    /**
   * Plays a single game in which the teacher chooses every move and the student evaluates the
   * resulting positions.
   * 
   * @param startPos the position to start from, or null for the initial position
   */
    private void playTeacherGame(Position startPos) {
        int currentPlayer;
        currentPlayer = startPlayer(startPos);
        while (true) {
            Agent tutor;

            tutor = teacher;
            Move move = tutor.chooseMove(board, roll, currentPlayer, trace);
            moveCount++;
            if (move != null) {
                board.applyMove(move);
            }

            // The student evaluates the position left by the teacher's move, from the point of
            // view of the player who moves next.
            student.evaluatePosition(board, Board.other(currentPlayer), trace);

            if (board.hasWon(currentPlayer)) {
                // Teacher games record nothing for backPropagate; the student only gets reset here
                // and learns when learn() flushes it.
                student.reset();
                break;
            }

            currentPlayer = currentPlayer == -1 ? 1 : -1;
            diceSource.roll(roll);
        }
    }

    /**
   * prints the usage
   */
    public static void printUsage() {
        exitWithUsage(null);
    }

    /**
   * prints the usage
   * 
   * @param message optional message to print
   */
    public static void exitWithUsage(String message) {
        System.out
                .println("Breeder [-h][-N][-n][-H] [-2 whom{r|g}][-e whom{r|g}] [-r classname_red;filename[;nHidden]] [-g classname_green;filename[;nHidden]] [-c] [-t whom{r|g}] [-l lambda]");
        System.out.println("    -n : number of games");
        System.out
                .println("    -r : red classname;filename[:optional nHiddenNeurons]  nHiddeneNeurons only usefull for new nets");
        System.out.println("    -g : green classname;filename");
        System.out.println("    -c : clone the already entered agent (i.e. set red == green)");
        System.out
                .println("    -t : train {r|g} (the default is false, just bench) train red or green");
        System.out
                .println("         if clone is used its self training, else the other agent is the teacher");
        System.out.println("    -s : seed for Random Number");
        System.out.println("    -l : lambda (default:0.05)");
        System.out.println("    -E : eta (default:0.1)");
        System.out.println("    -N : play Nackgammon");
        System.out.println("    -2[rg] : 2ply-search");
        System.out.println("    -e[rg] : use Endgame DB");
        System.out.println("    -h : usage");
        System.out.println("Breeder [-B|-T] filename_of_the_net");
        System.out.println("    -B : forces net_file to be binary format");
        System.out.println("    -T : forces net_file to be text format");
        if (message != null) {
            System.out.println();
            System.out.println(message);
        }
        System.exit(1);
    }

    /**
   * performs a training session
   */
    public static void main(String[] args) {
        Breeder breeder = new Breeder();

        boolean clone = false;
        boolean useSmartSearch2PlyRed = false;
        boolean useSmartSearch2PlyGreen = false;
        boolean useEndgameDbRed = false;
        boolean useEndgameDbGreen = false;
        String side = null;
        Getopt g = new Getopt("Breeder", args, "chNn:s:r:g:t:l:B:T:2:e:P:E:");
        int ch;

        while ((ch = g.getopt()) != -1) {
            switch (ch) {
                case 'N': // Nackgammon
                    breeder.board.setNackGammon(true);
                    break;
                case 'n': // number of games
                    breeder.gameCount = NumberFormatter.parseInt(g.getOptarg());
                    break;
                case 's': // set seed
                    breeder.setDiceSource(new DiceRoller(NumberFormatter.parseInt(g.getOptarg())));
                    break;
                case '2': // 2ply search
                    String plySides = g.getOptarg().toLowerCase();
                    if (plySides.indexOf("r") != -1) {
                        useSmartSearch2PlyRed = true;
                    }
                    if (plySides.indexOf("g") != -1) {
                        useSmartSearch2PlyGreen = true;
                    }
                    // Any letter other than r or g, or repeated letters such as "rr", print the
                    // usage, which ends the program.
                    if (!(plySides.equalsIgnoreCase("rg") || plySides.equalsIgnoreCase("gr")
                            || plySides.equalsIgnoreCase("g") || plySides.equalsIgnoreCase("r"))) {
                        printUsage();
                    }
                    break;
                case 'e':
                    String dbSides = g.getOptarg().toLowerCase();
                    if (dbSides.indexOf("r") != -1) {
                        useEndgameDbRed = true;
                    }
                    if (dbSides.indexOf("g") != -1) {
                        useEndgameDbGreen = true;
                    }
                    if (!(dbSides.equalsIgnoreCase("rg") || dbSides.equalsIgnoreCase("gr")
                            || dbSides.equalsIgnoreCase("g") || dbSides.equalsIgnoreCase("r"))) {
                        printUsage();
                    }
                    break;
                case 'B':
                case 'T':
                    String name = g.getOptarg();
                    try {
                        BackpropNetwork af = new BackpropNetwork(name + ".cnn");
                        // -T saves both the .cnn and .rnn files in text format and -B in binary;
                        // the program then exits without playing.
                        af.save(ch == 'T');
                        af = new BackpropNetwork(name + ".rnn");
                        af.save(ch == 'T');
                    } catch (Exception e) {
                        System.out.println("Agent:" + e);
                        System.exit(1);
                    }
                    System.exit(0);
                    break;
                case 'P': //position file:
                    String fileName = g.getOptarg();
                    positions = new Vector();
                    try {
                    BufferedReader in = new BufferedReader(new FileReader(fileName));
                    String line;
                    while ((line = in.readLine()) != null) {
                        Position tempPosition = new Position();
                        // A separator line adds an empty Position, so the separator itself becomes
                        // an entry in the list of start positions.
                        if (line.equals(POSITION_SEPARATOR)) {
                            positions.addElement(tempPosition);
                        } else {
                            // Each line names a position file; only files that loadPosition reads
                            // are added, each as a separate position.
                            if (PositionFileReader.loadPosition(line, tempPosition, true)) {
                                positions.addElement(tempPosition);
                            }
                        }
                    } //while
                    } catch (Exception e) {
                        System.out.println("Positions:"+e);
                        System.exit(2);
                    }
                    break;
                case 'l': // lambda
                    breeder.setLambda(NumberFormatter.parseDouble(g.getOptarg()));
                    break;
                case 'E': // eta
                    breeder.setEta(NumberFormatter.parseDouble(g.getOptarg()));
                    break;
                case 't': // train
                    String trainSides = g.getOptarg();
                    if ((trainSides.equalsIgnoreCase("r") || trainSides.equalsIgnoreCase("g"))) {
                        side = trainSides.toLowerCase();
                    } else if (trainSides.equalsIgnoreCase("rg") || trainSides.equalsIgnoreCase("gr")) {
                        // Self learning leaves side as null, so the teacher stays null and the red
                        // agent is set to training mode below.
                        breeder.teacher = null;
                        breeder.training = true;
                    } else {
                        printUsage();
                    }
                    break;
                case 'c': // clone
                    clone = true;
                    if (breeder.redAgent != null && breeder.greenAgent != null) {
                        exitWithUsage("don't use clone, if you initialize both agents!");
                    }
                    break;
                case 'r': // red
                case 'g': // green
                    // Once -c is given, a second -r or -g is rejected, and -c is rejected after
                    // both agents are set; this works in either order.
                    if (clone && (breeder.redAgent != null || breeder.greenAgent != null)) {
                        exitWithUsage("don't initialize both agents, if you use clone!");
                    }
                    String agentSpec = g.getOptarg();
                    String className = null;
                    String netName = null;

                    // get the class name and filename
                    int index = agentSpec.indexOf(PARAM_SEPARATOR);
                    int nHiddenNeuronen = 0;
                    if (index > -1) {
                        className = agentSpec.substring(0, index);
                        // With two separators the middle part is the net file and the last part
                        // the hidden-neuron count; for example "Cls;net;40" gives netName "net"
                        // and 40.
                        int index2 = agentSpec.lastIndexOf(PARAM_SEPARATOR);
                        if (index2 != index) {
                            netName = agentSpec.substring(index + 1, index2);
                            nHiddenNeuronen = NumberFormatter.parseInt(agentSpec.substring(index2 + 1));
                        } else {
                            netName = agentSpec.substring(index + 1);
                        }
                    } else {
                        className = agentSpec;
                    }

                    Agent agent;
                    try {
                        if (netName == null) {
                            agent = new Agent(className);
                        } else if (nHiddenNeuronen > 0) {
                            agent = new Agent(className, netName, nHiddenNeuronen);
                        } else {
                            agent = new Agent(className, netName);
                        }
                        if (ch == 'g') {
                            breeder.greenAgent = agent;
                        } else {
                            breeder.redAgent = agent;
                        }
                    } catch (Exception e) {
                        System.out.println("Agent:" + e);
                        System.exit(1);
                    }
                    break;
                default:
                    printUsage();
                    System.exit(1);
                    break;
            }
        }

        //  take care of clone
        if (clone) {
            // Clone copies whichever agent was given, with green taking priority, so both colors
            // share one Agent object.
            if (breeder.greenAgent != null) {
                breeder.redAgent = breeder.greenAgent;
            } else {
                breeder.greenAgent = breeder.redAgent;
            }
        }

        // Without -s a DiceRoller is created with no seed.
        if (breeder.getDiceSource() == null) breeder.setDiceSource(new DiceRoller());
        if (breeder.redAgent == null || breeder.greenAgent == null) {
            exitWithUsage("please initialize the agents");
        }
        breeder.agents[0] = breeder.greenAgent;
        breeder.agents[1] = breeder.redAgent;
        breeder.greenAgent.setName("Green");
        breeder.redAgent.setName("Red");

        if ("r".equals(side)) {
            // The agent not trained becomes the teacher and picks every move, while the trained
            // agent gets training mode and eta as its noise.
            breeder.teacher = breeder.greenAgent;
            breeder.student = breeder.redAgent;
            breeder.training = true;
            breeder.redAgent.setTrainingMode(true);
            breeder.redAgent.setNoise(breeder.getEta());
        } else if ("g".equals(side)) {
            breeder.teacher = breeder.redAgent;
            breeder.student = breeder.greenAgent;
            breeder.training = true;
            breeder.greenAgent.setTrainingMode(true);
            breeder.greenAgent.setNoise(breeder.getEta());
        }
        // In self learning only red gets training mode and noise, even though backPropagate
        // updates the green agent.
        if (breeder.training && breeder.teacher == null) {
            breeder.redAgent.setTrainingMode(true);
            breeder.redAgent.setNoise(breeder.getEta());
        }
        breeder.redAgent.setSearchPly((useSmartSearch2PlyRed) ? 2 : 1);
        breeder.greenAgent.setSearchPly((useSmartSearch2PlyGreen) ? 2 : 1);
        if (useEndgameDbRed) {
            breeder.redAgent.useEndgameDb(true);
        }
        if (useEndgameDbGreen) {
            breeder.greenAgent.useEndgameDb(true);
        }

        long startTime = System.currentTimeMillis();
        System.out.println(breeder.training ? "Training" : "Benching");
        breeder.playGames();

        Toolkit.getDefaultToolkit().beep();
        System.out.println("time needed:" + (System.currentTimeMillis() - startTime));
        System.exit(0);
    } // main

    /**
   * @return the eta
   */
    public double getEta() {
        return eta;
    }

    /**
   * @param eta the eta to set
   */
    public void setEta(double eta) {
        this.eta = eta;
    }

} // class
