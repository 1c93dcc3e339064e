/*
 * Supplies Save_Position_for for locales whose language is pl, overriding the text in the base Res
 * bundle.
 */
package zennenix.jf;

import java.util.ListResourceBundle;

/**
* Polish localization for ZenneNix
*/
public class Res_pl extends ListResourceBundle {
	static final Object[][] contents = new String[][] {
		{"Save_Position_for","Zapisz pozycję w pliku",}
	};
	public Object[][] getContents() {
		return contents;
	}
}
