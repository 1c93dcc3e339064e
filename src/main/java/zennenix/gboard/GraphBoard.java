package zennenix.gboard;

import zennenix.AppConfig;
import zennenix.Board;
import zennenix.DragController;
import zennenix.Move;
import zennenix.MatchCriteria;
import zennenix.Position;
import zennenix.Roll;
import zennenix.play.BotException;
import fbut.awt.FormPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;

import org.log4j.Category;

/**
 * Graphical version of the backgammon board.
 * This class displays the board with checkers and dice.
 */

public class GraphBoard {
  public static final int NO_PLAYER = 17;
  /** log4j logger for this class */
  static Category log = Category.getInstance("GraphBoard");
  /** ResourceBundle for texts */
  private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.gboard.Res");
  private static GraphBoard instance;
  /** If the board is left-right mirrored displaywise? */
  private static boolean mirrored = false;
  /** If the board is top-down reversed */
  private static boolean reversed = false;
  /** Observer for the colors */
  private static BoardChangeObserver updateObserver;
  /** the layout of the board areas */
  BoardModel layout;
  /** the GameState */
  BackGroundManager gameState;
  /** BoardRenderer */
  SpriteManager boardRenderer;
  /** Painter */
  StageBuffer painter;
  /** the backgammon board */
  Board board;
  /** dice Drawer */
  BitmapDice drawer;
  private MouseHandler mouseHandler;
  private MouseDragHandler mouseDragHandler;
  private KeyHandler keyHandler;
  private FormPanel commentPanel, infoPanel;
  private String greenName, redName;
  private BoardCanvas canvas;
  private int lastWidth = -1;
  private int lastHeight = -1; // last size if reshape triggered
  private Vector eventListeners;
  private Vector useCubeListeners;
  private int greenScore, redScore, matchLength;
  private boolean cubeVisible = true;
  /** Undo-Stack for BoardStates */
  private Stack undoStack; // Class BoardState
  /** Wich player is on turn */
  private int turn; // 0 no player, 1 red, -1 green
  private boolean filterEvents;
  private boolean pressed;
  private int pressX, pressY;
  private int maxDragDistance;
  private int defaultPlayer;
  private boolean draggingAllowed;
  private int dragPlayer;
  private int dragOffset;
  private SpriteDrawer dragChecker;
  private DragController dragController;
  private boolean dragged;
  private Vector pointListeners;
  private int hoverPoint = -99;
  // Keys for the PanelEdits
  private static final String SCORE_KEY = "Score";
  private static final String COMMENT_KEY = "Comment";
  private static final String PIPCOUNT_KEY = "Pipcount";
  private static final String INFO_KEY = "Info";
  
  // Constructoren
  /**
   * Get the GraphBoard. An Frame must be set! 
   * @param cf We paint on this Frame
   * @return The GraphBoard
   */

  public static GraphBoard getInstance(Frame cf) {
    // Lazy singleton. The Frame is used only on the first call, and later calls ignore cf. This
    // check is not synchronized.
    if (instance == null) {
      instance = new GraphBoard();
      // Loads the colour set before the canvas exists, so the first layout and paint already use
      // it.
      instance.initStatus();
      instance.attachCanvas(new BoardCanvas(cf));
    }
    return instance;
  }

  /**
   * Get the actual instance of the GraphBoard.
   * Don't set the new Frame.
   * @throws IllegalStateException if no instance exist
   */
   
  public static GraphBoard getExistingInstance() {
    // Static setters such as setMirrored and setReversed rely on this and throw if getInstance has
    // not been called yet.
    if (instance == null) {
      throw new IllegalStateException("No Frame ist set in Graphboard!");
    }
    return instance;
  }

  private GraphBoard() {
    layout = new BoardModel();
    board = new Board();

    gameState = GraphBoardFactory.getBitmapBackGroundManager(this);
    boardRenderer = GraphBoardFactory.getSpriteManager(this);
    painter = new StageBuffer(this, gameState, boardRenderer);
    drawer = GraphBoardFactory.getBitmapDice(this);
    gameState.setBoardDisplay(drawer);
    // Now sprites know, where to draw!

    // Our Players Names
    greenName = "";
    redName = "";
    // Wir machen die Liste gross genug
    eventListeners = new Vector(4, 4);
    // Wir machen die Liste gross genug
    useCubeListeners = new Vector(4, 4);
    // Wir machen die Liste gross genug
    pointListeners = new Vector(4, 4);
    undoStack = new Stack();
    // Get the panels
    commentPanel = new FormPanel(); // Text screen
    commentPanel.addField(COMMENT_KEY, 1, 4.5);
    commentPanel.addField(PIPCOUNT_KEY, 0, 2.5);
    commentPanel.addField(SCORE_KEY, 0, 1.5);
    infoPanel = new FormPanel(); // infoText screen
    infoPanel.addField(INFO_KEY, 1, 4.5);
    infoPanel.addField(PIPCOUNT_KEY, 0, 2.5);
    infoPanel.addField(SCORE_KEY, 0, 1.5);

    // Static and replaced on every construction. setColorSet can run before this, and it relies on
    // the null check there.
    updateObserver = new BoardChangeObserver();
    
    // For MouseEvents
    mouseHandler = new MouseHandler(this);
    mouseDragHandler = new MouseDragHandler(this);
    keyHandler = new KeyHandler(this);
  }

  // Methoden
  /**
   * Recreates the game state, the renderer, the painter and the dice drawer,
   * keeping the roll, the player on roll and the cube state.
   */
  
