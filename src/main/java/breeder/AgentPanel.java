/*
 * Builds a Swing panel that configures one agent. It holds a combo box of display names, text
 * fields for a neural net file and a hidden-neuron count, and check boxes for 2-ply, training and
 * Bebop. The static map turns each display name into an engine class name for getClassName, and
 * setClassName searches it backwards to pick the matching entry. The layout starts at the type
 * label and places each later row below the one before. Getters and setters read and write the
 * widgets directly, and the panel listens to its own browse button to fill the file field.
 */
package breeder;

import fbut.awt.ComponentConstraint;
import fbut.awt.ConstraintLayout;
import fbut.awt.LayoutConstraint;
import fbut.awt.PlatformStyle;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.log4j.Category;

public class AgentPanel extends JPanel implements ActionListener {
  private static Category LOG = Category.getInstance("breeder/AgentPanel");

  /**
   * Order of entries in the combo box; each must also be a key in classNames, or getClassName
   * returns null for it.
   */
  private static String[] AGENT_NAMES =
          {"TachiAI", "TachiAI_fixed", "TachiAI_new+fixed", "pubeval", "aigammon"};

  /**
   * Maps each display name to a fully qualified engine class name. Values should be unique, since
   * setClassName selects the first key found with a matching value and HashMap iteration order is
   * not fixed.
   */
  private static Map classNames = new HashMap();

  static {
    classNames.put("TachiAI","zennenix.tachiai.SearchEngine");
    classNames.put("TachiAI_fixed","zennenix.tachiai.TachiAINet");
    classNames.put("TachiAI_new+fixed","zennenix.tachiai.NetEvaluator");
    classNames.put("pubeval","zennenix.evaluation.PubevalEvaluator");
    classNames.put("aigammon","zennenix.bot.aigammon.AIGammon");

  }
  private String title;
  private JComboBox typeBox;
  private JTextField netFileField;
  private JCheckBox twoPlyBox;
  private JCheckBox trainBox;
  private JCheckBox bebopBox;
  private JTextField hiddenNeuronsField;
  private JButton browseButton;

  public AgentPanel(String title) {
    super();
    this.title = title;
    this.setBorder(new TitledBorder(this.title));
    ConstraintLayout layout = new ConstraintLayout(this);
    this.setLayout(layout);
    layout.setPaddingSymmetric(8, 8);
    JLabel nameLabel = new JLabel(this.title);
    JLabel typeLabel = new JLabel("Type:");
    JLabel netFileLabel = new JLabel("Neural Net File:");
    JLabel hiddenNeuronsLabel = new JLabel("No. Hidden Neurons:");
    JLabel twoPlyLabel = new JLabel("2ply:");
    JLabel trainLabel = new JLabel("Train:");
    JLabel bebopLabel = new JLabel("Use Bebop:");
    // Puts the six row labels in one SIZE_KIND constraint with MIN_WIDTH, which is attached to
    // typeLabel together with its origin position.
    ComponentConstraint comp1 = new ComponentConstraint(
            new JComponent[]{
              typeLabel,
              netFileLabel,
              twoPlyLabel,
              trainLabel,
              bebopLabel,
              hiddenNeuronsLabel
            }, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH);
    // typeLabel sits at position (0, 0); every other component is placed relative to it, directly
    // or through the chain of rows.
    layout.addConstraints(
      typeLabel,
      new LayoutConstraint(0, 0),
      comp1);
    // anchor codes: EAST/CENTER attach beside the reference component, SOUTH/LEFT below it
    typeBox = new JComboBox(AGENT_NAMES);
    layout.addConstraint(typeBox,
      new LayoutConstraint(typeLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER, 5));
    // The gap below the type row is 12; each later row uses 6.
    layout.addConstraint(netFileLabel,
      new LayoutConstraint(typeLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 12));
    netFileField = new JTextField(25);
    // Each field gets two constraints: beside its own label, and left-aligned under the widget of
    // the previous row, so the widgets line up in one column.
    layout.addConstraints(netFileField,
      new LayoutConstraint(netFileLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER),
      new LayoutConstraint(typeBox, LayoutConstraint.SOUTH, LayoutConstraint.LEFT));
    browseButton = new JButton("...");
    layout.addConstraint(browseButton,
      new LayoutConstraint(netFileField, LayoutConstraint.EAST, LayoutConstraint.CENTER, 5));
    layout.addConstraint(hiddenNeuronsLabel,
      new LayoutConstraint(netFileLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6));
    hiddenNeuronsField = new JTextField(10);
    layout.addConstraints(hiddenNeuronsField,
      new LayoutConstraint(hiddenNeuronsLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER),
      new LayoutConstraint(netFileField, LayoutConstraint.SOUTH, LayoutConstraint.LEFT));
    layout.addConstraint(twoPlyLabel,
      new LayoutConstraint(hiddenNeuronsLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6));
    twoPlyBox = new JCheckBox();
    layout.addConstraints(twoPlyBox,
      new LayoutConstraint(twoPlyLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER),
      new LayoutConstraint(hiddenNeuronsField, LayoutConstraint.SOUTH, LayoutConstraint.LEFT));
    layout.addConstraint(trainLabel,
      new LayoutConstraint(twoPlyLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6));
    trainBox = new JCheckBox();
    layout.addConstraints(trainBox,
      new LayoutConstraint(trainLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER),
      new LayoutConstraint(twoPlyBox, LayoutConstraint.SOUTH, LayoutConstraint.LEFT));
    layout.addConstraint(bebopLabel,
      new LayoutConstraint(trainLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6));
    bebopBox = new JCheckBox();
    layout.addConstraints(bebopBox,
      new LayoutConstraint(bebopLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER),
      new LayoutConstraint(trainBox, LayoutConstraint.SOUTH, LayoutConstraint.LEFT));
    // The panel handles its own browse button in actionPerformed; no other widget gets a listener
    // here.
    browseButton.addActionListener(this);
    PlatformStyle.setComponentFonts(new Component[]{
      typeBox, netFileField, twoPlyBox, trainBox,
      bebopBox, hiddenNeuronsField, browseButton, nameLabel,
      typeLabel, netFileLabel, hiddenNeuronsLabel, twoPlyLabel,
      trainLabel, bebopLabel
    });
  }
  
