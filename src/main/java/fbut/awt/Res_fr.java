/*
 * French texts for the seventeen keys of Res, used for "fr" locales that have no more specific
 * bundle of their own.
 */
package fbut.awt;

import java.util.ListResourceBundle;

public class Res_fr extends ListResourceBundle {
	/**
	 * Yes and No keep the padding spaces of the other bundles, which become part of any label
	 * built from them.
	 */
	static final Object[][] contents = new String[][] {
			{ "Choose_Color", "Choisissez une couleur" },
			{ "Red", "Rouge" },
			{ "Green", "Vert" },
			{ "Blue", "Bleu" },
			{ "Brighter", "+ brillant" },
			{ "Darker", "- brillant" },
			{ "Cancel", "Annuler" },
			{ "OK", "  OK  " },
			{ "Unknown_Message_type", "Type de message inconnu" },
			{ "Message", "Message" },
			{ "Warning", "avertissement" },
			{ "Error", "Erreur" },
			{ "OS_Error", "Erreur OS" },
			{ "Fatal_Error", "Erreur fatale" },
			{ "Fatal_OS_Error", "Erreur OS fatale" },
			{ "Yes", "  Oui  " },
			{ "No", "  Non  "} };

	public Object[][] getContents() {
		return contents;
	}
}
