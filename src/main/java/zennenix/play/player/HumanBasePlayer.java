package zennenix.play.player;

import zennenix.AppConfig;
import zennenix.Board;
import zennenix.DecisionHandler;
import zennenix.GameInfo;
import zennenix.Move;
import zennenix.MoveSource;
import zennenix.gboard.BoardEvent;
import zennenix.gboard.GraphBoard;
import zennenix.play.AcceptBox;
import zennenix.play.Agent;
import zennenix.play.BebopOption;
import zennenix.play.GameFrame;
import zennenix.play.tutor.TutorConfig;
import zennenix.play.tutor.TutorWarningDialog;
import zennenix.play.tutor.TutorWorker;

import fbut.awt.AwtUtil;
import fbut.awt.MessageDialog;
import fbut.util.FVector;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Stack;

import org.log4j.Category;

/**
 * the abstract base class for human players, including the tutor logic.
 */
public abstract class HumanBasePlayer extends Agent {

    // ~ Inner Classes ----------------------------------------------------------

    public class DiceChoice {
        public Board board = new Board();

        public int dieIndex;
        public int original;
        public int newValue;
        public int value;
        /**
         * if all dice to be chosen (i.e. used) in this class have been used, we don't need
         * this class any more
         */
        public boolean available = true;
        public DiceChoice(Board board2, int diceIndex, int original2, int newValue2, int value2) {
            board.copyFrom(board2);
            dieIndex = diceIndex;
            original = original2;
            value = value2;
            newValue = newValue2;
            // Logs only; the choice is still built even when the die is already marked used.
            if (usedDice[diceIndex])
                log.error("usedDice[" + diceIndex + "] is true!!");
        }
        public boolean isAvailable() {
            return available;
        }
        /**
         * @param b
         */
        public void setAvailable(boolean b) {
            available = b;
        }

        /**
         * @return Returns the newValue.
         */
        public int getNewValue() {
            return newValue;
        }
        /**
         * @param newValue The newValue to set.
         */
        public void setNewValue(int newValue) {
            this.newValue = newValue;
        }
        /**
         * @return Returns the value.
         */
        public int getValue() {
            return value;
        }
        /**
         * @param value The value to set.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }

    protected static class DecisionAction implements MoveSource {

        boolean answered;
        String title;
        String message;
        GameInfo gameInfo;
        Move move;
        public DecisionAction(String title, String message, GameInfo gameInfo2) {
            this.title = title;
            this.message = message;
            this.gameInfo = gameInfo2;
        }

        public void actionPerformed(ActionEvent e) {
            answered = true;
        }

        /**
         * @return Returns the title.
         */
        public String getName() {
            return title;
        }

        /**
         * @return Returns the message.
         */
        public String getDescription() {
            return message;
        }

        /**
         * @return Returns the answered.
         */
        public boolean isAnswered() {
            return answered;
        }

        public GameInfo getPosition() {
            return gameInfo;
        }

        public Move getMove() {
            return move;
        }



        /**
         * @param move The move to set.
         */
        public void setMove(Move move) {
            this.move = move;
        }
    }

    // ~ Static fields/initializers ---------------------------------------------

    protected static final int STATE_WAITING = 0;
    protected static final int STATE_ROLL = 1;
    protected static final int STATE_MOVE = 2;
    protected static final int STATE_DOUBLE = 3;
    protected static final int STATE_END = 4;

    /** the answers returned by askDoubleAnswer */
    protected static final int ANSWER_DOUBLE_ANYWAY = 17;
    protected static final int ANSWER_NO = 18;
    protected static final int ANSWER_YES = 19;
    protected static final int ANSWER_SHOW = 20;

    private static Category log = Category.getInstance("HumanBasePlayer");

    protected static ResourceBundle resources = ResourceBundle.getBundle("zennenix.play.Res");
    protected boolean interruptRequested = false;
    /** marks the dice already used */
    protected boolean[] usedDice;