  public void rebuildViews() {
    // Merken
    Roll merkRoll = gameState.roll;
    // Saved before the old gameState is disposed, because getPlayerSide reads the indicator of the
    // current gameState.
    int merkOnRoll = getPlayerSide();
    boolean merkCube = gameState.isReady();
  
    // Cleanup
    gameState.reset();
    boardRenderer.detach();
    painter.detach();
    // Create new ones
    gameState = GraphBoardFactory.getBitmapBackGroundManager(this);
    // Only the roll object reference is carried over. The cube state and the turn are re-applied
    // after the renderer has drawn the board.
    gameState.roll = merkRoll;
    boardRenderer = GraphBoardFactory.getSpriteManager(this);
    drawer = GraphBoardFactory.getBitmapDice(this);
    painter = new StageBuffer(this, gameState, boardRenderer);
    // Reinit
    boardRenderer.placeSprites(board);
    gameState.setEnabled(merkCube);
    gameState.setBoardDisplay(drawer);
    setOnRoll(merkOnRoll);
    if (canvas != null) {
      layout.layout(canvas);
    }
  }

  /**
   * Read the selected ColorSet.
   */
  
  private void initStatus() {
    setColorSet(AppConfig.getString("Status", "ColorSet"));
  }

  /**
   * Snapshot of the board state and the panel lines for undo.
   */
  
  class BoardState {
    private Board board;
    private String savedGreenName, savedRedName;
    private int savedTurn;
    private Roll savedRoll;
    private int savedGreenScore, savedRedScore, savedMatchLength;

    BoardState() {
      // Keeps the same Board reference, not a copy. The snapshot stays independent only if callers
      // install a new Board instead of changing this one in place.
      board = getBoard();
      // The 2 players names
      savedGreenName = GraphBoard.this.greenName;
      savedRedName = GraphBoard.this.redName;
      // Whos turn is it
      savedTurn = GraphBoard.this.turn;
      // Dice
      savedRoll = (Roll)gameState.roll.clone();
      // Scores
      savedGreenScore = GraphBoard.this.greenScore;
      savedRedScore = GraphBoard.this.redScore;
      savedMatchLength = GraphBoard.this.matchLength;
      // Text
      commentPanel.pushState();
      infoPanel.pushState();
    }
    void apply() {
      setBoard(board);
      setNames(savedGreenName, savedRedName);
      updatePipCount(board);
      setOnRoll(savedTurn);
      String onRoll = (savedTurn == -1) ? savedGreenName : savedRedName;
      // Dice are shown only when both values lie in 1..6. Otherwise blank dice (-1) are shown.
      if ((savedRoll.green >= 1) && (savedRoll.red >= 1) && (savedRoll.green <= 6) && (savedRoll.red <= 6)) {
        showDice(savedRoll.player, savedRoll.red, savedRoll.green);
      } else {
        showDice(savedRoll.player, -1, -1);
      }
      // Money games (0) leave the score line as it is.
      if (savedMatchLength != 0) {
          setScore(savedGreenScore, savedRedScore, savedMatchLength);
      }
      commentPanel.popState();
      infoPanel.popState();
      repaint();
    }
  }

  /**
   * Merk the actual BoardState and the PanelLines.
   */
  
  public void pushState() {
    undoStack.push(new BoardState());
  }

  /**
   * Restore the last saved BoardState and the PanelLines.
   */
  
  public void undo() {
    if (!undoStack.empty()) {
       ((BoardState)undoStack.pop()).apply();
      repaint();
    }
  }

  /**
   * Discard the last saved BoardState and the PanelLines.<br>
   * The last saved State is removed! 
   */
  
  public void discardState() {
    // Drops the board snapshot and the panel texts that the BoardState constructor pushed,
    // without restoring them.
    if (!undoStack.empty()) {
      undoStack.pop();
      commentPanel.discardState();
      infoPanel.discardState();
    }
  }

  /**
   * Sets the Colors from the spezified File.
   */
  
  public static void setColorSet(String dateiname) {
    // The observer is moved from the old colour set to the new one, so the previous set no longer
    // triggers updates.
    ColorSet ofcus = ColorSet.getCurrent();
    if (ofcus != null) {
      ofcus.deleteObserver(updateObserver);
    }
    ColorSet.setCurrent(dateiname);
    // Before any board exists there is no observer to register.
    if (updateObserver != null) {
      ColorSet.getCurrent().addObserver(updateObserver);
      // "ALL" asks the observer to refresh every coloured element at once.
      updateObserver.update(null, "ALL");
    }
  }
  
  /**
   * Remember the last size of the canvas.
   */
  
  private void updateSize(Dimension d) {
    lastWidth = d.width;
    lastHeight = d.height;
  }
  
  /**
   * Set the Comment in the Gameinfoarea.
   */
  
  public void setComment(String text) {
    commentPanel.setFieldText(COMMENT_KEY, text);
  }
  
  /**
   * Set Info in the Analysinfoarea.
   */
  
  public void setInfo(String text) {
    infoPanel.setFieldText(INFO_KEY, text);
  }

  /**
   * Clear both panels
   */
  
  public void clearPanels() {
    commentPanel.clearFields();
    infoPanel.clearFields();
  }
  
  /**
   * Get one of the 2 Panels.
   */
  
  public FormPanel getPanel(int panel) {
    if (panel == 1) {
      return commentPanel;
    }
    return infoPanel;
  }
  
  /**
   * Set the names of both players.
   */
  
  public void setNames(String green, String red) {
    greenName = green;
    redName = red;
  }
  
  /**
   * Set the name for this Player.
   */
  
  public void setName(int player, String name) {
    if (player == -1) {
      greenName = name;
    } else {
      redName = name;
    }
  }
  
  /**
   * Get the name for this Player.
   */
  
  public String getName(int player) {
    return (player == -1) ? greenName : redName;
  }
  
  /**
   * Get the Score for this Player.
   */
  
  public int getScore(int player) {
    return (player == -1) ? greenScore : redScore;
  }

  /**
   * Writes a Line to display or the infoText, regarding the mirror-state.
   */
  
