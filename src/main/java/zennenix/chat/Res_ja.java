/*
 * Supplies the Japanese texts for the two keys that Chat reads, shown on remote close or
 * communication failure.
 */
package zennenix.chat;

import java.util.ListResourceBundle;

/** The Japanese resource */
public class Res_ja extends ListResourceBundle {	
	 static final Object[][] contents = new String[][]{ 			   
		  { "Remote_Win_closed",         "<<< リモートのウィンドウが閉じられました! >>>" },
		  { "communication_problem",     ">>> 通信の問題が起きました!"}
	};
  
    public Object[][] getContents() {return contents;}
}
