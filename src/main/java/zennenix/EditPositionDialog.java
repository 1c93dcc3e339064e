/*
 * Edits a private clone of the shared GraphBoard's board and seeds the match length, score, turn,
 * cube, owner and dice controls inherited from BasePositionEditor from the live GraphBoard state.
 * The constructor pushes the GraphBoard state, installs the clone and turns on event filtering.
 * dismiss turns filtering off again and calls undo on the same GraphBoard when the dialog is
 * cancelled. All buttons go through one EditPositionActionListener, which edits the clone and
 * calls pushBoard and updatePositionField. Two focus listeners apply position ID or match ID text
 * only when it changed since the field gained focus, and getPosition snapshots the controls and a
 * board copy into a Position.
 */
package zennenix;

import zennenix.gboard.GraphBoard;
import zennenix.jf.PositionFileReader;

import fbut.awt.AwtUtil;
import fbut.awt.ComponentConstraint;
import fbut.awt.ConstraintLayout;
import fbut.awt.LayoutConstraint;
import fbut.awt.PlatformStyle;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

public class EditPositionDialog extends BasePositionEditor {

	/**
	 * Key in the "Windows" section of AppConfig; saveBounds writes the dialog's bounds under it,
	 * and the first show reads them back.
	 */
	private static final String boundsKey = "EditCurPosition";
	
  static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.Res");
  
  private Panel topPanel;
  private Panel bottomPanel;

  private Button closeButton;
  private Button copyButton;
  private Button startBoardButton;
  private Button emptyBoardButton;
  private Button savePositionButton;
  private Button startGameButton;
  private Button switchLeftRightButton;
  private Button switchTopBotButton;
  
  /**
   * Clone of the GraphBoard's board; every editing button mutates this instance and passes it to
   * pushBoard, and getPosition clones it again for the returned Position.
   */
  Board board;
/**
 * Only the first setVisible(true) may reuse saved bounds; every later show centres on the parent.
 */
private boolean firstShow = true;

