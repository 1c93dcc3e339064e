/*
 * Supplies Save_Position_for for locales whose language is ja, overriding the text in the base Res
 * bundle.
 */
package zennenix.jf;

import java.util.ListResourceBundle;

// ZenneNix
// Japanese localization

public class Res_ja extends ListResourceBundle {
	static final Object[][] contents = new String[][] {
		{"Save_Position_for","ポジションをファイルに保存する",}
	};
	public Object[][] getContents() {
		return contents;
	}
}
