package zennenix.play.rollout;

import zennenix.Board;
import zennenix.Position;
import zennenix.Roll;
import zennenix.play.Engine;
import zennenix.play.MoveEntry;
import zennenix.evaluation.CubeEquity;
import zennenix.evaluation.Equity;
import zennenix.xmlattr.AttributeReader;
import zennenix.xmlattr.XmlNames;

import electric.xml.Child;
import electric.xml.Children;
import electric.xml.Element;

import fbut.scheduling.Job;
import fbut.util.FVector;

import org.log4j.Category;

/**
 * A job that rolls out a position and keeps the resulting equities.
 */
public class RolloutJob extends Job implements XmlNames {

    public static final String FILE_EXTENSION = ".rlx";
    private static Category log = Category.getInstance("RolloutJob");
    /** Only the cubeless equity is collected. */
    public static final int MODE_CUBELESS = 1;
    /**
     * All four result equities are collected. Variance reduction is not
     * applied to the results.
     */
    public static final int MODE_CUBEFUL = 2;
    private static Equity PLAYER_WIN = new Equity();
    private static Equity OPPONENT_WIN;

    static {
        PLAYER_WIN.setWhite(1.0, 0.0);
        PLAYER_WIN.computeEquity();

        OPPONENT_WIN = new Equity();
        OPPONENT_WIN.setWhite(0.0, 1.0);
        OPPONENT_WIN.computeEquity();

    }
    private Position position;
    private RolloutConfig rolloutConfig;
    private RolloutEquity cubelessEquity;
    private RolloutEquity cubeCenteredEquity;
    private RolloutEquity cubeWhosOnEquity;
    private RolloutEquity cubeOtherEquity;
    private boolean recordCubeCentered;
    private boolean recordCubeWhosOn;
    private boolean recordCubeOther;
    private boolean running = true;
    private RollSequencer rollSequencer;
    /** Move and position evaluator for the current rollout. */
    private Engine searchEngine;
    /** 
     * Colour on turn when rollout was started. Can be used with position to
     * take positions back into the correct perspective.
     */
    private int initialOn;
    private int mode = MODE_CUBELESS;
    private int completedGames;

    /**
     * Creates a new RolloutJob using the set rollout config and for the given
     * position.
     */
    public RolloutJob(Position p, RolloutConfig rc) {
        position = p;
        rolloutConfig = rc;
        // Any die value from 1 to 7 is taken as dice already rolled; such positions are refused
        // because the rollout rolls the dice itself.
        if ((p.diceGreen >= 1 && p.diceGreen <= 7) || (p.diceRed >= 1 && p.diceRed <= 7)) {
            throw new IllegalArgumentException("Only rollout positions without dice");
        }

        cubelessEquity = new RolloutEquity();
        cubeCenteredEquity = new RolloutEquity();
        cubeWhosOnEquity = new RolloutEquity();
        cubeOtherEquity = new RolloutEquity();


        // create the sequencer with a seed if one is configured.
        rollSequencer = (rc.getSeed() == 0) ? new RollSequencer() : new RollSequencer(rc.getSeed());
        rollSequencer.setCount(rc.getNumberOfGames());

        searchEngine = Engine.createInstance();
        searchEngine.setDisabled(rc.isCubeOrScoreIgnored());
        searchEngine.setSearchDepth(getSearchDepth());

        initialOn = p.whosOn;
        // whosOn must be -1 or 1 for the perspective flips to work, so any other value is changed
        // to 1 and a warning is logged.
        if (initialOn != -1 && initialOn != 1) {
            log.warn("RolloutJob:initialOn was neither RED or GREEN" + initialOn + ". Set to RED");
            initialOn = 1;
        }

        mode = rc.isUseCube() ? MODE_CUBEFUL : MODE_CUBELESS;

    }

