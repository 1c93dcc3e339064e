package fbut.awt;

import java.util.ListResourceBundle;

public class Res_pl extends ListResourceBundle {
  /**
   * Values are stored in a String[][], so every entry here has to be a String and never another
   * kind of object.
   */
  static final Object[][] contents = new String[][] {
			{ "Choose_Color", "Wybierz kolor" },
			{ "Red", "Czerwony" },
			{ "Green", "Zielony" },
			{ "Blue", "Niebieski" },
			{ "Brighter", "Ja\u015bniejszy" },
			{ "Darker", "Ciemniejszy" },
			{ "Cancel", "Anuluj" },
			{ "OK", "  OK  " },
			{ "Unknown_Message_type", "Nieznany rodzaj komunikati" },
			{ "Message", "Komunikat" },
			{ "Warning", "Ostrze\u017cenie" },
			{ "Error", "B\u0142\u0105d" },
			{ "OS_Error", "B\u0142\u0105d systemu" },
			{ "Fatal_Error", "Powa\u017cny b\u0142\u0105d" },
			{ "Fatal_OS_Error", "Powa\u017cny b\u0142\u0105d systemu" },
			{ "Yes", "  Tak  " },
			{ "No", "  Nie  "} };

	public Object[][] getContents() {
		return contents;
	}
}
