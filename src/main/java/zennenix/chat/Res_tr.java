/*
 * Supplies the Turkish texts for the remote-window-closed and communication-problem keys that Chat
 * reads through its ResourceBundle.
 */
package zennenix.chat;

import java.util.ListResourceBundle;

/** The Turkish resource */
public class Res_tr extends ListResourceBundle {	
	 static final Object[][] contents = new String[][]{ 			   
		  { "Remote_Win_closed",         "<<< Uzaktaki Pencere Kapand\u0131! >>>" },
		  { "communication_problem",     ">>> ileti\u015fim problemi olu\u015ftu"}
	};
  
    public Object[][] getContents() {return contents;}
}
