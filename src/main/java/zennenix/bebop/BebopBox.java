/*
 * An AWT dialog where the user enters two six-point bearoff positions (one row of fields per
 * side), a side to move and a dice roll, and sees the BearoffEvaluator's answers in a text area. A
 * position can be typed in, read from a JF .pos file or copied from the live GraphBoard.
 * setPosition writes a position into the fields, readPoints turns one row back into a
 * BebopPosition, and showBestMove and showRollStatistics pass the result to the engine. The
 * reversed flag is read once in the constructor and controls point numbering and field order in
 * both directions, so setPosition and readPoints must stay mirror images. Static state (the
 * images, logger, persistent paths and currentFile) is shared by every instance, and both file
 * dialogs write currentFile.
 */
package zennenix.bebop;

import zennenix.AppConfig;
import zennenix.Board;
import zennenix.Position;
import zennenix.gboard.GraphBoard;

import fbut.awt.AwtUtil;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.IntegerField;
import fbut.awt.ImageCanvas;
import fbut.awt.ListBox;
import fbut.awt.MessageDialog;
import fbut.awt.PlatformStyle;
import fbut.io.FileUtils;
import fbut.records.SortedStrings;
import fbut.util.OpenFileDialog;
import fbut.util.PersistentPath;

import zennenix.jf.PositionFileReader;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import org.log4j.Category;

/**
 * A GUI for JBebop. Allows to select dice rolls and displays all possible
 * moves, the needed average number of dice rolls and the winning probability.
 */
public class BebopBox extends EscapeClosableDialog implements ActionListener {
  /** Config key for the JBebop database file specification */
  private static final String fspecKey = "fspec";
  /** Config section for the Bebop settings */
  private static final String bebopKey = "Bebop";


  /** Image shown left of the board */
  private static ImageCanvas dataExtractImage; 
  
  /** Image shown right of the board */
  private static ImageCanvas blindImage; 
  
  /** Logging */
  private static Category logger;
  
  private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.bebop.Res");
  /**
   * Key used for the saved window bounds in AppConfig and as the base name of both persistent
   * paths.
   */
  private static final String boxName = "BebopBox";
  
  /** Last selected database */
  private static PersistentPath databaseSetting = new PersistentPath(boxName);
  /** Last selected JF position file for import */
  private static PersistentPath jfPositionSetting = new PersistentPath(boxName + "JFPos");
  /** Last selected file */
  private static String currentFile = "";
  /** Whether databse functions are enabled */
  private boolean databaseEnabled;
  
  // Used when started from command line
  private boolean closeExits = false;
  
  /**
   * Owner frame for the file and message dialogs opened from this box.
   */
  private Frame parent;
  
  /** opponent points */
  private IntegerField[] opponentPoints; 
  
  /** player points */
  private IntegerField[] playerPoints; 
  
  /** Point numbers */
  private Label[] pointLabels;

  /** Output area for results */
  private TextArea resultArea;
    
  private Label leftLabel;
  private Label rightLabel;

  /** True if the bottom side is to move */
  private Checkbox toMoveCheckbox;
  
  private Button closeButton;
  private Button averageRollsButton;
  private Button winningProbabilityButton;
  private Button selectDatabaseButton;
  private Button clearButton;
  private Button fromJfPosButton;
  private Button fromBoardButton;
  private Button bestMoveButton;
  
  /** Entry of dice roll */
  private IntegerField diceInput; 

  /** True if the point order is reversed */
  private boolean reversed;

  /** Bearoff evaluator */
  private BearoffEvaluator engine = new BearoffEvaluator();
  
  static {
		// Runs once when the class loads, before any constructor, so both image canvases exist
		// when the constructor adds them. Each image is found by searching the class path for a
		// file under a "system" directory.
		String sep = File.separator;
		String jarPath = System.getProperty("java.class.path");
		File imageFile = FileUtils.findFile(jarPath, 
				"system" + sep + "DataExtract.gif");
			dataExtractImage = new ImageCanvas(AwtUtil.loadImage(imageFile));
		imageFile = FileUtils.findFile(jarPath, 
				"system" + sep + "Blind40.gif");
      blindImage = new ImageCanvas(AwtUtil.loadImage(imageFile));
	}



  public BebopBox(Frame parent, boolean modal) {
    this(parent, modal, false);
  }

