package zennenix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window that is hidden and shown through its owner.
 */
interface ClosableWindow {
    void setShown(boolean shown);

    /**
     * Sends a close request to the owner's setShown(false), so the window stays alive and can be
     * shown again.
     */
    class ClosingAdapter extends WindowAdapter {
        private final ClosableWindow outer;
        
        ClosingAdapter(ClosableWindow outer) {
            this.outer = outer;
        }
        
        public void windowClosing(WindowEvent e) {
            // Closing only hides the window through its owner rather than disposing it.
            outer.setShown(false);
        }
    }
}