    /**
     * Creates a new job from the element. Should have the same format
     * as the toElement() method.
     * @throws IllegalArgumentException if the element is not a rolloutJob or
     * holds an invalid set of equities
     */
    public RolloutJob(Element elem) {
        if (!"rolloutJob".equalsIgnoreCase(elem.getName())) {
            throw new IllegalArgumentException("elem must be rolloutJob");
        }

        for (Children c = elem.getChildren(); c.hasMoreElements();) {
            Child child = c.next();
            if (child instanceof Element) {
                Element childelem = (Element) child;
                if ("attr".equalsIgnoreCase(childelem.getName())) {
                    String attName = AttributeReader.readString(childelem, "name", "attr must contain a value");
                    if (attName.equalsIgnoreCase("position")) {
                        position = new Position(AttributeReader.getChildElement(childelem, "position", "Element must contain an embedded position!"));
                    } else if (attName.equalsIgnoreCase("rolloutConfig")) {
                        rolloutConfig = new RolloutConfig(AttributeReader.getChildElement(childelem, "rolloutConfig", "Element must contain an embedded rolloutConfig!"));
                    } else if (attName.equalsIgnoreCase("cubeless")) {
                        cubelessEquity = new RolloutEquity(AttributeReader.getChildElement(childelem, "rolloutEquity", "Element must contain an embedded rolloutEquity!"));
                    } else if (attName.equalsIgnoreCase("cubeCentered")) {
                        cubeCenteredEquity = new RolloutEquity(AttributeReader.getChildElement(childelem, "rolloutEquity", "Element must contain an embedded rolloutEquity!"));
                    } else if (attName.equalsIgnoreCase("cubeWhosOn")) {
                        cubeWhosOnEquity = new RolloutEquity(AttributeReader.getChildElement(childelem, "rolloutEquity", "Element must contain an embedded rolloutEquity!"));
                    } else if (attName.equalsIgnoreCase("cubeOther")) {
                        cubeOtherEquity = new RolloutEquity(AttributeReader.getChildElement(childelem, "rolloutEquity", "Element must contain an embedded rolloutEquity!"));
                    } else if (attName.equalsIgnoreCase("title")) {
                        setName(AttributeReader.readString(childelem, "value"));
                    } else if (attName.equalsIgnoreCase("duration")) {
                        setDuration(AttributeReader.readLong(childelem, "value", "Element must contain a value!"));
                    } else if (attName.equalsIgnoreCase("mode")) {
                        mode = AttributeReader.readInt(childelem, "value", "Element must contain a value!");
                    }
                }
            }
        }


        // checking the integrity
        RolloutEquity[] re = new RolloutEquity[]{cubelessEquity, cubeCenteredEquity, cubeWhosOnEquity, cubeOtherEquity};
        int internalSum = 0;
        for (int i = 0; i < re.length; i++) {
            if (re[i] != null) {
                internalSum++;
            }
        }
        // The check only throws when exactly one equity is present and it is not the cubeless one;
        // all other counts are accepted.
        if (internalSum != 4 && internalSum == 1 && cubelessEquity == null) {
            throw new IllegalArgumentException("rolloutJob must contain only a cubeless Equity or all 4! ");
        }

    }

