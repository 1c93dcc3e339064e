package fbut.awt;

import java.util.ListResourceBundle;

public class Res_iw extends ListResourceBundle {
	/**
	 * Unlike most bundles, the OK value has no surrounding spaces, while Yes and No keep their
	 * padding, which shows in any label built from them.
	 */
	static final Object[][] contents = new String[][] {
			 { "Choose_Color", "\u05d1\u05d7\u05e8 \u05e6\u05d1\u05e2" },
			 { "Red", "\u05d0\u05d3\u05d5\u05dd" },
			 { "Green", "\u05d9\u05e8\u05d5\u05e7" },
			 { "Blue", "\u05db\u05d7\u05d5\u05dc" },
			 { "Brighter", "\u05d1\u05d4\u05d9\u05e8 \u05d9\u05d5\u05ea\u05e8" },
			 { "Darker", "\u05db\u05d4\u05d4 \u05d9\u05d5\u05ea\u05e8" },
			 { "Cancel", "\u05d1\u05d9\u05d8\u05d5\u05dc" },
			 { "OK", "\u05d0\u05d9\u05e9\u05d5\u05e8" },
			 { "Unknown_Message_type", "\u05e1\u05d5\u05d2 \u05d4\u05d5\u05d3\u05e2\u05d4 \u05dc\u05d0 \u05d9\u05d3\u05d5\u05e2" },
			 { "Message", "\u05d4\u05d5\u05d3\u05e2\u05d4" },
			 { "Warning", "\u05d0\u05d6\u05d4\u05e8\u05d4" },
			 { "Error", "\u05ea\u05e7\u05dc\u05d4" },
			 { "OS_Error", "\u05ea\u05e7\u05dc\u05ea \u05de\u05e2\u05e8\u05db\u05ea \u05d4\u05e4\u05e2\u05dc\u05d4" },
			 { "Fatal_Error", "\u05ea\u05e7\u05dc\u05d4 \u05e7\u05e8\u05d9\u05d8\u05d9\u05ea" },
			 { "Fatal_OS_Error", "\u05ea\u05e7\u05dc\u05ea \u05de\u05e2\u05e8\u05db\u05ea \u05d4\u05e4\u05e2\u05dc\u05d4 \u05e7\u05e8\u05d9\u05d8\u05d9\u05ea" },
			 { "Yes", "  \u05db\u05df  " },
			 { "No", "   \u05dc\u05d0   "} };

	/**
	 * ListResourceBundle calls this once and caches the pairs, so changes to the array after the
	 * first lookup are not seen.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
