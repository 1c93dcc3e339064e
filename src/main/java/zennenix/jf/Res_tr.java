/*
 * Supplies the one key Save_Position_for for locales whose language is tr, overriding the base Res
 * text.
 */
package zennenix.jf;

import java.util.ListResourceBundle;

// ZenneNix
// Turkish localization
public class Res_tr extends ListResourceBundle {
	static final Object[][] contents = new String[][] {
		{"Save_Position_for","Pozisyonu Pos dosyası olarak kaydet",}
	};
	public Object[][] getContents() {
		return contents;
	}


}