  private void setPanelLine(String key, String leftVal, String rightVal) {
    // Mirroring swaps which panel shows the left value and which shows the right. The names, pip
    // counts and scores move together.
    if (mirrored) {
      infoPanel.setFieldText(key, rightVal);
      commentPanel.setFieldText(key, leftVal);
    } else {
      commentPanel.setFieldText(key, rightVal);
      infoPanel.setFieldText(key, leftVal);
    }
  }
  
  /**
   * Set the Score for this Player.
   */
  
  public void setScore(int greenScore, int redScore, int matchLength) {
    this.greenScore = greenScore;
    this.redScore = redScore;
    this.matchLength = matchLength;
    String sl = bundle.getString(SCORE_KEY) + greenScore;
    String sr = bundle.getString(SCORE_KEY) + redScore;
    // The match length is appended only for match play. A length of 0 or less means a money game.
    if (matchLength > 0) {
      sl += bundle.getString("ML") + matchLength;
      sr += bundle.getString("ML") + matchLength;
    }
    setPanelLine(SCORE_KEY, sl, sr);
  }
  
  /**
   * Update the Pipcount of the actual board
   */
  
  public void refreshPipCount() {
    updatePipCount(board);
  }
  
  /**
   * Set Pipcount
   */
  
  public void updatePipCount(Board board) {
    String sl = this.greenName;
    String sr = this.redName;
    // With pip counts off, only the names are shown.
    if (AppConfig.getBoolean("General", "ShowPipCount")) {
      MatchCriteria pc = board.thorpeCount();
      sr += bundle.getString("P") + pc.pipsRed + bundle.getString("T") + pc.thorpeRed;
      sl += bundle.getString("P") + pc.pipsGreen + bundle.getString("T") + pc.thorpeGreen;
    }
    setPanelLine(PIPCOUNT_KEY, sl, sr);
  }
  
  /**
   * Show or don't show the Cubes
   */
  
  public void setCubeEnabled(boolean val) {
    gameState.setEnabled(val);
  }
  
  /**
   * Fragt ab, ob Cubes aktiv
   */
  
  public boolean isCubeEnabled() {
    return gameState.isReady();
  }
  
  /**
   * Clear both panels and the player names.
   */
  
  public void reset() {
    if (commentPanel != null) {
      commentPanel.clearFields();
      infoPanel.clearFields();
    }
    this.greenName = "";
    this.redName = "";
  }
  
  /**
   * Redraw the board and repaint it.
   */
  
  public synchronized void refresh() {
    boardRenderer.placeSprites(board);
    repaint();
  }
  
  /**
   * Repaint the board.
   * The layout is recalculated if the canvas size has changed.
   */
  
  public synchronized void repaint() {
    if (canvas == null) {
      return;
    }
    Dimension d = canvas.getSize();
    // The layout is recomputed only when the canvas size differs from the last size recorded.
    // lastWidth = -1 forces this the first time.
    if ((d.width != lastWidth) || (d.height != lastHeight)) {
      // Calculate the fields
      layout.layout(canvas);
      updateSize(d);
    }
    // Paint
    canvas.resetCursor();

    painter.paintTo(canvas.getGraphics());
    // Paint the Buffer 
    canvas.showCursor();
  }
  
  /**
   * Set the Image directly to the screen, for animation only.
   */
  
  public final synchronized void drawImage(Image im, SpriteDrawer spr, int x, int y)
  {
    painter.drawImageWith(canvas.getGraphics(), im, spr, x, y);
  }
  
  /**
   * Set the Roll (not painting).
   */
  
  public synchronized void setRoll(Roll roll) {
    gameState.roll.player = roll.player;
    gameState.roll.red = roll.red;
    gameState.roll.green = roll.green;
  }
  
  /**
   * Set the Board (not painting).
   */
  
  public synchronized void setBoard(Board b) {
    this.board = b;
    boardRenderer.placeSprites(board);
  }
  
  /**
   * Get the board
   */
  
  public Board getBoard() {
    return board;
  }
  
  /**
   * Redraw the BoardBackground
   */
  
  public synchronized void redraw() {
    refreshBoard(false);
  }
  
  /**
   * Redraw the board and repaint it.
   * If refreshDice is true, the point listeners are notified
   * again about the hovered point.
   */
  
  public synchronized void refreshBoard(boolean refreshDice) {
    boardRenderer.placeSprites(board);
    repaint();
    if (refreshDice) {
      notifyHover(getPlayerSide(), hoverPoint);
    }
  }
  
  /**
   * Installs Canvas and Listeners.
   */
  
  private synchronized void attachCanvas(BoardCanvas nCanvas) {
    // Listeners are detached from any previous canvas so that events are not handled twice.
    if (canvas != null) {
      canvas.removeMouseListener(mouseHandler);
      canvas.removeMouseMotionListener(mouseDragHandler);
      canvas.removeKeyListener(keyHandler);
    }
    canvas = nCanvas;
    canvas.addMouseListener(mouseHandler);
    canvas.addMouseMotionListener(mouseDragHandler);
    canvas.addKeyListener(keyHandler);
    // Focus is requested so that KeyHandler receives the R and Backspace keys.
    canvas.requestFocus();
    layout.layout(canvas);
    updateSize(canvas.getSize());
  }
  
  /**
   * Hand out the canvas of this board.
   */

  public Component getCanvas() {
    return canvas;
  }
  
  /**
   * Sets, if the Board is displayed incl. Mirror.
   * This does not *change* the GUI, only the display of
   * dice, checkers and names!
   */
  
  public static void setMirrored(boolean val) {
    mirrored = val;
    GraphBoard instance = getExistingInstance();
    // The renderer is redrawn and both panel lines are rewritten, because setPanelLine places
    // texts according to the new mirror state.
    instance.boardRenderer.placeSprites(instance.getBoard());
    instance.updatePipCount(instance.getBoard());
    instance.setScore(instance.greenScore, instance.redScore, instance.matchLength);
  }
  
