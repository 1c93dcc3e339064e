package zennenix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 ** Closes the About dialog when its window is closed.
 **/

class AboutDialogWindowAdapter extends WindowAdapter {

	private final AboutDialog outer;

	AboutDialogWindowAdapter(final AboutDialog dialog) {
		outer = dialog;
	}

	///////////////////////////////////////////    windowClosing
	/**
	 ** Called when the window's close button is pushed.
	 **/

	public void windowClosing(WindowEvent event) {
		// Uses the same close path as OK, so an invalid license still exits.
		outer.onCloseRequest(false);
	}

}
