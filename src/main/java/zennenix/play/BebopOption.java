/*
 * A TachiAIBot, with 3 passed to its constructor, that picks moves through the base search but
 * never doubles, takes or concedes; its eval flag comes from the bebop usedByEval setting.
 */
package zennenix.play;

import zennenix.AppConfig;
import zennenix.evaluation.Equity;

public class BebopOption extends TachiAIBot {
    Agent agent;

    public BebopOption(String name, PlayHandler controller, Agent agent) {
        super(name, controller, 3);
        this.agent = agent;
        setEvalFlag(AppConfig.getBoolean("bebop", "usedByEval"));
    }

    @Override
    public Agent getAgent() {
        return agent;
    }

    @Override
    protected boolean shouldDouble() {
        return false;
    }

    @Override
    protected boolean shouldTake() {
        return false;
    }

    @Override
    public void chooseBestMove() {
        super.chooseBestMove();
    }

    @Override
    protected boolean shouldConcede(Equity eq) {
        return false;
    }
}
