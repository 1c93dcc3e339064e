package zennenix.play;

import zennenix.AppConfig;
import zennenix.tachiai.TachiAINet;
import fbut.io.FileUtils;

/**
 * Bot playing with the TachiAI2a net. 
 */
public class TachiAI2aBot extends TachiAIBot {
	/**
	 * Name of the engine. 
	 */
	static final String engineName="TachiAI2a";

	public TachiAI2aBot(String netFile, PlayHandler netWeights, int moveCount) {
		super(netFile, netWeights, moveCount);
		
	}

	protected void initEvaluator() {
		// Both fields hold the same net, so enabling parallel on executor also affects
		// evaluator.
		evaluator=executor=new TachiAINet(netPath());
		executor.setParallel(true);
	}

	/**
	 * Return the preferred path to the net. 
	 */
	public static String netPath() {
		// Falls back to "tachiAI2a" when no net is configured.
		String netName=AppConfig.getString(engineName, "net_expert");
		
		if (netName==null)
			netName="tachiAI2a";
		
		String u=System.getProperty("user.dir");
		// Resolved against the working directory, e.g. <user.dir>/system/bot/tachiai/tachiAI2a.
		String dir=u+FileUtils.getFileSeparator()+"system"+FileUtils.getFileSeparator()+"bot"+FileUtils.getFileSeparator();
		
		return dir+"tachiai"+FileUtils.getFileSeparator()+netName;
	}

}
