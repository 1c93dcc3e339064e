package fbut.awt;

import java.util.ListResourceBundle;

/**
 * Chinese bundle. Its values hold many U+FFFD replacement characters, so edit them only from a
 * source known to be correct.
 */
public class Res_zh extends ListResourceBundle {
	static final Object[][] contents = new String[][] {
			{ "Choose_Color", "\ufffd\u043f\ufffd\u0724@\ufffd\ufffd\ufffdC\ufffd\ufffd" },
			{ "Red", "\ufffd\ufffd" },
			{ "Green", "\ufffd\ufffd" },
			{ "Blue", "\ufffd\ufffd" },
			{ "Brighter", "\ufffd\u0565\ufffd" },
			{ "Darker", "\ufffd\u0577t" },
			{ "Cancel", "\ufffd\ufffd\ufffd" },
			{ "OK", "  OK  " },
			{ "Unknown_Message_type", "\ufffd\ufffd\ufffd\ufffdT\ufffd\ufffd\ufffd\ufffd\ufffdO" },
			{ "Message", "\ufffdT\ufffd\ufffd" },
			{ "Warning", "\u0135\ufffdi" },
			{ "Error", "\ufffd\ufffd~" },
			{ "OS_Error", "\ufffd\u07a7@\ufffdt\ufffd\u03a5X\ufffd\ufffd" },
			{ "Fatal_Error", "\ufffdY\ufffd\ufffd\ufffd\ufffd~" },
			{ "Fatal_OS_Error", "\ufffdY\ufffd\ufffd\ufffd\u07a7@\ufffdt\ufffd\u03a5X\ufffd\ufffd~" },
			{ "Yes", "  \ufffdO  " },
			{ "No", "  \ufffd_   "} };

	/**
	 * Returns the shared static table; callers must not change it.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
