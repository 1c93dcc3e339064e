/*
 * Treats closing a SelectDialogBase window as Cancel: dismiss(false) sets result to -1 and
 * notifies the parent.
 */
package zennenix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SelectDialogBaseWindowAdapter extends WindowAdapter {

  private final SelectDialogBase owner;

  SelectDialogBaseWindowAdapter(final SelectDialogBase owner) {
    super();
    this.owner = owner;
  }

  public void windowClosing(WindowEvent e) {
    owner.dismiss(false);
  }

}