  /**
   * Get the actual Mirrorstate.
   */
  
  public static boolean isMirrored() {
    return mirrored;
  }

  /**
   * Set the direction of the board.
   * @param reversed true if the board is displayed reversed
   */

  public static void setReversed(boolean reversed) {
    GraphBoard.reversed = reversed;
    GraphBoard curr = getExistingInstance();
    synchronized(curr) {
      // The layout is reversed before the board is drawn, because drawing uses the layout's column
      // edges.
      curr.layout.setFlipped(reversed);
      curr.boardRenderer.placeSprites(curr.getBoard());
    }
  }
  
  /**
   * Fragt ab, ob Board reversed
   */
  
  public static boolean isReversed() {
    return reversed;
  }

  // Methode grafischen Kontext vom Canvas holen
  /**
   * For GUI only.
   */
  
  public Graphics getGraphics2() {
    if (canvas == null) {
      return null;
    }
    return canvas.getGraphics();
  }
  
  /**
   * Set and display the dice.
   */
  
  public void showDice(int player, int r, int g) {
    drawDice(player, r, g, ColorSet.getCurrent(), (player == 1) ? "CHECKERRED" : "CHECKERGREEN");
  }
  
  /**
   * Set and display the dice this Roll.
   * To display confirmed rolls.
   */
  
  public void showRoll(Roll roll) {
    showDice(roll.player, roll.red, roll.green);
  }
 
  /**
   * Set and display the dice this Roll.
   * To display confirmed rolls.
   */
  
  public void drawRoll(Roll roll, ColorSet ofcus, String cube) {
    drawDice(roll.player, roll.red, roll.green, ofcus, cube);
  }
  
  /**
   * Simply draw the Dice
   */
  
  public synchronized void drawDice(int player, int r, int g, ColorSet ofcus, String cube) {
    // The roll is stored even when there is no canvas, so a later repaint or snapshot sees it.
    gameState.roll.player = player;gameState.roll.red = r;gameState.roll.green = g;
    if (canvas != null) {
      Graphics grafikkanvas = canvas.getGraphics();
      // Drawn twice: straight onto the screen for immediate display, and into the painter's buffer
      // so the next repaint keeps the dice.
      drawer.drawDice(grafikkanvas, player, r, g, ofcus, cube);
      grafikkanvas.dispose();
      // Painter nacharbeiten
      Graphics grafikSph = painter.getBuffer().getGraphics();
      drawer.drawDice(grafikSph, player, r, g, ofcus, cube);
      grafikSph.dispose();
    }
  }
  
  /**
   * Return the actual roll.
   */
  
  public Roll getRoll() {
    return (Roll)gameState.roll.clone();
  }

  /**
   * Use or don't use the cube.
   */
  
  public synchronized void setCubeVisible(boolean sb) {
    cubeVisible = sb;
    gameState.baseLayer.setVisible(sb);
    repaintCube();
    // Fire Event
    dispatchCubeChanged(new CubeUseEvent(new Object(), 1, sb));
  }
  
  /**
   * Repaint the cube on the canvas and in the painter's buffer.
   */
  
  public synchronized void repaintCube() {
    // Painted on the screen and into the buffer, as with the dice.
    Graphics grafik = canvas.getGraphics();
    if (grafik != null) {
      gameState.baseLayer.paint(grafik);
      grafik.dispose();
    }
    if (painter.getBuffer() != null) {
      Graphics grafikSph = painter.getBuffer().getGraphics();
      if (grafikSph != null) {
        gameState.baseLayer.paint(grafikSph);
        grafikSph.dispose();
      }
    }
  }
  
  /**
   * Test, if the Point is on the upper half, regarding the mirror-state.
   */
  
  public static boolean isOnUpperHalf(int x, int y) {
    boolean is = Board.isUpperHalf(x, y);
    // Mirroring flips the halves on screen, so the board's answer is inverted.
    if (mirrored) {
      return !is;
    }
    return is;
  }
  
  /**
   * Test, if the Point is on the lower half, regarding the mirror-state.
   */
  
  public static boolean isOnLowerHalf(int x, int y) {
    boolean is = Board.isLowerHalf(x, y);
    if (mirrored) {
      return !is;
    }
    return is;
  }
  
  /**
   * Test, if y lies above the middle of the board.
   */
  
  public boolean isCubeOwnedBy(int y) {
    // layout.height >> 1 is half the board height. For example, with height 400, y = 150 is true
    // and y = 250 is false.
    return (layout.boardHeight >> 1) > y;
  }
  
  /**
   * Move one Checkersprite from one Point to the another,
   * with animation.
   */
  
  public void moveCheckerAnimated(int frm, int from, int to) {
    moveCheckerWith(frm, from, to, true);
  }
  
  /**
   * Show a move with animation, without validation.
   */
  
  public synchronized void showMove(Move mv) {
    // A Move holds at most four partial moves. A -1 source ends the list early.
    for (int i = 0; (i < 4) && (mv.from[i] != -1); i++) {
      moveCheckerAnimated(mv.player, mv.from[i], mv.to[i]);
    }
  }
  
  /**
   * Move the Checkersprite from one point to the next, noAnimation.
   */
  
  public synchronized void moveChecker(int frm, int from, int to) {
    moveCheckerWith(frm, from, to, false);
  }
  
  /**
   * Move one checker from the spot to the next, set the animationFlag.
   */
  
  public synchronized void moveCheckerTo(int frm, int from, int to, boolean ani) {
    doMove(frm, from, to, ani, SpeedDialog.quick);
  }
  
  /**
   * Move the checkersprite no Animation and no wait
   */
  
  public synchronized void moveCheckerQuiet(int frm, int from, int to) {
    // Whether this call animates depends on SpeedDialog.quick, despite the method name.
    moveCheckerWith(frm, from, to, SpeedDialog.quick);
  }
  
