package zennenix.jf;

import java.util.ListResourceBundle;

/**
* Localized for ZenneNix
* Save_Position_for    Sla positie op als pos-bestand
*/
public class Res_nl extends ListResourceBundle {
	/**
	 * Dutch text. The key must match the one in the default Res bundle.
	 */
	static final Object[][] contents = new String[][] {
		{"Save_Position_for","Sla positie op als pos-bestand",}
	};
	public Object[][] getContents() {
		return contents;
	}
}
