/*
 * Builds and runs the main window of a backgammon program. main reads the stored language and
 * theme and sets the default locale and theme before the window and its bundle exist, then opens
 * the default match database and shows the frame. The constructor builds the menus from bundle
 * tags, records each item in a tag table that later code looks up, and sets the rule check boxes
 * from the saved game settings. Plain items reach actionPerformed, while check boxes and the two
 * licence-gated items reach itemStateChanged; both dispatch on the tag. Dialogs opened here report
 * back through dialogFinished, and the position database commands keep their command and selected
 * index in fields between these two steps.
 */
package zennenix;

import zennenix.bebop.BebopBox;
import zennenix.bebop.DatabaseBuilderDialog;
import zennenix.cube.EarlyLateDialog;
import zennenix.cube.MatchEquityDialog;
import zennenix.dueller.DuellerDialog;
import zennenix.gboard.ColorSet;
import zennenix.gboard.ColorSetDialog;
import zennenix.gboard.ColorSetDialog2;
import zennenix.gboard.GraphBoard;
import zennenix.gboard.GraphBoardFactory;
import zennenix.gboard.SelectThemeDialog;
import zennenix.gboard.SpeedDialog;
import zennenix.gboard.ThemeInfo;
import zennenix.gboard.ZipExtractor;
import zennenix.play.DiceMan;
import zennenix.play.dice.RandomTestBox;
import zennenix.play.tutor.TutorSettingsDialog;
import zennenix.play.tutor.TutorConfig;
import zennenix.play.AgentController;
import zennenix.play.BestMovesBox;
import zennenix.play.NeuralNetDialog;
import zennenix.play.PerformanceDialog;
import zennenix.play.rollout.Cancellable;
import zennenix.play.rollout.RolloutJob;
import zennenix.play.rollout.RolloutStartBox;
import zennenix.play.rollout.RolloutViewer;
import zennenix.hecke.MessageTask;
import zennenix.hecke.ProtectedMenuItem;
import zennenix.jf.PositionFileReader;
import zennenix.play.Agent;
import zennenix.play.ConcedeDialog;
import zennenix.play.ConfigDialog;
import zennenix.play.GameFrame;
import zennenix.play.GameOverDialog;
import zennenix.play.GameSettings;
import zennenix.play.HumanPlayer;
import zennenix.play.MatchDialog;
import zennenix.html.HtmlPathDialog;
import zennenix.html.HtmlService;
import zennenix.jdbc.JdbcInfo;
import zennenix.jdbc.JdbcParamDialog;

import fbut.awt.AwtUtil;
import fbut.awt.DialogCallback;
import fbut.awt.MessageDialog;
import fbut.io.FileUtils;
import fbut.util.FileDialogWrapper;
import fbut.util.InfoDialog;
import fbut.util.OpenFileDialog;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.log4j.Category;
import org.log4j.PropertyConfigurator;

import resource.BgbmainBundle;

/**
 * The main window: the board with its two info panels and the menus.
 * Menu items carry their bundle tag (MI_nn) as action command.
 */
