/*
 * Provides the shared machinery for dialogs that edit a backgammon position: AWT controls for
 * player names, match length, scores, dice, cube value and owner, and side on roll, plus a
 * position text and a match code that mirror them. Clicks on the board canvas are queued by a
 * MouseRecorder into mouseQueue on the AWT thread. A background worker thread replays them against
 * the subclass's Board and pushes the result to the shared GraphBoard once the clicks pause. Item,
 * focus and action listeners keep the board display and the code fields in step with the controls,
 * and the worker also forwards the settings to a PositionFormatter from time to time when one is
 * set. The constructor hooks listeners into the GraphBoard and saves two of its settings; dismiss
 * stops the worker, unhooks those listeners, restores the settings and reports back to the
 * DialogCallback.
 */
package zennenix;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import zennenix.gboard.BoardEvent;
import zennenix.gboard.BoardListener;
import zennenix.gboard.GraphBoard;
import zennenix.play.BotException;
import zennenix.play.MoveChoice;
import zennenix.play.PlayEvent;
import zennenix.play.PlayState;
import fbut.awt.AwtUtil;
import fbut.awt.DialogCallback;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.IntegerField;
import fbut.awt.PlatformStyle;

import org.log4j.Category;

/** Common base class for position editing dialogs. It contains controls
 *  to select position details such as name, score, color on move and
 *  the board position. It is able to handle mouse clicks to the board
 *  and update its internal representation accordingly.
 */
public abstract class BasePositionEditor extends EscapeClosableDialog implements Runnable {
    /**
     * highest selectable cube value
     */
    private static final int MAX_CUBE_VALUE = 64;
    /**
     * Localized labels come from here; the color labels double as the item strings of the turn and
     * owner choices, so the get*Value methods compare the selected item against these same
     * strings.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.Res");
    static final String middleLabel = bundle.getString("Middle"),
      redLabel = bundle.getString("Red"),
    greenLabel = bundle.getString("Green");
    private static Category log = Category.getInstance("BaseEditPosition");
    
    /**
     * Powers of two in order, so each entry's index is its base-2 logarithm; selectCube relies on
     * that ordering.
     */
    static final String[] cubeValues = {"1","2","4","8","16","32","64"};
    protected IntegerField firstCountField;
    protected Checkbox flagCheckbox;
    protected Checkbox cubeCheckbox;
    protected IntegerField secondCountField;
    protected TextField firstNameField;
    protected TextField secondNameField;
    protected Checkbox whiteCheckbox;
    protected CheckboxGroup colorGroup;
    protected IntegerField thirdCountField;
    protected Checkbox blackCheckbox;
    protected IntegerField fromField;
    protected IntegerField toField;
    protected int savedFrom;
    protected int savedTo;
    protected Choice cubeChoice;
    protected Choice ownerChoice;
    protected Choice turnChoice;
    protected Roll roll;
    protected TextField positionField;
    protected TextField codeField;
    protected PositionCode positionCode;
    
    protected Frame parent;
    /**
     * Feeds mouseQueue from the AWT event thread; it is removed from the canvas again in dismiss.
     */
    protected MouseRecorder mouseListener;
    protected Thread worker;
    /**
     * Shared between the MouseRecorder on the AWT thread and the worker thread, which drains it in
     * run; each Vector call is synchronized on its own.
     */
    protected Vector mouseQueue;
    /**
     * Set by dismiss; a true value makes dismiss insist on isPositionValid before closing.
     */
    protected boolean committed;
    protected DialogCallback dialogCaller;
    protected PositionFormatter callback;
    protected Font dialogFont;
    protected MoveChoice playManager;
    private PlayState playState;
    protected BoardHandler boardListener;
    /**
     * GraphBoard dragging flag and default player as found at construction, written back in
     * dismiss after setVisible has overridden them.
     */
    private boolean savedDisplayFlag;
    private int savedSetting;
    