  public EditPositionDialog(Frame parent, boolean modal) {
    super(parent, modal);

    GraphBoard main = GraphBoard.getExistingInstance();
    // Edits work on a clone rather than the live board object; this clone is what setBoard
    // installs below.
    board = (Board) main.getBoard().clone();

    int len = main.getMatchLength();
    firstCountField.setIntValue(len);
    // Scores are seeded only for lengths above 1; with length 1 or 0 the score fields keep
    // whatever the base editor gave them.
    if (len > 1) {
      // Side -1 feeds the green score field and side 1 the red one, the same -1/1 convention used
      // for turn and owner below.
      secondCountField.setIntValue(main.getScore(-1));
      thirdCountField.setIntValue(main.getScore(1));
    }

    // Any side other than -1, including 0, selects red as the side on turn.
    if (main.getPlayerSide() == -1) {
      turnChoice.select(greenLabel);
    }
    else {
      turnChoice.select(redLabel);
    }

    // The cube choice is selected by its text, so a cube value of 4 selects the item "4".
    String s = "" + board.getCube();
    cubeChoice.select(s);

    // Owner -1 maps to green, 1 to red, and every other value, such as 0, to the middle entry.
    switch (board.getOwner()) {
      case -1 :
        ownerChoice.select(greenLabel);
        break;
      case 1 :
        ownerChoice.select(redLabel);
        break;
      default:
        ownerChoice.select(middleLabel);
        break;
    }

    Roll roll = main.getRoll();
    if (roll != null) {
      // Dice outside 1..6 are shown as 0: a green die of 3 stays 3, while 0 or 7 becomes 0. With
      // no roll, the dice fields are left untouched.
      fromField.setIntValue((roll.green >= 1 && roll.green <= 6) ? roll.green : 0);
      toField.setIntValue((roll.red >= 1 && roll.red <= 6) ? roll.red : 0);
    }
    
    // Order matters: the GraphBoard state is pushed before the clone is installed, and
    // dismiss(false) later calls undo on this same GraphBoard. Event filtering stays on until
    // dismiss switches it off.
    main.pushState();
    main.setBoard(board);
    main.setFilterEvents(true);
    
    setLayout(new BorderLayout(0, 0));

    // The centre panel holds the labelled fields under ConstraintLayout with 8-pixel symmetric
    // padding; the two button rows go into separate NORTH and SOUTH panels.
    Panel p = new Panel();
    ConstraintLayout layout = new ConstraintLayout(p);
    layout.setPaddingSymmetric(8, 8);
    p.setLayout(layout);
    add(p, BorderLayout.CENTER);

    topPanel = new Panel();
    topPanel.add(blackCheckbox);
    topPanel.add(whiteCheckbox);
    topPanel.add(new Label(" "));
    startBoardButton = new Button(bundle.getString("Start_Board")); 
    topPanel.add(startBoardButton);
    emptyBoardButton = new Button(bundle.getString("Empty_Board")); 
    topPanel.add(emptyBoardButton);
    switchLeftRightButton = new Button(bundle.getString("switchLeftRight")); 
    topPanel.add(switchLeftRightButton);
    switchTopBotButton = new Button(bundle.getString("switchTopBot")); 
    topPanel.add(switchTopBotButton);
    
    add(topPanel, BorderLayout.NORTH);

    bottomPanel = new Panel();
    copyButton = new Button(bundle.getString("Copy")); 
    bottomPanel.add(copyButton);
    savePositionButton = new Button(bundle.getString("Save_as_Pos"));
    bottomPanel.add(savePositionButton);
    startGameButton = new Button(bundle.getString("Start_Game"));
    bottomPanel.add(startGameButton);
    closeButton = new Button(bundle.getString("Close1"));
    bottomPanel.add(closeButton);

    add(bottomPanel, BorderLayout.SOUTH);

    Label nameGreenLabel = new Label(bundle.getString("Name_Green_"));
    Label whosOnLabel = new Label(bundle.getString("Who_s_On_"));
    Label matchlengthLabel = new Label(bundle.getString("Matchlength_"));
    Label cubeLabel = new Label(bundle.getString("Cube_"));
    Label positionLabel = new Label(bundle.getString("positionID"));
    Label matchIDLabel = new Label(bundle.getString("MatchID"));


    // Left-column labels, referenced as one group by the SIZE_KIND/MIN_WIDTH ComponentConstraints
    // on positionLabel and nameGreenLabel.
    Component[] colon1 = new Component[] { 
        nameGreenLabel, 
        whosOnLabel, 
        matchlengthLabel, 
        cubeLabel,
        positionLabel,
        matchIDLabel
    };

    Label nameRedLabel = new Label(bundle.getString("Name_Red_"));
    // Text fields, referenced as one group by the SIZE_KIND/MIN_WIDTH ComponentConstraints on
    // positionField and codeField.
    Component[] fields1 = new Component[] {
        firstNameField,
        secondNameField,
        positionField,
        codeField
    };

    // Rows chain downward from positionLabel at (0, 0). Each later left-column label is placed
    // SOUTH of the one above with a gap of 6. Each following control sits EAST of its neighbour
    // and aligns SOUTH of the control above it.
    layout.addConstraints(positionLabel, new LayoutConstraint(0, 0), new ComponentConstraint(
        colon1, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));

    layout.addConstraints(positionField, new LayoutConstraint(positionLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER, 5), new ComponentConstraint(
        fields1, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));

    layout.addConstraints(matchIDLabel, new LayoutConstraint(positionField, LayoutConstraint.EAST, LayoutConstraint.CENTER), new LayoutConstraint(nameRedLabel,
        LayoutConstraint.NORTH, LayoutConstraint.LEFT));

    layout.addConstraints(codeField, new LayoutConstraint(matchIDLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER), new LayoutConstraint(secondNameField,
        LayoutConstraint.NORTH, LayoutConstraint.LEFT), new ComponentConstraint(fields1, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));

    layout.addConstraints(nameGreenLabel, new LayoutConstraint(positionLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6),
        new ComponentConstraint(colon1, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));

    layout.addConstraint(firstNameField, new LayoutConstraint(nameGreenLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER, 5));

    layout.addConstraint(nameRedLabel, new LayoutConstraint(firstNameField, LayoutConstraint.EAST, LayoutConstraint.CENTER, 15));

    // Group passed to secondNameField's POSITION_KIND EAST constraint with an offset of 5.
    Component[] fields2 = new Component[] {
        nameRedLabel,
        ownerChoice
    };

    layout.addConstraints(secondNameField, new LayoutConstraint(nameRedLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER), new ComponentConstraint(
        fields2, LayoutConstraint.POSITION_KIND, LayoutConstraint.EAST, 5));

    layout.addConstraint(whosOnLabel, new LayoutConstraint(nameGreenLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6));

    layout.addConstraints(turnChoice, new LayoutConstraint(whosOnLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER), new LayoutConstraint(firstNameField,
        LayoutConstraint.SOUTH, LayoutConstraint.LEFT));

    Label crawfordLabel = new Label(bundle.getString("Crawford_"));
    Label jacobyLabel = new Label(bundle.getString("Jacoby_"));

    layout.addConstraints(cubeCheckbox, new LayoutConstraint(turnChoice, LayoutConstraint.EAST, LayoutConstraint.CENTER), new LayoutConstraint(nameRedLabel,
        LayoutConstraint.SOUTH, LayoutConstraint.LEFT));

    layout.addConstraints(jacobyLabel, new LayoutConstraint(cubeCheckbox, LayoutConstraint.WEST, LayoutConstraint.CENTER, 5), new LayoutConstraint(
        crawfordLabel, LayoutConstraint.SIZE_KIND));

    layout.addConstraint(matchlengthLabel, new LayoutConstraint(whosOnLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6));

    layout.addConstraints(firstCountField, new LayoutConstraint(matchlengthLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER), new LayoutConstraint(
        turnChoice, LayoutConstraint.SOUTH, LayoutConstraint.LEFT));

    layout.addConstraints(crawfordLabel, new LayoutConstraint(firstCountField, LayoutConstraint.EAST, LayoutConstraint.CENTER), new LayoutConstraint(jacobyLabel,
        LayoutConstraint.SOUTH, LayoutConstraint.LEFT));

    layout.addConstraints(flagCheckbox, new LayoutConstraint(crawfordLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER), new LayoutConstraint(cubeCheckbox,
        LayoutConstraint.SOUTH, LayoutConstraint.LEFT));

    Label diceLabel = new Label(bundle.getString("Dice_"));
    Label scoreLabel = new Label(bundle.getString("Score_G_R_"));

    Component[] colon2 = new Component[] {
        diceLabel,
        scoreLabel
    };

    layout.addConstraints(scoreLabel, new LayoutConstraint(flagCheckbox, LayoutConstraint.EAST, LayoutConstraint.CENTER), new LayoutConstraint(secondNameField,
        LayoutConstraint.SOUTH, LayoutConstraint.LEFT), new ComponentConstraint(colon2, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));

    // The score fields get their own panel with a dash between them, and the dice panel below
    // repeats this shape, aligned SOUTH and LEFT of it.
    Panel scorePanel = new Panel();
    scorePanel.add(secondCountField);
    Label dash = new Label("-", Label.CENTER);
    dash.setFont(dialogFont);
    scorePanel.add(dash);
    scorePanel.add(thirdCountField);
    layout.addConstraint(scorePanel, new LayoutConstraint(scoreLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER, 5));

    layout.addConstraint(cubeLabel, new LayoutConstraint(matchlengthLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6));

    layout.addConstraints(cubeChoice, new LayoutConstraint(cubeLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER), new LayoutConstraint(firstCountField,
        LayoutConstraint.SOUTH, LayoutConstraint.LEFT));

    Label ownerLabel = new Label(bundle.getString("Owner_"));
    layout.addConstraints(ownerLabel, new LayoutConstraint(cubeChoice, LayoutConstraint.EAST, LayoutConstraint.CENTER), new LayoutConstraint(crawfordLabel,
        LayoutConstraint.SOUTH, LayoutConstraint.LEFT));

    layout.addConstraints(ownerChoice, new LayoutConstraint(ownerLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER), new LayoutConstraint(flagCheckbox,
        LayoutConstraint.SOUTH, LayoutConstraint.LEFT));

    layout.addConstraints(diceLabel, new LayoutConstraint(ownerChoice, LayoutConstraint.EAST, LayoutConstraint.CENTER), new LayoutConstraint(scoreLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT));

    Panel dicePanel = new Panel();
    dicePanel.add(fromField);
    dash = new Label("-", Label.CENTER);
    dash.setFont(dialogFont);
    dicePanel.add(dash);
    dicePanel.add(toField);
    layout.addConstraints(dicePanel, new LayoutConstraint(diceLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER), new LayoutConstraint(scorePanel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT));

    setTitle(bundle.getString("Zennenix_Edit_Position")); 

    PlatformStyle.setComponentFonts(
        new Component[] { closeButton, copyButton, startBoardButton, emptyBoardButton, 
            savePositionButton, startGameButton, positionField, codeField, 
            switchLeftRightButton, switchTopBotButton });

    Component[] labels = new Component[] {
        nameGreenLabel,
        nameRedLabel,
        whosOnLabel,
        crawfordLabel,
        jacobyLabel,
        matchlengthLabel,
        diceLabel,
        scoreLabel,
        cubeLabel,
        ownerLabel,
        positionLabel,
        matchIDLabel
    };
    // Labels get the alternate plain dialog font, while the buttons and ID fields above get
    // PlatformStyle's component fonts.
    for (int i = 0; i < labels.length; i++) {
      labels[i].setFont(PlatformStyle.getPlainDialogFontAlt());
    }

    // pack sizes the dialog before any listener is attached; updatePositionField runs last, after
    // every control has been seeded from the GraphBoard.
    pack();

    EditPositionActionListener listener = new EditPositionActionListener();
    closeButton.addActionListener(listener);
    copyButton.addActionListener(listener);
    startBoardButton.addActionListener(listener);
    switchLeftRightButton.addActionListener(listener);
    switchTopBotButton.addActionListener(listener);
    emptyBoardButton.addActionListener(listener);
    savePositionButton.addActionListener(listener);
    startGameButton.addActionListener(listener);
    // Typed ID text is applied by focus listeners rather than action listeners, so edits take
    // effect when focus leaves the field.
    positionField.addFocusListener(new PositionIdFocusListener(this));
    codeField.addFocusListener(new MatchIdFocusListener(this));

    updatePositionField();
  }

