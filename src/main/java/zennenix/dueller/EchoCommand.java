/*
 * Handles echo by logging the parameters and sending the same parameter string back as the reply
 * line.
 */
package zennenix.dueller;

import org.log4j.Category;

public class EchoCommand extends Command
{
  private static Category echoLog = Category.getInstance ("Echo");
  
	public EchoCommand (DuellerServer s)
  {
    super ("echo", s);
	}
	
	public void execute (String params) throws java.lang.Exception
  {
    echoLog.info (name + ":" + params);
    writeLine (params);
	}
}