    /** Creates new BasePositionEditor */
    public BasePositionEditor(Frame parent, boolean modal) {
        super(parent, "", modal);
        this.parent = parent;
        // The worker starts at once, but its first pass sleeps 100 ms and the mouse listener that
        // fills the queue is attached further down.
        mouseQueue = new Vector(8);
        worker = new Thread(this);
        worker.start();
        roll = new Roll();
        GraphBoard g = GraphBoard.getExistingInstance();
        playManager = new MoveChoice();
        dialogFont = new Font("Dialog",Font.BOLD,16);
        colorGroup = new CheckboxGroup();
        
        whiteCheckbox = new Checkbox(bundle.getString("Red"), colorGroup, true);
        blackCheckbox = new Checkbox(bundle.getString("Green"), colorGroup, false);
        // read default names
        firstNameField = new TextField(18);
        secondNameField = new TextField(18);
        // Names are read from the board before reset is called on it; -1 is the green side and 1
        // the red side, which matches how pushSettings labels these two fields.
        firstNameField.setText(g.getName(-1));
        secondNameField.setText(g.getName(1));
        g.reset();
        positionField = new TextField(14);
        codeField = new TextField(12);
        positionCode = new PositionCode();
        turnChoice = new Choice();
        turnChoice.add(redLabel);
        turnChoice.add(greenLabel);
        cubeCheckbox = new Checkbox();
        firstCountField = new IntegerField(2,0);
        firstCountField.setNumbersOnly(true);
        flagCheckbox = new Checkbox();
        secondCountField = new IntegerField(2,0);
        secondCountField.setNumbersOnly(true);
        thirdCountField = new IntegerField(2,0);
        thirdCountField.setNumbersOnly(true);
        cubeChoice = new Choice();
        for (int i=0; i<7; i++) cubeChoice.add(cubeValues[i]);
        ownerChoice = new Choice();
        ownerChoice.add(middleLabel);
        ownerChoice.add(greenLabel);
        ownerChoice.add(redLabel);
        fromField = new IntegerField(2,0);
        fromField.setNumbersOnly(true);
        toField = new IntegerField(2,0);
        toField.setNumbersOnly(true);

        // Saved before setVisible enables dragging and changes the default player, so dismiss can
        // put both back.
        savedDisplayFlag = g.isDraggingAllowed();
        savedSetting = g.getDefaultPlayer();
        g.getCanvas().addMouseListener(mouseListener = new MouseRecorder(mouseQueue));
        g.addEventListener(boardListener = new BoardHandler());

        addWindowListener(new WindowCloseHandler(this));
        ItemChangeHandler icl = new ItemChangeHandler ();
        whiteCheckbox.addItemListener(icl);
        blackCheckbox.addItemListener(icl);
        ownerChoice.addItemListener(icl);
        cubeChoice.addItemListener(icl);
        turnChoice.addItemListener(icl);
        flagCheckbox.addItemListener(icl);

        // focus listeners
        FocusRefresher fl = new FocusRefresher(this);
        fromField.addFocusListener(fl);
        toField.addFocusListener(fl);
        // Starts from no dice, which selects chooseMoveOrDoubleState and fires it to playManager's
        // listeners.
        updatePlayMode(0, 0);
        
        firstCountField.addFocusListener(fl);
        flagCheckbox.addFocusListener(fl);
        secondCountField.addFocusListener(fl);
        thirdCountField.addFocusListener(fl);
        fromField.addFocusListener(fl);
        toField.addFocusListener(fl);
        cubeChoice.addFocusListener(fl);
        ownerChoice.addFocusListener(fl);
        turnChoice.addFocusListener(fl);

        // action listeners
        ActionRefresher al = new ActionRefresher();
        firstCountField.addActionListener(al);
        secondCountField.addActionListener(al);
        thirdCountField.addActionListener(al);
        fromField.addActionListener(al);
        toField.addActionListener(al);

        Component [] compList = {
          firstCountField, flagCheckbox, cubeCheckbox,
          secondCountField, firstNameField, secondNameField,
          whiteCheckbox, thirdCountField, blackCheckbox,
          fromField, toField, cubeChoice, ownerChoice,
          turnChoice, positionField, codeField
        };
        for (int i=0; i<compList.length; i++) {
            compList[i].setFont(PlatformStyle.getPlainDialogFontAlt());
        }
        // Fills positionCode and the code and position fields from the initial control values if
        // they differ from an empty code.
        refreshCode();
    } // c'tor
    