  /**
   * Creates the GUI.
   * @param closeExits true if closing the box should exit the VM completely
   */
  public BebopBox(Frame parent, boolean modal, boolean closeExits) {
    // The title starts empty and is set later from the resource bundle, once all components exist.
    super(parent, "", modal);
    
    // Decides whether the select-database button appears in the right-hand column.
    databaseEnabled = AppConfig.getBoolean("bebop", "DBstuff");    
    this.closeExits = closeExits;
    this.parent = parent;
    // The first instance creates the logger, and later instances reuse the static one.
    if (logger == null) {
      logger = Category.getInstance(getClass().getName());
    }
    
    // The database path stored by selectDatabase is applied to the evaluator before any
    // evaluation. If no path is stored, none is set here.
    String fspecs = AppConfig.getString(bebopKey, fspecKey);
    if (fspecs != null) {
      BearoffEvaluator.setDatafile(fspecs);
    }

    setLayout(new BorderLayout(3, 3));
    BearoffEvaluator.setVerbosity(1);
    
    // upper part
    Panel gameStatus = new Panel(new BorderLayout(2, 2));

    // position input fields
    Panel boardPart = new Panel(new GridLayout(3, 6, 2, 2));
    // Called only for its side effect, before isReversed is read. The returned instance is not
    // used.
    GraphBoard.getInstance(parent);
    reversed = GraphBoard.isReversed();

    // point numbers
    pointLabels = new Label[6];
    // Labels run 1..6, or 6..1 when reversed; for example, i=1 gives "6" when reversed.
    for (int i = 1; i <= 6; i++) {
      pointLabels[i - 1] = new Label(String.valueOf(reversed ? 7 - i : i));
      pointLabels[i - 1].setFont(PlatformStyle.getPlainDialogFontAlt());
      boardPart.add(pointLabels[i - 1]);
    }

    opponentPoints = new IntegerField[6];
    playerPoints = new IntegerField[6];
    // The 3x6 grid fills row by row: the label row first, then the player row, then the opponent
    // row. Field index i therefore sits under label column i.
    for (int i = 0; i < 6; i++) {
      playerPoints[i] = new IntegerField(2, 0);
      playerPoints[i].setEditable(true);
      playerPoints[i].setFont(PlatformStyle.getPlainDialogFontAlt());      
      boardPart.add(playerPoints[i]);
    }
    for (int i = 0; i < 6; i++) {
      opponentPoints[i] = new IntegerField(2, 0);
      opponentPoints[i].setEditable(true);
      opponentPoints[i].setFont(PlatformStyle.getPlainDialogFontAlt());
      boardPart.add(opponentPoints[i]);
    }
    gameStatus.add(boardPart, BorderLayout.CENTER);

    // images with home and bar labels
    Panel extractPanel = new Panel(new GridLayout(2, 1, 2, 2));
    extractPanel.add(dataExtractImage);
    // HOME and BAR swap sides together with the reversed point order.
    leftLabel = new Label(reversed ? " BAR" : " HOME");
    extractPanel.add(leftLabel);
    gameStatus.add(extractPanel, BorderLayout.WEST);
    Panel blindPanel = new Panel(new GridLayout(2, 1, 2, 2));
    blindPanel.add(blindImage);
    rightLabel = new Label(reversed ? " HOME" : " BAR");
    blindPanel.add(rightLabel);
    gameStatus.add(blindPanel, BorderLayout.EAST);

    // buttons for getting a position
    Panel comments1 = new Panel();
    // Starts checked, meaning the bottom side moves. Its state decides which row counts as the
    // side to move in showBestMove and showRollStatistics.
    toMoveCheckbox = new Checkbox(bundle.getString("Bott_to_Move"), true);
    comments1.add(toMoveCheckbox);
    fromJfPosButton = new Button(bundle.getString("from_JF_Pos"));
    comments1.add(fromJfPosButton);
    fromBoardButton = new Button(bundle.getString("from_Board"));
    comments1.add(fromBoardButton);
    bestMoveButton = new Button(bundle.getString("Best_Move"));
    comments1.add(bestMoveButton);
    Label dicesLabel = new Label(bundle.getString("Dice"));
    comments1.add(dicesLabel);
    // The roll is typed as one two-digit number, for example 53 for a 5 and a 3. A value of 0
    // means no roll.
    diceInput = new IntegerField(2, 0);
    comments1.add(diceInput);

    gameStatus.add(comments1, BorderLayout.SOUTH);
      
    // middle part
    add(gameStatus, BorderLayout.CENTER);

    // right buttons
    Panel rightPart = new Panel(new GridLayout(4, 1, 2, 2));
    averageRollsButton = new Button(bundle.getString("Average_Rolls"));
    rightPart.add(averageRollsButton);
    winningProbabilityButton = new Button(bundle.getString("Winning_Probability"));
    rightPart.add(winningProbabilityButton);
    selectDatabaseButton = new Button(bundle.getString("Select_Database"));
    // Every button is created in both modes because setComponentFonts and the listener setup refer
    // to all of them. The select-database button exists even when it is never added.
    closeButton = new Button(bundle.getString("Close"));
    clearButton = new Button(bundle.getString("Clear"));
      
    // With the database enabled, the rows are average, winning, select, then a panel holding close
    // and clear. Otherwise the rows are average, winning, clear, close.
    if (databaseEnabled) {
      rightPart.add(selectDatabaseButton);
		} else {
			rightPart.add(clearButton);
		}
		if (databaseEnabled) {
			Panel closeClear = new Panel(new FlowLayout());
			closeClear.add(closeButton);
			closeClear.add(clearButton);
			rightPart.add(closeClear);
		} else {
			rightPart.add(closeButton);
		}
		add(rightPart, BorderLayout.EAST);
      
		// lower part
		resultArea = new TextArea(14, 62);
		resultArea.setFont(textAreaFont());
		add(resultArea, BorderLayout.SOUTH);

		setTitle(bundle.getString("Zennenix_JBebop1"));
		PlatformStyle.setComponentFonts(new Component[] { leftLabel, rightLabel, toMoveCheckbox, diceInput,
				closeButton, averageRollsButton, winningProbabilityButton, selectDatabaseButton, clearButton,
				fromJfPosButton, fromBoardButton, bestMoveButton, dicesLabel });
		pack();
		// Saved bounds are grown to at least the packed preferred size while keeping the saved
		// position. For example, a saved 300x200 box with a preferred size of 500x400 opens as
		// 500x400 at the saved x,y.
		Dimension minSize = getPreferredSize();
		Rectangle box;
		if ((box = AppConfig.getRectangle("Windows", boxName)) != null) {
			if (box.width < minSize.width) {
				box.width = minSize.width;
			}
			if (box.height < minSize.height) {
				box.height = minSize.height;
			}
			setBounds(box.x, box.y, box.width, box.height);
		} else {
			super.setSize(minSize);
		}      
      
      
		addWindowListener(new BoxWindowAdapter(this));
		closeButton.addActionListener(this);
		averageRollsButton.addActionListener(this);
		winningProbabilityButton.addActionListener(this);
		selectDatabaseButton.addActionListener(this);
		clearButton.addActionListener(this);
		fromJfPosButton.addActionListener(this);
		fromBoardButton.addActionListener(this);
		bestMoveButton.addActionListener(this);
	}

