/*
 * Supplies Save_Position_for for zh locales, with its text written as Unicode escapes so the
 * source stays ASCII.
 */
package zennenix.jf;

import java.util.ListResourceBundle;

/**
* Chinese localization for ZenneNix
*/
public class Res_zh extends ListResourceBundle {
	static final Object[][] contents = new String[][] {
 {   "Save_Position_for","\u5c07\u5c40\u9762\u5b58\u70baPos\u6a94\u6848",}
	};
	public Object[][] getContents() {
		return contents;
	}
}
