/*
 * Supplies the one key Save_Position_for for locales whose language is fr, overriding the base Res
 * text.
 */
package zennenix.jf;

import java.util.ListResourceBundle;

/**
*  French localization for ZenneNix
*/
public class Res_fr extends ListResourceBundle {
	static final Object[][] contents = new String[][] {
	 {   "Save_Position_for","Enregistrement de la position en format Pos" }
	};
	public Object[][] getContents() {
		return contents;
	}
}