  /**
   * Set a move without animation and without validation.
   */
  
  public synchronized void applyMove(Move mv) {
    // Same four-step limit and -1 terminator as showMove, but each step goes through
    // moveCheckerQuiet.
    for (int i = 0; (i < 4) && (mv.from[i] != -1); i++) {
      moveCheckerQuiet(mv.player, mv.from[i], mv.to[i]);
    }
  }

  /**
   * Implementation for moveChecker
   */
  
  private void moveCheckerWith(int frm, int from, int to, boolean Flag) {
    doMove(frm, from, to, Flag, false);
  }

  /**
   * Move one checker, a hit checker of the opponent goes to the bar first.
   */

  private void doMove(int player, int from, int to, boolean animated, boolean slow) {
    int wh;
    Point pnew;
    // Checkers at the destination point
    wh = board.at(player, to);
    // should be impossible
    if ((Math.abs(wh) > 1) && (Board.color(wh) != player)) {
      log.error("inconsistency: destination used " + to + " (" + wh + ")");
      return;
    }
    // Enemy there?
    if ((Math.abs(wh) == 1) && (Board.color(wh) != player)) {
      // Put the hit checker on the bar
      moveCheckerTo(Board.other(player), Board.toOther(to), 25, slow);

    }
    canvas.resetCursor();
    // The moving checker sprite is looked up by its stack height before the board changes. Once
    // board.moveChecker runs, the source count is lower and the sprite index no longer matches.
    int fromtot = board.at(player, from);
    SpriteDrawer checker = boardRenderer.findSprite(player, from, Math.abs(fromtot));
    // The destination is re-read because a hit above may have emptied it.
    wh = board.at(player, to);
    // +1 for animation, it must look like if we really moved the spot
    pnew = boardRenderer.spritePosition(player, to, Math.abs(wh) + 1);
    // The board is updated before the sprite moves, so a checker==null early return still leaves
    // the model moved.
    board.moveChecker(player, from, to);
    if (checker == null) {
      canvas.showCursor();
      // Log
      log.error("spr == null:  player:" + player + " from:" + from + " to:" + to + " point:" + pnew);
      log.error("spr == null:  wh:"+wh + " anz:" + fromtot+ " " + board.boardLine());
      return;
    }
    if (animated) {
     // Move animated
      boardRenderer.moveSprite(checker, pnew.x, pnew.y, board);
    } else {
      boardRenderer.bounceSprite(checker, pnew.x, pnew.y, board);
    }
    // Paint the buffer
    canvas.showCursor();
  }

  /** Maps for click on point # Green */
  static int [] greenPointMap = { 0, 1, 2, 3, 4, 5, 6, -2, 7, 8, 9, 10, 11, 12, -4};
   /** Maps for click on point # */
  static int [] redPointMap = { -3, 24, 23, 22, 21, 20, 19, 25, 18, 17, 16, 15, 14, 13, -4};

  /**
   * Get the pos at x, y
   * @param player Side
   * @param x Coordinate
   * @param y Coordinate
   * @return the point number from the point maps, -1 if there is none
   */
  
  public int pointAt(int player, int x, int y) {
    int p = 0;
    for (; p < 15; p++) {
       // Precondition
      if (reversed ? (x >= layout.cellPositions[14 - p]) : (x >= layout.cellPositions[p])) {
        continue;
      }
      break;
    }
    int edge = (layout.border << 1) + 3; // upper edge of the points
    int hRandPosis = edge + layout.bottomBar; // lower end of the upper points
    int uRandPosis = layout.boardHeight - edge; // lower edge of the points
    int uRandPosisA = uRandPosis - layout.bottomBar; // upper end of the lower points
    // Converts the column index from the scan into a point-map index. Normal layout: the first
    // column (p == 0) stays 0, and later columns shift down by one. Reversed layout: p counts from
    // the other side, so p = 3 becomes 12. A result outside the map is caught below.
    p = (reversed) ? (15 - p) : ((p == 0) ? 0 : (p - 1));
    // Failsave
    if ((p < 0) || (p >= redPointMap.length)) {
      return -1;
    }
    int [] karte;
    if (player == -1) {
      // The top half shows green's low points from green's view and red's numbering from red's
      // view. The map therefore depends on both the asking player and the half that was clicked.
      karte = (y <= hRandPosis) ? greenPointMap : redPointMap;
    } else {
      karte = (y <= hRandPosis) ? redPointMap : greenPointMap;
    }
    // Vertausche
    if (mirrored) {
      // Mirroring swaps the two halves on screen, so the other player's map applies.
      karte = (karte == redPointMap) ? greenPointMap : redPointMap;
    }
    // Only y values inside the top or bottom point areas count as a point. The band between them,
    // and anything outside the outer edges, falls through to the code below.
    if ((y >= edge) && (y <= uRandPosis) && ((y >= uRandPosisA) || (y <= hRandPosis))) {
      return karte[p];
    }
    // Bar oder so
    return (karte[p] == -4) ? -4 : -1;
  }
  /**
   * Layout the indicators
   */
  
  public void layoutIndicators(Rectangle up, Rectangle down) {
    gameState.invalidateRegion(up, down);
  }
  
  /**
   * Set the bounds of the cube
   */
  
  public void setBoardBounds(Rectangle r) {
    gameState.baseLayer.setBounds(r);
  }
  
  /**
   * Notify that a point has been hovered (is beneath the mouse cursor).
   * @param player The player to whom the point relates.
   * @param point The point that is hovered
   */

  private void notifyHover(int player, int point) {
    for(int i = 0; i < pointListeners.size(); i++) {
      PointListener pl = (PointListener) pointListeners.elementAt(i);
      pl.pointTouched(player, point);
    }
  }

  /****************************************************************************
   * static class to handle mouse clicks
   *
   */
  
