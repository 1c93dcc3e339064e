package zennenix.chat;

import java.util.ListResourceBundle;

/** The Chinese resource */
public class Res_zh extends ListResourceBundle {	
	 /**
	  * Same two keys as Res, with the values written as Unicode escapes.
	  */
	 static final Object[][] contents = new String[][]{ 			   
		  { "Remote_Win_closed",         "<<< \ufffd\ufffd\ufffd\ufffd\ufffd\ufffdQ\ufffd\ufffd! >>>" },
		  { "communication_problem",     ">>> \ufffdF\ufffdX\ufffd{\ufffdF\ufffdq\ufffdT\ufffd\ufffd\ufffdD!"}
	};
  
    public Object[][] getContents() {return contents;}
}
