package zennenix;

import java.awt.TextField;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * called when focus of match ID field changes
 */
class MatchIdFocusListener extends FocusAdapter {
    protected String previousText;
    private final PositionEditDialog owner;
    private boolean tempLost;
    MatchIdFocusListener(PositionEditDialog dlg) {
            this.owner=dlg;
    }
        
    public void focusGained(FocusEvent e) {
        // Remembers the text when focus arrives (not when it returns after a temporary loss), so
        // focusLost can skip the update if nothing was edited.
        if (tempLost) { tempLost=false; return; }
        previousText=((TextField)e.getSource()).getText();
    }

    public void focusLost(FocusEvent e) {
        String current=((TextField)e.getSource()).getText();
        // only for real events
        tempLost=e.isTemporary();
        if (tempLost) return;
        // if text is unchanged, do nothing
        if (previousText.equals(current)) return;

        // The dialog's owner and cube choices are written back after the match ID is applied.
        owner.applyCodeText();
        // reapply owner and cube
        owner.applyOwnerAndCube();

        // Position stays null until loadPosition runs, so redrawing is skipped before then.
        if (owner.position!=null) {
            owner.pushBoard(owner.position.board);
        }
    }
}