    // ~ Instance fields --------------------------------------------------------

    /** the dialog we need to present for the user */
    protected AcceptBox dialog;
    /** the tutor worker */
    protected TutorWorker engine;
    /** our own thread */
    protected Thread thread;
    /** we need to stop this thread some day */
    protected volatile boolean stopped = false;

    /** the bot for the tutor */
    protected BebopOption bot;
    protected boolean moveFinished = false;
    /**
     * number of pending requests for the bot, processed in run()
     */
    private int pendingMoves;
    protected int diceCount;
    /** parts of the current move played so far, and the parts the roll allows */
    protected int movesMade;
    protected int maxMoves;
    /** 2 while the player may roll or double, 1 while moving after the roll */
    protected int phase;
    protected boolean doublingAllowed = true;
    protected FVector candidateMoves;
    protected Move currentMove;

    protected int[] steps;
    /** buffer reused by matchesCandidate */
    private boolean[] matched;
    protected Board board;
    protected int fromPoint;
    protected int toPoint;

    protected Stack history = new Stack();

    // ~ Constructors -----------------------------------------------------------

    /**
     * Creates a new HumanBasePlayer object.
     *
     * @param name the player's name
     */
    public HumanBasePlayer(String name) {
        super(name);
        usedDice = new boolean[4];
        candidateMoves = new FVector();
        currentMove = new Move();
        steps = new int[4];
        matched = new boolean[4];
        board = new Board();
    }

    // ~ Methods ----------------------------------------------------------------

    public boolean isHuman() {
        return true;
    }

    /**
     * @return Returns the interruptRequested.
     */
    public boolean isInterruptRequested() {
        return interruptRequested;
    }

    /**
     * @param interruptRequested
     *          The interruptRequested to set.
     */
    public void setInterruptRequested(boolean interruptRequested) {
        this.interruptRequested = interruptRequested;
    }

    public void setDepth(int player) {
        super.setDepth(player);

        currentMove.player = player;
    }

    public boolean isMoveFinished() {
        // Returns moveFinished, so it is true once the move is finished.
        return moveFinished;
    }

    /**
     * finds a die in the given roll so we can use it to play the next move. This is only
     * applicable when there are more then two dice delivered with the roll.
     *
     * @param nme the act event we would like to fulfill
     * @param enforceDestination
     * @param enforceSource
     *
     * @return index of dice fitting or -1
     */
    protected int findFittingDie(BoardEvent nme, boolean enforceDestination, boolean enforceSource) {
        // Stays 25 when no checker of ours is found, so any point below 25 counts as not rearmost.
        int idx = 25;
        boolean indexingUp = (nme.getMouseButton() == 1);

        // A destination constraint flips the search order, so dice are tried from the other end of
        // the roll.
        if (enforceDestination)
            indexingUp = !indexingUp;
        int toStart;
        int toEnd;
        int toInc;
        if (indexingUp) {
            toStart = 0;
            toEnd = diceCount;
            toInc = 1;
        } else {
            toStart = diceCount - 1;
            toEnd = -1;
            toInc = -1;
        }

        int src;
        Board ourBoard= gameContext.getBoard();
        if (enforceSource)
            src = nme.getGreenPoint();
        else
            src = nme.getPoint(depth);
        // Initial value only; it is overwritten by each die that gets tested.
        int to = src;

        // find our rearmost checker
        for (int i = 25; i > 0; i--) {
            int nms = ourBoard.at(depth, i);
            if (nms != 0 && Board.color(nms) == depth) {
                idx = i;

                break;
            }
        }
        for (int i0 = toStart; i0 != toEnd; i0 += toInc) {
            if (!usedDice[i0]) {
                int nms = ourBoard.at(depth, src);
                if (Math.abs(nms) >= 1 && Board.color(nms) == depth) {
                    to = src - steps[i0];
                    // An oversized die may bear off only from the rearmost checker; from any lower
                    // point it is skipped.
                    if (to < 0 && src < idx)
                        continue; // a die is too high
                    // Clamps bear-off targets to 0, e.g. source 3 with a 5 gives -2, which becomes
                    // 0.
                    to = Math.max(0, to);
                    // A negative destination means none was requested, so only the source and
                    // blocking checks apply.
                    if (!enforceSource || nme.getRedPoint() < 0 || nme.getRedPoint() == to) {
                        // to is occupied by two or more enemies?
                        nms = ourBoard.at(depth, to);
                        // A target holding at most one enemy checker, or our own checkers, can be
                        // played to.
                        if (Math.abs(nms) <= 1 || Board.color(nms) == depth)
                            return i0;
                    }
                }
            }
        }
        // Reaching this point means no unused die fits, and callers must handle -1.
        log.info("No dice fits? Should have handled earlier!");
        return -1;
    }

