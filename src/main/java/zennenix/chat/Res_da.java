/*
 * Supplies the Danish texts for the remote-window-closed and communication-problem keys that Chat
 * reads through its ResourceBundle.
 */
package zennenix.chat;

import java.util.ListResourceBundle;

/** The Danish resource */
public class Res_da extends ListResourceBundle {	
	 static final Object[][] contents = new String[][]{ 			   
		  { "Remote_Win_closed",         "<<< Fjern-vindue blev lukket! >>>" },
		  { "communication_problem",     ">>> der opstod kommunikationsproblemer"}
	};
  
    public Object[][] getContents() {return contents;}
}
