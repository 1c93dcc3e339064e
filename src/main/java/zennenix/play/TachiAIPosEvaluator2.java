/*
 * Engine variant whose Executor is a NetEvaluator loaded from TachiAI2Bot's net path.
 */
package zennenix.play;

import zennenix.tachiai.NetEvaluator;

public class TachiAIPosEvaluator2 extends TachiAIPosEvaluator
{
    protected void createEvaluator()
    {
        String file = TachiAI2Bot.netPath();
        evaluator = new NetEvaluator(file);
        evaluator.setParallel(true);
    }
}
