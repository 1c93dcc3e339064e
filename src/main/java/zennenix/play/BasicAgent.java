/*
 * A BotAgent that uses a PubevalEvaluator, never doubles and always takes.
 */
package zennenix.play;

import zennenix.evaluation.PubevalEvaluator;

public class
BasicAgent
  extends BotAgent
{
  public BasicAgent(String name, PlayHandler gameContext)
  {
    super(name, gameContext);
    evaluator=new PubevalEvaluator();
  }

  protected boolean shouldDouble()
  {
    return false;
  }

  protected boolean shouldTake()
  {
    return true;
  }
}
