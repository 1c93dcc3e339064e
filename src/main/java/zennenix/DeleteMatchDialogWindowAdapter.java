package zennenix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 ** Closes the delete dialog when its window is closed.
 *
 **/

class DeleteMatchDialogWindowAdapter extends WindowAdapter {

	private final DeleteMatchDialog outer;

	DeleteMatchDialogWindowAdapter(final DeleteMatchDialog dialog) {
		outer = dialog;
	}

	///////////////////////////////////////////    windowClosing
	/**
	 ** Called when the window's close button is pushed.
	 **/

	public void windowClosing(WindowEvent event) {
		 // Only disposes: the parent gets no callback and confirmed stays false.
		 outer.dismiss(false);
	}

}
