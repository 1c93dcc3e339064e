/*
 * Supplies the Italian texts for the remote-window-closed and communication-problem keys that Chat
 * reads through its ResourceBundle.
 */
package zennenix.chat;

import java.util.ListResourceBundle;

/** The Italian resource */
public class Res_it extends ListResourceBundle {	
	 static final Object[][] contents = new String[][]{ 			   
		  { "Remote_Win_closed",         "<<< La finestra remota è stata chiusa! >>>" },
		  { "communication_problem",     ">>> è avvenuto un problema di communicazione"}
	};
  
    public Object[][] getContents() {return contents;}
}
