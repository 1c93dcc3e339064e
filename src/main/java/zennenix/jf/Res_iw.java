/*
 * Supplies Save_Position_for for the iw language code, with its text written as Unicode escapes so
 * this source file stays ASCII.
 */
package zennenix.jf;

import java.util.ListResourceBundle;

/**
*   Hebrew localization for ZenneNix
*/
public class Res_iw extends ListResourceBundle {
	static final Object[][] contents = new String[][] {
	 {   "Save_Position_for","\u05e9\u05de\u05d5\u05e8 \u05de\u05d9\u05e7\u05d5\u05dd \u05db\u05e7\u05d5\u05d1\u05e5 Pos",}
	};
	public Object[][] getContents() {
		return contents;
	}
}
