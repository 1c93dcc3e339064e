/*
 * Collects the settings for building a bearoff database in a dialog, checks them, and hands the
 * build to BearoffEvaluator on a background thread. Pressing Build runs startBuild. It validates
 * the fields, writes data format, distribution size, maximum men and file name through
 * BearoffEvaluator's static setters, starts a thread on run() and disposes the dialog at once, so
 * the build outlives the dialog. run() then shows a ProgressDialog and passes it to buildDatabase.
 * Close and the window close box both go through dismiss, which stores the window bounds through
 * AppConfig under the same key the constructor reads them from.
 */
package zennenix.bebop;

import zennenix.AppConfig;

import fbut.awt.AwtUtil;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.ImageCanvas;
import fbut.awt.IntegerField;
import fbut.awt.LabelledPanel;
import fbut.awt.MessageDialog;
import fbut.io.FileUtils;
import fbut.io.NumberFormatter;
import fbut.util.OpenFileDialog;
import fbut.util.PersistentPath;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import org.log4j.Category;

public class DatabaseBuilderDialog
    extends EscapeClosableDialog
    implements ActionListener, Runnable
{

  private static final String LOG_NAME = "BBuildBox";
  private static final String SETTINGS_SECTION = "fspec";
  private static final String APP_NAME = "Bebop";
  private static ResourceBundle messages = ResourceBundle.getBundle(
      "zennenix.bebop.Res");
  private static Category log = Category.getInstance(LOG_NAME);
  private static ImageCanvas dataExtractImage;
  private static ImageCanvas blindImage;

  /**
   * Runs once when the class is loaded: each image is located with FileUtils.findFile against the
   * java.class.path property, inside a system subdirectory.
   */
  static
  {
    String cp = System.getProperty("java.class.path");
    File imageFile = FileUtils.findFile(cp, "system" + File.separator
                                        + "DataExtract.gif");
    dataExtractImage = new ImageCanvas(AwtUtil.loadImage(imageFile));
    imageFile = FileUtils.findFile(cp, "system" + File.separator
                                   + "Blind40.gif");
    blindImage = new ImageCanvas(AwtUtil.loadImage(imageFile));
  }
  /**
   * When true, dismiss ends the whole process; main sets it so the dialog can run as a standalone
   * program.
   */
  private boolean exitOnClose = false;


  public DatabaseBuilderDialog(Frame parent, boolean modal)
  {
    this(parent, modal, false);
  }


  public DatabaseBuilderDialog(Frame parent, boolean modal, boolean exitOnClose)
  {
    super(parent, "", modal);
    this.exitOnClose = exitOnClose;
    this.parent = parent;
    setLayout(new BorderLayout(3, 3));
    // Sets the evaluator's global verbosity as soon as a dialog is created, before any build
    // starts.
    BearoffEvaluator.setVerbosity(1);

    Panel north = new Panel(new BorderLayout(3, 3));
    north.add(new Label(messages.getString("Destination_File")), BorderLayout.
              NORTH);
    destinationField = new TextField(40);
    north.add(destinationField, BorderLayout.WEST);
    browseButton = new Button("...");
    north.add(browseButton, BorderLayout.EAST);
    add(north, BorderLayout.NORTH);

    GridBagLayout gridbag;
    Panel center = new Panel(gridbag = new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(2, 3, 2, 3);

    Label l = new Label(messages.getString("Max_No_of_men_1_15"));
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 7;
    gridbag.setConstraints(l, c);
    center.add(l);

    maxMenField = new IntegerField(2, 15);
    c.gridx = 7;
    c.gridwidth = 2;
    gridbag.setConstraints(maxMenField, c);
    center.add(maxMenField);

    l = new Label(messages.getString("Dist_Size_4_26"));
    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 7;
    gridbag.setConstraints(l, c);
    center.add(l);

    distSizeField = new IntegerField(2, 8);
    c.gridx = 7;
    c.gridwidth = 2;
    gridbag.setConstraints(distSizeField, c);
    center.add(distSizeField);

    Panel p = new Panel(new GridLayout(3, 1, 2, 2));
    LabelledPanel lp = new LabelledPanel(p, new Label(messages.getString(
        "Precision")), 0);

    precisionGroup = new CheckboxGroup();
    bit8Box = new Checkbox("8-Bit", precisionGroup, false);
    p.add(bit8Box);
    bit16Box = new Checkbox("16-Bit", precisionGroup, true);
    p.add(bit16Box);
    bit32Box = new Checkbox("32-Bit", precisionGroup, false);
    p.add(bit32Box);
    c.gridx = 9;
    c.gridy = 0;
    c.gridheight = 4;
    c.gridwidth = 4;
    gridbag.setConstraints(lp, c);
    center.add(lp);

    add(center, BorderLayout.CENTER);

    Panel south = new Panel(new FlowLayout());
    closeButton = new Button(messages.getString("Close"));
    south.add(closeButton);

    buildButton = new Button(messages.getString("Build"));
    south.add(buildButton);
    add(south, BorderLayout.SOUTH);

    setTitle(messages.getString("Zennenix_JBebop_build"));
    pack();

    // Bounds saved by an earlier dismiss under the Windows/BBuildBox key take precedence; without
    // them the packed preferred size is used.
    Rectangle r = AppConfig.getRectangle("Windows", LOG_NAME);
    if(r != null)
    {
      setBounds(r.x, r.y, r.width, r.height);
    }
    else
    {
      super.setSize(getPreferredSize());
    }
    addWindowListener(new WindowCloser());
    closeButton.addActionListener(this);
    buildButton.addActionListener(this);
    browseButton.addActionListener(this);

  }


  /**
   * Returns the needed inset.
   * @return Insets
   */
  public Insets getInsets()
  {
    return(new Insets(31, 12, 12, 12));
  }


  // CSOK: DesignForExtension
  public void actionPerformed(ActionEvent e)
  {
    Object o = e.getSource();
    if(o == closeButton)
    {
      dismiss(false);
    }
    else if(o == browseButton)
    {
      browseDatabase();
    }
    else if(o == buildButton)
    {
      startBuild();
    }

  }


  /**
   * Each check shows a message dialog and returns before any BearoffEvaluator setter runs, so a
   * rejected entry leaves the evaluator's settings untouched; for example a distribution size of 3
   * or a maximum of 0 men stops here, while 26 and 15 pass.
   */
  private void startBuild()
  {
    // check various parameters
    int distSize = NumberFormatter.parseInt(distSizeField.getText());
    if(distSize < 4 || distSize > 26)
    {
      new MessageDialog(parent, 3,
                        messages.getString("Dist_size_must"));
      return;
    }

    int maxMen = NumberFormatter.parseInt(maxMenField.getText());
    if(maxMen < 1 || maxMen > 15)
    {
      new MessageDialog(parent, 3,
                        messages.getString("Max_Men_must_between"));
      return;
    }

    if(destinationField.getText().trim().length() == 0)
    {
      new MessageDialog(parent, 3,
                        messages.getString("Please_enter_a"));
      return;
    }
    // The three boxes share one group, so at most one branch runs; format characters b, s and f go
    // with 8, 16 and 32 bits.
    if(precisionGroup.getSelectedCheckbox() == bit8Box)
    {
      BearoffEvaluator.setDataFormat('b');
    }
    else if(precisionGroup.getSelectedCheckbox() == bit16Box)
    {
      BearoffEvaluator.setDataFormat('s');
    }
    else if(precisionGroup.getSelectedCheckbox() == bit32Box)
    {
      BearoffEvaluator.setDataFormat('f');
    }
    BearoffEvaluator.setDistSize(distSize);
    BearoffEvaluator.setMaxMen(maxMen);
    // the setters close the database; the evaluator reads the file built here from now on
    BearoffEvaluator.setDatafile(destinationField.getText().trim());
    // Priority 3 is below Thread.NORM_PRIORITY, so the build yields to the event thread; the
    // dialog is disposed right after start, and run keeps reading destinationField from it.
    Thread t = new Thread(this);
    t.setPriority(3);
    t.start();
    dispose();
  }


  private void browseDatabase()
  {
    // A previously chosen name sets the filter to its extension, e.g. a last file bearoff.db gives
    // *.db; the starting directory comes from the persistent settings.
    OpenFileDialog fileDialog = new OpenFileDialog(parent,
        messages.getString("JBebop_Database"), "*.dat", settings.toString());
    if(databaseFile != null && databaseFile.length() > 0)
    {
      int index = databaseFile.lastIndexOf(".");
      if(index > -1)
      {
        fileDialog.setFilter("*" + databaseFile.substring(index));
      }
    }
    fileDialog.setVisible(true);
    databaseFile = fileDialog.getFile();

    // On cancel databaseFile stays null, which the null check above handles on the next browse,
    // and the field and stored directory are left as they were.
    if(databaseFile == null)
    {
      return;
    }
    settings.setValue(fileDialog.getDirectory());
    destinationField.setText(databaseFile);
  }


  // CSOK: DesignForExtension
  protected void dismiss(boolean approved)
  {
    setVisible(false);
    dispose();
    if(exitOnClose)
    {
      System.exit(0);
    }
    // Saved under the same key the constructor reads, so the next dialog reopens at these bounds.
    AppConfig.putRectangleAndSave("Windows", LOG_NAME, getBounds());
  }


  // CSOK: DesignForExtension
  public void run()
  {
    // Runs on the thread started by startBuild; the progress dialog is handed to buildDatabase,
    // and a BebopException is logged and shown to the user instead of propagating.
    ProgressDialog cmdSource = new ProgressDialog(parent);
    cmdSource.setVisible(true);
    try
    {
      String fileName = destinationField.getText().trim();
      BearoffEvaluator.buildDatabase(fileName, cmdSource);
    }
    catch(BebopException ex)
    {
      log.error("build database failed", ex);
      new MessageDialog(parent, 3, ex.toString());
    }
    if(cmdSource.isShowing())
    {
      cmdSource.setVisible(false);
      cmdSource.dispose();
    }
  }


  public static void main(String[] args)
  {
    Frame f = new Frame("BGB-Bebop");
    // The third argument true makes closing the dialog terminate the JVM.
    DatabaseBuilderDialog dialog = new DatabaseBuilderDialog(f, true, true);
    dialog.setVisible(true);
  }

  Frame parent;
  CheckboxGroup precisionGroup;
  Checkbox bit8Box;
  Checkbox bit16Box;
  Checkbox bit32Box;
  IntegerField maxMenField;
  IntegerField distSizeField;
  TextField destinationField;
  Button closeButton;
  Button buildButton;
  Button browseButton;
  /**
   * Static and shared by all dialogs: settings keeps the last browsed directory, databaseFile the
   * last chosen name, empty at start so the first browse keeps the *.dat filter.
   */
  private static PersistentPath settings = new PersistentPath(LOG_NAME);
  private static String databaseFile = "";


  /**
   * Routes the window's close box through dismiss, the same path as the Close button.
   */
  private class WindowCloser
      extends WindowAdapter
  {

    public void windowClosing(WindowEvent e)
    {
      dismiss(false);
    }

  }
}
