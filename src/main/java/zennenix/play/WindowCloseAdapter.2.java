package zennenix.play;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards the closing of the window to the dialog,
 * which then closes without a replay request.
 * <p>
 *
 * @see WindowAdapter
 * @see WindowEvent
 */
class WindowCloseAdapter extends WindowAdapter {

        private final GameOverDialog outer;

        /**
         * Holds the dialog that closing the window is forwarded to.
         */
        WindowCloseAdapter( GameOverDialog outerObject ) {
            outer = outerObject;
        }

        public void windowClosing( WindowEvent e )  {
            // Closing the window counts the same as declining a replay.
            outer.onCloseRequest(false);        // no replay requested
        }
    }
