package zennenix;

import java.awt.TextField;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * called when focus of position ID field changes
 */
class PositionIdFocusListener extends FocusAdapter {
    protected String previousText;
    private final PositionEditDialog owner;
    private boolean tempLost;
    PositionIdFocusListener(PositionEditDialog dlg) {
            this.owner=dlg;
    }
        
    public void focusGained(FocusEvent e) {
        // Remembers the text when focus arrives (not when it returns after a temporary loss),
        // so focusLost can tell whether the user changed it.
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

        // Reparses the field only after a permanent focus loss with changed text.
        owner.applyPositionText();
    }
}
