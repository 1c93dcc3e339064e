/*
 * Engine variant whose Executor is a TachiAINet loaded from TachiAI2aBot's net path.
 */
package zennenix.play;

import zennenix.tachiai.TachiAINet;

public class TachiAIPosEvaluator2a extends TachiAIPosEvaluator
{
    protected void createEvaluator()
    {
        String file = TachiAI2aBot.netPath();
        evaluator = new TachiAINet(file);
        evaluator.setParallel(true);
    }
}
