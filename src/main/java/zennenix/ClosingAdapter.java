package zennenix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * cancels the dialog when its window is closing
 */
class ClosingAdapter extends WindowAdapter {
    private final AutomationSettingsDialog owner;
    ClosingAdapter(AutomationSettingsDialog owner) {
            this.owner=owner;
    }
         
    /**
     * Closing the window counts as Cancel, so the checkbox states are discarded.
     */
    public void windowClosing(WindowEvent e) {
        owner.onCloseRequest(false);
    }
}
