package zennenix.jf;

import java.util.ListResourceBundle;

/**
* Localized for ZenneNix
*
* Save_Position_for : Gem position som Pos-Fil
*
*/
public class Res_da extends ListResourceBundle {
	/**
	 * Danish text. The key must match the one in the default Res bundle.
	 */
	static final Object[][] contents = new String[][] {
	 {   "Save_Position_for","Gem position som Pos-Fil",}
	};
	public Object[][] getContents() {
		return contents;
	}
}