  /**
   * Returns null if the selection is not a map key. Every entry of AGENT_NAMES has a key, so
   * choosing from the box always maps to a class.
   */
  public String getClassName() {
	  return (String)classNames.get(this.typeBox.getSelectedItem());
  }
  
  /**
   * Reverse lookup by value: the first display name whose class equals className is selected. An
   * unknown or null class name leaves the current selection and only logs a warning.
   */
  public void setClassName(String className) {
	  Iterator iter = classNames.keySet().iterator();
	  while (iter.hasNext()) {
		  Object key = iter.next();
		  if (((String)classNames.get(key)).equals(className)) {
			  this.typeBox.setSelectedItem(key);
			  return;
		  }
	  }
	  LOG.warn("unknown class "+className+". Ignroed!");
  }

  // Setter und Getter für Instanzvariablen

  public void setNetFile(String aNetFile) {
    // aNetFile must not be null, since trim is called on it; surrounding blanks are stripped
    // before display.
    this.netFileField.setText(aNetFile.trim());
  }

  public String getNetFile() {
    return this.netFileField.getText().trim();
  }

  public void setHiddenNeurons(int numHiddenNeurons) {
    this.hiddenNeuronsField.setText(String.valueOf(numHiddenNeurons));
  }

  /**
   * Any parse failure yields 0. That covers empty text, letters, and even surrounding spaces,
   * since " 8" is not a valid integer for the Integer constructor, while "12" returns 12.
   */
  public int getHiddenNeurons() {
    try {
      return new Integer(this.hiddenNeuronsField.getText());
    } catch (Exception e) {
      return 0;
    }
  }

  public void setTwoPly(boolean aTwoPly) {
    this.twoPlyBox.setSelected(aTwoPly);
  }

  public boolean isTwoPly() {
    return this.twoPlyBox.isSelected();
  }


  public void setTrain(boolean aTrain) {
    this.trainBox.setSelected(aTrain);
  }

  public boolean isTrain() {
    return this.trainBox.isSelected();
  }

  public void setBebop(boolean aBebop) {
    this.bebopBox.setSelected(aBebop);
  }

  public boolean isBebop() {
    return this.bebopBox.isSelected();
  }

  /**
   * Overridden because disabling a JPanel does not disable its children; each input widget and the
   * browse button follow the panel's state, while the labels are left as they are.
   */
  public void setEnabled(boolean aEnabled) {
    super.setEnabled(aEnabled);
    this.typeBox.setEnabled(aEnabled);
    this.netFileField.setEnabled(aEnabled);
    this.twoPlyBox.setEnabled(aEnabled);
    this.trainBox.setEnabled(aEnabled);
    this.bebopBox.setEnabled(aEnabled);
    this.hiddenNeuronsField.setEnabled(aEnabled);
    this.browseButton.setEnabled(aEnabled);
  }

  /**
   * Opens in the working directory, showing folders and .cnn files, with the approve button
   * labelled Save. On approval the field gets the file's canonical path. An IOException while
   * resolving that path is printed, and the field keeps its old text.
   */
  private void chooseNetFile() {
    try {
      JFileChooser chooser =
              new JFileChooser(System.getProperty("user.dir"));
      ExtensionFileFilter extFilter =
              new ExtensionFileFilter("cnn", "Neural Net File");
      chooser.setFileFilter(extFilter);
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      int returnVal = chooser.showDialog(this, "Save");
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        this.netFileField.setText(chooser.getSelectedFile().getCanonicalPath());
      }
    } catch (IOException ex) {
      System.out.println("selecting start positions" + ex);
    }
  }

  /**
   * Only the browse button triggers an action here; other sources are ignored.
   */
  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource() == this.browseButton) {
      chooseNetFile();
    }
  }
}
