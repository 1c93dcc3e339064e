/*
 * Swedish texts for the keys of Res, chosen for "sv" locales when no bundle for a more specific
 * locale exists.
 */
package fbut.awt;

import java.util.ListResourceBundle;

public class Res_sv extends ListResourceBundle {
	/**
	 * Yes and No are padded with spaces like the other bundles, and that padding is part of the
	 * displayed text.
	 */
	static final Object[][] contents = new String[][] {
			{ "Choose_Color", "V\u00e4lj en F\u00e4rg" },
			{ "Red", "R\u00f6d" },
			{ "Green", "Gr\u00f6n" },
			{ "Blue", "Bl\u00e5" },
			{ "Brighter", "Ljusare" },
			{ "Darker", "M\u00f6rkare" },
			{ "Cancel", "Avbryt" },
			{ "OK", "  OK  " },
			{ "Unknown_Message_type", "Ok\u00e4nd Meddelandetyp" },
			{ "Message", "Meddelande" },
			{ "Warning", "Varning" },
			{ "Error", "Fel" },
			{ "OS_Error", "OS-Fel" },
			{ "Fatal_Error", "Allvarligt Fel" },
			{ "Fatal_OS_Error", "Allvarligt OS-fel" },
			{ "Yes", "  Ja   " },
			{ "No", "  Nej  "} };

	public Object[][] getContents() {
		return contents;
	}
}