public class Bgbmain extends Frame
    implements DialogCallback, ActionListener, ItemListener, BoardListener, DragController, DecisionHandler {

  /** Loaded with the window, after main has set the locale. */
  private static ResourceBundle rb;
  /**
   * Logger for the whole class; its output setup comes from logging.property, which is read at the
   * start of main.
   */
  private static Category log = Category.getInstance("Bgbmain");

  /** the items that act on the running game */
  private static final String GAME_ITEMS = " MI_7 MI_83 MI_8 MI_81 MI_94 MI_123 MI_80 MI_104 MI_82 MI_133 MI_92 MI_103 ";
  /** Check box items; the rest are plain items. */
  private static final String CHECKBOXES = " MI_22 MI_23 MI_131 MI_28 MI_86 MI_87 MI_88 MI_89 MI_90 MI_91 MI_96 MI_126 ";
  /** Save, Save As and the position database items. */
  private static final String POSITION_DB = " MI_2 MI_3 MI_29 MI_30 MI_31 MI_32 MI_33 MI_34 MI_35 MI_36 MI_37 MI_38 MI_39 MI_40 ";
  /** Language items and the bundle suffix each one stores. */
  private static final String[] LANGUAGES = {
    BgbmainBundle.MI_english, "en", BgbmainBundle.MI_german, "de", BgbmainBundle.MI_dutch, "nl",
    BgbmainBundle.MI_danish, "da", BgbmainBundle.MI_italian, "it", BgbmainBundle.MI_spanish, "es",
    BgbmainBundle.MI_french, "fr", BgbmainBundle.MI_hebrew, "iw", BgbmainBundle.MI_swedish, "sv",
    BgbmainBundle.MI_turkish, "tr", BgbmainBundle.MI_catalan, "ca", BgbmainBundle.MI_chinese, "zh",
    BgbmainBundle.MI_polish, "pl", BgbmainBundle.MI_japanese, "ja" };

  /**
   * The board view, taken once from GraphBoard.getInstance; its two info panels and canvas fill
   * the frame, and most commands redraw through it.
   */
  private GraphBoard gb;
  /** All menu items by tag. */
  private Hashtable items = new Hashtable();
  /**
   * Set on each quit request so that dialogFinished can tell, by identity, that the finished
   * dialog is the current quit box.
   */
  private QuitDialog quitDialog;
  /** Rules and players of the next game; the game being played, or null. */
  private GameSettings settings = new GameSettings();
  /**
   * Null between games; the end listener made in startGame sets it back to null, and the game-only
   * branches of actionPerformed test it first.
   */
  private GameFrame game;
  /** Whether the theme's red and green checker images are swapped. */
  private boolean checkersSwitched;
  /** The position as text for Copy; the position editor fills in its settings. */
  private PositionFormatter formatter = new PositionFormatter();
  /** The position database item whose dialogs are open, and the position it works on. */
  private String posCommand;
  /**
   * The row chosen in PositionSelectDialog, read by dbPositionSelected and by the
   * PositionEditDialog branch of dialogFinished; a negative result is stored but goes no further.
   */
  private int posIndex;

  /**
   * Order matters here: the language is read and set as the default locale before any bundle is
   * loaded, so a language picked in the menu only takes effect at the next start.
   */
  public static void main(String[] args) {
    String language = AppConfig.getString("General", "language");
    // Logging is configured before the first log call below, which is the error from opening the
    // default database.
    PropertyConfigurator.configure("logging.property");
    // before any class with a static bundle is loaded
    if (language != null)
      Locale.setDefault(new Locale(language));
    // theme before board: the board's parts are built by the factory
    GraphBoardFactory.loadTheme(AppConfig.getString("General", "theme"));

    // The constructor builds the menus, so the tag lookups on the next line only find their items
    // after this call.
    Bgbmain frame = new Bgbmain();
    // the items that change the match database
    BaseManager.setDependentMenuItems(frame.items(new String[] {
      "MI_67", "MI_68", "MI_69", "MI_70", "MI_71", "MI_72", "MI_73" }));
    // A failed open is only logged; the window still opens without a database, and the commands
    // that check for one then ask the user to choose it.
    try {
      BaseManager.openDefaultDatabase();
    }
    catch (IOException ex) {
      log.error("default database", ex);
    }
    // a store writes its root when closed: close it on every exit, also About's exit without a licence
    Runtime.getRuntime().addShutdownHook(new Thread() {
      public void run() {
        // The hook runs on the System.exit in dialogFinished and on any other normal shutdown; it
        // closes whichever database is current at that moment, which may differ from the default
        // opened above.
        Database db = BaseManager.getCurrentDatabase();
        if (db != null)
          db.close();
      }
    });
    // the About box also publishes the licence status
    AboutDialog about = new AboutDialog(frame, -1);
    frame.setVisible(true);
    // The About box is created before the frame is shown and appears later, with 5000 passed as
    // its delay.
    about.showWithDelay(5000);
  }

  public Bgbmain() {
    super("ZenneNix");
    // Loads the menu bundle into the static field here, so the locale set in main applies; every
    // rb.getString in this class depends on this line having run.
    rb = ResourceBundle.getBundle("resource.BgbmainBundle");
    gb = GraphBoard.getInstance(this);
    // Panel 1 goes above the canvas and panel 2 below it.
    add(gb.getPanel(1), BorderLayout.NORTH);
    add(gb.getCanvas(), BorderLayout.CENTER);
    add(gb.getPanel(2), BorderLayout.SOUTH);
    gb.setDragController(this);
    // Starts with a fresh Board so the canvas has something to draw before any game or position is
    // loaded.
    gb.setBoard(new Board());
    setMenuBar(buildMenuBar());
    // the tutor puts its questions to the player through this window
    TutorConfig.getInstance().setEngine(this);
    // Settings are loaded after buildMenuBar because the loop below looks up the rule items in the
    // tag table filled while the menus were built.
    settings.load();
    String[] rules = { BgbmainBundle.MI_useCube, BgbmainBundle.MI_manualDice, BgbmainBundle.MI_visible,
      BgbmainBundle.MI_beaver, BgbmainBundle.MI_crawford, BgbmainBundle.MI_jacoby,
      BgbmainBundle.MI_nackGammon, BgbmainBundle.MI_egyptianRule };
    // Parallel to rules: entry i sets the check mark of rules[i]. The visible item is checked when
    // the settings say not visible, matching the inverted setter in itemStateChanged.
    boolean[] on = { settings.canUseCube(), settings.canUseManualDice(), !settings.getIsVisible(),
      settings.getUseBeaver(), settings.getUseCrawford(), settings.getUseJacoby(),
      settings.getNackGammon(), settings.getEgyptian() };
    // Each rule tag must have been built as a check box, or the cast fails; a tag that was never
    // placed in a menu makes items.get return null.
    for (int i = 0; i < rules.length; i++)
      ((CheckboxMenuItem) items.get(rules[i])).setState(on[i]);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Closing the window only opens the quit box; the frame stays open until dialogFinished
        // sees a confirmed quit.
        askQuit();
      }
    });
    fitBoard();
  }

  /**
   * pack sizes the frame to the preferred sizes of the panels and canvas; it runs again after a
   * theme change.
   */
  private void fitBoard() {
    pack();
    // without a theme the canvas has no size of its own
    if (GraphBoardFactory.getTheme() == null)
      setSize(800, 600);
  }

  /**
   * Menus are built in order, and each item() call registers its tag, so after this method the tag
   * table holds every item built here, including the language items, Credits, Licence and About.
   */
  private MenuBar buildMenuBar() {
    MenuBar mb = new MenuBar();
    // In these arrays a String is an item tag, a nested menu() result is a submenu and null is a
    // separator, which is how menu() reads them.
    mb.add(menu(BgbmainBundle.M_fileMenu, new Object[] {
      "MI_4", menu(BgbmainBundle.M_open, new Object[] { "MI_5", "MI_93" }), "MI_2", "MI_3",
      menu(BgbmainBundle.M_replay, new Object[] { "MI_47", "MI_48", "MI_49", "MI_50", "MI_51" }),
      menu(BgbmainBundle.M_readFibsLog, new Object[] { "MI_52", "MI_53", "MI_107" }),
      null, "MI_43", "MI_44", "MI_45", null, "MI_1" }));
    mb.add(menu(BgbmainBundle.M_editMenu, new Object[] {
      "MI_8", null, "MI_10", "MI_9", "MI_119", "MI_6", null, "MI_11", "MI_95" }));
    // The language menu is made directly rather than through menu(), because its items come from
    // the even positions of LANGUAGES.
    Menu languages = new Menu(rb.getString(BgbmainBundle.M_languageMenu));
    // Steps by 2 to skip the bundle suffixes: the 14 pairs give 14 items, taken from LANGUAGES[0]
    // through LANGUAGES[26].
    for (int i = 0; i < LANGUAGES.length; i += 2)
      languages.add(item(LANGUAGES[i]));
    mb.add(menu(BgbmainBundle.M_setupMenu, new Object[] {
      "MI_17", "MI_18", "MI_112", "MI_120", "MI_132", null,
      "MI_20", "MI_21", "MI_22", "MI_23", "MI_131", null,
      "MI_24", "MI_25", "MI_26", "MI_27", "MI_28", null,
      "MI_19", "MI_115", "MI_121", "MI_109", "MI_46", languages }));
    mb.add(menu(BgbmainBundle.M_gameMenu, new Object[] {
      "MI_79", "MI_78", null, "MI_81", "MI_7", "MI_83", "MI_94", "MI_123", "MI_133", null,
      "MI_103", "MI_80", "MI_104", "MI_92", "MI_82", null, "MI_85", "MI_84",
      menu(BgbmainBundle.M_gameConfig, new Object[] {
        "MI_86", "MI_87", "MI_88", "MI_89", "MI_90", "MI_91", "MI_96", "MI_126" }),
      "MI_125" }));
    // This menu holds MI_67 to MI_73, the items that main hands to BaseManager as depending on the
    // match database.
    mb.add(menu(BgbmainBundle.M_databaseMenu, new Object[] {
      "MI_56", "MI_57", "MI_58", "MI_59", "MI_60", null,
      menu(BgbmainBundle.M_databaseReplayMenu, new Object[] { "MI_74", "MI_75" }),
      menu(BgbmainBundle.M_import, new Object[] { "MI_69", "MI_70", "MI_71", "MI_72", "MI_73" }),
      "MI_65", "MI_66", "MI_67", "MI_68",
      menu(BgbmainBundle.M_databaseStatisticsMenu, new Object[] { "MI_61", "MI_62", "MI_63" }),
      "MI_64" }));
    mb.add(menu(BgbmainBundle.M_position, new Object[] {
      "MI_29", "MI_30", null, "MI_35", "MI_36", "MI_37",
      menu(BgbmainBundle.M_positionEdit, new Object[] {
        "MI_31", "MI_32", "MI_33", "MI_34", "MI_38", "MI_39", "MI_40" }) }));
    mb.add(menu(BgbmainBundle.M_extras, new Object[] {
      "MI_76", "MI_77", "MI_110", "MI_111", "MI_127", null, "MI_54", "MI_55", null,
      "MI_41", "MI_106", "MI_42", null, "MI_13" }));
    // The help menu is finished by hand because the links submenu comes from LinksMenu and sits
    // between these items and the separator.
    Menu help = menu(BgbmainBundle.M_help, new Object[] {
      "MI_15", "MI_14", null, "MI_99", "MI_116", "MI_100", "MI_101", "MI_114" });
    help.add(LinksMenu.getLinksMenu(this));
    help.addSeparator();
    help.add(item(BgbmainBundle.MI_credits));
    help.add(item(BgbmainBundle.MI_license));
    help.add(item(BgbmainBundle.MI_about));
    // setHelpMenu is used instead of add, so AWT treats this menu as the help menu and may place
    // it apart from the others.
    mb.setHelpMenu(help);

    ((CheckboxMenuItem) items.get(BgbmainBundle.MI_showPipcount)).setState(
        AppConfig.getBoolean("General", "ShowPipCount"));
    ((CheckboxMenuItem) items.get(BgbmainBundle.MI_showPossibleMoves)).setState(
        !AppConfig.getBoolean("General", "dontShowPossMoves"));
    ((CheckboxMenuItem) items.get(BgbmainBundle.MI_showNumbers)).setState(gb.isCubeEnabled());
    ((CheckboxMenuItem) items.get(BgbmainBundle.MI_speedQuick)).setState(SpeedDialog.quick);
    // The check marks set just above need every item to exist first. The pip count and
    // possible-move items take their state from the stored config, the latter inverted because its
    // key stores "don't show".
    return mb;
  }

  /**
   * Looks items up by tag for BaseManager; a tag not yet built gives a null entry, so this is only
   * called after construction, as main does.
   */
  private MenuItem[] items(String[] tags) {
    MenuItem[] list = new MenuItem[tags.length];
    for (int i = 0; i < tags.length; i++)
      list[i] = (MenuItem) items.get(tags[i]);
    return list;
  }

  /** A menu of items (tags), submenus and separators (null). */
  private Menu menu(String key, Object[] entries) {
    // The label comes from the bundle; a missing key makes getString throw
    // MissingResourceException.
    Menu m = new Menu(rb.getString(key));
    for (int i = 0; i < entries.length; i++) {
      // null is tested first, so instanceof never sees it; any other entry must be a Menu or a tag
      // String, or the cast fails.
      if (entries[i] == null)
        m.addSeparator();
      else if (entries[i] instanceof Menu)
        m.add((Menu) entries[i]);
      else
        m.add(item((String) entries[i]));
    }
    return m;
  }

  /**
   * Each item gets its tag as action command, so the listeners compare commands with bundle
   * constants rather than with translated labels.
   */
  private MenuItem item(String tag) {
    MenuItem mi;
    // The two licence-gated tags become ProtectedMenuItem and report through itemStateChanged, not
    // actionPerformed.
    if (tag.equals(BgbmainBundle.MI_evalPos) || tag.equals(BgbmainBundle.MI_bestMove)) {
      // licence gated: a denied use shows the nag instead
      ProtectedMenuItem pmi = new ProtectedMenuItem(rb, tag);
      pmi.setFallback(new MessageTask(this, rb.getString(BgbmainBundle.DT_VM1)));
      pmi.addItemListener(this);
      mi = pmi;
    }
    else if (CHECKBOXES.indexOf(" " + tag + " ") >= 0) {
      mi = new CheckboxMenuItem(rb.getString(tag));
      ((CheckboxMenuItem) mi).addItemListener(this);
    }
    else {
      mi = new MenuItem(rb.getString(tag));
      mi.addActionListener(this);
    }
    mi.setActionCommand(tag);
    // A tag built twice replaces its earlier entry, so items.get returns the last item built for
    // that tag.
    items.put(tag, mi);
    return mi;
  }

  /**
   * Dispatches on the tag, and the first branch that matches wins, so the order of tests matters
   * wherever a test also checks the game state.
   */
  public void actionPerformed(ActionEvent e) {
    String c = e.getActionCommand();
    try {
      if (c.equals(BgbmainBundle.MI_exit)) {
        askQuit();
      }
      else if (c.equals(BgbmainBundle.MI_about)) {
        new AboutDialog(this, -1).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_credits)) {
        showText(BgbmainBundle.DT_CREDITS2, "credits.txt", BgbmainBundle.DT_CREDITS);
      }
      else if (c.equals(BgbmainBundle.MI_license)) {
        showText(BgbmainBundle.DT_license, "license.txt", BgbmainBundle.DT_problemsWithLicense);
      }
      else if (c.equals(BgbmainBundle.MI_help) || c.equals(BgbmainBundle.MI_faq)) {
        // local documents in doc/
        try {
          // The help item opens the instructions and the FAQ item the FAQ page; a failure is
          // logged and shown here without reaching the outer catch.
          LinksMenu.openDocument(c.equals(BgbmainBundle.MI_help) ? "instructions.html" : "faq.html");
        }
        catch (Exception ex) {
          log.error(c, ex);
          new MessageDialog(this, 3, rb.getString(BgbmainBundle.DT_BROWSER_ERR) + ex);
        }
      }
      else if (c.equals(BgbmainBundle.MI_HOME) || c.equals(BgbmainBundle.MI_zennenixNews)
          || c.equals(BgbmainBundle.MI_DOWNLOAD) || c.equals(BgbmainBundle.MI_UPGRADE)
          || c.equals(BgbmainBundle.MI_zennenixThemes)) {
        // the item labels are the link labels of links.cfg
        LinksMenu.openLink(rb.getString(c));
      }
      else if (c.equals(BgbmainBundle.MI_upsideDown)) {
        // Flips the static mirrored flag of GraphBoard, then redraws this board with it.
        GraphBoard.setMirrored(!GraphBoard.isMirrored());
        gb.refresh();
      }
      else if (c.equals(BgbmainBundle.MI_leftRight)) {
        GraphBoard.setReversed(!GraphBoard.isReversed());
        gb.refresh();
      }
      else if (c.equals(BgbmainBundle.MI_redraw)) {
        gb.refresh();
      }
      else if (c.equals(BgbmainBundle.MI_setupColors)) {
        new ColorSetDialog2(this, ColorSet.getCurrent()).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_chooseColorSet)) {
        new ColorSetDialog(this).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_chooseTheme)) {
        new SelectThemeDialog(this).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_installThemeFromZip)) {
        // Returns null when the dialog is cancelled, and then nothing is installed.
        String file = chooseFile(rb.getString(BgbmainBundle.DT_themeInstallation), "*.zip", null);
        if (file != null) {
          try {
            ZipExtractor.extractZip(file);
          }
          catch (IOException ex) {
            log.error(file, ex);
            new MessageDialog(this, 3, rb.getString(BgbmainBundle.DT_themeInstallation) + "|" + ex);
            // Returns from actionPerformed, so the theme list is not reloaded after a failed
            // extraction.
            return;
          }
          // Reloads the theme list so that the new theme appears in SelectThemeDialog.
          ThemeInfo.loadThemes();
          // asks whether to choose the new theme now
          if (javax.swing.JOptionPane.showConfirmDialog(this, rb.getString(BgbmainBundle.DT_installationSuccessful),
              rb.getString(BgbmainBundle.DT_themeInstallation), javax.swing.JOptionPane.YES_NO_OPTION)
              == javax.swing.JOptionPane.YES_OPTION)
            new SelectThemeDialog(this).setVisible(true);
        }
      }
      else if (c.equals(BgbmainBundle.MI_switchCheckersColor) && GraphBoardFactory.getTheme() != null) {
        // Only reached with a theme loaded; with none, this test fails and the later branches are
        // tried instead.
        checkersSwitched = !checkersSwitched;
        GraphBoardFactory.getTheme().setFlipped(checkersSwitched);
        // rebuildViews runs first so that the refresh draws with the swapped checker images.
        gb.rebuildViews();
        gb.refresh();
      }
      else if (c.equals(BgbmainBundle.MI_speedSlow)) {
        // Writes the shared static SpeedDialog.value; no config is saved here.
        SpeedDialog.value = SpeedDialog.SLOW;
      }
      else if (c.equals(BgbmainBundle.MI_speedMedium)) {
        SpeedDialog.value = SpeedDialog.MEDIUM;
      }
      else if (c.equals(BgbmainBundle.MI_speedFast)) {
        SpeedDialog.value = SpeedDialog.FAST;
      }
      else if (c.equals(BgbmainBundle.MI_speedCustom)) {
        new SpeedDialog(this).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_setupAutomation)) {
        new AutomationSettingsDialog(this).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_newGame)) {
        // Clears any match length left from an earlier match before starting, so this item does
        // not continue match play.
        settings.setMatchLength(0);
        startGame();
      }
      else if (c.equals(BgbmainBundle.MI_newMatch)) {
        MatchDialog md = new MatchDialog(this, settings);
        md.setVisible(true);
        // getState is read right after setVisible returns, so this relies on the dialog blocking
        // until it closes; only an accepted dialog starts a game.
        if (md.getState())
          startGame();
      }
      else if (c.equals(BgbmainBundle.MI_configPl)) {
        // The third argument is true only when no game is running.
        new ConfigDialog(this, settings, game == null).setVisible(true);
      }
      else if (game != null && GAME_ITEMS.indexOf(" " + c + " ") >= 0) {
        gameAction(c);
      }
      else if (game != null && c.equals(BgbmainBundle.MI_insComment)) {
        // showInputDialog returns null on Cancel, which keeps the old comment; an empty string
        // still replaces it.
        String text = javax.swing.JOptionPane.showInputDialog(this, rb.getString(BgbmainBundle.DT_ENTER_COMMENT), game.getComment());
        if (text != null)
          game.setMoveComment(text);
      }
      else if (c.equals(BgbmainBundle.MI_setupTutor)) {
        new TutorSettingsDialog(this).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_rollout)) {
        RolloutStartBox box = new RolloutStartBox(this);
        box.setVisible(true);
        // As with the match dialog, the box must block in setVisible; the settings and files are
        // read only after it is accepted.
        if (box.isAccepted())
          rolloutViewer().addPositionFiles(box.getSettings(), box.getChosenFiles());
      }
      else if (c.equals(BgbmainBundle.MI_showRollout)) {
        // Starts in the directory remembered for rollouts and filters on the job file extension.
        String file = chooseFile(rb.getString(c), "*" + RolloutJob.FILE_EXTENSION, RolloutStartBox.getDirPref().toString());
        if (file != null)
          rolloutViewer().addJobFile(file);
      }
      else if (c.equals(BgbmainBundle.MI_mips)) {
        new PerformanceDialog(this).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_visualizeNeuralNet)) {
        new NeuralNetDialog(this).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_seed)) {
        new RandomTestBox(this, DiceMan.get()).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_bebopAsk)) {
        new BebopBox(this, false).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_bebopBld)) {
        new DatabaseBuilderDialog(this, false).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_doublingStrategy)) {
        new EarlyLateDialog(this).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_showMatchEquityTables)) {
        new MatchEquityDialog(this).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_copyAsHtml)) {
        // Copies the board as HTML text to the clipboard at once, without any dialog.
        AwtUtil.copyToClipboard(new HtmlService().toHtmlDetailedPlain(new Position(gb.getBoard())));
      }
      else if (c.equals(BgbmainBundle.MI_setupHtmlGeneration)) {
        new HtmlPathDialog(this).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_kleinmanCount)) {
        new KleinmanDialog(this).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_dueller)) {
        new DuellerDialog(this, false).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_DBStatOpening)) {
        AnalysisReports.analyzeOpening(this);
      }
      else if (c.equals(BgbmainBundle.MI_DBStatMatchlen)) {
        AnalysisReports.analyzeMatchLength(this);
      }
      else if (c.equals(BgbmainBundle.MI_DBStatNumMoves)) {
        AnalysisReports.analyzeNumMoves(this);
      }
      else if (c.equals(BgbmainBundle.MI_selectDB)) {
        BaseManager.openDatabaseDialog(this, null, false);
      }
      else if (c.equals(BgbmainBundle.MI_newDB_SOP)) {
        BaseManager.openDatabaseDialog(this, BaseManager.sourceNewDb, true);
      }
      else if (c.equals(BgbmainBundle.MI_selectDB_SOP)) {
        BaseManager.openDatabaseDialog(this, BaseManager.sourceOpenDb, false);
      }
      else if (c.equals(BgbmainBundle.MI_selectDB_JDBC)) {
        new JdbcParamDialog(this).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_DBInfo)) {
        // In this class type 3 is used for every error message and type 1 for information.
        Database db = BaseManager.getCurrentDatabase();
        if (db == null)
          new MessageDialog(this, 3, rb.getString(BgbmainBundle.DT_PLEASE_SEL_DB));
        else
        new MessageDialog(this, 1, db.getName() + "|" + ResourceBundle.getBundle("zennenix.Res").getString("Total_Matches")
            + db.getMatchCount() + "|" + new Date(db.getVersion()));
      }
      else if (c.equals(BgbmainBundle.MI_exportMatchF) || c.equals(BgbmainBundle.MI_exportMatchN)) {
        // The F item selects by number and the N item by player search; null from selectMatch
        // means nothing was chosen.
        Match m = selectMatch(c.equals(BgbmainBundle.MI_exportMatchF));
        if (m != null)
          new ExportDialog(this, m).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_deleteMatchF) || c.equals(BgbmainBundle.MI_deleteMatchN)) {
        Match m = selectMatch(c.equals(BgbmainBundle.MI_deleteMatchF));
        if (m != null)
          new DeleteMatchDialog(this, m).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_replayDB_No) || c.equals(BgbmainBundle.MI_replayDB_Name)) {
        Match m = selectMatch(c.equals(BgbmainBundle.MI_replayDB_No));
        if (m != null)
          new RecorderDialog(this, m, null).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_importMatch) || c.equals(BgbmainBundle.MI_importMatchGG)
          || c.equals(BgbmainBundle.MI_importMatchSGG) || c.equals(BgbmainBundle.MI_importMatchMat)) {
        importMatch(c);
      }
      else if (c.equals(BgbmainBundle.MI_converter)) {
        new ConvertDialog(this).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_converterBulkM) || c.equals(BgbmainBundle.MI_converterBulkO)) {
        String file = chooseFile(rb.getString(c), "*.*", null);
        if (file != null)
          new TextDialog(this, rb.getString(c), ConvertDialog.bulkConvert(file, c.equals(BgbmainBundle.MI_converterBulkM)), 25, 80)
              .setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_replay) || c.equals(BgbmainBundle.MI_replayMat) || c.equals(BgbmainBundle.MI_replayGG)
          || c.equals(BgbmainBundle.MI_replaySGG) || c.equals(BgbmainBundle.MI_replayMF)) {
        // Maps the replay item to the import kind that picks the file filter and parser:
        // MI_replayMat leads to MI_importMatchMat and so to "*.mat", while MI_replay and
        // MI_replayMF both fall to MI_importMatch, which gives "*.*" and GamParser.
        Match m = readMatch(c, c.equals(BgbmainBundle.MI_replayMat) ? BgbmainBundle.MI_importMatchMat
            : c.equals(BgbmainBundle.MI_replayGG) ? BgbmainBundle.MI_importMatchGG
            : c.equals(BgbmainBundle.MI_replaySGG) ? BgbmainBundle.MI_importMatchSGG : BgbmainBundle.MI_importMatch);
        // Replays get a fresh formatter, so the main formatter used by Copy is not touched.
        if (m != null)
          new RecorderDialog(this, m, new PositionFormatter()).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_fibsWLog) || c.equals(BgbmainBundle.MI_mFibsLog) || c.equals(BgbmainBundle.MI_javaFibsLog)) {
        new AnalyzeLogDialog(this, c.equals(BgbmainBundle.MI_fibsWLog) ? AnalyzeLogDialog.FIBS_MODE
            : c.equals(BgbmainBundle.MI_mFibsLog) ? AnalyzeLogDialog.MAC_MODE : AnalyzeLogDialog.JAVA_MODE).setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_importMatchBulk)) {
        String file = chooseFile(rb.getString(BgbmainBundle.DT_bulkImport), "*.*", null);
        if (file != null)
          new TextDialog(this, rb.getString(BgbmainBundle.DT_bulkImport), BaseManager.importPositionFile(file), 25, 80)
              .setVisible(true);
      }
      else if (c.equals(BgbmainBundle.MI_editCurPos) || c.equals(BgbmainBundle.MI_paste)) {
        // Both go through editPosition; only Paste reads the clipboard.
        editPosition(c.equals(BgbmainBundle.MI_paste));
      }
      else if (c.equals(BgbmainBundle.MI_copy) || c.equals(BgbmainBundle.MI_cut)) {
        // The formatter is pointed at the current board each time, so Copy renders the board as it
        // is shown now.
        formatter.setBoard(gb.getBoard());
        AwtUtil.copyToClipboard(formatter.render());
        if (c.equals(BgbmainBundle.MI_cut)) {
          // Cut clears the board only after the text is on the clipboard.
          gb.getBoard().emptyBoard();
          gb.refresh();
        }
      }
      else if (c.equals(BgbmainBundle.MI_contMatch) || c.equals(BgbmainBundle.MI_open)) {
        // Open reads a .pos file into a new Position, while Continue Match loads a .sma file
        // through Position.load, whose IOException ends in the catch at the end.
        boolean pos = c.equals(BgbmainBundle.MI_open);
        String file = chooseFile(rb.getString(c), pos ? "*.pos" : "*.sma", null);
        if (file != null) {
          Position p = pos ? new Position() : Position.load(file);
          // A failed .pos read sets p to null, so both kinds of failure share the error message
          // below.
          if (pos && !PositionFileReader.loadPosition(file, p))
            p = null;
          if (p != null)
            startGame(p);
          else
            new MessageDialog(this, 3, rb.getString(BgbmainBundle.DT_LOAD_ERR) + file);
        }
      }
      else if (c.equals(BgbmainBundle.MI_new)) {
        new PositionCreateDialog(this, false).setVisible(true);
      }
      else if (POSITION_DB.indexOf(" " + c + " ") >= 0) {
        positionDatabase(c);
      }
      else {
        // The last resort is the language items. The loop stores the matching suffix and saves the
        // config; the locale itself is only set by main at the next start.
        for (int i = 0; i < LANGUAGES.length; i += 2) {
          if (c.equals(LANGUAGES[i])) {
            AppConfig.putStringAndSave("General", "language", LANGUAGES[i + 1]);
            new MessageDialog(this, 1, rb.getString(BgbmainBundle.DT_CHANGE_INFO));
          }
        }
      }
    }
    catch (IOException ex) {
      // Any IOException from the branches above ends here: it is logged and shown with the
      // DT_BROWSER_ERR text.
      log.error(c, ex);
      new MessageDialog(this, 3, rb.getString(BgbmainBundle.DT_BROWSER_ERR) + ex);
    }
  }

  /**
   * Receives check box changes and the two licence-gated items; the tag is the action command that
   * item() set on the source.
   */
  public void itemStateChanged(ItemEvent e) {
    String c = ((MenuItem) e.getSource()).getActionCommand();
    boolean on = e.getStateChange() == ItemEvent.SELECTED;
    if (c.equals(BgbmainBundle.MI_evalPos) || c.equals(BgbmainBundle.MI_bestMove)) {
      // licence-checked commands: no check mark stays
      ((CheckboxMenuItem) e.getSource()).setState(false);
      // The evaluation window and the best-moves box both work on a copy of the board from
      // boardPosition; the last BestMovesBox argument says whether a game is running.
      if (c.equals(BgbmainBundle.MI_evalPos))
        new AgentController(this, boardPosition(), false).setVisible(true);
      else
        BestMovesBox.open(this, boardPosition(), false, game != null).setVisible(true);
    }
    else if (c.equals(BgbmainBundle.MI_showNumbers)) {
      gb.setCubeEnabled(on);
      gb.refresh();
    }
    else if (c.equals(BgbmainBundle.MI_showPipcount)) {
      // Stored as "true" or "false" and saved at once; refreshPipCount then redraws the pip
      // counts.
      AppConfig.putStringAndSave("General", "ShowPipCount", String.valueOf(on));
      gb.refreshPipCount();
    }
    else if (c.equals(BgbmainBundle.MI_showPossibleMoves)) {
      // Stores the inverse because the key is "dontShowPossMoves": a checked item saves "false".
      AppConfig.putStringAndSave("General", "dontShowPossMoves", String.valueOf(!on));
    }
    else if (c.equals(BgbmainBundle.MI_speedQuick)) {
      SpeedDialog.quick = on;
    }
    else if (c.equals(BgbmainBundle.MI_useCube)) settings.setUseCube(on);
    else if (c.equals(BgbmainBundle.MI_manualDice)) settings.setUseManualDice(on);
    else if (c.equals(BgbmainBundle.MI_visible)) settings.setIsVisible(!on);
    else if (c.equals(BgbmainBundle.MI_beaver)) settings.setUseBeaver(on);
    else if (c.equals(BgbmainBundle.MI_crawford)) settings.setUseCrawford(on);
    else if (c.equals(BgbmainBundle.MI_jacoby)) settings.setUseJacoby(on);
    else if (c.equals(BgbmainBundle.MI_nackGammon)) settings.setNackGammon(on);
    else if (c.equals(BgbmainBundle.MI_egyptianRule)) settings.setEgyptian(on);
    // Runs after every branch, including the view items and the gated ones, so the game settings
    // are written on each item change.
    settings.save();
  }

  /**
   * Edit Position works on a copy of the board. Paste first reads the Position ID and Match ID of a
   * copied position into the editor.
   */
  private void editPosition(boolean paste) {
    // Created before the paste handling so that the parsed IDs can be put into its fields; the
    // finished edit returns through dialogFinished.
    EditPositionDialog d = new EditPositionDialog(this, false);
    // Points the formatter at the current board before it becomes the dialog's callback.
    formatter.setBoard(gb.getBoard());
    d.setCallback(formatter);
    if (paste) {
      try {
        // Splits the clipboard text at whitespace; each label takes the next token as its value,
        // so "Position-ID: A Match-ID: B" fills in A and B, and a label at the very end is
        // ignored.
        StringTokenizer st = new StringTokenizer(
            (String) getToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        while (st.hasMoreTokens()) {
          String t = st.nextToken();
          if (t.equals("Position-ID:") && st.hasMoreTokens())
            d.positionField.setText(st.nextToken());
          else if (t.equals("Match-ID:") && st.hasMoreTokens())
            d.codeField.setText(st.nextToken());
        }
      }
      catch (Exception ex) {
        // Any failure, such as a clipboard without text, is only logged; the dialog still opens
        // with whatever fields were set.
        log.error("paste", ex);
      }
      // Runs even after a failed read and applies whatever the fields now hold.
      d.applyCodeText();
    }
    d.setVisible(true);
  }

  /**
   * Save, Save As and the position database items. Most of them first select a position; the
   * rest goes on in dialogFinished.
   */
  private void positionDatabase(String c) {
    // Read before the branches: for Save As it is the base to write, and Open or New replace it
    // below.
    PositionDB db = PositionDB.getActualBase();
    // Kept for the second step: dbPositionSelected and dialogFinished branch on it once the
    // selection or edit dialog returns.
    posCommand = c;
    boolean open = c.equals(BgbmainBundle.MI_selectPosDB), create = c.equals(BgbmainBundle.MI_newPosDB);
    // Open, New and Save As need a file name first; the title is DT_openPositionDB,
    // DT_newPositionDB or, for Save As, the item's own label.
    if (open || create || c.equals(BgbmainBundle.MI_saveAs)) {
      String title = rb.getString(open ? BgbmainBundle.DT_openPositionDB : create ? BgbmainBundle.DT_newPositionDB : c);
      // Open uses an open-file dialog, and New and Save As use InfoDialog; both start in the
      // stored position-database directory.
      FileDialogWrapper fd = open ? new OpenFileDialog(this, title, "*.pdb", PositionDB.preferences.toString())
          : new InfoDialog(this, title, "*.pdb", PositionDB.preferences.toString());
      fd.setVisible(true);
      // Cancel leaves both the stored directory and the actual base unchanged.
      if (fd.getFile() == null)
        return;
      // The directory is stored before loading, so it is kept even if the load below fails.
      PositionDB.preferences.setValue(fd.getDirectory());
      try {
        if (open)
          PositionDB.setActualBase(PositionDB.load(fd.getFile()));
        else if (create) {
          PositionDB.setActualBase(new PositionDB(fd.getFile()));
          // A new base opens the comment dialog at once, and confirming it saves the base through
          // dialogFinished.
          new PositionCommentDialog(this, false, false).setVisible(true);
        }
        else if (db != null)
          db.saveAs(fd.getFile());
      }
      catch (IOException ex) {
        log.error(c, ex);
        // Open failures show the load error text; New and Save As failures show the save error
        // text.
        new MessageDialog(this, 3, rb.getString(open ? BgbmainBundle.DT_DB_LOAD_ERR : BgbmainBundle.DT_SAVE_POSDB_ERR) + ex);
      }
    }
    else if (db == null)
      new MessageDialog(this, 3, rb.getString(BgbmainBundle.DT_PLEASE_SEL_DB));
    else if (c.equals(BgbmainBundle.MI_save))
      saveBase();
    else if (c.equals(BgbmainBundle.MI_showComment) || c.equals(BgbmainBundle.MI_showIntro))
      new PositionCommentDialog(this, false, c.equals(BgbmainBundle.MI_showComment)).setVisible(true);
    else if (c.equals(BgbmainBundle.MI_insertPos) || c.equals(BgbmainBundle.MI_importPos))
      dbPositionSelected();
    else
      new PositionSelectDialog(this).setVisible(true);
  }

  /** The position database item goes on with the selected position (posIndex). */
  private void dbPositionSelected() {
    // For example, MI_importPos skips the selection dialog, comes here, loads a .pos file into an
    // edit dialog, and dialogFinished appends the result; MI_importAtPos passes through
    // PositionSelectDialog first, so its result is inserted at posIndex.
    PositionDB db = PositionDB.getActualBase();
    // Delete acts at once and saves the base, with no edit dialog.
    if (posCommand.equals(BgbmainBundle.MI_deletePos)) {
      db.removeElementAt(posIndex);
      saveBase();
    }
    else if (posCommand.equals(BgbmainBundle.MI_showPos)) {
      // Replaces the formatter with one made from the stored position, so a later Copy renders
      // that position with its settings.
      formatter = new PositionFormatter(db.positionAt(posIndex));
      gb.setBoard(formatter.getBoard());
      gb.refresh();
    }
    else if (posCommand.equals(BgbmainBundle.MI_exportPos))
      PositionFileReader.savePosition(db.positionAt(posIndex), this);
    else if (posCommand.equals(BgbmainBundle.MI_editPos))
      new PositionEditDialog(this, false, db.positionAt(posIndex)).setVisible(true);
    else if (posCommand.equals(BgbmainBundle.MI_importPos) || posCommand.equals(BgbmainBundle.MI_importAtPos)) {
      String file = chooseFile(rb.getString(BgbmainBundle.DT_ImportPosition), "*.pos", PositionDB.preferences.toString());
      Position pos = new Position();
      // Nothing happens if the file dialog is cancelled or the file cannot be read.
      if (file != null && PositionFileReader.loadPosition(file, pos))
        new PositionEditDialog(this, false, pos).setVisible(true);
    }
    else // append or insert: the position on the board
      new PositionEditDialog(this, false, new Position((Board) gb.getBoard().clone())).setVisible(true);
  }

  /**
   * Saves the actual base, so a base must be set when this is called.
   */
  private void saveBase() {
    try {
      PositionDB.getActualBase().save();
    }
    catch (IOException ex) {
      log.error("save position database", ex);
      new MessageDialog(this, 3, rb.getString(BgbmainBundle.DT_WARN_POS1) + ex);
    }
  }

  /** A match of the current database chosen by number or by player, with its games; null if none. */
  private Match selectMatch(boolean byNumber) {
    // Both dialogs share SelectDialogBase, whose result is the record number, negative when
    // cancelled.
    SelectDialogBase dlg = byNumber ? new MatchSelectDialog(this) : new MatchSearchDialog(this);
    dlg.setVisible(true);
    int n = dlg.getResult();
    return n < 0 ? null : BaseManager.getCurrentDatabase().loadRecord(n, true);
  }

  /** Reads one FIBS (text), CBG, SGG or Jellyfish (MAT) match file into the current database. */
  private void importMatch(String c) throws IOException {
    // A missing database is reported before any file dialog appears.
    Database db = BaseManager.getCurrentDatabase();
    if (db == null) {
      new MessageDialog(this, 3, rb.getString(BgbmainBundle.DT_PLEASE_SEL_DB));
      return;
    }
    // The item tag serves both as the title key and as the kind that picks the parser.
    Match match = readMatch(c, c);
    if (match == null)
      return;
    // The match is saved and flushed at once; then the file name and a success text appear in the
    // board's comment line.
    db.save(match);
    db.flush();
    gb.setComment(match.fileName + rb.getString(BgbmainBundle.DT_PARSE_OK));
  }

  /** Asks for a file to open (pattern e.g. "*.pos", dir null for the working directory); null when none is chosen. */
  private String chooseFile(String title, String pattern, String dir) {
    FileDialogWrapper fd = new OpenFileDialog(this, title, pattern, dir);
    fd.setVisible(true);
    return fd.getFile();
  }

  /**
   * Asks for a match file and reads it with the reader the import item kind names (FIBS text, CBG, SGG or MAT);
   * null when none is chosen or it could not be parsed.
   */
  private Match readMatch(String title, String kind) throws IOException {
    // The pattern comes from the kind and the parser from the pattern: MI_importMatchGG gives
    // "*.cbg" and CbgParser, and any kind not listed, such as MI_importMatch, gives "*.*" and
    // GamParser.
    String pattern = kind.equals(BgbmainBundle.MI_importMatchGG) ? "*.cbg" : kind.equals(BgbmainBundle.MI_importMatchSGG) ? "*.sgg"
        : kind.equals(BgbmainBundle.MI_importMatchMat) ? "*.mat" : "*.*";
    String file = chooseFile(rb.getString(title), pattern, null);
    if (file == null)
      return null;
    Match match = new Match();
    BaseParser parser = pattern.equals("*.cbg") ? new CbgParser(file, match) : pattern.equals("*.sgg") ? new SggParser(file, match)
        : pattern.equals("*.mat") ? new JellyfishParser(file, match) : new GamParser(file, match);
    // No parse call follows construction, so isValid reports the outcome of building the parser
    // from the file.
    if (!parser.isValid()) {
      new MessageDialog(this, 3, file + rb.getString(BgbmainBundle.DT_PARSE_ERR));
      return null;
    }
    // The file name stays with the match for the status text in importMatch.
    match.fileName = file;
    return match;
  }

  /**
   * Starts a money game or match with the settings; the game reports its end ("replay" when the
   * game-over dialog asks for another one) as an action event.
   */
  private void startGame() {
    startGame(null);
  }

  /** Starts from the given position (null: the usual start). */
  private void startGame(Position start) {
    // Only one game runs at a time: a running one is stopped with true first.
    if (game != null)
      game.stopGame(true);
    // The end listener clears the field, and on "replay" starts a new game from settings, without
    // a start position.
    game = new GameFrame(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        game = null;
        if ("replay".equals(e.getActionCommand()))
          startGame();
      }
    }, this, settings);
    // The DT_VM2 message becomes the game's fallback task.
    game.setFallback(new MessageTask(this, rb.getString(BgbmainBundle.DT_VM2)));
    // From a saved or edited position, the game takes its board, both scores and the match length
    // from it.
    if (start != null) {
      game.setStartPosition(start, true);
      game.setGreenScore(start.scoreGreen);
      game.setRedScore(start.scoreRed);
      game.setMatchLength(start.matchLength);
    }
    // createPlayer(-1) gives green and createPlayer(1) red, as human() assumes; if setAgents
    // fails, the game is stopped with false instead of being signalled.
    if (game.setAgents(settings.createPlayer(-1, game), settings.createPlayer(1, game)))
      game.signal();
    else
      game.stopGame(false);
  }

  /** the human player on turn, or null */
  private HumanPlayer human() {
    // Turn -1 means green and any other value red; callers run only while game is set.
    Agent a = game.getPlayerOnTurn() == -1 ? game.getGreenAgent() : game.getRedAgent();
    return a instanceof HumanPlayer ? (HumanPlayer) a : null;
  }

  /** The game menu items that act on the running game. */
  private void gameAction(String c) {
    // Only called from actionPerformed, and only with a game running.
    if (c.equals(BgbmainBundle.MI_reRoll))
      game.reRoll();
    else if (c.equals(BgbmainBundle.MI_undoMove) || c.equals(BgbmainBundle.MI_undo))
      game.undo();
    else if (c.equals(BgbmainBundle.MI_doubleGame))
      gb.selectCube();
    else if (c.equals(BgbmainBundle.MI_finishGame) && human() != null)
      human().finishAutomatically();
    else if (c.equals(BgbmainBundle.MI_concedeGame) && human() != null) {
      // Finish and concede act only when a human is on turn; with an engine on turn they do
      // nothing.
      ConcedeDialog cd = new ConcedeDialog(this);
      cd.setVisible(true);
      // NO_CHOICE means the dialog closed without a choice; a refused concession is reported to
      // the player.
      if (cd.getChoice() != ConcedeDialog.NO_CHOICE && !game.offerConcession(human(), cd.getChoice()))
        new MessageDialog(this, 1, rb.getString(BgbmainBundle.DT_resignationRejected));
    }
    else if (c.equals(BgbmainBundle.MI_quitGame) || c.equals(BgbmainBundle.MI_quitMatch))
      game.stopGame(true);
    else if (c.equals(BgbmainBundle.MI_savePos))
      PositionFileReader.savePosition(game, this);
    else if (c.equals(BgbmainBundle.MI_exportAndContinue))
      GameOverDialog.chooseAndSaveMatch(this, null, game.getMatch());
    else if (c.equals(BgbmainBundle.MI_interruptGame))
      game.stopGame(false);
    else if (c.equals(BgbmainBundle.MI_freezeMatch) && game.getPosition() != null) {
      // the board at the start of this turn, dice if rolled, score and match length go to a .sma file
      Position p = new Position(game);
      // The game stops with false only after p.save has succeeded, so a failed save leaves it
      // running.
      InfoDialog fd = new InfoDialog(this, rb.getString(c), "*.sma", null);
      fd.setVisible(true);
      if (fd.getFile() == null)
        return;
      try {
        p.save(fd.getFile());
        game.stopGame(false);
      }
      catch (IOException ex) {
        log.error(fd.getFile(), ex);
        new MessageDialog(this, 3, rb.getString(BgbmainBundle.DT_SAVE_ERR) + ex);
      }
    }
  }

  /** Shows a text file of the working directory, or the error text. */
  private void showText(String title, String fileName, String errorKey) {
    // Reads from the working directory; a read error shows the error key's text with the
    // exception.
    try {
      new TextDialog(this, rb.getString(title), FileUtils.readText(fileName), 25, 80).setVisible(true);
    }
    catch (IOException ex) {
      log.error(fileName, ex);
      new MessageDialog(this, 3, rb.getString(errorKey) + "|" + ex);
    }
  }

  /** File/Exit and closing the window: ask first. */
  private void askQuit() {
    // Makes a new dialog each time; the field holds the latest so that dialogFinished can match
    // it.
    quitDialog = new QuitDialog(this, rb.getString(BgbmainBundle.DT_quitZennenix));
    quitDialog.setVisible(true);
  }

  /**
   * Called when dialogs opened with this frame close; most branches also test whether the dialog
   * was confirmed or ready, so a cancelled dialog changes nothing.
   */
  public void dialogFinished(Dialog dlg) {
    if (dlg == quitDialog && quitDialog.isConfirmed()) {
      // Saves the config before exiting; System.exit then runs the shutdown hook that closes the
      // database.
      AppConfig.saveConfig();
      System.exit(0);
    }
    else if (dlg instanceof EditPositionDialog && ((EditPositionDialog) dlg).isReady()) {
      // a game goes on from the edited position
      startGame(((EditPositionDialog) dlg).getPosition());
    }
    else if (dlg instanceof JdbcParamDialog) {
      // A null result means no parameters were given; otherwise the JDBC source opens through the
      // same dialog as the other databases.
      JdbcInfo info = ((JdbcParamDialog) dlg).getParams();
      if (info != null)
        BaseManager.openDatabaseDialog(this, info, false);
    }
    else if (dlg instanceof DeleteMatchDialog && ((DeleteMatchDialog) dlg).isConfirmed()) {
      try {
        // An IllegalAccessException from the delete is shown as an error message.
        BaseManager.getCurrentDatabase().delete(((DeleteMatchDialog) dlg).getMatch());
      }
      catch (IllegalAccessException ex) {
        new MessageDialog(this, 3, ex.getMessage());
      }
    }
    else if (dlg instanceof ColorSetDialog) {
      String name = ((ColorSetDialog) dlg).getSelectedName();
      if (name != null)
        GraphBoard.setColorSet(name);
    }
    else if (dlg instanceof PositionSelectDialog) {
      // A negative result ends the command here.
      posIndex = ((PositionSelectDialog) dlg).getResult();
      if (posIndex >= 0)
        dbPositionSelected();
    }
    else if (dlg instanceof PositionEditDialog && ((PositionEditDialog) dlg).isReady()) {
      // Edit replaces the position at posIndex, the insert-at and import-at items insert at
      // posIndex, and any other command appends; in each case the base is saved.
      Position pos = ((PositionEditDialog) dlg).collectPosition();
      PositionDB db = PositionDB.getActualBase();
      if (posCommand.equals(BgbmainBundle.MI_editPos))
        db.setPositionAt(pos, posIndex);
      else if (posCommand.equals(BgbmainBundle.MI_insertAtPos) || posCommand.equals(BgbmainBundle.MI_importAtPos))
        db.insertPositionAt(pos, posIndex);
      else
        db.addPosition(pos);
      saveBase();
    }
    else if (dlg instanceof PositionCommentDialog && ((PositionCommentDialog) dlg).isConfirmed()) {
      saveBase();
    }
    else if (dlg instanceof PositionCreateDialog) {
      // New: an empty board, the start position or a .pos file
      Position pos = new Position();
      // The empty board or the start position is built directly; from-file mode continues only if
      // loadPosition succeeds, and any other result returns without touching the board.
      int mode = ((PositionCreateDialog) dlg).getResult();
      if (mode == PositionCreateDialog.MODE_EMPTY_BOARD)
        pos.board.emptyBoard();
      else if (mode == PositionCreateDialog.MODE_START_POSITION)
        pos.board.initial();
      else if (mode != PositionCreateDialog.MODE_FROM_FILE
          || !PositionFileReader.loadPosition(((PositionCreateDialog) dlg).getSelectedFile(), pos))
        return;
      // Shows the new board without starting a game.
      gb.setBoard(pos.board);
      gb.refresh();
    }
    else if (dlg instanceof SelectThemeDialog) {
      String theme = ((SelectThemeDialog) dlg).getSelectedTheme();
      if (theme != null) {
        // The theme is loaded and stored, the views are rebuilt, and then fitBoard resizes the
        // frame to the new canvas.
        GraphBoardFactory.loadTheme(theme);
        AppConfig.putStringAndSave("General", "theme", theme);
        gb.rebuildViews();
        fitBoard();
      }
    }
  }

  /** The position on the board: checkers, cube, turn, dice, names and score. */
  private Position boardPosition() {
    // Works on a clone of the board, not on the one shown.
    Position pos = new Position((Board) gb.getBoard().clone());
    Roll roll = gb.getRoll();
    // nobody on roll: the bottom player (red), as in the position editor
    pos.whosOn = (short) (gb.getPlayerSide() == -1 ? -1 : 1);
    pos.diceGreen = (short) roll.green;
    pos.diceRed = (short) roll.red;
    pos.nameGreen = gb.getName(-1);
    pos.nameRed = gb.getName(1);
    pos.matchLength = (short) gb.getMatchLength();
    pos.scoreGreen = (short) gb.getScore(-1);
    pos.scoreRed = (short) gb.getScore(1);
    return pos;
  }

  /** The rollout viewer, shown; it puts the selected position on the board unless a game is played. */
  private RolloutViewer rolloutViewer() {
    // The viewer is fetched each time, and its settings are set anew on every call.
    RolloutViewer viewer = RolloutViewer.getInstance(this);
    viewer.setSettings(new Cancellable() {
      public boolean isCancelled() {
        // Reads game at each call, so it follows games that start or end after the viewer opened.
        return game == null;
      }
    });
    viewer.setVisible(true);
    return viewer;
  }

  /** The tutor's cube question: the evaluation of the game's position, its advice as a button. */
  public void answerYesNo(MoveSource decision) {
    // Uses the decision's position, or the running game's when it has none; false and the decision
    // are passed to the evaluation window.
    new AgentController(this, new Position(decision.getPosition() != null ? decision.getPosition() : game), false,
        decision).setVisible(true);
  }

  /** The tutor's move warning: the best moves of the game's position; Apply plays one. */
  public void answerDouble(MoveSource decision) {
    // Built from the running game's position, with true and the decision passed to the box.
    BestMovesBox.create(this, new Position(game), true, decision).setVisible(true);
  }

  public void onNewGame() {
    // Wait cursor when a game starts; onResign and dragEnded restore the default cursor.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  public void onResign() {
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /** Nothing to do here: the cube is shown by the board. */
  public void onDouble() {
  }

  public void dragStarted() {
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  public void dragEnded() {
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
