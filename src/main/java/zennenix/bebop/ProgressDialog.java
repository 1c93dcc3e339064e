/*
 * A non-modal dialog with a bar gauge and a cancel button that acts as a ProgressListener for a
 * database build. The build reports progress through onProgress and is told to continue as long as
 * the call returns true. The cancel button and the window close button both go through dismiss,
 * which sets the cancelled flag and disposes the dialog. After that, the next onProgress call
 * returns false.
 */
package zennenix.bebop;

import fbut.awt.BarGauge;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.AwtUtil;
import fbut.awt.PlatformStyle;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

/**
 * Shows a progress bar to indicate progress when building a database.
 */

class ProgressDialog extends EscapeClosableDialog
    implements ActionListener, ProgressListener {
  
  private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.bebop.Res");
  private Frame parent;
  private BarGauge progressBar;
  /** pressing this will cancel the calculation */
  private Button cancelButton;
  /**
   * Set once by dismiss and never reset, so a dialog cannot be reused after a cancel.
   */
  private boolean cancelled = false;

  ProgressDialog(Frame parent) {
    super(parent, bundle.getString("Zennenix_JBebop"), false);
    this.parent = parent;
    setLayout(new BorderLayout(2, 2));
    add(new Label(bundle.getString("Build_JBebop_Database")), BorderLayout.NORTH);
    progressBar = new BarGauge(Color.blue);
    add(progressBar, BorderLayout.CENTER);
    cancelButton = new Button(bundle.getString("Cancel"));
    add(cancelButton, BorderLayout.SOUTH);
    cancelButton.setFont(PlatformStyle.getPlainDialogFont());
    pack();

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { dismiss(false); }
    });
    cancelButton.addActionListener(this);
  }


  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == cancelButton)
      dismiss(false);
  }
  

  protected void dismiss (boolean confirm) {
    cancelled = true;
    dispose();
  }


  /**
   * Updates the gauge and returns false once the dialog has been cancelled, signalling the caller
   * to stop.
   */
  public boolean onProgress(double percentComplete) {
    progressBar.setPercentage(percentComplete);
    return !cancelled;
  }

  
  /**
   * Centers the dialog on the parent each time it is shown, before it becomes visible.
   */
  public void setVisible(boolean visible) {
    if (visible) 
      AwtUtil.centerRelativeTo(this, parent);
    super.setVisible(visible);
  }
}