    /**
     * Creates the XML representation of the job: title, duration, mode,
     * position, rolloutConfig and the equities.
     */
    public Element toElement() {
        Element result = new Element("rolloutJob");

        Element title = result.addElement("attr");
        title.setAttribute("name", "title");
        title.setAttribute("value", getName());

        Element duration = result.addElement("attr");
        duration.setAttribute("name", "duration");
        duration.setAttribute("value", String.valueOf(getDuration()));

        Element mode_ = result.addElement("attr");
        mode_.setAttribute("name", "mode");
        mode_.setAttribute("value", String.valueOf(mode));

        if (position != null) {
            Element e1 = result.addElement("attr");
            e1.setAttribute("name", "position");
            e1.addElement(position.toXml());
        }

        if (rolloutConfig != null) {
            Element e2 = result.addElement("attr");
            e2.setAttribute("name", "rolloutConfig");
            e2.addElement(rolloutConfig.toElement());
        }

        // now the 4 equities
        if (cubelessEquity != null) {
            Element e3 = result.addElement("attr");
            e3.setAttribute("name", "cubeless");
            e3.addElement(cubelessEquity.toElement());
        }
        // The three cube equities are written only in cubeful mode, so a cubeless job is saved
        // with just its cubeless equity.
        if (mode == MODE_CUBEFUL && cubeCenteredEquity != null) {
            Element e4 = result.addElement("attr");
            e4.setAttribute("name", "cubeCentered");
            e4.addElement(cubeCenteredEquity.toElement());
        }
        if (mode == MODE_CUBEFUL && cubeWhosOnEquity != null) {
            Element e5 = result.addElement("attr");
            e5.setAttribute("name", "cubeWhosOn");
            e5.addElement(cubeWhosOnEquity.toElement());
        }
        if (mode == MODE_CUBEFUL && cubeOtherEquity != null) {
            Element e6 = result.addElement("attr");
            e6.setAttribute("name", "cubeOther");
            e6.addElement(cubeOtherEquity.toElement());
        }

        return result;
    }

    /**
     * @return The correct search depth value depending on the rolloutConfig.
     */
    private int getSearchDepth() {
        int result;
        // Only plies 1 to 3 are used as given; any other configured value falls back to a search
        // depth of 1.
        switch (rolloutConfig.getPly()) {
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 3;
                break;
            default:
                result = 1;
        }
        return result;
    }

    /**
     * Executes the rollout of the position for the configured number of games.
     */
    public void run() {
        long start = System.currentTimeMillis();
        int totalGames = rolloutConfig.getNumberOfGames();
        completedGames = 0;
        while (completedGames < totalGames && running) {
            try {
                // Each game runs on a clone, so the stored starting position is never changed
                // between games.
                rollOut((Position) position.clone());
                // advance the sequencer for the next game
                rollSequencer.nextGame();
            } catch (Exception e) {
                log.error("RolloutJob", e);
            }
            completedGames++;
        }
        setDuration(System.currentTimeMillis() - start);
        log.info("Job:" + getName() + " " + getDuration() + " msec");
    }

