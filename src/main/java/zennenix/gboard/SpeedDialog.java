package zennenix.gboard;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import fbut.awt.AwtUtil;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.IntegerField;

/**
 * The checker speed used by the SpriteManager animation, and the dialog to customize it.
 * The menu presets set value to SLOW, MEDIUM or FAST.
 */
public class SpeedDialog extends EscapeClosableDialog implements ActionListener {
  private static ResourceBundle strings = ResourceBundle.getBundle("zennenix.gboard.Res");

  /** delay presets, the values of the Delay Time choices besides 0 */
  public static final int SLOW = 5, MEDIUM = 3, FAST = 1;
  /**
   * DELAYS and DELAY_KEYS run in parallel: same length and order. Entry i labels checkbox i.
   */
  private static final int[] DELAYS = { 0, FAST, MEDIUM, SLOW };
  private static final String[] DELAY_KEYS = { "0msec", "1msec", "3msec", "5msec" };

  /** quick mode (menu) */
  public static boolean quick = false;
  /** delay time per frame in msec; 0 draws the frames as fast as possible */
  public static int value = MEDIUM;
  /** twice the number of frames at the end of a move that are never skipped (Max Pixel Slow) */
  public static int maxOne = 40;
  /** the most frames, one per pixel, a checker move is drawn in (Max Frame) */
  public static int absMax = 400;

  private Frame parent;
  private CheckboxGroup delayGroup = new CheckboxGroup();
  private Checkbox[] delays = new Checkbox[DELAYS.length];
  private IntegerField maxOneField = new IntegerField(6, maxOne);
  private IntegerField absMaxField = new IntegerField(6, absMax);
  private Button okButton = new Button(strings.getString("OK"));
  private Button cancelButton = new Button(strings.getString("Cancel"));

  public SpeedDialog(Frame parent) {
    super(parent, strings.getString("Zennenix_Customize"), true);
    this.parent = parent;
    Panel delayPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
    for (int i = 0; i < DELAYS.length; i++) {
      // The preset equal to value is preselected. If value matches none, no box starts checked.
      delays[i] = new Checkbox(strings.getString(DELAY_KEYS[i]), delayGroup, DELAYS[i] == value);
      delayPanel.add(delays[i]);
    }
    // Zero rows and two columns: each label is followed by its field on the same row.
    Panel choices = new Panel(new GridLayout(0, 2, 6, 4));
    choices.add(new Label(strings.getString("Delay_Time")));
    choices.add(delayPanel);
    choices.add(new Label(strings.getString("Pixel_Limits")));
    // An empty cell so the Pixel_Limits header stands alone and the later pairs keep their
    // columns.
    choices.add(new Label(""));
    choices.add(new Label(strings.getString("Max_Pixel_Slow")));
    choices.add(maxOneField);
    choices.add(new Label(strings.getString("Absolute_Max_Pixel")));
    choices.add(absMaxField);
    add(choices, "Center");

    Panel buttons = new Panel(new FlowLayout());
    buttons.add(okButton);
    buttons.add(cancelButton);
    add(buttons, "South");
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    // Closing the window counts as Cancel.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        dismiss(false);
      }
    });
    pack();
  }

  public void setVisible(boolean b) {
    if (b) {
      // The dialog is centred on the parent each time it is shown.
      AwtUtil.centerRelativeTo(this, parent);
    }
    super.setVisible(b);
  }

  public void actionPerformed(ActionEvent ae) {
    // Any source other than OK counts as Cancel.
    dismiss(ae.getSource() == okButton);
  }

  /** closes the dialog, taking over the settings if apply is set */
  protected void dismiss(boolean apply) {
    if (apply) {
      for (int i = 0; i < DELAYS.length; i++) {
        // If no box is checked, value keeps its old setting.
        if (delays[i].getState()) {
          value = DELAYS[i];
        }
      }
      // Negative entries become 0.
      maxOne = Math.max(0, maxOneField.getIntValue());
      // At least one frame, so a move still reaches its target.
      absMax = Math.max(1, absMaxField.getIntValue());
    }
    setVisible(false);
    // The settings are static, so they outlive the dialog; a new dialog reads them again.
    dispose();
  }
}
