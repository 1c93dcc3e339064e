/*
 * Ignores window-close requests, so with DO_NOTHING_ON_CLOSE the dice dialog stays open until OK
 * succeeds.
 */
package zennenix.play;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class GetDiceDialogWindowAdapter extends WindowAdapter {

    private final GetDiceDialog dialog;

    GetDiceDialogWindowAdapter(GetDiceDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
    }
}