    /** Construct and set dialog title
     */
    public BasePositionEditor(Frame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    } // c'tor
    
    /** check for errors, return true if settings are ok. (Named apart from Component.isValid,
     *  which AWT layout reads.) */
    public abstract boolean isPositionValid();

    /** true when the dialog was closed with a confirmation */
    public abstract boolean isReady();
    
    /**
     * The Board the dialog edits; handleClick, the listeners and the code fields all read and
     * change this object in place.
     */
    protected abstract Board getBoard();
    
    public void setCallback(PositionFormatter cb) { callback = cb; }
    
    /** mirror each half of the board (1<->12, 13<->24).
     *  No sanity checks are done here.
     */
    protected void flipBoard(Board bo) {
        // The board is copied first because writing mirrored points in place would overwrite
        // counts not yet read. Traced: point 1 goes to 12, 12 to 1, 13 to 24 and 24 to 13; points
        // 0 and 25 are left as they are.
        Board down = new Board();
        down.copyFrom(bo);
        for (int i=1; i<=24; i++) {
            int count = down.at(-1, i);
            
    // points 1-12 go to 12-1, 13-24 go to 24-13
            if (i<=12) bo.atPut(-1, 25 - i - 12, count);
            else       bo.atPut(-1, 25 - i + 12, count);
        }
    } // flipBoard
    
    /** reverse all point numbers to reference the other players home; bar is
     *  status quo
     */
    protected void reverseBoard(Board bo) {
        // Copies first for the same reason as flipBoard; point 1 goes to 24 and 24 to 1, only
        // points 1 to 24 are rewritten.
        Board down = new Board();
        down.copyFrom(bo);
        
        // points 1-24 go to 24-1
        for (int i=1; i<=24; i++) bo.atPut(-1, 25 - i, down.at(-1, i));
    } // reverseBoard
    
    /** choose a cube value */
    protected void selectCube(int value) {
        // calculate array index as log to base 2
        int index = (int)(0.1 + Math.log(value)/Math.log(2));
        // For 8, log(8)/log(2) comes out at 3 or just below it, and the added 0.1 makes truncation
        // give index 3 and item "8". Values must be powers of two from 1 to 64; a value that is
        // not a power of two lands on the next lower power, and anything past 64 or below 1 gives
        // an index outside the array.
        cubeChoice.select(cubeValues[index]);
    } // selectCube
    
    /** handle a click in the board panel; may be point, may be bar, off,
     *  middle
     */
    protected void handleClick(MouseEvent e) {
        // adjust color of checker to be picked up
        int color = whiteCheckbox.getState() ? 1 : -1;
        // Alt counts as meta, so a click with either modifier removes a checker instead of adding
        // one.
        boolean metaDown = e.isMetaDown() || e.isAltDown();
        int graphPoint = GraphBoard.getExistingInstance() .
   pointAt(color, e.getX(), e.getY());
   Board bo = getBoard();
   // Ordinary points fall through with the clicked point and the color chosen by the radio
   // buttons.
   switch (graphPoint) {
            default:
      // handle point selection
      break;
            // -3 and -2 are the two bar-side areas: -3 always switches to the opposite color and
            // is mapped to point 0, -2 is mapped to 25 and switches color only if the chosen side
            // has nobody at 0 or the click is a removal.
            case -3:
            case -2:
      // to make life easier, select opposite player from mouse click
      color = whiteCheckbox.getState() ? 1 : -1;
      if ( (graphPoint == -3)  // oppsite clicked?
        || (bo.at(color, 0) == 0)             // nobody on bar?
        || (metaDown)) {                  // meta?
        color = Board.other(color);  // then switch
      }
      // update selection
      colorGroup.setSelectedCheckbox(color == -1 ? blackCheckbox : whiteCheckbox);
      // map the clicked area to point 0 or 25
      graphPoint = graphPoint == -3 ? 0 : 25;
      break;
            case -4:
            case -1:
      // nothing usable was clicked
      return;
   } // switch  
   // If the clicked point holds the other side's checkers, the color follows those checkers and
   // the point is recomputed from that side's view, so a click always edits the checkers already
   // on the point.
   int crtValue = bo.at(color, graphPoint);
   if ((crtValue != 0) && (Board.color(crtValue) != color)) {
            // try switch now
      color = Board.color(crtValue);
            graphPoint = GraphBoard.getExistingInstance().
     pointAt(color, e.getX(), e.getY());
      colorGroup.setSelectedCheckbox(color == -1 ? blackCheckbox : whiteCheckbox);
   }
   // Removing moves one checker from the point to 0; adding moves one from 0 onto the point, so
   // nothing is added once that side's store at 0 is empty.
   if (metaDown) { // remove
      if (bo.at(color, graphPoint) != 0)
            bo.move(color, graphPoint, 0);
        }
   else {          // add
      if (bo.at(color, 0) != 0)
            bo.move(color, 0, graphPoint);
        }
    } // handleClick
    
