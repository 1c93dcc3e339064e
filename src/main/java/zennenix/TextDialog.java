/*
 * Shows a given text read-only in a monospaced text area with the given rows and columns, inside a
 * modal dialog with a single OK button. OK and the window's close box both end in dismiss, which
 * only disposes the dialog. setVisible centers the dialog on the parent frame each time it is
 * shown.
 */
package zennenix;

import fbut.awt.AwtUtil;
import fbut.awt.EscapeClosableDialog;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

public class TextDialog extends EscapeClosableDialog implements ActionListener {

    private static ResourceBundle messages =
	ResourceBundle.getBundle( "zennenix.Res" );

    protected TextArea ta;
    protected Button okButton;
    protected Frame parent = null;

    public TextDialog(Frame parent, String title, String text,
        int rows, int col) {
        super(parent, title, true );
        this.parent = parent;

        ta = new TextArea( text, rows, col);
        // Read-only, so the text passed in is exactly what the user sees.
        ta.setEditable( false);
        
        ta.setFont(fbut.awt.PlatformStyle.getPlainMonoFont());

        add(ta, "Center");

        Panel panel = new Panel();
        panel.setLayout(new FlowLayout());

        okButton = new Button( messages.getString( "OK"));

        okButton.setFont(fbut.awt.PlatformStyle.getPlainDialogFont());
        panel.add( okButton);
        add( panel, "South");

        addNotify();
        pack();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { dismiss( false); }
        });

        okButton.addActionListener(this);
    }

    public void setVisible( boolean visible)
    {
        if( visible)
            AwtUtil.centerRelativeTo( this, parent );

        super.setVisible( visible);
    }

    public void actionPerformed(ActionEvent e) {
        if( e.getSource() == okButton) {
            dismiss(false);
        }
    }

    /**
     * The argument is ignored; a subclass can override this single exit point, which both OK and
     * window close reach.
     */
    protected void dismiss(boolean b) {
        dispose();
    }
}