  /**
   * Closing the window goes through dismiss, so bounds are saved or the VM exits. Focus moves to
   * the first opponent field when the window opens and on each activation.
   */
  static class BoxWindowAdapter extends WindowAdapter {
    private final BebopBox box;
    
    BoxWindowAdapter(BebopBox box) {
      this.box = box;
    }
    public void windowClosing(WindowEvent e) { box.dismiss(false); }

    public void windowOpened(WindowEvent event) { box.opponentPoints[0].requestFocus(); }
    public void windowActivated(WindowEvent event) { box.opponentPoints[0].requestFocus(); }
  }
 

  private Font textAreaFont()
    { return ListBox.getMonoFont(); }

  /**
   * Button handling.
   */
  public void actionPerformed(ActionEvent e) {
    // Dispatches on the identity of the source component, so only the buttons registered below
    // reach a branch.
    Object src = e.getSource();
    if (src == closeButton) {
      dismiss(false);
    } else if (src == averageRollsButton) {
      showRollStatistics(false);
    } else if (src == winningProbabilityButton) {
      showRollStatistics(true);
    } else if (src == selectDatabaseButton) {
      selectDatabase();
    } else if (src == clearButton) {
      // Zeroes all twelve point fields, the results and the dice, returning the box to its empty
      // state.
      for (int i = 0; i < 6; i++) {
        playerPoints[i].setIntValue(0);
        opponentPoints[i].setIntValue(0);        
      }
      resultArea.setText("");
      diceInput.setIntValue(0);
    } else if (src == fromBoardButton) {
      loadCurrentPosition();
    } else if (src == fromJfPosButton) {
      loadPosition();
    } else if (src == bestMoveButton) {
      showBestMove();
    }
  }


