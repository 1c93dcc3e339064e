/*
 * German texts for the keys of Res, chosen for locales whose language code is "de" when no more
 * specific bundle exists.
 */
package fbut.awt;

import java.util.ListResourceBundle;

public class Res_de extends ListResourceBundle {
	static final Object[][] contents = new String[][] {
			{ "Choose_Color", "Farbauswahl" },
			{ "Red", "Rot" },
			{ "Green", "Gr\u00fcn" },
			{ "Blue", "Blau" },
			{ "Brighter", "Heller" },
			{ "Darker", "Dunkler" },
			{ "Cancel", "Abbrechen" },
			{ "OK", "  OK  " },
			{ "Unknown_Message_type", "Unbekannter Aufruf-Typ" },
			{ "Message", "Information" },
			{ "Warning", "Warnung" },
			{ "Error", "Fehler" },
			{ "OS_Error", "OS Fehler" },
			{ "Fatal_Error", "Fataler Fehler" },
			{ "Fatal_OS_Error", "Fataler OS Fehler" },
			{ "Yes", "  Ja  " },
			{ "No", " Nein "} };

	/**
	 * The same static array is returned on every call, and ListResourceBundle reads it into its
	 * own lookup table.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
