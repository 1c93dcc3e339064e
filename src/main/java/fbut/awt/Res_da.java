/*
 * Supplies a value for each of the seventeen keys of Res; if a key were absent here, a lookup
 * through ResourceBundle.getBundle would go on to the parent Res bundle.
 */
package fbut.awt;

import java.util.ListResourceBundle;

/**
 * Danish bundle, found by the language code "da" of a Danish locale.
 */
public class Res_da extends ListResourceBundle {
	/**
	 * The array is created as String[][], so storing anything other than a String in it throws
	 * ArrayStoreException.
	 */
	static final Object[][] contents = new String[][] {
			{ "Choose_Color", "V\u00e6lg farve" },
			{ "Red", "R\u00f8d" },
			{ "Green", "Gr\u00f8n" },
			{ "Blue", "Bl\u00e5" },
			{ "Brighter", "Lysere" },
			{ "Darker", "M\u00f8rkere" },
			{ "Cancel", "Annuller" },
			{ "OK", "  OK  " },
			{ "Unknown_Message_type", "Ukendt besked-type" },
			{ "Message", "Besked" },
			{ "Warning", "Advarsel" },
			{ "Error", "Fejl" },
			{ "OS_Error", "OS-fejl" },
			{ "Fatal_Error", "Alvorlig fejl" },
			{ "Fatal_OS_Error", "Alvorlig OS-fejl" },
			{ "Yes", "  Ja  " },
			{ "No", "  Nej "} };

	public Object[][] getContents() {
		return contents;
	}
}