  /**
   * Loads a JF position and fills the table.
   */
  private void loadPosition() {
    // The dialog starts in the last directory used for JF imports. If the user cancels,
    // currentFile becomes null and the fields stay as they were.
    OpenFileDialog dlg = new OpenFileDialog(parent, bundle.getString("Load_Position"),
      "*.pos", jfPositionSetting.toString());
    dlg.setVisible(true);
    currentFile = dlg.getFile();
    if (currentFile == null)
      return;
    jfPositionSetting.setValue(dlg.getDirectory());
    Position pos = new Position();
    PositionFileReader.loadPosition(currentFile, pos, true);
 
    GraphBoard.getExistingInstance();
    // The dice are copied only if both lie in 1..6, encoded as green*10 + red. For example, green
    // 4 and red 2 give 42, which showBestMove decodes as dice2=4 and dice1=2.
    if (pos.diceGreen > 0 && pos.diceGreen < 7 && pos.diceRed > 0 && pos.diceRed < 7)
      diceInput.setIntValue(pos.diceGreen * 10 + pos.diceRed);
    else
      diceInput.setIntValue(0);
    setPosition(pos.board, pos.whosOn, GraphBoard.isMirrored());
  }
  

  /**
   * Takes the position from the board and fills the table.
   */
  private void loadCurrentPosition() {
    // Copies the position currently shown on the graphical board, using the same mirroring rule as
    // a file import.
    GraphBoard graphBoard = GraphBoard.getExistingInstance();
    setPosition(graphBoard.getBoard(), graphBoard.getPlayerSide(), GraphBoard.isMirrored());
  }


