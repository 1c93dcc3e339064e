/*
 * Default English texts for the colour chooser, the buttons and the message kinds, each looked up
 * by the key in the first column of its row.
 */
package fbut.awt;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
	/**
	 * The spaces around OK, Yes and No belong to the value, so they reach any label showing it.
	 */
	static final Object[][] contents = new String[][] {
			{ "Choose_Color", "Choose a Colour" },
			{ "Red", "Red" },
			{ "Green", "Green" },
			{ "Blue", "Blue" },
			{ "Brighter", "Brighter" },
			{ "Darker", "Darker" },
			{ "Cancel", "Cancel" },
			{ "OK", "  OK  " },
			{ "Unknown_Message_type", "Unknown Message type" },
			{ "Message", "Message" },
			{ "Warning", "Warning" },
			{ "Error", "Error" },
			{ "OS_Error", "OS Error" },
			{ "Fatal_Error", "Fatal Error" },
			{ "Fatal_OS_Error", "Fatal OS Error" },
			{ "Yes", "  Yes  " },
			{ "No", "  No   "} };

	public Object[][] getContents() {
		return contents;
	}
}