  static class MouseHandler extends MouseAdapter {
    private final GraphBoard outer;

    /**
     * Default constructor
     */

    MouseHandler(GraphBoard outer) {
      this.outer = outer;
    }
    
    /**
     * Save the Position of the press
     */

    public void mousePressed(MouseEvent e) {
      // Merken, wo er drinsteckte
      outer.pressX = e.getX();
      outer.pressY = e.getY();
      log.debug("Press:" + outer.pressX + "/" + outer.pressY + "/ cl " + e.getClickCount());
      outer.pressed = true;
      outer.maxDragDistance = 0;
    }

    // Bei Klick hin und her
    
    public void mouseReleased(MouseEvent e) {
      log.debug("release:" + e + " popup:" + e.isPopupTrigger() + " alt:"
          + e.isAltDown() + " ctrl:" + e.isControlDown() + " meta:" + e.isMetaDown()
          + " button:" + ((fbut.util.SystemInfo.getMinor() >= 4) ? e.getButton() : -99));
      int absX = e.getX();
      int absY = e.getY();
      int xDiff = (absX - outer.pressX);
      int yDiff = (absY - outer.pressY);
      int dd = (int) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    
      if (outer.dragged) {
        outer.dragged = false;
        outer.dragController.dragEnded();
      }
      // A release within 12 pixels of the press counts as a click. Farther away, it is handled as
      // the end of a drag. For example, a press at (100,100) and release at (108,106) gives
      // distance 10, which is a click.
      if (dd < 12) {
        try {
    
          Rectangle up = new Rectangle();
          Rectangle down = new Rectangle();
          outer.gameState.moveLayer.fillBounds(up, down);
    
          // Click targets are tested in a fixed order: dice, cube, bottom indicator, top
          // indicator, then points. Where bounds overlap, the earlier target wins.
          if (outer.gameState.getDirtyRegion().contains(absX, absY) || outer.gameState.getBounds().contains(absX, absY)) {
            outer.dispatchEvent(new BoardEvent(e.getSource(), 2, e.getClickCount()));
          } else if (outer.gameState.baseLayer.bounds.contains(absX, absY)) {
            // Meta or Alt turns a click into button 2. That is how a second-button action is
            // signalled to listeners.
            int mb = (e.isMetaDown() || e.isAltDown()) ? 2 : 1;
    
            log.info("CubeEvent mbutton" + mb);
            BoardEvent be = new BoardEvent(e.getSource(), 1, e.getClickCount());
            be.setMouseButton(mb);
            outer.dispatchEvent(be);
          } else if (down.contains(absX, absY)) {
            log.info("Bottom indicator");
            BoardEvent be = new BoardEvent(e.getSource(), 8, false);
            outer.dispatchEvent(be);
          } else if (up.contains(absX, absY)) {
            log.info("Top indicator");
            BoardEvent be = new BoardEvent(e.getSource(), 8, true);
            outer.dispatchEvent(be);
          } else if (!outer.pressed && (outer.maxDragDistance >= 8)) {
            // A drag was made, just redraw
            outer.boardRenderer.placeSprites(outer.board);
            GraphBoard.instance.repaint();
          } else {
            // Both numberings of the clicked point are sent, green's and red's. The listener picks
            // the one that fits the player.
            int hisFrom = outer.pointAt(-1, absX, absY);
            int hisTo = outer.pointAt(1, absX, absY);
    
            if (!outer.pressed) {
              outer.boardRenderer.placeSprites(outer.board); // Neuzeichnen, aber Wuerfel bleiben
              GraphBoard.instance.repaint();
            }
            // Send front out
            int mb = (e.isMetaDown() || e.isAltDown()) ? 2 : 1;
    
            log.info("Point:" + hisFrom + "/" + hisTo + "/" + mb);
            outer.dispatchEvent(new BoardEvent(e.getSource(), hisFrom, hisTo, mb, e.getClickCount()));
          }
        } catch (Throwable t) {
          log.error("mouseevent2", t);
          log.error("mouseevent2" + t.getMessage() + " xxx" + t.toString());
        }
      } else { // Drag
        log.info("dragging");
        int hisFrom = outer.pointAt(outer.dragPlayer, outer.pressX, outer.pressY);
        int hisTo = outer.pointAt(outer.dragPlayer, absX, absY);
    
        log.info(outer.dragPlayer + " from:" + hisFrom + " to:" + hisTo);
        // pressed is set again here, although mousePressed will reset it anyway on the next press.
        outer.pressed = true;
        // A drag becomes a move only between two different, non-negative points. Special areas
        // (negative values) and a drop on the same point just redraw the board.
        if ((hisFrom != hisTo) && (hisFrom >= 0) && (hisTo >= 0)) {
          try {
          outer.dispatchEvent(new BoardEvent(this, hisFrom, hisTo, outer.dragPlayer));
          } catch (BotException be) {
            outer.boardRenderer.placeSprites(outer.board);
            Toolkit.getDefaultToolkit().beep();
            GraphBoard.instance.repaint();
          }
        } else {
          outer.boardRenderer.placeSprites(outer.board); // Neuzeichnen, aber Wuerfel bleiben
          GraphBoard.instance.repaint();
        }
      }
    }

    public void mouseClicked(MouseEvent e) {
      log.info("mouse clicked!");
    }
    
  } // class Mouse handler

  /****************************************************************************
   * static class to handle mouse dragging
   *
   */
  
  static class MouseDragHandler extends MouseMotionAdapter {
    private final GraphBoard outer;

    /**
     * Default constructor
     */

    MouseDragHandler(GraphBoard outer) {
      this.outer = outer;
    }

