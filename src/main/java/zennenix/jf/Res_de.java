/*
 * German text for Save_Position_for, chosen by ResourceBundle.getBundle for locales whose language
 * is de.
 */
package zennenix.jf;

import java.util.ListResourceBundle;

public class Res_de extends ListResourceBundle {
	static final Object[][] contents = new String[][] {
	 {   "Save_Position_for","Speichere Position als Pos-Datei",}
	};
	public Object[][] getContents() {
		return contents;
	}
}
