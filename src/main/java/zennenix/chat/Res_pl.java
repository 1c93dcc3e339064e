/*
 * Supplies the Polish texts for the remote-window-closed and communication-problem keys that Chat
 * reads through its ResourceBundle.
 */
package zennenix.chat;

import java.util.ListResourceBundle;

/** The Polish resource */
public class Res_pl extends ListResourceBundle {	
	 static final Object[][] contents = new String[][]{ 			   
		  { "Remote_Win_closed",         "<<< Zdalne okno zostało zamknięte! >>>" },
		  { "communication_problem",     ">>> Wystąpił problem z połączeniem!"}
	};
  
    public Object[][] getContents() {return contents;}
}
