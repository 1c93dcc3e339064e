/*
 * Dialog for choosing and trying out a dice generator. It edits a private DiceSourceFactory that
 * takes its type and file from the shared one, builds a DicePair from it and can print 100 rolls
 * of that pair. Each Calc or Set rebuilds the pair from the current combo, seed, counter and file
 * fields through applyRngSettings. Set, enabled only when a DiceMan was given, then hands the
 * fresh pair over, saves the settings, makes the private factory the shared instance and remembers
 * the seed. Closing any other way discards the changes.
 */
package zennenix.play.dice;

import zennenix.play.DiceMan;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fbut.awt.AwtUtil;
import fbut.awt.ImageCanvas;
import fbut.awt.MessageDialog;
import fbut.awt.PlatformStyle;
import fbut.io.FileUtils;
import fbut.io.NumberFormatter;
import fbut.ui.EscapeDialog;
import fbut.ui.IntegerField;
import fbut.util.OpenFileDialog;
import fbut.util.PersistentPath;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.log4j.Category;
import org.log4j.PropertyConfigurator;

/**
 *  Popup for dice generator configuration and test
 */
public class RandomTestBox extends EscapeDialog implements ActionListener, ItemListener
{
  private static String DICE_IMAGE_FILE = "dice_rnd.gif";
  private static Category LOG = Category.getInstance("RandomTestBox");
  private static ResourceBundle MESSAGES = ResourceBundle.getBundle("zennenix.play.Res");
  private static ResourceBundle COMMON_MESSAGES = ResourceBundle.getBundle("zennenix.Res");
  private static NumberFormatter indexFormatter = new NumberFormatter("%2d) ");
  private static PersistentPath lastDirectory = new PersistentPath("RandomTestBox");
  private static ImageCanvas diceImage;
  /**
   * Seed from the last applied Set, shared by later dialogs; 0 means none yet, and the seed field
   * then starts at 123456.
   */
  private static int lastSeed;

  /**
   * The image is searched along the class path; on failure diceImage stays null and the layout
   * leaves its cell empty.
   */
  static
  {
    try
    {
      File diceFile = FileUtils.findFile(System.getProperty("java.class.path"), "system" + File.separator + DICE_IMAGE_FILE);
      diceImage = new ImageCanvas(AwtUtil.loadImage(diceFile));
    } catch (Exception e)
    {
      LOG.error("error loading " + DICE_IMAGE_FILE);
    }
  }

  private JTextArea numbersArea;
  private IntegerField initialValueField;
  private IntegerField counterField;
  private JTextField fileField;
  @SuppressWarnings({"UnusedDeclaration"})
  private JLabel statusLabel;
  private JButton closeButton, calcButton, selectFileButton, setButton, copyButton;
  @SuppressWarnings({"UnusedDeclaration"})
  private JComboBox rngCombo;
  /**
   * Rebuilt from diceSourceFactory by each apply, so the pair handed to DiceMan has not consumed
   * the preview rolls.
   */
  private DicePair diceSources;
  private Frame parent;
  private int rngType;
  private DiceSourceFactory diceSourceFactory;
  /**
   * Read once when the dialog is created, only for its type and file path; the seed and discard
   * count come from the fields instead.
   */
  private DiceSourceFactory currentFactory = DiceSourceFactory.getInstance();
  private DiceMan diceMan;

  public RandomTestBox(Frame parent)
  {
    this(parent, null, false);
  }

  public RandomTestBox(Frame parent, DiceMan diceMan)
  {
    this(parent, diceMan, false);
  }

  public RandomTestBox(Frame parent, boolean modal)
  {
    this(parent, null, modal);
  }