    /**
     * This method rolls out one position.
     * @param p is the current position.
     */
    private void rollOut(Position p) {

        Roll r = new Roll();
        // make it easier to access the current board position
        Board board = p.board;
        int horizonCounter = 0;

        double settLevel = rolloutConfig.getSettlementLevel();

        boolean vr = rolloutConfig.isUseVarianceReduction();
        // equity before the move, used for variance reduction
        Equity ce = null;
        // equity after the move, used for variance reduction
        Equity vrEq = null;
        LuckAccumulator luckAccumulator = new LuckAccumulator();
        searchEngine.setSearchDepth(getSearchDepth());
        // in truncated mode counter is set to 0
        // else count is large enough not to reach it
        if (!rolloutConfig.isTruncated()) {
            horizonCounter = -99999;
        }
        // all cube records are open at start
        recordCubeCentered = true;
        recordCubeWhosOn = true;
        recordCubeOther = true;

        // On the initial board with nobody on turn, the opening roll decides who starts: the side
        // with the higher die takes the move.
        if (board.isInitial() && p.whosOn == 0) {
            rollSequencer.first(r);
            p.whosOn = (short) (r.green > r.red ? -1 : 1);
        } else {
            rollSequencer.next(r);
        }

        // first evaluate for variance reduction, once the side on turn is known
        if (vr) {
            ce = evaluatePosition(p);
            if (p.whosOn != initialOn) {
                ce.flip();
            }
        }

        while (running) {
            p.diceGreen = (short) r.green;
            p.diceRed = (short) r.red;

            FVector bestMove = searchEngine.getBestMoves(p);
            Equity eq;
            if (bestMove != null && bestMove.size() > 0) {

                // now apply the best move
                board.applyMove(((MoveEntry) bestMove.elementAt(0)).move);
                // get the new Equity
                eq = ((MoveEntry) bestMove.elementAt(0)).evaluation;
                // for variance reduction evaluate again on one ply if depth >= 2
                if (vr) {
                    int depth = searchEngine.getSearchDepth();
                    if (depth >= 2) {
                        short player = p.whosOn;
                        // The move has already been played, so the position is evaluated at one
                        // ply for the opponent, and whosOn and the search depth are put back right
                        // after so the rest of the loop sees the unchanged state.
                        p.whosOn = (short) (p.whosOn == -1 ? 1 : -1);
                        searchEngine.setSearchDepth(1);
                        vrEq = searchEngine.evalPosition(p, false);
                        searchEngine.setSearchDepth(depth);
                        // back to original player
                        p.whosOn = player;
                        vrEq.flip();
                    } else {
                        vrEq = eq;
                    }
                }
            } else {
                // No move possible, so the board is not changed.

                // switch to the other player, as nobody could move
                short ss = p.whosOn;
                p.whosOn = (short) (p.whosOn == -1 ? 1 : -1);
                eq = searchEngine.evalPosition(p, false);

                // the evaluation is from the other perspective,
                // that's why we need to flip.
                eq.flip();

                if (vr) {
                    int depth = searchEngine.getSearchDepth();
                    if (depth >= 2) {
                        searchEngine.setSearchDepth(1);
                        vrEq = searchEngine.evalPosition(p, false);
                        searchEngine.setSearchDepth(depth);
                        vrEq.flip();
                    } else {
                        vrEq = eq;
                    }
                }

                // switch player perspective back.
                p.whosOn = ss;
            }

            if (mode == MODE_CUBELESS) {

                // A: accumulate for the variance reduction
                if (vr) {
                    luckAccumulator.accumulate(ce, vrEq, p.whosOn == initialOn);
                }

                // B: Now we count till horizon reached or won happened...
                horizonCounter++;
                // A cubeless game ends at the horizon, on a win, or when the engine asks to stop
                // and the config lets that end the rollout. horizonCounter starts at -99999 when
                // not truncated, so only a win or a stop ends the game then.
                if (horizonCounter >= rolloutConfig.getHorizon() || board.hasWon(p.whosOn) || (rolloutConfig.isBebopStopsRollout() && (searchEngine.isAllEvaluated()))) {
                    // Equities are kept from the view of the side on turn at the start, so a
                    // result seen by the other side is flipped before it is recorded.
                    if (p.whosOn != initialOn) {
                        eq.flip();
                    }
                    if (vr) {
                        eq = luckAccumulator.correct(eq);
                    }
                    cubelessEquity.addSample(eq);
                    break;
                }
            } else {
                // on a win add the evaluation for all 4 variations
                if (board.hasWon(p.whosOn)) {
                    if (p.whosOn != initialOn) {
                        eq.flip();
                    }
                    cubelessEquity.addSample(eq);
                    if (recordCubeCentered) {
                        cubeCenteredEquity.addSample(eq);
                    }
                    if (recordCubeWhosOn) {
                        cubeWhosOnEquity.addSample(eq);
                    }
                    if (recordCubeOther) {
                        cubeOtherEquity.addSample(eq);
                    }
                    break;
                }
                double playerWins = eq.getEquity(false);
                // The first time the evaluation goes past the settlement level without being a
                // certain win, each cube variant that is still open records a fixed win or loss
                // and is then closed, so every cube variant gets at most one sample per game.
                if (playerWins > settLevel && playerWins < 1.0) {

                    // record to centered cube detection
                    if (recordCubeCentered) {
                        // With the cube centered either side may double, so the outcome depends
                        // only on who is on turn when the threshold is crossed.
                        cubeCenteredEquity.addSample(p.whosOn == initialOn ? OPPONENT_WIN : PLAYER_WIN);
                        recordCubeCentered = false;
                    }
                    if (p.whosOn == initialOn) {
                        if (recordCubeOther) {
                            cubeOtherEquity.addSample(OPPONENT_WIN);
                            recordCubeOther = false;
                        }
                    } else if (recordCubeWhosOn) {
                        cubeWhosOnEquity.addSample(PLAYER_WIN);
                        recordCubeWhosOn = false;
                    }
                }
            }
            p.whosOn = (short) (p.whosOn == -1 ? 1 : -1);
            if (vr) {
                // The next pre-move equity for variance reduction is taken after the turn passes,
                // and is flipped whenever the player now on turn is not the starting one.
                ce = evaluatePosition(p);
                if (p.whosOn != initialOn) {
                    ce.flip();
                }
            }

            // creates a new roll... 
            rollSequencer.next(r);
        }

    }

