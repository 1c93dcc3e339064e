package zennenix.play;

import zennenix.bot.aigammon.AIGammon;
import zennenix.evaluation.Evaluator;

import fbut.io.FileUtils;

public class AIGammonPlayer extends BotAgent
{
	private static String lastPath;
	private static Evaluator cachedAgent;

	int level;

	public AIGammonPlayer(String name, PlayHandler owner)
	{
		super(name, owner);
		level = 1;
		// Loaded once and shared by every instance. The weights path comes from the working
		// directory: user.dir/zennenix/bot/aigammon/eggweights.
		if (cachedAgent == null)
		{
			String jarPath = System.getProperty("user.dir"); 
			jarPath = jarPath+FileUtils.getFileSeparator()+"zennenix"+FileUtils.getFileSeparator()+"bot"+FileUtils.getFileSeparator();

			String dataPath = jarPath+"aigammon"+FileUtils.getFileSeparator()+"eggweights";

			cachedAgent = new AIGammon(dataPath, 80);
		}
		evaluator = cachedAgent;
	}
}
