/*
 * Supplies the English texts for both keys that Chat reads. It is the base bundle used when no
 * locale-specific bundle matches.
 */
package zennenix.chat;

import java.util.ListResourceBundle;

/** The English resource */
public class Res extends ListResourceBundle {	
	 static final Object[][] contents = new String[][]{ 			   
		  { "Remote_Win_closed",         "<<< The remote window was closed! >>>" },
		  { "communication_problem",     ">>> A communication problem occurred!"}
	};
  
    public Object[][] getContents() {return contents;}
}
