/*
 * Runs a modal dialog that parses a backgammon server log into matches and lists them. It writes
 * the chosen match to a file in one of three formats, or saves one or all matches to a database.
 * loadLog fills the shared matches vector, the errors bit set and the visible list, always in the
 * same order, and enables the action buttons only when a match was found. actionPerformed sends
 * each button or field event to its own branch. Extraction and import both go through
 * selectedMatch. Imports reuse the database field once connectDatabase or the current-database
 * fallback has set it.
 */
package zennenix;

import fbut.awt.AwtUtil;
import fbut.awt.DialogCallback;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.ImageCanvas;
import fbut.awt.LabelledPanel;
import fbut.awt.MessageDialog;
import fbut.awt.PlatformStyle;
import fbut.io.FileUtils;
import fbut.util.InfoDialog;
import fbut.util.OpenFileDialog;
import fbut.util.PersistentPath;
import zennenix.jdbc.JdbcInfo;
import zennenix.jdbc.JdbcParamDialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.BitSet;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 *  This dialog contains controls to extract match files from logs.
 */

public class AnalyzeLogDialog extends EscapeClosableDialog
implements ActionListener, ItemListener, DialogCallback
{
/**
 * Mode constants passed to the constructor; they choose the title text, the icon, the parser flag
 * and the default log file filter.
 */
static public final int FIBS_MODE = 1;
static public final int MAC_MODE  = 2;
static public final int JAVA_MODE = 3;
/**
 * Remembered directory for the output file browser; it is read as its start directory and updated
 * with the directory the user picks.
 */
static PersistentPath fibsLogEx = new PersistentPath("FibsLogEx");
static ResourceBundle resources = ResourceBundle.getBundle("zennenix.Res");
/**
 * Remembered directory shared by the log browser and the database browser; both start there and
 * write the chosen directory back.
 */
static PersistentPath fibsLog = new PersistentPath("FibsLog");
private static ImageCanvas fibsIcon;
private static ImageCanvas macIcon;
private static ImageCanvas icon;
static {
   /* load the icons once, when the class is initialized */
    String classPath = System.getProperty("java.class.path");
    // The icon files are looked up along java.class.path under a "system" subdirectory.
    File iconFile = FileUtils.findFile(classPath,
       "system" + File.separator + "fibs3.gif");
   /* read in and decode the Image */
    fibsIcon = new ImageCanvas(AwtUtil.loadImage(iconFile));
    iconFile = FileUtils.findFile(classPath,
       "system" + File.separator + "MacFibs.gif");
   /* read in and decode the Image */
    macIcon = new ImageCanvas(AwtUtil.loadImage(iconFile));
}
/**
 * Parsed matches; index i here is also row i of matchList and bit i of errors, because loadLog
 * adds rows in vector order.
 */
Vector<Match> matches;
/**
 * Bit i is read as "match i had parse errors" and adds the errors suffix to that list row.
 */
BitSet errors;
int mode;
TextField destinationField;
Button destinationBrowseButton;
TextField logFileField;
Button logBrowseButton;
TextField databaseField;
TextField whoIsYouField;
Button databaseBrowseButton;
Button jdbcButton;
List matchList;
Button importDbButton;
Button extractButton;
Button importAllButton;
Button closeButton;
CheckboxGroup formatGroup;
Checkbox oldmoveCheckbox;
Checkbox zennenixCheckbox;
Checkbox jellyfishCheckbox;
/**
 * Stays null until a connection or the current-database fallback succeeds; once set, it is reused
 * by every later import.
 */
Database database;
private Frame parent;

/**
 * Builds a North/Center/South layout: log file and player name at the top, the match list and
 * output file in the middle, then format, database and buttons at the bottom. Listeners are
 * registered only after pack.
 */
public AnalyzeLogDialog(Frame parent, int mode)
{
   /* base class c'tor */
   super(parent, true);

   // FIBS_MODE and any value other than MAC_MODE or JAVA_MODE keep this label. JAVA_MODE, for
   // example, gives the Zennenix_Analyze text followed by "JavaFibs Log" as the title.
   String op = "Fibs /W";
   if (mode == MAC_MODE) {
      op = "MacFibs";
   }
   else if (mode == JAVA_MODE) {
      op = "JavaFibs";
   }
   setTitle(new StringBuffer()
            .append(resources.getString("Zennenix_Analyze"))
            .append(op)
            .append(" Log")
            .toString());

   this.mode = mode;
   matches = new Vector<Match>();
   errors = new BitSet();
   this.parent = parent;

   Font font = new Font("Dialog", Font.BOLD, 14);

   Panel topPanel = new Panel();
   topPanel.setLayout(new BorderLayout(2, 2));
   add(topPanel, "North");
   
   Panel centerPanel = new Panel();
   centerPanel.setLayout(new BorderLayout(2, 2));
   add(centerPanel, "Center");
   
   Panel bottomPanel = new Panel();
   bottomPanel.setLayout(new BorderLayout(2, 2));
   add(bottomPanel, "South");
   
   Panel imagePanel = new Panel();
   imagePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

   // Every mode except FIBS_MODE shows the Mac icon, JAVA_MODE included.
   icon = (mode == FIBS_MODE ? fibsIcon : macIcon);
   if (icon != null) imagePanel.add(icon);
   
   Label titleLabel = new Label(resources.getString("Analyze") + op + " Log");
   titleLabel.setFont(PlatformStyle.getDialogFontAlt(true));
   imagePanel.add(titleLabel);
   topPanel.add(imagePanel, "North");
   
   
   Panel loadPanel = new Panel();
   loadPanel.setLayout(new BorderLayout(2, 2));
   Label logFileLabel = new Label(resources.getString("Logfile_to_Analyze"));
   loadPanel.add(logFileLabel, "North");

   logFileField = new TextField(40);
   loadPanel.add(logFileField, "Center");

   logBrowseButton = new Button("...");
   loadPanel.add(logBrowseButton, "East");

   topPanel.add(loadPanel, "Center");

   Panel youPanel = new Panel();
   youPanel.setLayout(new BorderLayout(2, 2));
   Label youLabel = new Label(resources.getString("Who_is_YOU_"));
   youPanel.add(youLabel, "West");
   whoIsYouField = new TextField(20);
   youPanel.add(whoIsYouField, "Center");
   // Prefills the name saved by dismiss on an earlier use, or "You" when none is stored.
   String v = AppConfig.getString("General", "WhoIsYou");
   if (v == null) v = "You";
   whoIsYouField.setText(v);

   topPanel.add(youPanel, "South");

   Label matchesLabel = new Label(resources.getString("Matches"));
   centerPanel.add(matchesLabel, "North");

   matchList = new List(6, false);
   centerPanel.add(matchList, "Center");

   Panel destFilePanel = new Panel();
   destFilePanel.setLayout(new BorderLayout(2, 2));
   Label destFileLabel = new Label(resources.getString("Destination_for_Extraction"));
   destFilePanel.add(destFileLabel, "North");

   destinationField = new TextField(40);
   destFilePanel.add(destinationField, "Center");

   destinationBrowseButton = new Button("...");
   destFilePanel.add(destinationBrowseButton, "East");

   centerPanel.add(destFilePanel, "South");

   Panel formatPanel = new Panel();

   formatGroup = new CheckboxGroup();
   formatPanel.setLayout(new GridLayout(1, 3));

   Label formatLabel = new Label(resources.getString("Extract_Format"), Label.CENTER);
   LabelledPanel lp = new LabelledPanel(formatPanel, formatLabel, 0);
   oldmoveCheckbox = new Checkbox("FIBS-Oldmove", formatGroup, false);
   formatPanel.add(oldmoveCheckbox);
   zennenixCheckbox = new Checkbox("ZenneNix", formatGroup, false);
   formatPanel.add(zennenixCheckbox);
   // Jellyfish starts selected, so the group has a selected format before the user touches it.
   jellyfishCheckbox = new Checkbox("Jellyfish-Mat", formatGroup, true);
   formatPanel.add(jellyfishCheckbox);

   bottomPanel.add(lp, "North");

   Panel toDbFilePanel = new Panel();
   toDbFilePanel.setLayout(new BorderLayout(2, 2));
   Label destDbLabel = new Label(resources.getString("Destination_Database"));
   toDbFilePanel.add(destDbLabel, "North");

   databaseField = new TextField(40);
   toDbFilePanel.add(databaseField, "West");
   jdbcButton = new Button("JDBC");
   // The JDBC button is created and given a listener in every case, but it is only placed on
   // screen when enableLegacyDB is set.
   if(AppConfig.getBoolean("General", "enableLegacyDB")) {
     toDbFilePanel.add(jdbcButton, "Center");
   }
   databaseBrowseButton = new Button("...");
   toDbFilePanel.add(databaseBrowseButton, "East");

   bottomPanel.add(toDbFilePanel, "Center");

   Panel buttonPanel = new Panel();
   extractButton = new Button(resources.getString("Extract"));
   buttonPanel.add(extractButton);
   importDbButton = new Button(resources.getString("Import_in_DB"));
   buttonPanel.add(importDbButton);
   importAllButton = new Button(resources.getString("Import_All"));
   buttonPanel.add(importAllButton);
   closeButton = new Button(resources.getString("Close1"));
   buttonPanel.add(closeButton);

   bottomPanel.add(buttonPanel, "South");

   add(bottomPanel, "South");


   // The three action buttons stay disabled until loadLog finds at least one match.
   setButtonsEnabled(false);
   destinationBrowseButton.setFont(font);
   logBrowseButton.setFont(font);
   databaseBrowseButton.setFont(font);

   PlatformStyle.setComponentFonts(new Component[] { destinationField,
                                          logFileField,
                                          databaseField,
                                          whoIsYouField,
                                          jdbcButton,
                                          matchList,
                                          importDbButton,
                                          extractButton,
                                          importAllButton,
                                          closeButton,
                                          logFileLabel, youLabel, matchesLabel, destFileLabel, formatLabel, destDbLabel,
                                          oldmoveCheckbox,
                                          jellyfishCheckbox,
                                          zennenixCheckbox });

   pack();
   setSize(getPreferredSize());

   addWindowListener(new AnalyzeLogWindowAdapter(this));
   closeButton.addActionListener(this);
   importDbButton.addActionListener(this);
   extractButton.addActionListener(this);
   // Pressing Enter in the log field loads that file. Pressing Enter in the destination field
   // rewrites its extension to match the format.
   logFileField.addActionListener(this);
   destinationField.addActionListener(this);
   importAllButton.addActionListener(this);
   logBrowseButton.addActionListener(this);
   destinationBrowseButton.addActionListener(this);
   databaseBrowseButton.addActionListener(this);
   jdbcButton.addActionListener(this);
   
   oldmoveCheckbox.addItemListener(this);
   zennenixCheckbox.addItemListener(this);
   jellyfishCheckbox.addItemListener(this);
}
public Insets getInsets() {
   // Fixed margins of 33 pixels at the top and 14 on the other sides, whatever the platform.
   return new Insets(33, 14, 14, 14);
}

protected void dismiss(boolean canceled)
{
   // Stores the trimmed player name so the constructor can prefill it next time; it must run
   // before dispose.
   AppConfig.putString("General", "WhoIsYou", whoIsYouField.getText().trim());
   dispose();
}

public void setVisible(boolean b)
{
    if (b) {
        // The dialog is centred only when it is being shown, not when it is hidden.
        AwtUtil.centerRelativeTo(this, (Component)null);
    }
    super.setVisible(b);
}

private void setButtonsEnabled(boolean enabled)
{
   if (enabled) {
      importDbButton.setEnabled(true);
      extractButton.setEnabled(true);
      importAllButton.setEnabled(true);
   }
   else {
      importDbButton.setEnabled(false);
      extractButton.setEnabled(false);
      importAllButton.setEnabled(false);
   }
}

/**
 * Callback from the JdbcParamDialog opened by the JDBC button. Null parameters leave the field as
 * it is. Otherwise the field shows the driver name on a successful connection and is cleared on
 * failure.
 */
public void dialogFinished(Dialog d)
{
   if (d instanceof JdbcParamDialog) {
      JdbcInfo jInfo = ((JdbcParamDialog)d).getParams();
      if (jInfo != null) {
         if (connectDatabase(jInfo))
            databaseField.setText(jInfo.getDriverName());
         else
            databaseField.setText("");
      }
   }
}

/**
 * Clears the old results, then builds a MatchFileParser that fills matches and errors; the wait
 * cursor is shown while it is built. The player name is trimmed first, and the flag is true only
 * in FIBS_MODE. An invalid parse shows a message, yet any matches added are still listed. The
 * return value is the parser's validity.
 */
private boolean loadLog(String fileName)
{
   matches.removeAllElements();
   matchList.removeAll();
   logFileField.setText(fileName);
   setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   BaseParser p = new MatchFileParser(fileName, matches, errors,
                                           whoIsYouField.getText().trim(),
                                           mode == FIBS_MODE);
   setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   if (!p.isValid()) {
      new MessageDialog(parent, 3,
                        fileName + resources.getString("could_not_be_parsed"));
   }
   StringBuffer sb = new StringBuffer(60);
   for (int i = 0; i < matches.size(); i++) {
      Match m = matches.elementAt(i);
      sb.setLength(0);
      sb.append(m.getDescription());
      if (errors.get(i)) {
         sb.append(resources.getString("errors"));
      }
      matchList.add(sb.toString());
   }
   // For example, a log yielding zero matches leaves Extract, Import and Import All disabled.
   setButtonsEnabled(matches.size() > 0);
   return p.isValid();
}

/**
 * Extension for the selected format. With star true it gives "*.gam" or "*.mat"; with false it
 * drops the star, giving ".gam" or ".mat". Old-move and ZenneNix share ".gam". With no selection it
 * returns "*" or "".
 */
private String selectedFilter(boolean star)
{
   String ext = "*";
   if (formatGroup.getSelectedCheckbox() == oldmoveCheckbox) {
      ext = "*.gam";
   }
   else if (formatGroup.getSelectedCheckbox() == zennenixCheckbox) {
      ext = "*.gam";
   }
   else if (formatGroup.getSelectedCheckbox() == jellyfishCheckbox) {
      ext = "*.mat";
   }
   return star ? ext : ext.substring(1);
}

/**
 * Returns the selected match. With no selection it still returns the only match when exactly one
 * exists. With none selected and, say, three matches, it shows a message and returns null.
 */
private Match selectedMatch()
{
   int i = matchList.getSelectedIndex();
   if (i == -1) {
      if (matches.size() != 1) {
         new MessageDialog(parent, 3,
                           resources.getString("Please_select_a_match"));
         return null;
      }
      i = 0;
   }
   return matches.elementAt(i);
}

/**
 * With JDBC info it opens by that info and a null name; otherwise it opens by the database field
 * text. An IOException is reported and clears database. The result is true only when database ends
 * up non-null.
 */
private boolean connectDatabase(JdbcInfo jInfo)
{
   try {
      if (jInfo != null) {
         database = BaseManager.openDatabase(null, jInfo);
      }
      else {
         database = BaseManager.openDatabase(databaseField.getText(),
                                                 null);
      }
   }
   catch (IOException io) {
      new MessageDialog(parent, 3,
                        resources.getString("Error_can_t_load") + io);
      database = null;
   }
   return database != null;
}

public void actionPerformed(ActionEvent evt)
{
   Object source = evt.getSource();

   Match sm;
   if (source == closeButton) {
      dismiss(false);
   }
   if (source == databaseField) {
      connectDatabase(null);
   }
   else if (source == extractButton) {
      // An empty destination stops extraction with a message before any match is chosen or file
      // created.
      String destFile = destinationField.getText();
      if (destFile.length() == 0) {
         new MessageDialog(parent, 3,
                           resources.getString("Please_select_Outputfile"));
         return;
      }
      sm = selectedMatch();
      if (sm != null) {
         try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            File destF = new File(destFile);
            // The output stream is opened before the format is checked, and any existing file of
            // that name is overwritten.
            PrintStream ps =
               new PrintStream(new BufferedOutputStream
                                  (new FileOutputStream(destF)));
            // Old-move and ZenneNix both go through printMatch and differ only in its flag.
            // Jellyfish output first calls removeDroppedGames on the match.
            if (formatGroup.getSelectedCheckbox() == oldmoveCheckbox) {
               sm.printMatch(ps, true);
            }
            else if (formatGroup.getSelectedCheckbox() == zennenixCheckbox) {
               sm.printMatch(ps, false);
            }
            else if (formatGroup.getSelectedCheckbox() == jellyfishCheckbox) {
               sm.removeDroppedGames();
               sm.printMatrix(ps);
            }
            ps.close();
         }
         catch (IOException io) {
            new MessageDialog(parent, 3,
                              resources.getString("IOProblem") + io);
         }
         catch (MatchWriteException mw) {
            new MessageDialog(parent, 3,
                              destFile + resources.getString("could_not_be_written2") + mw);
         }
         finally {
            // The cursor is reset even when writing fails.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         }
      }
   }
   else if (source == importDbButton || source == importAllButton) {
      // Without a connection, a field text that does not start with "jdbc:" (case ignored, empty
      // included) falls back to BaseManager.getCurrentDatabase(). Other text is opened through
      // connectDatabase, which reads the field untrimmed and in its original case.
      if (database == null) {
         String dbName = databaseField.getText().trim().toLowerCase();
         if (dbName.length() == 0 || !dbName.startsWith("jdbc:")) {
            if ((database = BaseManager.getCurrentDatabase()) == null) {
               new MessageDialog(parent, 3,
                                 resources.getString("Please_select_a_Database"));
               return;
            }
         }
         else {
            if (!connectDatabase(null)) return;
         }
      }
      // expected counts the matches asked for and matchCount those saved. An IOException returns
      // at once, so the partial message appears only for a single import with no match chosen,
      // which shows "0 of 1".
      int expected = 1;
      int matchCount = 0;
      try {
         if (source == importAllButton) {
            // Matches are saved in list order; the first failure stops the loop, and matches saved
            // before it stay saved.
            expected = matches.size();
            for (int i = 0; i < expected; i++) {
               sm = matches.elementAt(i);
               database.save(sm);
               matchCount++;
            }
         }
         else {
            sm = selectedMatch();
            if (sm != null) {
               database.save(sm);
               matchCount++;
            }
         }
      }
      catch (IOException io) {
         new MessageDialog(parent, 3,
                           resources.getString("Writing_to_db") + io);
         return;
      }
      if (expected == matchCount) {
         new MessageDialog(parent, 1,
                           resources.getString("Import_is_ok"));
      }
      else {
         new MessageDialog(parent, 1,
                           matchCount + resources.getString("of") +
                           expected + resources.getString("Import_s_are_ok"));
      }
   }
   else if (source == logFileField) {
      String fileName = logFileField.getText();
      loadLog(fileName);
   }
   else if (source == destinationField) {
      String filter = selectedFilter(false);
      // selectedFilter(false) gives the bare extension, for example ".mat" for Jellyfish.
      String op = ConvertDialog.replaceExtension(destinationField.getText(), filter);
      destinationField.setText(op);
   }
   else if (source == jdbcButton) {
      JdbcParamDialog jpd = new JdbcParamDialog(parent);
      jpd.setDialogListener(this);
      jpd.setVisible(true);
   }
   else if (source == databaseBrowseButton) {
      String oldDb = databaseField.getText();
      // Defaults to "*.bgdb". When the current field text contains a dot, the filter becomes "*"
      // plus everything from its last dot; "games.db" gives "*.db".
      OpenFileDialog ofd = new OpenFileDialog(parent, resources.getString("Load_Database"),
                                              "*.bgdb", fibsLog.toString());
      int idx;
      if (oldDb.length() > 0 && (idx = oldDb.lastIndexOf(".")) > -1) {
          ofd.setFilter("*" + oldDb.substring(idx));
      }
      ofd.setVisible(true);
      String f = ofd.getFile();
      if (f == null) return;
      fibsLog.setValue(ofd.getDirectory());
      databaseField.setText(f);
      // Only the file name from the dialog goes into the field, and the connection is tried right
      // away.
      connectDatabase(null);
   }
   else if (source == logBrowseButton) {
      String oldInput = logFileField.getText();
      OpenFileDialog ofd = new OpenFileDialog(parent, resources.getString("Load_Fibslog"),
                                              mode == FIBS_MODE ? "*.log" : "*.*", fibsLog.toString());
      int idx;
      if (oldInput.length() > 0 && (idx = oldInput.lastIndexOf(".")) > -1) {
          ofd.setFilter("*" + oldInput.substring(idx));
      }
      ofd.setVisible(true);
      String f = ofd.getFile();
      if (f == null) return;
      fibsLog.setValue(ofd.getDirectory());
      // A cancelled dialog returns earlier, so the old list survives; a chosen file replaces it
      // through loadLog.
      loadLog(f);
   }
   else if (source == destinationBrowseButton) {
      String oldOutput = destinationField.getText();
      String filter = selectedFilter(false);
      // The current name is first given the format's extension, and the browse filter comes from
      // that adjusted name when it contains a dot.
      String op = ConvertDialog.replaceExtension(oldOutput, filter);
      InfoDialog ofd = new InfoDialog(parent, resources.getString("Outfile"),
                                      selectedFilter(true), fibsLogEx.toString());
      int idx;
      if (op.length() > 0 && (idx = op.lastIndexOf(".")) > -1) {
          ofd.setFilter("*" + op.substring(idx));
      }
      ofd.setVisible(true);
      String f = ofd.getFile();
      if (f == null) return;
      fibsLogEx.setValue(ofd.getDirectory());
      // The picked file again receives the format's extension before it is shown.
      destinationField.setText(ConvertDialog.replaceExtension(f, filter));
   }
}

/**
 * On a format change, an output name ending in .gam or .mat (any case) has its last four
 * characters replaced. For example, "Match.MAT" with ZenneNix becomes "Match.gam". Other endings
 * and an empty field are left as they are.
 */
public void itemStateChanged(ItemEvent e)
{
  Object source = e.getSource();
  String oldOutput = destinationField.getText();
  if (oldOutput.equals("")) return;
  String oldFilter = oldOutput.toLowerCase();

  if (oldFilter.endsWith(".gam") || oldFilter.endsWith(".mat")) {
    // Removes the four-character extension, including the dot, keeping the original case of the
    // rest.
    String stripped = oldOutput.substring(0, oldOutput.length()-4);
    if (source == oldmoveCheckbox || source == zennenixCheckbox) {
      stripped += ".gam";
    }
    else if (source == jellyfishCheckbox) {
      stripped += ".mat";
    }
    destinationField.setText(stripped);
  }
  // On platforms where PlatformStyle.isNativeMenuBar() is true, the list is also scrolled to its
  // selected row after a format change.
  if (PlatformStyle.isNativeMenuBar()) {
     matchList.makeVisible(matchList.getSelectedIndex());
  }
}
}
