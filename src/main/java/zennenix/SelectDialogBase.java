/*
 * Base for modal list-selection dialogs. The ListBox in handler, which subclasses must supply,
 * reports selections through handle, and the OK, Cancel, First and Last buttons are wired to
 * actionPerformed. result holds the chosen index, or -1 after Cancel or a window close. dismiss
 * disposes the dialog and then calls dialogFinished on the parent frame, so the callback can read
 * getResult.
 */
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
import java.util.ResourceBundle;

public class SelectDialogBase extends EscapeClosableDialog implements ListBoxListener, ActionListener {

  private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.Res");

  protected ListBox handler;
  
  /**
   * Stays 0 until a selection or a dismissal changes it.
   */
  protected int result = 0;
  
  protected Button okButton;
  protected Button cancelButton;
  protected Button firstButton;
  protected Button lastButton;
  
  protected Frame parent;

  public SelectDialogBase(Frame frame, String title) {
    super(frame, title, true);
    this.parent = frame;
    
    addWindowListener(new SelectDialogBaseWindowAdapter(this));
    
    okButton = new Button(bundle.getString("OK"));
    cancelButton = new Button(bundle.getString("Cancel2"));

    firstButton = new Button(bundle.getString("First"));
    lastButton = new Button(bundle.getString("Last"));
    
    cancelButton.addActionListener(this);
    okButton.addActionListener(this);

    firstButton.addActionListener(this);
    lastButton.addActionListener(this);

    PlatformStyle.setComponentFonts(
        new Component[] { cancelButton, okButton, firstButton, lastButton });

  }
  
  public int getResult() {
    return result;
  }
  
  /*
   * Notify parent that we have finished.
   */
  protected void notifyParent() {
    // Exceptions from the callback, including those from a parent that isn't a DialogCallback, are
    // silently dropped.
    try {
      ((DialogCallback)parent).dialogFinished(this);
    }
    catch (Exception ex) {
      // ignore
    }
  }

  public void setVisible(boolean b) {
    if (b) { 
      AwtUtil.centerRelativeTo(this, parent);
    }
    super.setVisible(b);
  }

  public void handle(SelectionKindEvent event) {
		result = event.getValue();
		// kind 3 accepts the selection immediately
		if (event.getKind() == 3)
			dismiss(true);
  }
  
  /**
   * OK reads the index from the list itself rather than the last handle event; First and Last only
   * move the selection.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == okButton) {
      result = handler.getSelectedIndex();
      dismiss(true);
    }
    else if (e.getSource() == cancelButton) {
      dismiss(false);
    }
    else if (e.getSource() == firstButton) {
      handler.selectFirst();
    }
    else if (e.getSource() == lastButton) {
      handler.selectLast();
    }
  }
 
  /**
   * result becomes -1 before notifyParent runs, so the callback sees the cancel.
   */
  protected void dismiss(boolean yes) {
    if (yes == false) {
      result = -1;
    }
    dispose();
    notifyParent();
  }
 }