    /**
     * Worker loop: every 100 ms it replays queued clicks, pushes the board to the display once no
     * click has come for more than 200 ms, and every 21st pass hands the settings to the
     * formatter.
     */
    public void run() {
        int sleepTime = 100;
        int timeout = 200;
        int flushTimeout = 20;
        int flushCount = 0;
        long lastClick = 0;
        try {
            for (;;) {
                Thread.sleep(sleepTime);
                // Clicks are handled here on the worker thread, not on the AWT thread that queued
                // them.
                while (mouseQueue.size() > 0) {
                    MouseEvent e = (MouseEvent) mouseQueue.elementAt(0);
                    mouseQueue.removeElementAt(0);
                    handleClick(e);
                    lastClick = e.getWhen();
                }
                // getWhen and currentTimeMillis use the same millisecond clock; lastClick is
                // zeroed after the push so a burst of clicks causes just one redraw.
                if ((lastClick != 0) &&
                    (System.currentTimeMillis() - lastClick > timeout)) {
                    pushBoard(getBoard());
                    lastClick = 0;   // reset until the next click
                }
                // flushCount is tested before it is incremented, so with 20 as the limit the push
                // happens on the 21st pass, about every 2.1 s.
                if ((callback != null) &&
                    (flushCount++ >= flushTimeout)) {
                    pushSettings(false);
                    flushCount = 0;
                }
            } // for
        }
        catch (InterruptedException ex) {
            // The interrupt sent by dismiss wakes the sleep here and ends the thread; an interrupt
            // is also how the loop normally ends.
            log.error("SCREAM:", ex);
            return;
        }
    } // run
    
    /** set visible; when shown, prepare the board display for editing
     */
     public void setVisible(boolean flag) {
        // Hiding does not restore the board settings changed here; dismiss does that explicitly.
        super.setVisible(flag);
        GraphBoard g = GraphBoard.getExistingInstance();
        if (flag) {
            GraphBoard.getExistingInstance().setTurn(getTurnValue());
            g.setDraggingAllowed(true);
            g.setDefaultPlayer(17);
        }
    } // setVisible

    /** get value for who is on roll
     * @return 0 for "Middle", -1 for "Green" and 1 for "Red"
     */
    protected short getTurnValue() {
        // The turn choice only ever holds the red and green labels, so the green item gives -1 and
        // the red item gives 1.
        String turn = turnChoice.getSelectedItem();
        if (turn.equals(greenLabel)) return -1;
        if (turn.equals(redLabel)) return 1;
        return 0;
    } // getTurnValue

    /// get value for the cube setting
    protected short getCubeValue() {
        short cube = 0;
        try {
           // All cube items are numeric, so a parse failure is only logged and yields 0.
           cube = (short) Integer.parseInt(cubeChoice.getSelectedItem());
        }
        catch (NumberFormatException ex) {
            log.error("Bad Number (" + cubeChoice.getSelectedItem() + ")???", ex);
        }
        return cube;
    } // getCubeValue

