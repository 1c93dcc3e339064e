package zennenix;

import fbut.awt.AwtUtil;
import fbut.awt.DialogCallback;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.ListBox;
import fbut.awt.ListBoxListener;
import fbut.awt.PlatformStyle;
import fbut.awt.SelectionKindEvent;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import org.log4j.Category;

/**
 * This dialog presents a list of positions, allows the selection 
 * of a position and notifies the calling window.
 */
public class ButtonDialog extends EscapeClosableDialog implements ListBoxListener, ActionListener
{
  private static ResourceBundle messages = ResourceBundle.getBundle("zennenix.Res");

  private static Category log = Category.getInstance("PositionFromDB");

  /**
   * Static, so all instances share it; getResult returns the value last set by any dialog.
   */
  protected static int result=0; // selected index, -1 if the dialog was cancelled

  protected ListBox selector;

  protected Button okButton, cancelButton, firstButton, lastButton;

  protected Frame parent;

	/**
   * Create a modal dialog, containing another frame.
   * @param parent - Frame to build the dialog upon.
   * @param title - Title for the dialog.
   **/

  public ButtonDialog(Frame parent, String title)
  {
    // Modal dialog: the caller is blocked while it is shown.
    super(parent, title, true);

    this.parent = parent;

    addWindowListener(new WindowAdapter(){
        public void windowClosing(WindowEvent e) {
            // Closing the window counts as Cancel and sets the result to -1.
            dismiss(false);
        }
    });

    okButton = new Button(messages.getString("OK"));
    cancelButton = new Button(messages.getString("Cancel2"));
    firstButton = new Button(messages.getString("First"));
    lastButton = new Button(messages.getString("Last"));

    PlatformStyle.setComponentFonts(new Component[] {okButton,cancelButton,firstButton,lastButton});

    cancelButton.addActionListener(this);
    okButton.addActionListener(this);
    firstButton.addActionListener(this);
    lastButton.addActionListener(this);


  }
  /**
   * Return the selected index or -1 if "Cancel" was selected.
   **/

  public int getResult()
  {
    return result;
  }

  /**
   * Call back parent after the dialog was dismissed.
   **/

  protected void notifyParent()
  {
    // The parent must implement DialogCallback; otherwise the ClassCastException is caught and
    // only logged.
    try
    {
			((DialogCallback)parent).dialogFinished(this);
    }
    catch (Exception e)
    {
      log.error("callParent",e);
    }
  }

  /**
   * Make dialog visible and centered relative to a parent frame.
   * @see fbut.awt.AwtUtil
   */

  public void setVisible(boolean vis) {
	if(vis) {
		// Centered before the modal show, which blocks until the dialog is dismissed.
		AwtUtil.centerRelativeTo(this,parent);
	}
	super.setVisible(vis);
  }

	/**
	 * Implementation of ListBoxListener:
	 * Dispatch the selection events
	 */
	public void handle(SelectionKindEvent ske) {
		// Every selection event updates the result; kind 3 (double click) also confirms the
		// dialog.
		result = ske.getValue();
		
		//  double click
		if (ske.getKind() == 3)
			dismiss(true);
	}

  /**
   * Dispatch the selection buttons.
   **/

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == okButton)
    {
      // selector is not assigned in this class, so it must be set before the buttons are used.
      result = selector.getSelectedIndex();
      dismiss(true);
    }
    else if (e.getSource() == cancelButton)
    {
      dismiss(false);
    }
    else if (e.getSource() == firstButton)
    {
      selector.selectFirst();
    }
    else if (e.getSource() == lastButton)
    {
      selector.selectLast();
    }
  }

  /**
   * Notify the parent and return from the modal state.
   * @param ok - True if the user selected a position.
   **/

  protected void dismiss(boolean ok)
  {
    if (!ok)
    {
      result = -1;
    }

    // The result is already final here, so the parent reads the right value in dialogFinished.
    dispose();  // make disappear

    notifyParent();  // notify back
  }
}
