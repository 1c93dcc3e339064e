package zennenix.play;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window adapter that cancels the start dialog when its window is closed.
 */
class WindowCloseAdapter extends WindowAdapter
{
    private final StartDialog dialog;

    WindowCloseAdapter(StartDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Closing the window takes the same path as the cancel button, so registry entries are
     * unbound.
     */
    public void windowClosing(WindowEvent ev)
    {
        dialog.changeState(StartDialog.STATE_CANCELLED);
    }
}