  /**
   * Fills in the position into the relevant input fields.
   */
  private void setPosition(Board board, int whosOn, boolean mirrored) {
    // The mirrored flag chooses which board side (1 or -1) fills the player row and which whosOn
    // value checks the box. Only points 1..6 are read, as absolute counts. When reversed, point
    // i+1 goes into field 5-i, so point 1 lands in the rightmost field, matching the label order.
    // The old results are cleared because they describe the previous position.
    logger.debug("whosOn?" + whosOn);
    if (mirrored) {
      logger.debug("toMove.setState:" + (whosOn == -1));
      toMoveCheckbox.setState(whosOn == -1);
      for (int i = 0; i < 6; i++) {
        playerPoints[reversed ? 5 - i : i].setIntValue(Math.abs(board.at(1, i + 1)));
        opponentPoints[reversed ? 5 - i : i].setIntValue(Math.abs(board.at(-1, i + 1)));
      }
    } else {
      logger.debug("toMove.setState:" + (whosOn == 1));
      toMoveCheckbox.setState(whosOn == 1);
      for (int i = 0; i < 6; i++) {
        playerPoints[reversed ? 5 - i : i].setIntValue(Math.abs(board.at(-1, i + 1)));
        opponentPoints[reversed ? 5 - i : i].setIntValue(Math.abs(board.at(1, i + 1)));        
      }
    }
    resultArea.setText("");    
  }

  
  /** 
   * Finds the moves for a given dice roll.
   * Shows results.
   */
  private void showBestMove() {
    // The entry is decoded as dice2 = tens digit and dice1 = units digit; for example, 53 gives 3
    // and 5. A single digit such as 6 leaves dice2 at 0 and is rejected. Zero is rejected first,
    // with its own message.
    int dice = diceInput.getIntValue();
    if (dice == 0) {
      new MessageDialog(parent, 3, bundle.getString("Please_enter_the_dice"));
      return;
    }
    int dice1 = dice % 10;
    int dice2 = dice / 10;
    if (dice1 < 1 || dice1 > 6 || dice2 < 1 || dice2 > 6) {
      new MessageDialog(parent, 3, bundle.getString("Please_enter_dice_values"));
      return;
    }

    // When the box is checked, the player row is the moving side (pos) and the opponent row is
    // oppos. Unchecked, the roles swap.
    boolean redMoves = toMoveCheckbox.getState();
    logger.debug("redMoves =" + redMoves);
    
    BebopPosition oppos = readPoints(redMoves ? opponentPoints : playerPoints);
    BebopPosition pos = readPoints(redMoves ? playerPoints : opponentPoints);
    String [] moves = engine.getMoveDescriptions(oppos, pos, dice1, dice2);
    SortedStrings.sorted(moves, true);
    StringBuffer results = new StringBuffer(500);
    // displays the sorted moves in reverse order (turn the array around)

    for (int m = moves.length - 1; m >= 0; m--) {
      // A leading '0' character is replaced by a space, so lines keep the same width.
      if (moves[m].charAt(0) == '0') {
        results.append(' ');
        results.append(moves[m].substring(1));
      } else
        results.append(moves[m]);
      results.append('\n');
    }
    resultArea.setText(results.toString());
  }

  
  /**
   * Invokes file selection dialog and uses the selected database file;
   * stores it in the settings if readable.
   */
  private void selectDatabase() {
    // currentFile is shared with loadPosition, so the filter follows the extension of whichever
    // file was chosen last. For example, after "x.dat" the filter is "*.dat", and after an import
    // of "y.pos" it is "*.pos".
    OpenFileDialog ofd = new OpenFileDialog(parent, bundle.getString("JBebop_Database"), "*.dat", databaseSetting.toString());
    if (currentFile != null && currentFile.length() > 0) {
      // derive extension to already used file
      int dotpos = currentFile.lastIndexOf(".");
      if (dotpos > -1) {
        ofd.setFilter("*" + currentFile.substring(dotpos));
      }
    }
    ofd.setVisible(true);
    currentFile = ofd.getFile();
    if (currentFile == null)
      return;
    databaseSetting.setValue(ofd.getDirectory());
    // The evaluator receives the chosen path even if it cannot be read. Only a readable path is
    // saved to the config, where the constructor picks it up on the next start.
    BearoffEvaluator.setDatafile(currentFile);
    if (new File(currentFile).canRead()) {
      AppConfig.putStringAndSave(bebopKey, fspecKey, currentFile);
    }
  }

  
  /**
   * Returns a JBebop position read in from the fields, or null if invalid.
   */
  private BebopPosition readPoints(IntegerField[] points) {
    // When reversed, field i is stored in posPoints[5-i], undoing setPosition's mapping, so
    // posPoints[0] always holds point 1. The checker total must lie in 1..15; for example, all
    // zeros or a total of 16 returns null. A BebopException from the constructor also returns
    // null.
    int[] posPoints = new int[6];
    int checkers = 0;
    
    // read in a six point position
    BebopPosition pos = null;
    for (int i = 0; i < 6; i++) {
      int point = reversed ? 5 - i : i;
      posPoints[point] = points[i].getIntValue();
      checkers += posPoints[point];
    }
    if (checkers < 1 || checkers > 15)
      return pos;
    try {
      pos = new BebopPosition(posPoints[0], posPoints[1], posPoints[2], 
        posPoints[3], posPoints[4], posPoints[5]);
    } catch (BebopException ex) {
    }
    return pos;
  }

  
  /**
   * Finds the statistics for all dice rolls.
   * Shows results.
   */
  private void showRollStatistics(boolean winning) {
    // With the box checked, pos1 is the opponent row. Average rolls needs only one position, so if
    // that row is invalid the other row is tried instead. Winning probability needs both rows,
    // with pos2 as the moving side's row.
    String results = "";
    BebopPosition pos1 = null, pos2 = null;

    boolean toMove = toMoveCheckbox.getState();
    pos1 = readPoints(toMove ? opponentPoints : playerPoints);
    // read in optional second position
    if (winning)
      pos2 = readPoints(toMove ? playerPoints : opponentPoints);
    else if (pos1 == null) // average rolls and first position invalid
      pos1 = readPoints(toMove ? playerPoints : opponentPoints);

    // check the positions before the statistics calculation
    if (pos1 == null || winning && pos2 == null) {
      // The message depends on the mode: winning needs both positions valid, while average rolls
      // needs just one.
      if (winning)
        new MessageDialog(parent, 3, bundle.getString("Both_positions_must_valid"));
      else
        new MessageDialog(parent, 3, bundle.getString("Illegal_position"));
      return;
    }

    try {
      // Any BebopException from the engine is shown as text in the result area instead of being
      // raised.
      results = engine.evaluateText(pos1, pos2, toMove);
    } catch (BebopException ex) {
      results = bundle.getString("Error") + ex.toString();
    }
    resultArea.setText(results);
  }


 
  /**
   * Closes the box. 
   */
  protected void dismiss (boolean confirm) {
    // The confirm argument is ignored. When started stand-alone the VM exits and no bounds are
    // saved. Otherwise the bounds are stored under "Windows"/boxName, where the constructor reads
    // them on the next open.
    setVisible(false);
    dispose();
    if (closeExits) {
      System.exit(0);
    } else {
      AppConfig.putRectangleAndSave("Windows", boxName, getBounds());
    }
  }


 /**
  * Stand-alone startup.
  */
  public static void main(String[] args) {
    // A bare frame serves as the owner, and closeExits is true, so closing the box ends the
    // program.
    Frame f = new Frame("BGB-Bebop");
    BebopBox bb = new BebopBox(f, true, true);
    bb.setVisible(true);
  }

}
