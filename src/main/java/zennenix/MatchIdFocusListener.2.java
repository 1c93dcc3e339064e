package zennenix;

import java.awt.TextField;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Reapplies the match ID only after a permanent focus loss that changed the text.
 */
class MatchIdFocusListener extends FocusAdapter {
  
  protected String matchIdText;

	private final EditPositionDialog owner;
  
  MatchIdFocusListener(final EditPositionDialog owner) {
    super();
    this.owner = owner;
  }

  public void focusGained(FocusEvent e) {
    matchIdText = ((TextField) e.getSource()).getText();
  }

  public void focusLost(FocusEvent e) {
    String s = ((TextField) e.getSource()).getText();
    // Temporary losses, such as switching windows, leave the field unapplied.
    if (e.isTemporary())
      return;
    // Unchanged text skips reapplying and pushing the board.
    if (matchIdText.equals(s))
      return;
    owner.applyCodeText();
    owner.applyOwnerAndCube();
    owner.pushBoard(owner.board);
  }
}