    public void mouseDragged(MouseEvent e) {
      // Drag
      if (!outer.draggingAllowed) {
        // Quick exit
        log.info("no dragging allowed");
        outer.dragChecker = null;
        return;
      }
      // The drag has just started
      if (outer.pressed) {
        outer.pressed = false;
        // Stand on which line
        int pg = outer.pointAt(-1, outer.pressX, outer.pressY);
        int pr = outer.pointAt(1, outer.pressX, outer.pressY);
        int preal;
        outer.dragPlayer = outer.defaultPlayer;
        // No default player: take the owner of the checker
        if (outer.defaultPlayer == GraphBoard.NO_PLAYER) {
          if (pg < 0) {
            if (pr >= 0) {
              outer.dragPlayer = (1 == Board.color(outer.board.at(1, pr))) ? 1 : -1;
            }
          } else {
            outer.dragPlayer = (-1 == Board.color(outer.board.at(-1, pg))) ? -1 : 1;
          }
        }
        preal = (outer.dragPlayer == -1) ? pg : pr;
        log.info("pg:" + pg + " pr:" + pr + " preal:" + preal + "  playerCurrently:" + outer.dragPlayer);
        // Only points 0 through 25 hold checkers. Special map values stop the drag, and clearing
        // dragChecker makes later drag events do nothing.
        if ((preal < 0) || (preal > 25)) {
          // Quick exit
          outer.dragChecker = null;
          return;
        }
        {
          int wh = outer.board.at(outer.dragPlayer, preal);
          log.info("playerCurrently AT:" + outer.board.at(outer.dragPlayer, preal) + " playerCurrently:" + outer.dragPlayer);
          // Betrifft jetzt Farbe
          int nFarbe = Board.color(wh);
          // Only a checker of the drag player's own colour can be picked up.
          if (outer.dragPlayer != nFarbe) {
            // Quick exit
            outer.dragChecker = null;
            return;
          }
          // Umwandeln fuer Test
          int anz = wh;
          // Umrechnen
          anz = Math.abs(anz);
          // The top checker of the stack is taken: its index is the stack height.
          outer.dragChecker = outer.boardRenderer.findSprite(nFarbe, preal, anz);
          if (outer.dragChecker != null) {
            SpriteImage ci = outer.dragChecker.sprite;
            // Half the checker size, so the cursor stays at the checker's centre while dragging.
            outer.dragOffset = SpriteImage.cachedWidth >> 1;
          }
        }
        outer.dragController.dragStarted();
        outer.dragged = true;
      }
      if (outer.dragChecker != null) {
        int x = e.getX();
        int y = e.getY();
        outer.boardRenderer.shakeSprite(outer.dragChecker, x - outer.dragOffset, y - outer.dragOffset);
        int xDiff = (x - outer.pressX);
        int yDiff = (y - outer.pressY);
        int dd = (int) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
        // Keeps the largest distance reached from the press point. mouseReleased uses it to tell a
        // real drag from a jitter.
        if (dd > outer.maxDragDistance) {
          outer.maxDragDistance = dd;
        }
      }
    }

    public void mouseMoved(MouseEvent e) {
      Point p = e.getPoint();
    
      // Notify the hover listeners
      int player = outer.getPlayerSide();
      int newHover = outer.pointAt(player, p.x, p.y);
      // Listeners are told only when the hovered value changes, -1 included.
      if (outer.hoverPoint != newHover) {
        outer.notifyHover(player, newHover);
        outer.hoverPoint = newHover;
      }
    }
  } // class MouseDrag handler

  /****************************************************************************
   * static class to handle key events
   *
   */

  static class KeyHandler extends KeyAdapter {
    private final GraphBoard outer;

    /**
     * Default constructor.
     */

    KeyHandler(GraphBoard outer) {
      this.outer = outer;
    }

    public void keyPressed(KeyEvent e) {
      int keyCode = e.getKeyCode();
      System.out.println("e:"+e);
      // R raises a dice event as if the dice had been clicked once. Backspace raises type 7.
      if (keyCode == KeyEvent.VK_R) {
        log.info("faked DiceEvent");
        BoardEvent be = new BoardEvent(e.getSource(), 2, 1);
        outer.dispatchEvent(be);
      } else if (keyCode == KeyEvent.VK_BACK_SPACE) {
        log.info("Partial Undo Requested");
        outer.dispatchEvent(new BoardEvent(e.getSource(), 7, 1));
      }
    }


    public void keyTyped(KeyEvent e) { }

    public void keyReleased(KeyEvent e) { }
  } // class KeyHandler

  /**
   * Fire a cube selection event
   */

  public void selectCube() {
        BoardEvent be = new BoardEvent(new Object(), 1, 1);
        dispatchEvent(be);
  }

  /**
   * Fire a dice selection event
   */

  public void selectDice() {
        BoardEvent be = new BoardEvent(new Object(), 2, 1);
        dispatchEvent(be);
  }

  /**
   * Fire a move selection event
   */

  public void selectMove(Move mv) {
        BoardEvent be = new BoardEvent(mv, 4, 1);
        dispatchEvent(be);
  }

  /**
   * To block checkers dragging and doing points selection
   */

  public void setFilterEvents(boolean filt) {
    filterEvents = filt;
  }

  /**
   * To provide the blocking state of checker dragging and doing points selection
   */

  public boolean isFilterEvents() {
    return filterEvents;
  }

  /**
   * To let all the listeners know that a BoardEvent occurs.
   */
  void dispatchEvent(BoardEvent e) {
    // Listeners are called in the order they were added. A listener added twice is called twice.
    for (int i = 0; i < eventListeners.size(); i++) {
       BoardListener bl = (BoardListener)eventListeners.elementAt(i);
       // While events are filtered, only listeners that accept them get them
       if (!filterEvents || bl.canRoll()) {
        switch(e.getEventType()) {
          case 1: bl.cubeSelected(e); break;
          case 2: bl.diceSelected(e); break;
          // Types 3 and 6 both select a point. Type 6 carries a single point, while type 3 carries
          // one per player, and the hover is reported for the side on roll.
          case 3: // fall-through
          case 6: bl.pointSelected(e);
                  int player = getPlayerSide();
                  notifyHover(player, (e.getEventType() == 6) ? e.getRedPoint() : e.getPoint(player));
                  break;
          case 4: bl.moveSelected(e); break;
          case 7: bl.bearOffSelected(e); break;
          // Type 8 is raised by the top and bottom indicator areas, with a flag for which one.
          case 8: bl.barSelected(e);
          break;
          default: log.error("EventType not known!");
        }
      }
    }
  }

