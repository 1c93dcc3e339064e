/*
 * Supplies the German texts for the two keys Chat shows when the remote window closes or a remote
 * call fails.
 */
package zennenix.chat;

import java.util.ListResourceBundle;

/** The German  resource */
public class Res_de extends ListResourceBundle {	
	 static final Object[][] contents = new String[][]{ 			   
		  { "Remote_Win_closed",         "<<< Das entfernte Fenster wurde geschlossen! >>>" },
		  { "communication_problem",     ">>> Ein Kommunikationsproblem ist aufgetreten"}
	};
  
    public Object[][] getContents() {return contents;}
}
