/*
 * Supplies Save_Position_for for locales whose language is it, overriding the text in the base Res
 * bundle.
 */
package zennenix.jf;

import java.util.ListResourceBundle;

// ZenneNix
// Italian localization

public class Res_it extends ListResourceBundle {
	static final Object[][] contents = new String[][] {
		{"Save_Position_for","Salva posizione in formato Pos",}
	};
	public Object[][] getContents() {
		return contents;
	}
}
