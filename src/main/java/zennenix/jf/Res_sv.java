/*
 * Swedish text for Save_Position_for, chosen by ResourceBundle.getBundle for locales whose
 * language is sv.
 */
package zennenix.jf;

import java.util.ListResourceBundle;

public class Res_sv extends ListResourceBundle {
	static final Object[][] contents = new String[][] {
	 {   "Save_Position_for","Spara Position som Pos-Fil",}
	};
	public Object[][] getContents() {
		return contents;
	}
}