  protected Board getBoard() {
    return board;
  }
  
  /**
   * The first show takes its position from the saved rectangle if AppConfig has one and otherwise
   * centres on the parent; every later show centres.
   */
  public void setVisible(boolean b) {
  	if (b)
  	{
  		Rectangle r;
  		if (firstShow  &&  (r = AppConfig.getRectangle("Windows", boundsKey)) != null)
  			setLocation(r.x, r.y);
  		else
  			AwtUtil.centerRelativeTo(this, parent);
  		firstShow = false;
  	}
    super.setVisible(b);
  }

  /**
   * applyOwnerAndCube runs before the board is cloned, so the copy includes its result. Counts are
   * narrowed to short, so values above 32767 wrap: 40000 becomes -25536. Names that are blank
   * after trimming fall back to the bundle's Green and Red strings.
   */
  public Position getPosition() {
    Position pos = new Position();
    applyOwnerAndCube();
    pos.board = (Board) board.clone();
    pos.title = "";
    pos.matchLength = (short) firstCountField.getIntValue();
    pos.crawford = flagCheckbox.getState();
    pos.jacoby = cubeCheckbox.getState();
    pos.scoreGreen = (short) secondCountField.getIntValue();
    pos.scoreRed = (short) thirdCountField.getIntValue();
    pos.diceGreen = (short) fromField.getIntValue();
    pos.diceRed = (short) toField.getIntValue();
    pos.nameGreen = firstNameField.getText().trim();
    if ("".equals(pos.nameGreen))
      pos.nameGreen = bundle.getString("Green");
    pos.nameRed = secondNameField.getText().trim();
    if ("".equals(pos.nameRed))
      pos.nameRed = bundle.getString("Red");

    pos.whosOn = getTurnValue();

    return pos;
  }

