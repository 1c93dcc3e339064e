package fbut.awt;

import java.util.ListResourceBundle;

public class Res_zh extends ListResourceBundle {
	/**
	 * Each of the seventeen keys of Res appears exactly once, so no lookup here falls through to
	 * the default bundle.
	 */
	static final Object[][] contents = new String[][] {
			{ "Choose_Color", "\u8acb\u9078\u64c7\u4e00\u7a2e\u984f\u8272" },
			{ "Red", "\u7d05" },
			{ "Green", "\u7da0" },
			{ "Blue", "\u85cd" },
			{ "Brighter", "\u8f03\u4eae" },
			{ "Darker", "\u8f03\u6697" },
			{ "Cancel", "\u53d6\u6d88" },
			{ "OK", "  OK  " },
			{ "Unknown_Message_type", "\u672a\u77e5\u7684\u8a0a\u606f\u985e\u578b" },
			{ "Message", "\u8a0a\u606f" },
			{ "Warning", "\u8b66\u544a" },
			{ "Error", "\u932f\u8aa4" },
			{ "OS_Error", "\u4f5c\u696d\u7cfb\u7d71\u932f\u8aa4" },
			{ "Fatal_Error", "\u56b4\u91cd\u932f\u8aa4" },
			{ "Fatal_OS_Error", "\u56b4\u91cd\u4f5c\u696d\u7cfb\u7d71\u932f\u8aa4" },
			{ "Yes", "  \u662f  " },
			{ "No", "  \u5426   "} };

	public Object[][] getContents() {
		return contents;
	}
}
