/*
 * Builds a dialog that lists the matches of the current database through a ListBox backed by
 * MatchList, with a header label and OK, cancel, first and last buttons. The static lastMatch and
 * lastSelection carry the chosen row from one dialog instance to the next. Releasing Escape in the
 * list cancels through dismiss(false).
 */
package zennenix;

import fbut.awt.ListBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

public class MatchSelectDialog extends SelectDialogBase {
    static Database lastMatch;
    private static ResourceBundle messages = ResourceBundle.getBundle("zennenix.Res");
    /**
     * Written by dismiss only on OK with a non-negative result, so a cancel keeps the previous
     * row.
     */
    static int lastSelection;

    public MatchSelectDialog(Frame parent) {
        super(parent, messages.getString("Select_Match_by_Number"));
        handler = new ListBox(10, 64, new MatchList(), false);
        handler.addListener(this);

        add(handler, BorderLayout.CENTER);

        Label messageLabel = new Label(messages.getString("No_Player_1_Player_2"), Label.LEFT);
        messageLabel.setFont(ListBox.getMonoFont());
        add(messageLabel, BorderLayout.NORTH);

        Panel buttonPane = new Panel();
        buttonPane.setLayout(new FlowLayout());
        buttonPane.add(okButton);
        buttonPane.add(cancelButton);
        buttonPane.add(new Label(" "));
        buttonPane.add(firstButton);
        buttonPane.add(lastButton);
        add(buttonPane, BorderLayout.SOUTH);

        handler.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        dismiss(false);
                    }
                }
            });

        // Creates the native peers before the saved selection is applied and before the dialog is
        // packed.
        addNotify();
        // restore the last selection only while the same database is open
        if (lastMatch == BaseManager.getCurrentDatabase()) {
            handler.setSelectedIndex(lastSelection);
        } else {
            lastMatch = BaseManager.getCurrentDatabase();
        }

        pack();
    }

    protected void dismiss(boolean ok) {
        if (ok && result >= 0) {
            lastSelection = result;
        }

        super.dismiss(ok);
    }
}
