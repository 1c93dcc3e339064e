package zennenix;

import fbut.awt.ListBox;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.util.ResourceBundle;

/**
 ** Creates a Dialog showing all known Positions, userfriendly.
 *
 **/

public class PositionSelectDialog
extends ButtonDialog
{

private static ResourceBundle rb = ResourceBundle.getBundle("zennenix.Res");

/**
 * Kept across dialogs. The selection is restored only while the same base object is still the
 * actual one.
 */
static PositionDB lastBase;
static int lastSelected;
	//-------------------------------------------------   PositionSelectDialog
	/**
	*    lists the positions of the actual base;
	*    reselects the last selection if the base is unchanged
	*
	* @param parent owner frame
	**/

	public PositionSelectDialog(Frame parent)
	{
	super(parent, rb.getString("Select_Position") + PositionDB.getActualBase().getTitle() +
	(rb.getString("by_Title")) );
	selector=new ListBox(10,
	54, PositionDB.getActualBase(),true);
	selector.addListener(this);
	add(selector, BorderLayout.CENTER);
	Label lab;
	add(lab=new Label(rb.getString("Title_Category"), Label.LEFT), BorderLayout.NORTH);
	lab.setFont(ListBox.getMonoFont());

	Panel bar = new Panel();
	bar.add(firstButton);
	bar.add(lastButton);
	bar.add(new Label(" "));
	bar.add(okButton);
	bar.add(cancelButton);
	add(bar,BorderLayout.SOUTH);
	addNotify();
	pack();
	if (lastBase == PositionDB.getActualBase()) {
		selector.setSelectedIndex(lastSelected);
	}

	// Updated after the check, so the first dialog for a base never restores a selection.
	lastBase = PositionDB.getActualBase();
	}

	//-------------------------------------------------   notifyParent
	/**
	*	remembers the selection before notifying
	*/

	protected void notifyParent()	{
		// A negative result leaves the previous selection in place.
		if (result >= 0) lastSelected = result;
		super.notifyParent();
	}

} // PositionSelectDialog