    /// get value for the cube owner setting
    protected short getOwnerValue() {
        // Item order is middle, green, red; middle and any unmatched item give 0.
        String turn = ownerChoice.getSelectedItem();
        if (turn.equals(greenLabel)) return -1;
        if (turn.equals(redLabel)) return 1;
        return 0;
    }

    /** set owner choice in GUI to the state matching owner
     *  @param owner -1 for green, 1 for red, anything else for middle
     */
    protected void selectOwner(int owner) {
        switch (owner) {
            case 1:
            	ownerChoice.select(redLabel);
            	break;
            case -1:
            	ownerChoice.select(greenLabel);
            	break;
            default:
            	ownerChoice.select(middleLabel);
        }
    }

    /**
     * Any value other than -1, including 0, selects red.
     */
    protected void selectTurn(int turn) {
        if (turn == -1) turnChoice.select(greenLabel);
        else        turnChoice.select(redLabel);
    } // selectTurn

    /** apply the owner and cube choices to the board
     */
    protected void applyOwnerAndCube() {
        // Writes the owner before the cube value; the board panel is not updated here, callers
        // push it themselves.
        Board b = getBoard();
        b.setOwner(getOwnerValue());
        b.setCube(getCubeValue());
    } // applyOwnerAndCube

    static class WindowCloseHandler extends WindowAdapter {
        private final BasePositionEditor owner;
        WindowCloseHandler (BasePositionEditor owner) {
            this.owner = owner;
        }
        public void windowClosing(WindowEvent e) {
            // Closing the window counts as a cancel, so no validity check applies.
            owner.dismiss(false);
      }
    }
    /** end editing session and release worker thread */
    protected void dismiss(boolean flag) {
        committed = flag;
        // A confirmed but invalid position returns without closing, leaving the dialog open for
        // correction.
        if (committed && (!isPositionValid())) return;
        // The worker is stopped and joined before the listeners are removed, so no queued click is
        // replayed against a closed dialog.
        worker.interrupt();
        try {
            worker.join();
        }
        catch (InterruptedException ex) {
        } // ignored
        GraphBoard g = GraphBoard.getExistingInstance();
        g.getCanvas().removeMouseListener(mouseListener);
        g.removeEventListener(boardListener);
        g.setDraggingAllowed(savedDisplayFlag);
        g.setDefaultPlayer(savedSetting);
        setVisible(false);
        dispose();
        try {
            // Without an explicit caller the parent frame is cast to DialogCallback; a failed cast
            // or callback is only logged, after the dialog is already disposed.
            if (dialogCaller == null) dialogCaller = (DialogCallback) parent;
            dialogCaller.dialogFinished(this);
        }
        catch (Exception ex) {
            log.error("PE:No DialogCaller as parent?", ex);
        }
    } // dismiss
    /**
     * Registers the event with playManager, so it is told of later state changes fired by
     * updatePlayMode.
     */
    public void sendPlayEvent (PlayEvent e) {playManager.addListener(e); }
    /**
     * Delivers the current state directly; playState is null until updatePlayMode has run.
     */
    public void sendPlayEventNow (PlayEvent e) {e.gameStateChanged(playState); }

    /** choose the play state from how many of the dice values lie in 1..6
     */
    public void updatePlayMode(int d1, int d2) {
        PlayState newState;
        // Both dice outside 1..6, as with 0 and 0, gives chooseMoveOrDoubleState; one die valid,
        // as with 3 and 0, gives idleState; both valid, as with 3 and 5, gives chooseMoveState.
        if (((d1 < 1) || (d1 > 6)) && ((d2 < 1) || (d2 > 6)))
         newState = MoveChoice.chooseMoveOrDoubleState;
        else if ((d1 < 1) || (d1 > 6) || (d2 < 1) || (d2 > 6))
            newState = MoveChoice.idleState;
        else
            newState = MoveChoice.chooseMoveState;
        // Listeners hear only of real changes, so repeated focus losses with the same dice fire
        // nothing.
        if (newState != playState) {
            playManager.fireGameStateChanged(newState);
            playState = newState;
        }
    }

