/*
 * Italian texts for the keys of Res, chosen for "it" locales; a key missing here would be looked
 * up in the parent bundle instead.
 */
package fbut.awt;

import java.util.ListResourceBundle;

public class Res_it extends ListResourceBundle {
	 static final Object[][] contents = new String[][] {
			{ "Choose_Color", "Scegli un colore" },
			{ "Red", "Rosso" },
			{ "Green", "Verde" },
			{ "Blue", "Blu" },
			{ "Brighter", "Pi\u00f9 chiaro" },
			{ "Darker", "Pi\u00f9 scuro" },
			{ "Cancel", "Annulla" },
			{ "OK", "  OK  " },
			{ "Unknown_Message_type", "Tipo di messaggio sconosciuto" },
			{ "Message", "Messaggio" },
			{ "Warning", "Avvertimento" },
			{ "Error", "Errore" },
			{ "OS_Error", "Errore del sistema operativo" },
			{ "Fatal_Error", "Errore fatale" },
			{ "Fatal_OS_Error", "Errore fatale del sistema operativo" },
			{ "Yes", "  Si  " },
			{ "No", "  No  " } };

	public Object[][] getContents() {
		return contents;
	}
}
