/*
 * Supplies the Swedish texts for the two keys that Chat reads, shown on remote close or
 * communication failure.
 */
package zennenix.chat;

import java.util.ListResourceBundle;

/** The Swedish  resource */
public class Res_sv extends ListResourceBundle {	
	 static final Object[][] contents = new String[][]{ 			   
		  { "Remote_Win_closed",         "<<< Fjärr-fönstret Stängdes! >>>" },
		  { "communication_problem",     ">>> kommunikationsproblem uppstod"}
	};
  
    public Object[][] getContents() {return contents;}
}