    /** refresh the code output when an action is fired by a field
     */
    class ActionRefresher implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            refreshCode();
        } // actionPerformed
    } // ActionRefresher
    
    /**
     * Reacts to focus loss in any of the listened fields; the dice fields additionally redraw the
     * board and adjust the play mode.
     */
    static class FocusRefresher extends FocusAdapter {
        private final BasePositionEditor owner;
        FocusRefresher (BasePositionEditor owner) {
            this.owner = owner;
        }
        public void focusLost(FocusEvent fe) {
            Object source = fe.getSource();
            if ((source == owner.fromField) || (source == owner.toField)) {
                int nd1 = owner.fromField.getIntValue(),
                    nd2 = owner.toField.getIntValue();
                boolean draw = false;
                // The board is redrawn only when a die differs from the last seen value, and
                // savedFrom and savedTo start at 0.
                if ((nd1 != owner.savedFrom) || (nd2 != owner.savedTo)) draw = true;
                owner.savedFrom = nd1;
                owner.savedTo = nd2;
                if (draw) owner.pushBoard(owner.getBoard());
                // adjust playMode
                owner.updatePlayMode(nd2, nd1);
            }
      // Every focus loss refreshes the code, whatever field it came from.
      owner.refreshCode();
       }
    }
    /** update position code output from data in dialog settings */
    protected void refreshCode() {
        // A fresh code is built from the controls and compared with the stored one, so the fields
        // are rewritten only when a setting actually changed.
        PositionCode newCode = new PositionCode();
        fillCode(newCode);
        if (!positionCode.equals(newCode)) {
            updateCodeField();
        }
    } // refreshCode

    /** if option was changed, show result in board panel, too */
    class ItemChangeHandler implements ItemListener {
        public void itemStateChanged(ItemEvent ie) {
            Object source = ie.getSource();
            if (source == ownerChoice) {
                // Moving the owner to the middle forces the cube back to 1; naming an owner while
                // the cube is 1 returns early, so the board keeps its previous pair until a higher
                // cube is chosen.
                if (getOwnerValue() == 0) {
                    if (getCubeValue() != 1) cubeChoice.select(cubeValues[0]);
                }
      else {
                    // an owned cube of 1 is left as it is
                    if (getCubeValue() == 1) return;
                }
                applyOwnerAndCube(); // push to board
                pushBoard(getBoard());
                refreshCode();
            }
      else if ((source == cubeChoice)) {
                // Choosing cube 1 puts the owner in the middle, while a higher cube with a middle
                // owner returns early. Choice.select does not fire item events, so these forced
                // changes do not re-enter this handler.
                if (getCubeValue() == 1) ownerChoice.select(middleLabel);
                else if (getOwnerValue() == 0) return;
                applyOwnerAndCube(); // push to board
                pushBoard(getBoard());
                refreshCode();
            }
      else if (source == turnChoice) {
                // A turn change only updates the display's turn and the code, not the board
                // object.
                GraphBoard.getExistingInstance().setTurn(getTurnValue());
                refreshCode();
            }
      else if (source == flagCheckbox) {
                refreshCode();
            }
        }
    }
    /** pass internal board to board panel for display */
    protected void pushBoard(Board bo) {
        // Shows the board, its pip count, the turn and the dice from the two fields, then forwards
        // the board to the formatter if one is set.
        GraphBoard g = GraphBoard.getExistingInstance();
        g.setBoard(bo);
   GraphBoard.getExistingInstance().updatePipCount(bo);
   g.setTurn(getTurnValue());
        int rl = fromField.getIntValue(),
            rr = toField.getIntValue();
        g.showDice(getTurnValue(), rl, rr);
        g.repaint();
        if (callback != null) callback.setBoard(bo);
    } // pushBoard
    
    /** pass dialog settings to the formatter callback */
    protected void pushSettings(boolean toClipboard) {
        if (callback != null) {
            // The first name field belongs to green and the second to red; an empty name falls
            // back to the localized color label.
            String greenName = firstNameField.getText(),
                   redName = secondNameField.getText();
            if (greenName.equals("")) greenName = bundle.getString("Green");
            if (redName.equals("")) redName = bundle.getString("Red");
            callback.setNames(greenName, redName);
            // Question and title are always cleared; this editor has no controls for them.
            callback.setQuestion("");
            callback.setTitle("");
            callback.setMatchLength(firstCountField.getIntValue());
            // The second count field is green's score and the third is red's, the same pairing
            // fillCode uses.
            callback.setScores(secondCountField.getIntValue(), thirdCountField.getIntValue());
            callback.setOnRoll(getTurnValue());
            callback.setCrawford(flagCheckbox.getState());
            callback.setDirection(GraphBoard.isMirrored());
            callback.setDice(fromField.getIntValue(), toField.getIntValue());
            // Called with false by the worker, which only refreshes the formatter; true also
            // renders and copies the text to the clipboard.
            if (toClipboard)
                AwtUtil.copyToClipboard(callback.render());
        }
    } // pushSettings

    public void setCubeCheckbox(boolean flag) { cubeCheckbox.setState(flag); }
    public void setFlagCheckbox(boolean flag) { flagCheckbox.setState(flag); } 
    /// update input text field to display internal position
    protected void updatePositionField() {
        short bkPoint;
        short color = getTurnValue(); 
        // With no side on roll the position is encoded from green's side (-1).
        bkPoint = color != 0 ? color : -1;
        Board b = getBoard();
        // Returns without touching the field if the subclass has no board yet.
        if (b == null) return;
        String curPosition = b.encodeString(bkPoint);
        positionField.setText(curPosition);
    } // updatePositionField

    /// update code field to show code of current dialog settings
    protected void updateCodeField() {
        // Overwrites the stored positionCode, which refreshCode compares later, and then refreshes
        // the position text as well.
        fillCode(positionCode);
        codeField.setText(positionCode.toMatchIdString());
        updatePositionField();
    }
    
    /** set up code to match current display settings */
    protected void fillCode(PositionCode code) {
        code.setMatchLength(firstCountField.getIntValue());
        code.setCrawford(flagCheckbox.getState());
        code.setScoreGreen(secondCountField.getIntValue());
        code.setScoreRed(thirdCountField.getIntValue());
        // The from field holds green's die and the to field red's die.
        code.setDiceGreen(fromField.getIntValue());
        code.setDiceRed(toField.getIntValue());
        code.setCube(getCubeValue());
        code.setCubeOwner(getOwnerValue());
        // Both who-is-on and whose-turn take the same turn value.
        code.setWhosOn(getTurnValue());
        code.setWhosTurn(getTurnValue());
    } // fillCode

    /** update board panel from input text field */
    protected void applyPositionText() {
        try {
            String text = positionField.getText().trim();
            // Only a 14-character text is decoded; any other length just beeps. The direction is
            // -1 when green is on roll and 1 otherwise, which is passed to the Board constructor.
            if (text.length() == 14) {
                short color = getTurnValue();
                int direction = (color == -1) ? -1 : 1;
                Board newBoard = new Board(text, direction);
                getBoard().copyFrom(newBoard);
                pushBoard(getBoard());   // update board panel display
            }
      else Toolkit.getDefaultToolkit().beep();
        }
        catch (Exception ex) {
            // Decoding errors are logged and the current board is left as it was.
            log.error("what happened", ex);
        }
    } // applyPositionText

    /** update dialog settings and board from code field */
    protected void applyCodeText() {
        try {
            String text = codeField.getText().trim();
            // Only a 12-character code is accepted; shorter or longer input beeps.
            if (text.length() == 12) {
                // The parsed code replaces the stored one before the controls are set from it, so
                // the next refreshCode compares against this code.
                positionCode = new PositionCode(text);
                firstCountField.setIntValue(positionCode.getMatchLength());
                flagCheckbox.setState(positionCode.isCrawford());
                secondCountField.setIntValue(positionCode.getScoreGreen());
                thirdCountField.setIntValue(positionCode.getScoreRed());
                fromField.setIntValue(positionCode.getDiceGreen());
                toField.setIntValue(positionCode.getDiceRed());
                selectCube(positionCode.getCube());
                selectOwner(positionCode.getCubeOwner());
                selectTurn(positionCode.getWhosOn());
                // Rebuilds the board from the existing position text with the turn just selected;
                // the match code itself carries no checker layout here.
                applyPositionText();    
            }
            else Toolkit.getDefaultToolkit().beep();
        }
        catch (Exception ex) {
            log.error("what happened", ex);
        }
    } // applyCodeText

  /**
   * Receives the display's board events while the editor is open; only bar, cube and point events
   * do any work.
   */
  class BoardHandler implements BoardListener {
        public void bearOffSelected(BoardEvent e) {}
        /**
         * Always true, so rolling is never blocked by the editor.
         */
        public boolean canRoll() { return true; }
        public void barSelected(BoardEvent e) {
            int col;
            // The top bar area stands for green (-1) unless the display is mirrored; each branch
            // below flips the turn between red and green.
            if (e.isTop()) col = GraphBoard.isMirrored() ? 1 : -1;
      else col = GraphBoard.isMirrored() ? -1 : 1;
            if (col == -1) {
                if (getTurnValue() == -1) turnChoice.select(redLabel);
    else turnChoice.select(greenLabel);
            }
      else {
                if (getTurnValue() == 1) turnChoice.select(greenLabel);
       else turnChoice.select(redLabel);
            }
            GraphBoard.getExistingInstance().setTurn(getTurnValue());
            refreshCode();
        }
        /**
         * Doubles the cube on button 1 and moves ownership on other buttons, writing the result to
         * the board but not redrawing it.
         */
        public void cubeSelected(BoardEvent e) {
            log.debug("cubeSelected:" + e);
            short cube = getCubeValue();
            short owner = getOwnerValue();
            if (e.getMouseButton() == 1) {
                if (owner == 0) ownerChoice.select(greenLabel);
                // From a middle cube of 1 the first click makes green own a 2; once the cube
                // reaches 64 the next click goes back to a middle cube of 1.
                if (cube < MAX_CUBE_VALUE) selectCube(cube << 1);
                else {
                    selectCube(1);
                    ownerChoice.select(middleLabel);
                }
            }
      else { // make red/green owner visible
                // A middle cube of 1 becomes 2 so an owner can be shown; ownership then
                // alternates, red going to green and anything else to red.
                if ((owner == 0) && (cube == 1)) selectCube(2);
                ownerChoice.select(owner == 1 ? greenLabel : redLabel);
            }
            applyOwnerAndCube();
        }
        public void diceSelected(BoardEvent e) {}
        public void moveSelected(BoardEvent e) {}
        public void pointSelected(BoardEvent e) {
            // only react in pick mode (6)
            if (e.getEventType() != 6) return;
            Board bo = getBoard();
            // A copy of the board is kept so an illegal result can be rolled back.
            Board undo = new Board().copyFrom(bo);
            // a drag event carries the dragging player in its click count
            int turn = e.getClickCount();
            Board.other(turn);
            int from = e.getGreenPoint();
            int to = e.getRedPoint();
   // Negative points, a target held by the other side, or a source whose checkers are not the
   // dragging side's are refused by throwing.
   if ((to < 0) || (from < 0)) throw new BotException("to/from illegal");
   int toValue = bo.at(turn, to);
   int fromValue = bo.at(turn, from);
   if ( ((toValue != 0) && (Board.color(toValue) != turn)) ||
   (Board.color(fromValue) != turn) )
         throw new BotException("doesn't fit");
            bo.move(turn, from, to);
            // After the move the whole board is checked; on failure the old board is restored and
            // the drag is refused with an exception.
            if (!bo.isValid()) {
                log.error("PosEdit generates illegal move: rolled back " +
    "from:" + from + " to:" + to +
    "\n    board after:" + bo.boardLine() +
    "\n    board before:" + undo.boardLine());
            bo.copyFrom(undo);
    throw new BotException("make it illegal");
             }
             // The display is only refreshed in place, and the position text is updated, but the
             // match code is not recomputed here.
             GraphBoard g = GraphBoard.getExistingInstance();
             g.refresh();
             g.updatePipCount(bo);
             updatePositionField();
        }
    }
}
