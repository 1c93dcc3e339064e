package zennenix.jf;

import java.util.ListResourceBundle;

/**
* Chinese localization for ZenneNix
*/
public class Res_zh extends ListResourceBundle {
	/**
	 * Chinese entry. The key must match the one in the default Res bundle.
	 */
	static final Object[][] contents = new String[][] {
 {   "Save_Position_for","\ufffd\u05e1\ufffd\ufffdt\ufffds\ufffd\ufffdm\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",}
	};
	public Object[][] getContents() {
		return contents;
	}
}
