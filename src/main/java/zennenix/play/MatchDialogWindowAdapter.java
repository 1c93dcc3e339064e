package zennenix.play;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** 
 * Just a Windowlistener calling the dialogs on close request
 */
class MatchDialogWindowAdapter extends WindowAdapter {
    private final MatchDialog matchDialog;


    MatchDialogWindowAdapter(MatchDialog matchDialog) {
        this.matchDialog = matchDialog;
    }


    public void windowClosing(WindowEvent e) {
        matchDialog.onCloseRequest(false);
    }
}
