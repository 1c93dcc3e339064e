/*
 * Supplies the Chinese texts, written as Unicode escapes, for the two keys Chat shows on remote
 * close or failure.
 */
package zennenix.chat;

import java.util.ListResourceBundle;

/** The Chinese resource */
public class Res_zh extends ListResourceBundle {	
	 static final Object[][] contents = new String[][]{ 			   
		  { "Remote_Win_closed",         "<<< \u9060\u7aef\u8996\u7a97\u5df2\u95dc\u9589! >>>" },
		  { "communication_problem",     ">>> \u767c\u751f\u901a\u8a0a\u554f\u984c!"}
	};
  
    public Object[][] getContents() {return contents;}
}
