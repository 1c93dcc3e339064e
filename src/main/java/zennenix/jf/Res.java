/*
 * Base bundle for zennenix.jf, giving the Save_Position_for text when no locale-specific bundle
 * supplies it.
 */
package zennenix.jf;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
	static final Object[][] contents = new String[][] {
	 {   "Save_Position_for","Save Position as Pos-File",}
	};
	public Object[][] getContents() {
		return contents;
	}
}