  /**
   * The third argument is passed to the EscapeDialog constructor as its modal flag.
   */
  public RandomTestBox(Frame parent, DiceMan diceMan, boolean what)
  {
    super(parent, MESSAGES.getString("Random_Number_Conf"), what);
    this.parent = parent;
    this.diceMan = diceMan;

    // Three columns (label, gap, growing field) and thirteen rows; the odd rows 1 to 13 hold
    // content and the even ones are gaps, matching the cc.xy calls below.
    FormLayout layout = new FormLayout("left:pref, 7dlu, left:pref:grow", "top:pref, 3dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 7dlu, pref");
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setDefaultDialogBorder();
    CellConstraints cc = new CellConstraints();

    numbersArea = new JTextArea(MESSAGES.getString("theNext100Numbers"), 14, 60);
    numbersArea.setEditable(false);
    numbersArea.setFont(PlatformStyle.getPlainMonoFont());

    JLabel rngLabel = new JLabel(MESSAGES.getString("RNG") + ":");
    JLabel initialLabel = new JLabel(MESSAGES.getString("InitialValue") + ":");
    JLabel counterLabel = new JLabel(MESSAGES.getString("Counter") + ":");
    Vector rngChoices = new Vector();
    rngChoices.add(DiceSourceFactory.LINEAR_CONGRUENCE_NAME);
    rngChoices.add(DiceSourceFactory.MERSENNE_TWISTER_NAME);
    rngChoices.add(DiceSourceFactory.SECURE_RANDOM_NAME);
    rngChoices.add(DiceSourceFactory.RANDOM_ORG_NAME);
    rngChoices.add(DiceSourceFactory.RANDOM_FILE_NAME);
    rngCombo = new JComboBox(rngChoices);
    // This copy starts from the configured type and file and seed 0; the type is then overwritten
    // from the shared factory.
    diceSourceFactory = new DiceSourceFactory();
    rngType = currentFactory.getRngType();

    // Selected before the item listener is attached, so this preselection does not trigger
    // itemStateChanged.
    switch (rngType)
    {
      case DiceSourceFactory.TYPE_MERSENNE_TWISTER:
        rngCombo.setSelectedItem(DiceSourceFactory.MERSENNE_TWISTER_NAME);
        break;
      case DiceSourceFactory.TYPE_SECURE_RANDOM:
        rngCombo.setSelectedItem(DiceSourceFactory.SECURE_RANDOM_NAME);
        break;
      case DiceSourceFactory.TYPE_RANDOM_ORG:
        rngCombo.setSelectedItem(DiceSourceFactory.RANDOM_ORG_NAME);
        break;
      case DiceSourceFactory.TYPE_FILE:
        rngCombo.setSelectedItem(DiceSourceFactory.RANDOM_FILE_NAME);
        break;
      case DiceSourceFactory.DEFAULT_TYPE:
      default:
        rngCombo.setSelectedItem(DiceSourceFactory.LINEAR_CONGRUENCE_NAME);
    }
    diceSourceFactory.setRngType(rngType);
    initialValueField = new IntegerField(18, lastSeed != 0 ? lastSeed : 123456);
    counterField = new IntegerField(18, 0);
    String use_path = "";
    if (currentFactory.getRngFilePath() != null)
    {
      use_path = currentFactory.getRngFilePath();
      diceSourceFactory.setRngFile(use_path);
    }
    fileField = new JTextField(use_path, 30);
    calcButton = new JButton(MESSAGES.getString("CalcRandomNumbers"));
    closeButton = new JButton(MESSAGES.getString("Close"));
    selectFileButton = new JButton(MESSAGES.getString("SelectFile"));
    setButton = new JButton(MESSAGES.getString("Set"));
    // onCloseRequest applies only when a DiceMan exists, so Set would do nothing without one.
    if (diceMan == null)
      setButton.setEnabled(false);

    copyButton = new JButton(COMMON_MESSAGES.getString("Copy"));
    JLabel setupLabel = new JLabel(MESSAGES.getString("RNG_Setup"));
    if (diceImage != null)
      builder.add(diceImage, cc.xy(1, 1));
    builder.add(setupLabel, cc.xy(3, 1));
    builder.add(numbersArea, cc.xywh(1, 3, 3, 1));
    builder.add(rngLabel, cc.xy(1, 5));
    builder.add(rngCombo, cc.xy(3, 5));

    builder.add(initialLabel, cc.xy(1, 7));
    builder.add(initialValueField, cc.xy(3, 7));
    builder.add(counterLabel, cc.xy(1, 9));
    builder.add(counterField, cc.xy(3, 9));
    builder.add(selectFileButton, cc.xy(1, 11));
    builder.add(fileField, cc.xy(3, 11));

    ButtonBarBuilder buttonBuilder = new ButtonBarBuilder();
    buttonBuilder.addGridded(setButton);
    buttonBuilder.addRelatedGap();
    buttonBuilder.addFixed(calcButton);
    buttonBuilder.addRelatedGap();
    buttonBuilder.addGridded(copyButton);
    buttonBuilder.addRelatedGap();
    buttonBuilder.addGridded(closeButton);
    builder.add(buttonBuilder.getPanel(), cc.xywh(1, 13, 3, 1));

    getRootPane().setDefaultButton(closeButton);

    getContentPane().add(builder.getPanel());
    pack();

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        onCloseRequest(false);
      }
    });

    rngCombo.addItemListener(this);
    initialValueField.addActionListener(this);
    setButton.addActionListener(this);
    closeButton.addActionListener(this);
    copyButton.addActionListener(this);
    calcButton.addActionListener(this);
    selectFileButton.addActionListener(this);


    // The working factory still has seed 0 here, so until Calc or Set this pair ignores the seed
    // field.
    diceSources = diceSourceFactory.createDicePair();
    updateEnabledState(true);
  }

  public void actionPerformed(ActionEvent e)
  {

    Object eobj = e.getSource();
    if (eobj == setButton)
    {
      // A refused selection, for example an unreadable file, keeps the dialog open and the dice
      // source as it was.
      if (applySelection())
        onCloseRequest(true);
    } else if (eobj == closeButton)
    {
      onCloseRequest(false);
    } else if (eobj == calcButton)
    {
      calculateNumbers();
    } else if (eobj == copyButton)
    {
      AwtUtil.copyToClipboard(numbersArea.getText());
    } else if (eobj == selectFileButton)
    {
      String oldPath = fileField.getText();
      // The filter follows the extension of the current path, so "rolls.txt" gives "*.txt"; a path
      // without a dot keeps "*.*".
      OpenFileDialog dlg = new OpenFileDialog(parent, MESSAGES.getString("LoadRandomNumbers"), "*.*", lastDirectory.toString());
      if (oldPath.length() > 0)
      {
        int pos = oldPath.lastIndexOf(".");
        if (pos > -1)
          dlg.setFilter("*" + oldPath.substring(pos));
      }
      dlg.setVisible(true);
      String file = dlg.getFile();
      // Cancelling leaves the field and the remembered directory unchanged.
      if (file == null)
        return;

      lastDirectory.setValue(dlg.getDirectory());
      fileField.setText(file);
    }
  }


  /**
   * With initial false the file widgets are always disabled and the seed field enabled, and
   * itemStateChanged then re-enables what the chosen type needs; with initial true the factory's
   * type decides.
   */
  private void updateEnabledState(boolean initial)
  {

    calcButton.setEnabled(true);
    counterField.setEnabled(true);

    boolean isFile = false;
    if (initial && diceSourceFactory.getRngType() == DiceSourceFactory.TYPE_FILE)
    {
      isFile = true;
    }

    selectFileButton.setEnabled(isFile);
    fileField.setEnabled(isFile);
    initialValueField.setEnabled(!isFile);
  }

  public void itemStateChanged(ItemEvent ie)
  {

    if (ie.getSource() == rngCombo)
    {
      updateEnabledState(false);
      String item = (String) rngCombo.getSelectedItem();
      // Comparing with == works because the combo holds the very same String objects added in the
      // constructor. Only the local rngType changes here; the factory gets it on the next apply.
      if (item == DiceSourceFactory.MERSENNE_TWISTER_NAME)
      {
        rngType = DiceSourceFactory.TYPE_MERSENNE_TWISTER;
      } else if (item == DiceSourceFactory.SECURE_RANDOM_NAME)
      {
        rngType = DiceSourceFactory.TYPE_SECURE_RANDOM;
      } else if (item == DiceSourceFactory.RANDOM_ORG_NAME)
      {
        rngType = DiceSourceFactory.TYPE_RANDOM_ORG;
        // The counter field is disabled for this type, but its text is still read and applied as
        // the discard count.
        counterField.setEnabled(false);
      } else if (item == DiceSourceFactory.RANDOM_FILE_NAME)
      {
        rngType = DiceSourceFactory.TYPE_FILE;
        selectFileButton.setEnabled(true);
        fileField.setEnabled(true);
        initialValueField.setEnabled(false);
      } else
      {
        rngType = DiceSourceFactory.TYPE_LINEAR_CONGRUENCE;
      }
    }
  }


  public void onCloseRequest(boolean apply)
  {

    // Order matters: setInstance makes later getInstance callers use this dialog's factory, and
    // lastSeed is read from the field, not from the factory.
    if (apply && diceMan != null)
    {
      diceMan.setDieSource(diceSources);
      diceSourceFactory.save();
      DiceSourceFactory.setInstance(diceSourceFactory);
      lastSeed = initialValueField.getValue();
    }
    dispose();
  }

  private void calculateNumbers()
  {
    // Rebuilding first means each click starts from the seed and counter again instead of
    // continuing the previous sequence.
    if (!applySelection())
    {
      return;
    }

    StringBuffer buff = new StringBuffer(400);
    buff.append(MESSAGES.getString("calcNext100Numbers"));
    if (rngCombo.getSelectedItem() == DiceSourceFactory.RANDOM_ORG_NAME)
    {
      buff.append(MESSAGES.getString("getRealRandomOnlyWithNet"));
    }
    // Ten pairs per line, each line prefixed with its first index: i = 10 starts a line with "10)
    // ", and each roll prints as "a-b  ".
    for (int i = 0; i < 100; i++)
    {
      if ((i % 10) == 0)
      {
        buff.append(indexFormatter.format(i));
      }
      buff.append(diceSources.sources[0].roll()).append('-').append(diceSources.sources[1].roll()).append("  ");
      if ((i % 10) == 9)
      {
        buff.append('\n');
      }
    }
    numbersArea.setText(buff.toString());
  }

  private boolean applySelection()
  {
    return applyRngSettings(rngType);
  }

  private boolean applyRngSettings(int selectedRngType)
  {

    rngType = selectedRngType;
    String valueStr = initialValueField.getText().trim();
    int initialValue = NumberFormatter.parseInt(valueStr);
    valueStr = counterField.getText().trim();
    // A negative counter is taken as its absolute value, so -5 discards 5 rolls.
    int counterValue = Math.abs(NumberFormatter.parseInt(valueStr));

    Toolkit toolkit;
    diceSourceFactory.setRngType(selectedRngType);

    // A missing or unreadable file beeps, shows a message and returns false, so neither Calc nor
    // Set goes on. In file mode the factory's seed is left as it was.
    if (selectedRngType == DiceSourceFactory.TYPE_FILE)
    {
      File file = new File(fileField.getText().trim());
      if (!file.exists() || !file.canRead())
      {
        (toolkit = Toolkit.getDefaultToolkit()).beep();
        new MessageDialog(parent, 1, MESSAGES.getString("PleaseSelect"), 0);
        return false;
      }
      diceSourceFactory.setRngFile(file);
    } else
      diceSourceFactory.setSeed(initialValue);

    diceSourceFactory.setDiscardCount(counterValue);
    diceSources = diceSourceFactory.createDicePair();
    return true;
  }

  public void setVisible(boolean visible)
  {

    // Centres on the parent only while it is showing; otherwise null is passed for the reference
    // component.
    if (visible)
      AwtUtil.centerRelativeTo(this, parent.isShowing() ? parent : null);
    super.setVisible(visible);
  }

  /**
   * example to test the box, only for development
   *
   * @param aArg 0 unused
   */
  public static void main(String[] aArg)
  {
    // Stand-alone start for trying the dialog without a DiceMan, so Set stays disabled.
    Frame frame = new Frame("kj");
    frame.setVisible(true);
    PropertyConfigurator.configure("logging.property");
    new RandomTestBox(frame, true).setVisible(true);
  }

}