    public RolloutEquity getCubelessEquity() {
        return cubelessEquity;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public RolloutEquity getCubeCenteredEquity() {
        return cubeCenteredEquity;
    }

    public RolloutEquity getCubeOtherEquity() {
        return cubeOtherEquity;
    }

    public RolloutEquity getCubeWhosOnEquity() {
        return cubeWhosOnEquity;
    }

    public boolean equals(Object other) {
        if (!(other instanceof RolloutJob)) {
            return false;
        }
        if (other == this) {
            return true;
        }
        RolloutJob o = (RolloutJob) other;

        // now just compare all the other things.
        if (!position.equals(o.position)) {
            return false;
        }
        if (!rolloutConfig.equals(o.rolloutConfig)) {
            return false;
        }
        if ((cubelessEquity == null && o.cubelessEquity != null) || (cubelessEquity != null && o.cubelessEquity == null)) {
            return false;
        }
        if (cubelessEquity != null && !cubelessEquity.equals(o.cubelessEquity)) {
            return false;
        }
        if ((cubeCenteredEquity == null && o.cubeCenteredEquity != null) || (cubeCenteredEquity != null && o.cubeCenteredEquity == null)) {
            return false;
        }
        if (cubeCenteredEquity != null && !cubeCenteredEquity.equals(o.cubeCenteredEquity)) {
            return false;
        }
        if ((cubeWhosOnEquity == null && o.cubeWhosOnEquity != null) || (cubeWhosOnEquity != null && o.cubeWhosOnEquity == null)) {
            return false;
        }
        if (cubeWhosOnEquity != null && !cubeWhosOnEquity.equals(o.cubeWhosOnEquity)) {
            return false;
        }
        if ((cubeOtherEquity == null && o.cubeOtherEquity != null) || (cubeOtherEquity != null && o.cubeOtherEquity == null)) {
            return false;
        }
        if (cubeOtherEquity != null && !cubeOtherEquity.equals(o.cubeOtherEquity)) {
            return false;
        }
        return true;
    }

    public RolloutConfig getRolloutConfig() {
        return rolloutConfig;
    }

    public Position getPosition() {
        return position;
    }

    public int getCompletedGames() {
        return completedGames;
    }

    /**
     * Evaluates the position on two ply and restores the configured search depth.
     * @param p Position (from perspective of the player on turn).
     * @return the evaluation of the position
     */
    private Equity evaluatePosition(Position p) {
        // Evaluates at two ply and then restores the depth from the config, which also overrides
        // any depth set earlier for variance reduction.
        searchEngine.setSearchDepth(2);
        CubeEquity result = searchEngine.evalPosition(p, false);
        searchEngine.setSearchDepth(getSearchDepth());
        return result;
    }

    private Equity cubeAdjustedEvaluation(Position p, Equity oldEval) {
        if (searchEngine.getSearchDepth() == 2) {
            searchEngine.setSearchDepth(1);
            CubeEquity result = searchEngine.evalPosition(p, false);
            searchEngine.setSearchDepth(2);
            return result;
        } else {
            return (new Equity()).copyFrom(oldEval);
        }
    }

    /**
     * Stops the rollout and changes the state to STOPPED_ERROR.
     */
    public void cancel() {
        // Clearing running stops both the game loop in run and the move loop in rollOut after the
        // step in progress.
        running = false;
        setError(STOPPED_ERROR);
    }

    public Engine getSearchEngine() {
        return searchEngine;
    }
}
