/*
 * Supplies the Spanish texts for the two keys Chat shows when the remote window closes or a remote
 * call fails.
 */
package zennenix.chat;

import java.util.ListResourceBundle;

/** The Spanish  resource */
public class Res_es extends ListResourceBundle {	
	 static final Object[][] contents = new String[][]{ 			   
		  { "Remote_Win_closed",         "<<< La Ventana Remota se ha Cerrado! >>>" },
		  { "communication_problem",     ">>> ocurri\u00f3 un problema de comunicaci\u00f3n"}
	};
  
    public Object[][] getContents() {return contents;}
}
