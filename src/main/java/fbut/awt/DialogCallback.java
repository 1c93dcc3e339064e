package fbut.awt;

import java.awt.Dialog;

/**
 * Notified after a dialog's event loop ends, with the dialog that finished.
 */
public interface DialogCallback {
    /**
   *  called when the dialog has run its event loop
   *  @param dlg the dialog which just finished
   */
  public void dialogFinished(Dialog dlg);
}
