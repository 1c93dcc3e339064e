/*
 * Supplies the Dutch texts for the remote-window-closed and communication-problem keys that Chat
 * reads through its ResourceBundle.
 */
package zennenix.chat;

import java.util.ListResourceBundle;

/** The Dutch resource */
public class Res_nl extends ListResourceBundle {	
	 static final Object[][] contents = new String[][]{ 			   
		  { "Remote_Win_closed",         "<<< Het 'remote' venster werd afgesloten! >>>" },
		  { "communication_problem",     ">>> Er is een communicatieprobleem opgetreden"}
	};
  
    public Object[][] getContents() {return contents;}
}
