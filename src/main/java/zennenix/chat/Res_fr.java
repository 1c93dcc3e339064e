/*
 * Supplies the French texts for the remote-window-closed and communication-problem keys that Chat
 * reads through its ResourceBundle.
 */
package zennenix.chat;

import java.util.ListResourceBundle;

/** The French  resource */
public class Res_fr extends ListResourceBundle {	
	 static final Object[][] contents = new String[][]{ 			   
		  { "Remote_Win_closed",         "<<< la fenêtre lointaine a été fermée! >>>" },
		  { "communication_problem",     ">>> il y a eu un problème de communication"}
	};
  
    public Object[][] getContents() {return contents;}
}