  /**
   * Add a BoardListener
   */

  public void addEventListener(BoardListener bl) {
      eventListeners.addElement(bl);
  }

  
  public void removeEventListener(BoardListener bl) {
    eventListeners.removeElement(bl);
  }

  /**
   * To let all the listeners know that a CubeChangedEvent occurs.
   */
  
  void dispatchCubeChanged(CubeUseEvent e) {
    for (int i = 0; i < useCubeListeners.size(); i++) {
       CubeUseListener bl = (CubeUseListener)useCubeListeners.elementAt(i);
        switch(e.getCube()) {
          // Type 1 is the only type handled. setCubeVisible always sends type 1.
          case 1: bl.useCubeChanged(e); break;
          default: log.error("EventType not known!");
                            break;
        }
    }
  }


  /**
   * Add an UseCubeListener
   */
  
  public void addUseCubeListener(CubeUseListener bl) {
    useCubeListeners.addElement(bl);
  }

  
  /**
   * Remove an UseCubeListener
   */
  
  public void removeUseCubeListener(CubeUseListener bl) {
    useCubeListeners.removeElement(bl);
  }

  /**
   * Add an PointListener
   */
  
  public void addPointListener(PointListener bl) {
    pointListeners.addElement(bl);
  }

  /**
   * Remove an PointListener
   */
  
  public void removePointListener(PointListener bl) {
    pointListeners.removeElement(bl);
  }

  /**
   * Set the state of the board
   */
  
  public synchronized void setPosition(Position br) {
    clearPanels();
    setBoard(br.board);
    setNames(br.nameGreen, br.nameRed);
    updatePipCount(br.board);
    String player = (br.whosOn == -1) ? br.nameGreen : br.nameRed;
    setOnRoll(br.whosOn);
    // A position with a valid roll (both 1..6) is to be moved. Otherwise the player may still roll
    // or double.
    if ((br.diceGreen >= 1) && (br.diceRed >= 1) && (br.diceGreen <= 6) && (br.diceRed <= 6)) {
      showDice(br.whosOn, br.diceRed, br.diceGreen);
      setComment(player + bundle.getString("to_move"));
    } else {
      showDice(br.whosOn, -1, -1);
      setComment(player + bundle.getString("to_move_or_double"));
    }
    setInfo("");
    if (br.matchLength != 0) {
        setScore(br.scoreGreen, br.scoreRed, br.matchLength);
    }
    repaint();
  }

  /**
   * Set which player is on roll and repaint the indicator.
   * @param player
   * <ul>
   * <li>0 no player
   * <li>1 red player on roll
   * <li>-1 green player on roll
   * </ul>
   */

  public synchronized void setTurn(int player) {
    setOnRoll(player);
    // The indicator is painted on screen and into the buffer, so it survives the next repaint
    // without a full redraw.
    Graphics g = canvas.getGraphics();
    gameState.moveLayer.paint(g);
    g.dispose();
    Graphics g2 = painter.getBuffer().getGraphics();
    gameState.moveLayer.paint(g2);
    g2.dispose();
  }

  /**
   * Set which player is on roll
   */
  
  public void setOnRoll(int p) {
    turn = p;
    int owner;
    // Maps the turn value to the indicator owner: -1 (green) becomes 2, 1 (red) becomes 1,
    // anything else becomes 0. getPlayerSide applies the inverse mapping, so the two must be
    // changed together.
    owner = switch(p) {
            case -1: yield 2;
            case 1: yield 1;
            default: yield 0;
    };
    gameState.moveLayer.setMode(owner);
  }

  /**
   * Who's on turn
   */
  
  public int getPlayerSide() {
    // Inverse of the mapping in setOnRoll: owner 1 gives 1 (red), owner 2 gives -1 (green), and
    // any other owner gives 0. It reads the indicator, not the turn field, so it reflects whatever
    // was last passed to setOnRoll.
    return switch (gameState.moveLayer.getMode()) {
            case 1:
              yield 1;
            case 2:
              yield -1;
            default:
              yield 0;
    };

  }

  /**
   * Get the MatchLength
   */
  
  public int getMatchLength() {
    return matchLength;
  }

  /**
   * Set the player for whom dragging alowed (usually the user)
   * may be GraphBoard.NO_PLAYER
   */

  public void setDefaultPlayer(int defaultPlayer) {
    this.defaultPlayer = defaultPlayer;
  }

  /**
   * Get the player the dragging is geared to
   * @return the player the dragging is geared to
   */
  public int getDefaultPlayer() {
    return defaultPlayer;
  }

  /**
   * Say wether drag is allowed
   *
   */

  public boolean isDraggingAllowed() { return draggingAllowed; }

  /*
   * To set the drag allowed
   */

  public void setDraggingAllowed(boolean draggingAllowed) {
    this.draggingAllowed = draggingAllowed;
  }

  /**
   * Get the controller that is told when a drag starts and ends.
   */

  public DragController getDragController() {
    return dragController;
  }

  /**
   * Set the controller for this
   */

  public void setDragController(DragController dragController) {
    this.dragController = dragController;
  }

  /**
   * Indicate wether the dice are used.
   * @param player the player
   * @param used which dice are used
   */

  public void setUsedDice(int player, boolean [] used) {
    gameState.setPossibleMoves(player, used);
    repaint();
  }

}
