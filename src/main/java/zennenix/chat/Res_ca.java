/*
 * Supplies the Catalan texts for the remote-window-closed and communication-problem keys that Chat
 * reads through its ResourceBundle.
 */
package zennenix.chat;

import java.util.ListResourceBundle;

/** The Catalan resource */
public class Res_ca extends ListResourceBundle {	
	 static final Object[][] contents = new String[][]{ 			   
		  { "Remote_Win_closed",         "<<< S'ha tancat la Finestra Remota! >>>" },
		  { "communication_problem",     ">>> hi ha hagut un problema de comunicaci\u00f3"}
	};
  
    public Object[][] getContents() {return contents;}
}
