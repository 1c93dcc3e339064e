/*
 * Shows a modal Yes/No question with an icon; the text defaults to the bundle's Quit string.
 * Either button hides and disposes the dialog through onCloseRequest. Only Yes sets confirmed and
 * then calls dialogFinished on the DialogCallback, which is the parent frame when none was set.
 * Closing the window takes the same close path through QuitDialogWindowAdapter without confirming,
 * so isConfirmed stays false.
 */
package zennenix;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fbut.awt.AwtUtil;
import fbut.awt.DialogCallback;
import fbut.awt.MessageDialog;
import fbut.ui.EscapeDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Yes/No confirmation dialog, by default asking whether to quit.
 */
public class QuitDialog extends EscapeDialog implements ActionListener {

	static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.Res");

	private ImageIcon icon;

	private JButton yesButton;
	private JButton noButton;

	private Frame parent;

	// receives dialogFinished on confirmation; falls back to the parent when unset
	private DialogCallback dialogOwner;

	// true once the yes button was pressed
	private boolean confirmed = false;

  public QuitDialog(Frame parent) {
    this(parent, bundle.getString("Quit"));
  }

  public QuitDialog(Frame parent, String reason) {
    super(parent, "Zennenix:", true);

    this.parent = parent;
    FormLayout layout = new FormLayout(
        "pref, 5dlu, left:pref:grow",
        "pref, 5dlu, pref");

    PanelBuilder builder = new PanelBuilder(layout);
    builder.setDefaultDialogBorder();
    CellConstraints cc = new CellConstraints();

    yesButton = new JButton(bundle.getString("Yes"));
    noButton = new JButton(bundle.getString("No"));
    // No is the root pane's default button, so pressing Enter declines.
    getRootPane().setDefaultButton(noButton);

    JLabel label1 = new JLabel(reason, JLabel.CENTER);

    icon = new ImageIcon(MessageDialog.getUnknownImage());
    JLabel iconLabel = new JLabel(icon);

    // Yes and No fill the OK and Cancel slots of the standard button bar.
    JPanel buttonBar = ButtonBarFactory.buildOKCancelBar(yesButton, noButton);

    builder.add(iconLabel, cc.xy(1, 1));
    builder.add(label1, cc.xy(3, 1));

    builder.add(buttonBar, cc.xywh(1, 3, 3, 1));

    getContentPane().add(builder.getPanel());
    pack();

    addWindowListener(new QuitDialogWindowAdapter(this));

    yesButton.addActionListener(this);
    noButton.addActionListener(this);

  }

  /**
   * Centres on the parent every time the dialog is shown.
   */
  public void setVisible(boolean b) {
   	if (b)
			AwtUtil.centerRelativeTo(this, parent);
    super.setVisible(b);
  }

	/**
	 * @param dialogOwner
	 *            The dialogOwner to set.
	 */
	public void setDialogOwner(DialogCallback dialogOwner) {
		this.dialogOwner = dialogOwner;
	}

	protected void onCloseRequest(boolean canceled) {
		setVisible(false);
		dispose();
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * The dialog is hidden and disposed before the callback runs. Any exception from the callback
	 * is swallowed, including a ClassCastException when the parent isn't a DialogCallback.
	 */
	public void actionPerformed(ActionEvent e) {
    if (e.getSource() == yesButton) {
      confirmed = true;
    }
    onCloseRequest(false);
    if (confirmed) {
      try {
      	if (dialogOwner == null)
      		 dialogOwner = (DialogCallback)parent;
        dialogOwner.dialogFinished(this);
      }
      catch (Exception ex) {
        // ignore
      }
    }
	 }
}
