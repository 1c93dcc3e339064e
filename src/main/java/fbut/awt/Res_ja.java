package fbut.awt;

import java.util.ListResourceBundle;

public class Res_ja extends ListResourceBundle {
  /**
   * Unknown_Message_type keeps the English text, so that message reads in English here even though
   * the other keys are translated.
   */
  static final Object[][] contents = new String[][] {
			{ "Choose_Color", "\u8272\u306e\u9078\u629e" },
			{ "Red", "\u8d64" },
			{ "Green", "\u7dd1" },
			{ "Blue", "\u9752" },
			{ "Brighter", "\u660e\u308b\u304f" },
			{ "Darker", "\u6697\u304f" },
			{ "Cancel", "\u30ad\u30e3\u30f3\u30bb\u30eb" },
			{ "OK", "  OK  " },
			{ "Unknown_Message_type", "Unknown Message type" },
			{ "Message", "\u30e1\u30c3\u30bb\u30fc\u30b8" },
			{ "Warning", "\u8b66\u544a" },
			{ "Error", "\u30a8\u30e9\u30fc" },
			{ "OS_Error", "OS \u30a8\u30e9\u30fc" },
			{ "Fatal_Error", "\u81f4\u547d\u7684\u30a8\u30e9\u30fc" },
			{ "Fatal_OS_Error", "\u81f4\u547d\u7684OS\u30a8\u30e9\u30fc" },
			{ "Yes", "  \u306f\u3044  " },
			{ "No", "  \u3044\u3044\u3048   "} };

	public Object[][] getContents() {
		return contents;
	}
}
