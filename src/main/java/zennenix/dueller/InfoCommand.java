/*
 * Answers info queries: a parameter of exactly version returns the server's version, strength
 * returns the engine name, and any other parameter is only logged, with no reply line written.
 * Matching uses equals, so case and surrounding spaces must match exactly.
 */
package zennenix.dueller;

import org.log4j.Category;

public class InfoCommand extends Command
{
	static final String VERSION_TOKEN = "version";
	static final String STRENGTH_TOKEN = "strength";
	
	static final int MODE_OFF = 0;
	static final int MODE_ON = 1;
	
	static final int LEVEL_NONE = 0;
	static final int LEVEL_ONE = 1;
	static final int LEVEL_TWO = 2;
	
	static final int FLAG_ONE = 1;
	static final int FLAG_TWO = 2;
	static final int FLAG_FOUR = 4;
	static final int FLAG_EIGHT = 8;
	static final int FLAG_SIXTEEN = 16;
	
	static final int KIND_ZERO = 0;
	static final int KIND_ONE = 1;
	static final int KIND_TWO = 2;
	static final int KIND_THREE = 3;
	
  private static Category infoLog = Category.getInstance ("Info");
  
	public InfoCommand (DuellerServer s)
  {
    super ("info", s);
	}
	
	public void execute (String params) throws java.lang.Exception
  {		
    infoLog.info (name + ":" + params);
		if (params.equals (VERSION_TOKEN))
    {
      writeLine (server.getVersion());
		} 
    else if (params.equals (STRENGTH_TOKEN))
		{
      writeLine (server.getEngineName());
		}
	}
	
}
