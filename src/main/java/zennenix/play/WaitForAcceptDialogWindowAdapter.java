/*
 * Turns the window's close button into a card toggle: from the quit question it returns to
 * waiting, and from waiting it opens the question, so the dialog never closes this way.
 */
package zennenix.play;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WaitForAcceptDialogWindowAdapter extends WindowAdapter {

    private final WaitForAcceptDialog dialog;

    WaitForAcceptDialogWindowAdapter(WaitForAcceptDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        // slide back
        if (dialog.state) {
            dialog.showWaitPanel();
        } else {
            dialog.showAskPanel();
        }
    }
}