    public void stop(boolean cooperative) {
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
        }
        if (thread != null) {
            try {
                // Setting the flag and notifying under the lock wakes run() out of wait() so it
                // returns by itself.
                synchronized (this) {
                    stopped = true;
                    notifyAll();
                    thread.interrupt();
                }
                Thread.currentThread();
                // Gives the thread 100 ms to exit cooperatively before the forced stop below.
                Thread.sleep(100);
                if (thread.isAlive())
                    thread.stop();
            } catch (Throwable ex) {
                log.warn("stop:", ex);
            }
        }
        // let the tutor engine clean up
        if (engine != null)
            engine.stop();
        // let the bot do its work
        if (bot != null)
            bot.stop(cooperative);
    }

    public boolean isReady2Continue() {
        moveFinished = false;
        if (gameContext instanceof GameFrame)
            ((GameFrame) gameContext).setAutoFinish(false);
        interruptRequested = false;
        return super.isReady2Continue();
    }

    /**
     * This wakes the tutor thread.
     */
    protected synchronized void signalBot() {
        log.debug("letTheBotChooseTheMove: before notify:" + pendingMoves);
        // Notifies only on the change from zero; later requests just raise the count, which run()
        // drains one at a time.
        if (pendingMoves++ == 0)
            notifyAll();
    }

    /**
     * this is the workhorse. Sitting in a loop waiting for the robot to finish or staying
     * alive as long as the game runs.
     */
    public void run() {
        for (;;) {
            if (stopped) {
                log.info("cooperative stop");
                return;
            }

            synchronized (this) {
                try {
                    log.debug("HP:before wait" + pendingMoves);
                    // Waiting in a loop guards against spurious wakeups, and the stopped check
                    // after each wait lets stop() end the thread.
                    while (pendingMoves == 0) {
                        wait();

                        if (stopped) {
                            log.info("cooperative stop");
                            return;
                        }
                        log.debug("HP: finishBot:triggered" + pendingMoves);
                    }

                    pendingMoves--;
                    // no dice count? Then roll automatically.
                    if (diceCount == 0)
                        gameContext.getDice(depth);

                    bot.chooseBestMove();
                    diceCount = 0;
                } catch (InterruptedException ex) {
                    // interrupted by stop()
                } catch (Throwable t) {
                    log.error("run:" + Thread.currentThread().getName(), t);
                    new MessageDialog(
                                      gameContext.getFrame(),
                                      3,
                                      "Internal Error: Unexpected Exception. Please stop game and|send log.txt and zennenix.cfg to support@helpdesk.example.");
                }

            }
        }
    }

    protected boolean isGreedyBearoff() {
        return AppConfig.getBoolean("General", "greedyBearoff");
    }

    protected boolean isRollIfNoCubePossible() {
        return AppConfig.getBoolean("General", "rollIfNoCubePossible");
    }

    protected boolean isAutoPlayForcedMoves() {
        return AppConfig.getBoolean("General", "automaticallyPlayForcedMoves");
    }

    /**
     * checks if the current move matches the given candidate.
     *
     * @param current candidate move
     *
     * @return true if all partial moves of the current move are found in the candidate
     */
    private boolean matchesCandidate(Move current) {
        // The shared buffer must be cleared on every call, otherwise marks from an earlier
        // candidate would block matches.
        for (int j = 3; j >= 0; j--)
            matched[j] = false;

        // Each partial move of currentMove must use a different partial move of the candidate, so
        // duplicates need duplicates. A -1 in from ends either list.
        for (int i = 0; i < 4; i++) {
            if (currentMove.from[i] == -1)
                break;
            boolean ok = false;
            for (int j0 = 0; j0 < 4; j0++) {
                if (current.from[j0] == -1)
                    break;
                if (currentMove.from[i] == current.from[j0] && currentMove.to[i] == current.to[j0] && !matched[j0]) {
                    matched[j0] = true;
                    ok = true;
                    break;
                }
            }
            if (!ok)
                return false;
        }
        return true;
    }

    /**
     * @return true if the current move matches one of the candidate moves
     */
    protected boolean hasMatchingCandidate() {
        for (int i = 0; i < candidateMoves.size(); i++) {
            Move current = (Move) candidateMoves.elementAt(i);
            if (matchesCandidate(current)) {

                return true;
            }
        }
        return false;
    }

    public boolean isRemote() {
        return false;
    }

    public void onBoardChanged(BoardEvent nme) {
    }

    protected boolean askYesNo(String title, String message) {
        return askYesNoWithListener(title, message, null);
    }

    /**
     * sends the question to the Tutor
     *
     * @param title the title of the question
     * @param question the question
     * @param gameInfo
     *
     * @return true if the question was answered
     */
    protected boolean askYesNoWithListener(String title, String question, GameInfo gameInfo) {
        boolean yesAnswer = false;
        DecisionAction action = new HumanBasePlayer.DecisionAction(title, question, gameInfo);
        TutorConfig tc = TutorConfig.getInstance();
        DecisionHandler engine2 = tc.getEngine();
        if (engine2 != null) {
            tc.incrementAttempts();
            engine2.answerYesNo(action);
            yesAnswer = action.isAnswered();
        }
        return yesAnswer;
    }

    /**
     * @param title
     * @param question
     * @param doublingIsGood
     * @param cubeLuckLevel
     * @param bestMove
     *
     * @return one of the ANSWER_ constants
     */
    protected int askDoubleAnswer(String title, String question, boolean doublingIsGood, double cubeLuckLevel,
                                  Move bestMove) {
        int choice = ANSWER_NO;
        TutorConfig tc = TutorConfig.getInstance();

        // The warning dialog appears only if the tutor is available, hints come before solutions,
        // doubling is still allowed and doubling is judged good.
        if (tc.isAvailable() && tc.isHintBeforeSolution() && doublingAllowed && doublingIsGood) {
            Frame frame = AwtUtil.findFrame(GraphBoard.getExistingInstance().getCanvas());
            TutorWarningDialog warningDialog = new TutorWarningDialog(frame, cubeLuckLevel);

            warningDialog.setVisible(true);
            int result = warningDialog.getResult();
            switch (result) {
            case 1:
                return ANSWER_DOUBLE_ANYWAY;
            case 3:
                return ANSWER_NO;
            case 4:
                return ANSWER_SHOW;
            // Any other dialog result falls through to the normal tutor question below.
            default:
                break;
            }
        }
        // Resets the flag for the next cube decision once the warning path has been passed.
        doublingAllowed = true;

        DecisionAction action = new HumanBasePlayer.DecisionAction(title, question, null);
        action.setMove(bestMove);
        DecisionHandler engine2 = tc.getEngine();

        if (engine2 != null) {
            tc.incrementAttempts();
            engine2.answerDouble(action);
            // Without a tutor engine the answer stays ANSWER_NO.
            choice = action.isAnswered() ? ANSWER_YES : ANSWER_NO;
        }

        return choice;
    }
}
