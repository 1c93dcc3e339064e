/*
 * Catalan texts for the same seventeen keys as Res, so when this bundle is chosen each key here
 * replaces the default text.
 */
package fbut.awt;

import java.util.ListResourceBundle;

public class Res_ca extends ListResourceBundle {
	 static final Object[][] contents = new String[][] {
	{ "Choose_Color", "Sel\u00b7leccionar Color" },
	{ "Red", "Vermell" },
	{ "Green", "Verd" },
	{ "Blue", "Blau" },
	{ "Brighter", "Aclarir" },
	{ "Darker", "Enfosquir" },
	{ "Cancel", "Cancel\u00b7lar" },
	{ "OK", "  OK  " },
	{ "Unknown_Message_type", "Tipus de Missatge Desconegut" },
	{ "Message", "Missatge" },
	{ "Warning", "Advert\u00e8ncia" },
	{ "Error", "Error" },
	{ "OS_Error", "Error del Sistema Operatiu" },
	{ "Fatal_Error", "Error Fatal" },
	{ "Fatal_OS_Error", "Error Fatal del Sistema Operatiu" },
	{ "Yes", "  S\u00ed  " },
	 { "No", "  No  " } };

	public Object[][] getContents() {
		return contents;
	}
}
