package zennenix.play;

import zennenix.evaluation.PubevalEvaluator;

/**
 * A bot that evaluates positions with pubeval. 
 */
public class PubevalBot extends BotAgent {
	/**
	 * Create the bot with the given net. 
	 */
	public PubevalBot(String netPath, PlayHandler netWeights) {
		super(netPath, netWeights);
		
		// Assigned after super() returns, so it replaces whatever the base constructor left in
		// evaluator.
		evaluator=new PubevalEvaluator();
	}
	
	/**
	 * Never doubles. 
	 */
	protected boolean shouldDouble() {
		return false;
	}
	/**
	 * Always takes. 
	 */
	protected boolean shouldTake() {
		return true;
	}
}
