/*
 * Supplies the Hebrew texts for the two keys that Chat reads, shown on remote close or
 * communication failure.
 */
package zennenix.chat;

import java.util.ListResourceBundle;

/** The Hebrew resource */
public class Res_iw extends ListResourceBundle {	
	 static final Object[][] contents = new String[][]{ 			   
		  { "Remote_Win_closed",         "<<< חלון מרוחק נסגר! >>>" },
		  { "communication_problem",     ">>> קרתה בעיית תקשורת"}
	};
  
    public Object[][] getContents() {return contents;}
}
