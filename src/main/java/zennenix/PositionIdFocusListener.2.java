package zennenix;

import java.awt.TextField;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Reapplies the position ID only when focus leaves permanently and the text differs.
 */
class PositionIdFocusListener extends FocusAdapter {
  protected String positionIdText;

	private final EditPositionDialog owner;

  PositionIdFocusListener(final EditPositionDialog owner) {
    super();
    this.owner = owner;
  }

  public void focusGained(FocusEvent e) {
    positionIdText = ((TextField) e.getSource()).getText();
  }

  public void focusLost(FocusEvent e) {
    String s = ((TextField) e.getSource()).getText();
    // The snapshot taken on focus gain is kept across temporary losses.
    if (e.isTemporary())
      return;
    if (positionIdText.equals(s))
      return;
    owner.applyPositionText();
  }
}
