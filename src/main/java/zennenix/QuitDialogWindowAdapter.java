/*
 * Routes a QuitDialog's window close to onCloseRequest(false), which closes it without setting
 * confirmed.
 */
package zennenix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class QuitDialogWindowAdapter extends WindowAdapter {

  private final QuitDialog owner;

  QuitDialogWindowAdapter(final QuitDialog owner) {
    super();
    this.owner = owner;
  }

  public void windowClosing(WindowEvent e) {
    owner.onCloseRequest(false);
  }

}
