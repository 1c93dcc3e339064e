/*
 * Shows a modal dialog that displays the dice manager's current seed in an integer field. Set
 * hides and disposes the dialog and then passes the field's value to DiceMan.setSeed. Cancel and
 * the window close button dispose it without changing the seed.
 */
package zennenix.play;

import fbut.awt.AwtUtil;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.IntegerField;
import fbut.awt.PlatformStyle;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

public class SeedDialog extends EscapeClosableDialog implements ActionListener
{
	static ResourceBundle resources = ResourceBundle.getBundle("zennenix.play.Res");

	Frame parent;
	DiceMan diceMan;
	Button setButton;
	Button cancelButton;
	IntegerField seedField;

	public SeedDialog(Frame parent, DiceMan dm)
	{
		super(parent, resources.getString("Zennenix_Set_Seed"), true);
		this.parent = parent;
		diceMan = dm;
		Label label;

		Panel toppan = new Panel();
		toppan.add(new Label("    "));

		label = new Label(resources.getString("Seed_"));
		toppan.add(label);

		seedField = new IntegerField(12, 0);
		seedField.setIntValue(dm.getSeed());
		toppan.add(seedField);

		toppan.add(new Label("    "));
		add(toppan, "Center");

		setButton = new Button(resources.getString("Set"));
		cancelButton = new Button(resources.getString("Cancel1"));

		Panel ppan = new Panel();
		ppan.add(setButton);
		ppan.add(cancelButton);
		add(ppan, "South");

		addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent we)
				{
					dismiss(false);
				}
			});
		setButton.addActionListener(this);
		cancelButton.addActionListener(this);

		PlatformStyle.setComponentFonts(new Component[] {setButton, cancelButton, seedField, label});
		pack();
	}

	/**
	 * The dialog is centred on its parent frame each time it is shown.
	 */
	public void setVisible(boolean b)
	{
		if (b)
		{
			AwtUtil.centerRelativeTo(this, parent);
		}
		super.setVisible(b);
	}

	/**
	 * Set applies the seed and Cancel discards it. Events from any other source are ignored.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == setButton)
		{
			dismiss(true);
		}
		else if (source == cancelButton)
		{
			dismiss(false);
		}
	}

	/**
	 * The seed is written only when apply is true, and only after the dialog has been hidden and
	 * disposed. The value is read from the field at that point, so whatever the user typed last is
	 * what gets applied.
	 */
	protected void dismiss(boolean apply)
	{
		this.setVisible(false);
		this.dispose();
		if (apply)
		{
			diceMan.setSeed(seedField.getIntValue());
		}
	}
}
