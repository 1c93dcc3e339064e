/*
 * Spanish texts for the keys of Res, picked for locales with language code "es" that have no more
 * specific bundle.
 */
package fbut.awt;

import java.util.ListResourceBundle;

public class Res_es extends ListResourceBundle {
	/**
	 * Each row is a key and its text; the keys must match those of Res exactly, or lookups miss
	 * them.
	 */
	static final Object[][] contents = new String[][] {
			{ "Choose_Color", "Elegir un Color" },
			{ "Red", "Rojo" },
			{ "Green", "Verde" },
			{ "Blue", "Azul" },
			{ "Brighter", "Aclarar" },
			{ "Darker", "Obscurecer" },
			{ "Cancel", "Cancelar" },
			{ "OK", "  OK  " },
			{ "Unknown_Message_type", "Tipo de Mensaje Desconocido" },
			{ "Message", "Mensaje" },
			{ "Warning", "Advertencia" },
			{ "Error", "Error" },
			{ "OS_Error", "Error del Sistema Operativo" },
			{ "Fatal_Error", "Error Fatal" },
			{ "Fatal_OS_Error", "Error Fatal del Sistema Operativo" },
			{ "Yes", "  Si  " },
			{ "No", "  No  "} };

	public Object[][] getContents() {
		return contents;
	}
}
