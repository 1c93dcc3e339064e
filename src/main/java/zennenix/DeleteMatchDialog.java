/*
 * Modal dialog asking whether a given match should be deleted. Either button disposes the dialog,
 * records whether Yes was pressed and passes the dialog to the parent's dialogFinished, so the
 * parent can read isConfirmed and getMatch. Closing the window only disposes it, through its
 * window adapter, with no callback.
 */
package zennenix;

import fbut.awt.AwtUtil;
import fbut.awt.DialogCallback;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.ImageCanvas;
import fbut.awt.MessageDialog;
import fbut.awt.PlatformStyle;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

/**
 ** Dialog which shows the match to be deleted
 ** asking for confirmation.
 *
 **/

public class DeleteMatchDialog extends EscapeClosableDialog implements ActionListener
{

static ResourceBundle rb = ResourceBundle.getBundle("zennenix.Res");

private ImageCanvas canvas;

private Button yesDel, noDel;

private Frame parent;

/**
 * Becomes true only when Yes is pressed; closing the window leaves it false.
 */
private boolean confirmed= false;

private Match match;

	//-------------------------------------------------   DeleteMatchDialog
	/**
	 * Asks whether the given match shall be deleted.
	 * */

	public DeleteMatchDialog(Frame parent, Match m)
	{
	super(parent, rb.getString("Zennenix_Delete_Match"), true);
	this.parent = parent;
match = m;
	Panel bar = new Panel();
	bar.setLayout(new FlowLayout());
	yesDel = new Button(rb.getString("Yes"));
	bar.add(yesDel);
	noDel = new Button(rb.getString("No"));
	bar.add(noDel);
	add(bar, BorderLayout.SOUTH);

	Label lab = new Label(rb.getString("Delete") +
	m.getDescription()
	+ "? ");
	add(lab, BorderLayout.CENTER);

	Panel icon = new Panel();
	canvas = new ImageCanvas(MessageDialog.getUnknownImage());
	icon.add(canvas);
	add(icon, BorderLayout.WEST);

	PlatformStyle.setComponentFonts(new Component[] {lab, yesDel, noDel });
	pack();
	setSize(getPreferredSize());
	addWindowListener(new DeleteMatchDialogWindowAdapter(this));
	yesDel.addActionListener(this);
	noDel.addActionListener(this);

	}

	public boolean isConfirmed() { return confirmed; }

	public Match getMatch() { return match; }

	public void setVisible(boolean bool)
	{
	if (bool) AwtUtil.centerRelativeTo(this,parent);
	super.setVisible(bool);
	}

	//-------------------------------------------------   dismiss
	/**
	 ** Closes the dialog.
	 **/

	protected void dismiss(boolean ok) {
		// The ok argument is ignored; every caller only disposes the dialog.
		dispose();
	}


	//-------------------------------------------------   actionPerformed
	/**
	 ** Closes the dialog, records a confirmation and notifies the parent.
	 **/

	public void actionPerformed(final ActionEvent event) {
		dismiss(false);
		Object src = event.getSource();
		// Set before the callback so the parent already sees the answer inside dialogFinished.
		if (src == yesDel) confirmed = true;
		// Any exception, including one from a parent that is not a DialogCallback, is ignored.
		try
		{
		((DialogCallback)parent).dialogFinished(this);
		} catch (Exception e) { };
	 }

} // DeleteMatchDialog
