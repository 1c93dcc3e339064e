package zennenix.play;

import zennenix.AppConfig;
import zennenix.tachiai.NetEvaluator;

import fbut.io.FileUtils;

/**
 * a TachiAIBot which loads the TachiAI2 neural nets
 */
public class TachiAI2Bot extends TachiAIBot {

  /** config section of this evaluator */
  static final String EVALUATOR_NAME = "TachiAI2";

public TachiAI2Bot( String name, PlayHandler context,int level)
	{
	super(name,context,level);
	}

protected void initEvaluator() {
  // Both the evaluator field and executor point to the same net evaluator.
  evaluator = executor = new NetEvaluator(netPath());
  executor.setParallel(true);
}

  /** constructs absolute path of neural nets. */
  public static  String netPath() {
  	String name = AppConfig.getString(EVALUATOR_NAME,"net_expert");
  	// Falls back to the default net name when the config entry is missing.
  	if (name == null)
  		name = "tachiAI2";
    // The path is built relative to the working directory, not the install location, e.g.
    // <user.dir>/system/bot/tachiai/tachiAI2.
    String home = System.getProperty("user.dir");
    StringBuffer buf = new StringBuffer();
    buf.append(home);
    buf.append(FileUtils.getFileSeparator());
    buf.append("system");
    buf.append(FileUtils.getFileSeparator());
    buf.append("bot");
    buf.append(FileUtils.getFileSeparator());
    buf.append("tachiai");
    buf.append(FileUtils.getFileSeparator());
    buf.append(name);
    return buf.toString();

  }
}