  public EditPositionDialog(Frame parent, String title, boolean modal) {
    this(parent, modal);
    setTitle(title);
  }

  /**
   * One listener for all eight buttons, dispatching on the identity of the event source.
   */
  class EditPositionActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();

      if (source == closeButton) {
        dismiss(false);
      }
      else if (source == copyButton) {
        pushSettings(true);
      }
      else if (source == startBoardButton) {
        // The start and empty branches reset the board, then reapply owner and cube before
        // pushBoard so the pushed board carries them, and refresh the position field last.
        board.initial();
        applyOwnerAndCube();
        pushBoard(board);
        updatePositionField();
      }
      else if (source == emptyBoardButton) {
        board.emptyBoard();
        applyOwnerAndCube();
        pushBoard(board);
        updatePositionField();
      }
      else if (source == savePositionButton) {
        exportPosition();
      }
      else if (source == startGameButton) {
        dismiss(true);
      }
      else if (source == switchLeftRightButton) {
        // The flip branches refresh the position field before pushing the board, the reverse order
        // of the start and empty branches.
        flipBoard(board);
        updatePositionField();
        pushBoard(board);
      }
      else if (source == switchTopBotButton) {
        reverseBoard(board);
        updatePositionField();
        pushBoard(board);
      }

    }
  }

  /**
   * Performs no check and returns true for any board.
   */
  public boolean isPositionValid() {
    return true;
  }

  @Override
  public boolean isReady() {
    // Reports the committed flag kept by the base editor.
    return committed;
  }

  /**
   * Saves the same snapshot that getPosition builds, passing parent to the save step.
   */
  public void exportPosition() {
    Position pos = getPosition();
    PositionFileReader.savePosition(pos, parent);
  }

	private void saveBounds() {
		AppConfig.putRectangleAndSave("Windows", boundsKey, getBounds());
	}

	/**
	 * Bounds are saved first, for both outcomes. The local named board is the shared GraphBoard
	 * and shadows the Board field. Filtering is turned off before any undo, undo runs only on
	 * cancel to pair with the constructor's pushState, and the base dismiss runs last.
	 */
	protected void dismiss(boolean yes) {
		saveBounds();
    GraphBoard board = GraphBoard.getExistingInstance();
    board.setFilterEvents(false);
    if (!yes)
      GraphBoard.getExistingInstance().undo();
		super.dismiss(yes);
	}

  /**
   * Every click handled by the base editor is followed by a refresh of the position field.
   */
  protected void handleClick(MouseEvent e) {
    super.handleClick(e);
    updatePositionField();
  }

  /**
   * Applies an edited position ID when focus permanently leaves the field with text that differs
   * from the text it held when focus was gained.
   */
  static class PositionIdFocusListener extends FocusAdapter {
    protected String positionIdText;

  	private final EditPositionDialog owner;
    /**
     * Set by a temporary focus loss so that the next focus gain keeps the earlier snapshot instead
     * of replacing it.
     */
    private boolean tempLost;

    PositionIdFocusListener(final EditPositionDialog owner) {
      super();
      this.owner = owner;
    }

    public void focusGained(FocusEvent e) {
      // Coming back after a temporary loss, such as a window switch, keeps the snapshot taken
      // before it, so text typed earlier still counts as changed.
      if (tempLost) {
        tempLost = false;
        return;
      }
      positionIdText = ((TextField) e.getSource()).getText();
    }

    public void focusLost(FocusEvent e) {
      String s = ((TextField) e.getSource()).getText();
      tempLost = e.isTemporary();
      if (tempLost)
        return;
      // Unchanged text skips the apply step: a field holding "abc" on focus gain and still "abc"
      // on leaving does nothing, while leaving with "abd" calls applyPositionText.
      if (positionIdText.equals(s))
        return;
      owner.applyPositionText();
    }
  }

  /**
   * Uses the same snapshot and temporary-loss handling as PositionIdFocusListener, applied to the
   * match ID field.
   */
  static class MatchIdFocusListener extends FocusAdapter {
  
    protected String matchIdText;

  	private final EditPositionDialog owner;
    private boolean tempLost;
  
    MatchIdFocusListener(final EditPositionDialog owner) {
      super();
      this.owner = owner;
    }

    public void focusGained(FocusEvent e) {
      if (tempLost) {
        tempLost = false;
        return;
      }
      matchIdText = ((TextField) e.getSource()).getText();
    }

    public void focusLost(FocusEvent e) {
      String s = ((TextField) e.getSource()).getText();
      tempLost = e.isTemporary();
      if (tempLost)
        return;
      if (matchIdText.equals(s))
        return;
      // Unlike the position ID listener, a changed match ID also reapplies owner and cube and
      // pushes the dialog's board.
      owner.applyCodeText();
      owner.applyOwnerAndCube();
      owner.pushBoard(owner.board);
    }
  }
}
