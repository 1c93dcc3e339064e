/*
 * Spanish text for the single key Save_Position_for, chosen by ResourceBundle.getBundle for
 * locales whose language is es.
 */
package zennenix.jf;

import java.util.ListResourceBundle;

/**
* Localized for ZenneNix
*/
public class Res_es extends ListResourceBundle {
	static final Object[][] contents = new String[][] {
	 {   "Save_Position_for","Guardar Posición en Archivo en Formato Pos",}
	};
	public Object[][] getContents() {
		return contents;
	}
}
