/*
 * Supplies the single key Save_Position_for, which ResourceBundle.getBundle picks for locales with
 * language ca.
 */
package zennenix.jf;

import java.util.ListResourceBundle;

/**
* Catalan localization for ZenneNix
*/
public class Res_ca extends ListResourceBundle {
	static final Object[][] contents = new String[][] {
		{"Save_Position_for","Guardar Posició en Fitxer de Format Pos",}
	};
	public Object[][] getContents() {
		return contents;
	}
}
