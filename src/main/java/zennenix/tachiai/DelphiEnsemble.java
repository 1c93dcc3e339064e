/*
 * Combines two evaluators into one by running both on the same position and averaging what they
 * return. initNets builds netOne as a SearchEngine from the TachiAIBot network path and netTwo as
 * a NetEvaluator from the TachiAI2Bot path. Each evaluate variant feeds both nets, then
 * mergeResults averages the win, gammon and backgammon probabilities and recomputes equity.
 * Setters for bebop, cache, cnn, rnn, level and score reach both nets, while flush and most
 * getters consult only netOne. Training and saving throw a RuntimeException.
 */
package zennenix.tachiai;

import zennenix.Board;
import zennenix.evaluation.Equity;
import zennenix.evaluation.SearchFilter;
import zennenix.play.TachiAI2Bot;
import zennenix.play.TachiAIBot;

import org.log4j.Category;

/*
 * Evaluates with two networks and averages their results.
 */
public class DelphiEnsemble extends SearchEngine {

    /**
     * Holds the class once classForName has loaded it, so the logger initializer looks it up only
     * while this is still null.
     */
    static Class delphiClass;
    private static Category logger = Category.getInstance((delphiClass == null ?
            (delphiClass = classForName("zennenix.tachiai.DelphiEnsemble")) :
            delphiClass).getName());

    /**
     * Both nets are assigned only after the superclass constructor has run, so they stay null
     * until initNets returns. evaluateLeaf casts netOne to SearchEngine and netTwo to
     * NetEvaluator, so an override of initNets must keep those types.
     */
    protected Executor netOne;
    protected Executor netTwo;

    public DelphiEnsemble() {
        super(TachiAIBot.netPath());
        initNets();
    }

    protected void initNets() {
        String netName = TachiAIBot.netPath();
        netOne = new SearchEngine(netName);
        netName = TachiAI2Bot.netPath();
        netTwo = new NetEvaluator(netName);
    }


    /**
     * Both nets get the same listener, and it is then applied once more to the merged result. The
     * deviation is the plain mean of the two nets' deviations and is set only after applyTo.
     */
    public void evaluate(Board board, int turn, int me, Equity result, int plies, SearchFilter trainer, EvalListener listener) {
        Equity resultTwo = new Equity();
        Equity resultOne = new Equity();
        netOne.evaluate(board, turn, me, resultOne, plies, trainer, listener);
        netTwo.evaluate(board, turn, me, resultTwo, plies, trainer, listener);
        mergeResults(result, resultOne, resultTwo);
        if (listener != null) {
            listener.applyTo(result);
        }
        result.setDeviation((resultOne.getDeviation() + resultTwo.getDeviation()) / 2.0);
    }

    /**
     * Only netOne is flushed here.
     */
    public void flush() {
        netOne.flush();
    }

    public int getFitness() {
        return netOne.getFitness();
    }

    public boolean isBebopEnabled() {
        return netOne.isBebopEnabled();
    }


    public void setBebop(boolean enabled) {
        netOne.setBebop(enabled);
        netTwo.setBebop(enabled);
    }

    /**
     * Averages the two nets in the same way as evaluate, but for a single dice roll and without
     * listener or deviation handling.
     */
    public void evaluateLeaf(Board board, int die1, int die2, Equity result) {
        Equity resultTwo = new Equity();
        Equity resultOne = new Equity();
        ((SearchEngine) netOne).evaluateLeaf(board, die1, die2, resultOne);
        ((NetEvaluator) netTwo).evaluateLeaf(board, die1, die2, resultTwo);
        mergeResults(result, resultOne, resultTwo);
    }

    public boolean wasBebopUsed() {
        return netOne.wasBebopUsed();
    }

    public void setCacheEnabled(boolean enabled) {
        netOne.setCacheEnabled(enabled);
        netTwo.setCacheEnabled(enabled);
    }


    public boolean isCacheEnabled() {
        return netOne.isCacheEnabled();
    }


    public void clearCache() {
        netOne.clearCache();
        netTwo.clearCache();
    }

    public double cacheHitRate() {
        return netOne.cacheHitRate();
    }

    public boolean isCnnEnabled() {
        return netOne.isCnnEnabled();
    }

    public boolean isRnnEnabled() {
        return netOne.isRnnEnabled();
    }


    public void setCnnEnabled(boolean enabled) {
        netOne.setCnnEnabled(enabled);
        netTwo.setCnnEnabled(enabled);
    }

    public void setRnnEnabled(boolean enabled) {
        netOne.setRnnEnabled(enabled);
        netTwo.setRnnEnabled(enabled);
    }

    public void evaluate(Board board, int toMove, int onRoll, Equity result) {

        Equity resultOne = new Equity();
        Equity resultTwo = new Equity();
        netOne.evaluate(board, toMove, onRoll, resultOne);
        netTwo.evaluate(board, toMove, onRoll, resultTwo);
        mergeResults(result, resultOne, resultTwo);
    }

    /**
     * Each probability is the mean of the two nets: white wins of 0.60 and 0.50 give 0.55, and the
     * other side is set to the complement, 0.45. Gammon and backgammon are averaged per side.
     * computeEquity has to run last so that equity reflects the averaged values.
     */
    protected void mergeResults(Equity result, Equity resultOne, Equity resultTwo) {

        double value = (resultTwo.getWhite(true) + resultOne.getWhite(true)) / 2.0;
        result.setWhite(value, 1.0 - value);
        result.setGammonOnSide((resultTwo.getGammon(true) + resultOne.getGammon(true)) / 2.0, true);
        result.setGammonOnSide((resultTwo.getGammon(false) + resultOne.getGammon(false)) / 2.0, false);
        result.setBackgammonOnSide((resultTwo.getBackgammon(true) + resultOne.getBackgammon(true)) / 2.0, true);
        result.setBackgammonOnSide((resultTwo.getBackgammon(false) + resultOne.getBackgammon(false)) / 2.0, false);
        result.computeEquity();
    }

    public boolean isTrainable() {
        return netOne.isTrainable();
    }

    public String getName() {
        return "Delphi(net 1;" + netOne.getName() + "  net2:" + netTwo.getName() + ")";
    }

    public void setLevel(int level) {
        netOne.setLevel(level);
        netTwo.setLevel(level);
    }

    /**
     * Returns false no matter what state the two nets are in.
     */
    public boolean isReady() {
        return false;
    }

    public double getScore() {
        return netOne.getScore();
    }

    public void setScore(double score) {
        netOne.setScore(score);
        netTwo.setScore(score);
    }


    /**
     * Training, endTrainingGame and save all throw RuntimeException.
     */
    public void train(Equity expected, Equity obtained) {
        throw new RuntimeException("Delphi should not be trained");
    }


    public void endTrainingGame() {
        throw new RuntimeException("Delphi should not be trained");
    }

    public int getTrainingGames() {
        return netOne.getTrainingGames();
    }

    public void save() {
        throw new RuntimeException("Delphi should not be trained");
    }

    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked, so the call can sit in
     * the static field initializer.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
