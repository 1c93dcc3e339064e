/*
 * Modal dialog that evaluates a position with the shared Engine and lists the best moves with
 * their equities and their win, gammon and backgammon chances. create and open keep the box in a
 * static field and refuse a second one until onCloseRequest clears that field. The constructor
 * builds the UI, sets the engine depth from the config and calls refreshMoves, which fills the
 * list and caches results for each depth. The depth and equity-mode boxes run refreshMoves again.
 * Show pushes a move's resulting position onto the shared GraphBoard, and restore or close undoes
 * it.
 */
package zennenix.play;

import zennenix.AppConfig;
import zennenix.Move;
import zennenix.MoveSource;
import zennenix.Position;
import zennenix.PositionFormatter;
import zennenix.cube.EmgEquity;
import zennenix.evaluation.Equity;
import zennenix.gboard.GraphBoard;
import zennenix.html.HtmlService;
import zennenix.html.ItemState;
import zennenix.jf.PositionFileReader;

import com.jgoodies.forms.builder.ButtonBarBuilder;

import fbut.awt.AwtUtil;
import fbut.awt.ComponentConstraint;
import fbut.awt.ConstraintLayout;
import fbut.awt.DialogCallback;
import fbut.awt.LayoutConstraint;
import fbut.awt.MessageDialog;
import fbut.awt.PlatformStyle;
import fbut.io.NumberFormatter;
import fbut.ui.EscapeDialog;
import fbut.util.FVector;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.log4j.Category;

/**
 Shows a box with the best moves and the corresponding equities.

 Up to 3 plies search depth.
*/
public class BestMovesBox extends EscapeDialog implements ActionListener, ItemListener {

    /**
     * MAX_DEPTH_PLIES sizes the per-depth result cache; it is also the engine eval type that adds
     * a 3-ply entry to the depth box.
     */
    public static final int MAX_DEPTH_PLIES = 3;
    public static final int MAX_BEST_MOVES = 20;
    public static final int DEFAULT_PLIES = 5;

    private static final String SECTION = "Windows";
    private static final String BOX_KEY = "BestMovesBox";
    private static ResourceBundle localBundle = ResourceBundle.getBundle("zennenix.play.Res");
    private static ResourceBundle coreBundle = ResourceBundle.getBundle("zennenix.Res");
    /**
     * Formats for list rows: mwpFormat prints the match winning probability, evalFormat the equity
     * and diffFormat the gap to the first row in parentheses. plainFormat feeds formatEquity.
     */
    private static NumberFormatter evalFormat = new NumberFormatter(" %6.3f ");
    private static NumberFormatter mwpFormat = new NumberFormatter("%6.3f mwp /");
    private static NumberFormatter plainFormat = new NumberFormatter("%6.3f ");
    private static NumberFormatter diffFormat = new NumberFormatter("(%6.3f)  ");
    private static NumberFormatter numberFormat = new NumberFormatter("%-5.3f");
    /**
     * The rank prefix takes two digits once the list has more than nine entries, so the columns
     * stay aligned.
     */
    private static NumberFormatter rankFormat2Digit = new NumberFormatter("%2d.");
    private static NumberFormatter rankFormat1Digit = new NumberFormatter("%1d.");
    /**
     * The open box, if any; create and open throw while it is set, and onCloseRequest clears it.
     */
    private static BestMovesBox instance;
    private static Category log;
    /**
     * Sent to the engine in the constructor, but refreshMoves then sets the count again from
     * numBestMoves.
     */
    private static int defaultBestMoves = 5;

    // ui elements
    JList moveList;

    // results from the current evaluation
    private FVector evalResults;

    private StatsPanel equityPanel;
    private JButton closeButton, applyButton;
    private JComboBox equityModeBox;
    private JComboBox pliesBox;
    private JButton saveButton, showButton, restoreButton;
    private JButton copyButton, copyHtmlButton;
    private Frame parent;
    private Engine evaluator;
    private Position position;
    /**
     * True while the board shows a state pushed by the show button; that state must be undone
     * before another show, a depth change or closing.
     */
    private boolean positionShown = false;
    private boolean applyEnabled = false;
    private PositionFormatter positionText;    // rendered (initialized on demand)
    private MoveSource bestMovesSource;        // optional source of title, label and eval option

    /**
     * When present, setVisible keeps this stored location instead of centering the box on its
     * parent.
     */
    private Rectangle savedBounds;      // null=no saved bounds
    private int pliesDepth;
    /**
     * True when the first entry, EMG, is selected; in match play it makes the printed equity a
     * conversion of the MWP through moneyEquity.
     */
    private boolean emgMode;
    /**
     * Set only for match positions, and refreshMoves reads it only in match mode.
     */
    private EmgEquity moneyEquity;
    /**
     * Slot i holds the results for depth i+1, so each depth is evaluated once per box; switching
     * back to a depth reuses its stored list.
     */
    private FVector cachedResults[];    // same indexes as pliesBox


    /**
     * Delegates without placing the position on the board.
     */
    private BestMovesBox(Frame aParent, Position aPosition, boolean aApplyEnabled, MoveSource aSource) {
        this(aParent, aPosition, false, aApplyEnabled, aSource);
    }

    /**
     Perform eval here, display results.
     Warning: uses and changes the Engine mode to 1 Ply !!
    */
    private BestMovesBox(Frame aParent, Position aPosition, boolean aSetOnBoard, boolean aApplyEnabled) {
        this(aParent, aPosition, aSetOnBoard, aApplyEnabled, null);
    }

    /**
     * Order matters: the engine, the depth box and the position must be ready before refreshMoves
     * runs the first evaluation. The listeners are attached only afterwards, so filling the list
     * and preselecting the depth fire no handlers.
     */
    private BestMovesBox(Frame aParent, Position aPosition, boolean aSetOnBoard, boolean aApplyEnabled, MoveSource aSource) {

        // if a specific move source is specified, use its title
        // else use default
        super(aParent, ((aSource != null) && (aSource.getName() != null)
                && (aSource.getName().length() != 0))
                ? aSource.getName() : localBundle.getString("Zennenix_Best_Moves"), true);

        bestMovesSource = aSource;

        if (log == null) {
            log = Category.getInstance(getClass().getName());
        }

        parent = aParent;
        position = aPosition;

        // Shows the evaluated position on the existing board; no state is pushed here, so restore
        // and close leave it in place.
        if (aSetOnBoard) {
            GraphBoard.getExistingInstance().setPosition(aPosition);
        }

        cachedResults = new FVector[MAX_DEPTH_PLIES];
        log.debug("BM:" + aPosition.toString());

        evaluator = Engine.getInstance();
        // Engine is a shared instance, so the depth and move count set here stay in effect outside
        // this box.
        evaluator.setSearchDepth(1);
        evaluator.setNumberOfBestMoves(defaultBestMoves);

        applyEnabled = aApplyEnabled;

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onCloseRequest(false);
            }
        });

        // ui element layout
        ConstraintLayout cl;

        cl = new ConstraintLayout(getContentPane());
        cl.setPaddingAll(8);
        getContentPane().setLayout(cl);

        moveList = new JList();

        // At most 8 rows are visible; longer lists scroll.
        moveList.setVisibleRowCount(Math.min(numBestMoves(), 8));

        JScrollPane scroll = new JScrollPane(moveList);

        // A source with a description adds a warning-icon label on top, and the list goes 6 units
        // below it. Otherwise the list anchors the top-left corner.
        if ((bestMovesSource != null) && (bestMovesSource.getDescription() != null) && (bestMovesSource.getDescription().length() > 0)) {
            ImageIcon img = new ImageIcon(MessageDialog.getWarningImage());
            JLabel title = new JLabel(bestMovesSource.getDescription(), img, SwingConstants.LEFT);

            cl.addConstraint(title, new LayoutConstraint(0, 0));
            cl.addConstraint(scroll, new LayoutConstraint(title, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6));
        } else {
            cl.addConstraint(scroll, new LayoutConstraint(0, 0));
        }

        equityPanel = new StatsPanel(SwingConstants.VERTICAL);
        equityPanel.setGreenName(aPosition.nameGreen);
        equityPanel.setRedName(aPosition.nameRed);
        cl.addConstraint(equityPanel, new LayoutConstraint(scroll, LayoutConstraint.SOUTH, LayoutConstraint.CENTER, 6));

        closeButton = new JButton(coreBundle.getString("Close"));
        applyButton = new JButton(localBundle.getString("Apply"));

        if (applyEnabled) {
            applyButton.setEnabled(true);
        }

        // ========== add save/show/close buttons
        saveButton = new JButton((localBundle.getString("Save")));
        showButton = new JButton((localBundle.getString("Show")));
        equityModeBox = new JComboBox(new String[] {
                localBundle.getString("EMG"), localBundle.getString("MoneyEquity")
            });
        equityModeBox.setSelectedIndex(0);
        emgMode = (equityModeBox.getSelectedIndex() == 0);

        // The equity mode only matters in match play: only then is the money equity converter
        // built and the combo box added to the button bar below.
        if (aPosition.getMatchLength() >= 1) {
            equityModeBox.setEnabled(true);
            moneyEquity = EmgEquity.fromPosition(aPosition);
        }

        restoreButton = new JButton((localBundle.getString("Restore")));
        restoreButton.setEnabled(false);

        Vector<String> plies = new Vector<String>();

        plies.add(localBundle.getString("1Ply"));
        plies.add(localBundle.getString("2Ply"));

        // The 3-ply entry exists only when the engine's eval type equals MAX_DEPTH_PLIES, so the
        // box holds two or three entries.
        if (evaluator.getEvalType() == MAX_DEPTH_PLIES) {
            plies.add(localBundle.getString("3Ply"));
        }

        pliesBox = new JComboBox(plies);

        // ply depth from the settings
        pliesDepth = Math.min(loadPlyDepth(), pliesBox.getItemCount());

        // Depth 1 needs no call, since the engine was set to 1 above.
        switch (pliesDepth) {
        case 2:
            evaluator.setSearchDepth(2);

            break;

        case 3:
            evaluator.setSearchDepth(3);

            break;
        }

        pliesBox.setSelectedIndex(pliesDepth - 1);

        copyButton = new JButton(localBundle.getString("Copy"));
        copyHtmlButton = new JButton(localBundle.getString("copyAsHTML"));

        ButtonBarBuilder closeBuilder = new ButtonBarBuilder();

        closeBuilder.addGridded(closeButton);
        closeBuilder.addRelatedGap();
        closeBuilder.addGridded(showButton);
        closeBuilder.addRelatedGap();

        if (applyEnabled) {
            closeBuilder.addGridded(applyButton);
            closeBuilder.addRelatedGap();
        }

        closeBuilder.addFixed(restoreButton);
        closeBuilder.addRelatedGap();
        closeBuilder.addGridded(saveButton);

        JPanel closePanel = closeBuilder.getPanel();

        ButtonBarBuilder builder = new ButtonBarBuilder();

        if (aPosition.getMatchLength() >= 1) {
            builder.addGridded(equityModeBox);
            builder.addRelatedGap();
        }

        builder.addGridded(pliesBox);
        builder.addUnrelatedGap();
        builder.addGridded(copyButton);
        builder.addRelatedGap();
        builder.addFixed(copyHtmlButton);

        JPanel buttonPanel = builder.getPanel();

        // ========== layout and pack
        cl.addConstraints(closePanel, new LayoutConstraint(equityPanel, LayoutConstraint.SOUTH, 6),
                new LayoutConstraint(scroll, LayoutConstraint.SOUTH, LayoutConstraint.CENTER));

        cl.addConstraint(buttonPanel, new LayoutConstraint(closePanel, LayoutConstraint.SOUTH, LayoutConstraint.CENTER, 6));

        // These four share a minimum width so the panels line up in one column.
        Component[] sameWidthComponents = {
            scroll, equityPanel, closePanel, buttonPanel
        };

        cl.addConstraint(scroll, new ComponentConstraint(sameWidthComponents, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));
        cl.addConstraint(equityPanel, new ComponentConstraint(sameWidthComponents, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));

        refreshMoves();

        // ========== adding action listeners
        closeButton.addActionListener(this);
        applyButton.addActionListener(this);

        copyButton.addActionListener(this);
        copyHtmlButton.addActionListener(this);
        saveButton.addActionListener(this);
        showButton.addActionListener(this);
        restoreButton.addActionListener(this);
        equityModeBox.addItemListener(this);
        pliesBox.addItemListener(this);

        // Updates the stats panel whenever a row is picked; index -1, when the selection clears,
        // is ignored.
        class MoveListSelectionListener implements ListSelectionListener {
            public void valueChanged(ListSelectionEvent e) {
                if ((e.getSource() == moveList) && (moveList.getSelectedIndex() >= 0)) {
                    showEquity(moveList.getSelectedIndex());
                }
            }
        }

        moveList.addListSelectionListener(new MoveListSelectionListener());

        Font font = moveList.getFont();

        // A monospaced font keeps the formatted number columns aligned.
        moveList.setFont(new Font(PlatformStyle.getMonoFamily(), font.getStyle(),
                font.getSize()));

        savedBounds = loadBounds();

        // Only the stored location is applied; pack then sets the size.
        if (savedBounds != null) {
            setLocation(savedBounds.x, savedBounds.y);
        }

        pack();

        // add Ctrl-C
        KeyAdapter ka = new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getKeyChar() == 3) {
                    exportResults(false);
                }
            }
        };

        // The Ctrl-C listener goes on the buttons, both combo boxes and the list, so plain-text
        // copy works whichever of them has focus.
        closeButton.addKeyListener(ka);
        copyButton.addKeyListener(ka);
        copyHtmlButton.addKeyListener(ka);
        pliesBox.addKeyListener(ka);
        saveButton.addKeyListener(ka);
        showButton.addKeyListener(ka);
        restoreButton.addKeyListener(ka);
        equityModeBox.addKeyListener(ka);
        applyButton.addKeyListener(ka);
        moveList.addKeyListener(ka);
        // Hovering over the list gives it focus, so Ctrl-C works without a click.
        moveList.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                moveList.requestFocus();
            }
        });
    }


    /**
     If a best move source is set, it supplies title, label and eval option
    */
    public static BestMovesBox create(Frame aParent, Position aPosition,
    boolean aApplyEnabled, MoveSource aSource) {
        // The new box becomes the instance until onCloseRequest runs.
        if (instance != null) {                 // this box is modal
            throw new RuntimeException("Only one BestMovesBox at a time allowed");
        }

        return instance = new BestMovesBox(aParent, aPosition,
                aApplyEnabled, aSource);
    }


    /**
     * Like create but without a move source; it can place the position on the board first.
     */
    public static BestMovesBox open(Frame aParent, Position aPosition,
    boolean aSetOnBoard, boolean aApplyEnabled) {
        if (instance != null) {                 // this box is modal
            throw new RuntimeException("Only one BestMovesBox at a time allowed");
        }

        return instance = new BestMovesBox(aParent, aPosition,
                aSetOnBoard, aApplyEnabled);
    }

    /**
     Returns last created instance
    */
    public static BestMovesBox getInstance() {
        return instance;
    }

    /**
     Loads the ply depth from the settings.
     @return depth in plies
    */
    public static int loadPlyDepth() {
        // The always2Ply key is first parsed as a number. If parsing fails, the value is read as a
        // boolean, and the result is 2 either way: "3" gives 3, while "true", "false" or a missing
        // value give 2.
        int plies = 2;          // default

        try {
            plies = Integer.parseInt(AppConfig.getString("General", "always2Ply"));
        } catch (Exception ex) {            // set to old values
            if (AppConfig.getBoolean("General", "always2Ply")) {
                plies = 2;
            }
        }

        return plies;
    }


    /**
     * HTML export passes the result entries to an ItemState that is editable only in EMG mode.
     * Plain text holds the rendered position, a header, then each list row with its formatEquity
     * line below it.
     */
    final void exportResults(boolean asHTML) {
        // rendered text is needed in all formats
        if (positionText == null) {
            positionText = new PositionFormatter(position);
        }

        if (asHTML) {
            HtmlService hService = new HtmlService();

            // No result list means no moves were listed, so only the position is exported.
            if (evalResults == null) {
                AwtUtil.copyToClipboard(hService.toHtmlDetailedForState(positionText));
                return;
            }

            Object items[] = new Object[evalResults.size()];

            evalResults.copyInto(items);

            ItemState state = new ItemState(null, items, true);
            state.setEditable(emgMode);
            AwtUtil.copyToClipboard(hService.toHtmlDetailedForStateWithRollout(positionText, state));
        } else {
            String lineSep = PositionFormatter.lineSeparator();
            StringBuffer sb = new StringBuffer(100);

            // title (rendered)
            sb.append(positionText.render(true));
            sb.append(lineSep);

            // header
            sb.append(localBundle.getString("Evaluation"));

            if (emgMode) {
                sb.append("  (");
                sb.append(localBundle.getString("EMG"));
                sb.append(")");
            }

            sb.append(lineSep);
            sb.append(" ==========");
            sb.append(lineSep);

            // Walks the list model, not evalResults, so the single no-moves row is exported too.
            // Equity lines are added only when results exist, and then row i matches entry i.
            for (int i = 0; i < moveList.getModel().getSize(); i++) {
                // move
                sb.append(' ');
                sb.append(moveList.getModel().getElementAt(i));
                sb.append(lineSep);

                // evaluation
                if (evalResults != null) {
                    MoveEntry entry = (MoveEntry) evalResults.elementAt(i);

                    sb.append("     ");
                    sb.append(formatEquity(entry.evaluation));
                    sb.append(lineSep);
                }
            }

            AwtUtil.copyToClipboard(sb.toString());
        }
    }

    /**
     Disable all other controls on request.
    */
    public void disableControls() {
        // Close, copy, save and both combo boxes stay usable. A shown position is undone so the
        // board returns to the evaluated one.
        showButton.setEnabled(false);
        restoreButton.setEnabled(false);

        if (applyEnabled) {
            applyButton.setEnabled(false);
        }

        if (positionShown) {
            resetPositionShown();
        }
    }

    private void refreshMoves() {
        boolean matchMode = (position.matchLength >= 1);
        StringBuffer buf = new StringBuffer(100);
        Vector<String> data = new Vector<String>();

        // Wait cursor on both windows during evaluation; the finally block restores both cursors
        // even if the engine throws.
        try {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            long ttime = System.currentTimeMillis();   // take time

            // Read again from the config on every run, overriding the constructor's
            // defaultBestMoves.
            evaluator.setNumberOfBestMoves(numBestMoves());

            // Cache index is the depth minus 1. A cached list is reused even after a mode change,
            // since the mode only affects formatting. The source's move, if any, goes to the
            // engine along with the position.
            if (cachedResults[pliesDepth - 1] != null) {
                evalResults = cachedResults[pliesDepth - 1];
            } else {
                cachedResults[pliesDepth - 1] = evalResults = evaluator.findBestMoves(position,
                        (bestMovesSource != null) ? bestMovesSource.getMove() : null);
            }

            // Beeps at depth 3, including when the results come from the cache.
            if (pliesDepth >= 3) {
                Toolkit.getDefaultToolkit().beep();
            }

            log.info("time needed for eval:" + (System.currentTimeMillis() - ttime));

            moveList.removeAll();

            if (evalResults != null) {
                // The first row overwrites best, so these start values never enter a difference.
                double best = -999.9;
                double diff = -999.0;
                boolean containsCopies = false;

                // check if any entry is a copy
                for (int i = 0; i < evalResults.size(); i++) {
                    if (evalResults.elementAt(i) instanceof MoveEntryCopy) {
                        containsCopies = true;
                    }
                }

                NumberFormatter rankFormat = (evalResults.size() > 9) ? rankFormat2Digit
                                                                      : rankFormat1Digit;

                for (int i = 0; i < evalResults.size(); i++) {
                    buf.setLength(0);

                    MoveEntry entry = (MoveEntry) evalResults.elementAt(i);

                    Move m = entry.move;

                    // The move is stamped with the side to move and the current dice before its
                    // text is built; this changes the cached entry objects.
                    m.player = position.whosOn;
                    m.red = position.diceRed;
                    m.green = position.diceGreen;
                    buf.append(rankFormat.format(i + 1));

                    if (containsCopies) {
                        buf.append((entry instanceof MoveEntryCopy) ? '*' : ' ');
                    }

                    // rankValue is the getEquity(true) value in money play and the MWP in match
                    // play, and the differences use it: first row 0.520 and this row 0.487 print
                    // (-0.033). In EMG mode the printed equity is converted from the MWP, while
                    // the difference stays in MWP.
                    double rankValue;           // value compared with the best move
                    double eq = rankValue = entry.evaluation.getEquity(true);

                    if (matchMode) {                // show MWP in match play
                        double mwp = rankValue = entry.evaluation.getCubeEquity(true);
                        buf.append(mwpFormat.format(mwp));

                        if (emgMode) {
                            eq = moneyEquity.relativeEquity(mwp);
                        }
                    }

                    buf.append(evalFormat.format(eq));

                    // add difference to best
                    if (i == 0) {
                        best = rankValue;
                        buf.append("          ");
                    } else {
                        buf.append(diffFormat.format(rankValue - best));
                    }

                    buf.append(m.plainMoveText());
                    data.add(buf.toString());
                }
            } else {
                // With no result list, one row names the player on move: green when whosOn is -1,
                // otherwise red.
                data.add(((position.whosOn == -1) ? position.nameGreen
                                                  : position.nameRed)
                    + localBundle.getString("_No_moves_possible"));
            }

            moveList.setListData(data);
            // Later runs also reach showEquity through the list listener; the direct call covers
            // the first run, made before that listener is attached.
            moveList.setSelectedIndex(0);      // select first
            showEquity(0);                              // show equity for first
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     Display equities of selected position in equity box.
     @param selected index in move list
    */
    private void showEquity(int selected) {
        // Values are scaled by 100 for the panel. Green gets the true-flag side when whosOn is -1
        // and the false-flag side otherwise, and red gets the opposite. Without results the panel
        // is left as it was.
        if (evalResults != null) {
            Equity eq = ((MoveEntry) evalResults.elementAt(selected)).evaluation;
            equityPanel.setGreenWins(eq.getWhite(position.whosOn == -1) * 100.0);
            equityPanel.setRedWins(eq.getWhite(position.whosOn != -1) * 100.0);

            equityPanel.setGreenGammons(eq.getGammon(position.whosOn == -1) * 100.0);
            equityPanel.setRedGammons(eq.getGammon(position.whosOn != -1) * 100.0);

            equityPanel.setGreenBgs(eq.getBackgammon(position.whosOn == -1) * 100.0);
            equityPanel.setRedBgs(eq.getBackgammon(position.whosOn != -1) * 100.0);
            equityPanel.setStdDev(eq.getDeviation());

            AwtUtil.relayout(this);
        }
    }

    public void setVisible(boolean aVisible) {
        if (aVisible) {
            // A location saved at the last close is kept; only a box without one is centered on
            // its parent.
            if (savedBounds == null) {           // no saved location
                AwtUtil.centerRelativeTo(this, parent);
            }
        }

        super.setVisible(aVisible);
    }

    /**
     Returns the position after the selected move.
    */
    private AfterMoveState selectedPosition() {
        // The state after applying the selected row's move to the evaluated position; save writes
        // it.
        MoveEntry entry = (MoveEntry) evalResults.elementAt(moveList.getSelectedIndex());
        AfterMoveState afterState = new AfterMoveState(position, entry.move);

        return afterState;
    }


    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();

        // Save, show and apply do nothing when there are no results.
        if (src == closeButton) {
            onCloseRequest(true);
        } else if (src == copyButton || src == copyHtmlButton) {
            exportResults(src == copyHtmlButton);
        } else if (src == saveButton && evalResults != null) {
            log.debug("save called");

            PositionFileReader.savePosition(selectedPosition(), parent);
        } else if (src == showButton && evalResults != null) {
            log.debug("show called");

            MoveEntry entry = (MoveEntry) evalResults.elementAt(moveList.getSelectedIndex());
            AfterMoveState temp = new AfterMoveState(position, entry.move);

            GraphBoard gb = GraphBoard.getExistingInstance();

            restoreButton.setEnabled(true);

            // Any earlier shown move is undone first, so at most one pushed state is on the board
            // and a single undo returns to the evaluated position.
            if (positionShown) {
                gb.undo();
            }

            gb.pushState();
            gb.setPosition(new Position(temp));
            positionShown = true;
        } else if (src == restoreButton) {
            log.debug("restore called");
            restoreButton.setEnabled(false);

            if (positionShown) {
                resetPositionShown();
            }
        } else if (src == applyButton && evalResults != null) {
            log.debug("apply called");

            MoveEntry entry = (MoveEntry) evalResults.elementAt(moveList.getSelectedIndex());

            if (entry != null) {
                // The box closes and the board is restored before the move is selected, so the
                // move applies to the original position; the source is notified in between.
                onCloseRequest(true);      // close and make move

                if (bestMovesSource != null) {
                    bestMovesSource.actionPerformed(e);
                }

                GraphBoard.getExistingInstance().selectMove(entry.move);
            }

            log.debug("after fake move");
        }
    }

    // fires on ply or equity mode change
    public void itemStateChanged(ItemEvent e) {
        Object src = e.getSource();

        // A depth change first undoes any shown position. It then maps index 0, 1 and any other to
        // depth 1, 2 and 3 and evaluates again, using the cache if that depth has already run.
        if (src == pliesBox) {
            if (positionShown) {
                resetPositionShown();
            }

            log.debug("twoPly");

            switch (pliesBox.getSelectedIndex()) {
            case 0:
                pliesDepth = 1;
                evaluator.setSearchDepth(1);

                break;

            case 1:
                pliesDepth = 2;
                evaluator.setSearchDepth(2);

                break;

            default:
                pliesDepth = 3;
                evaluator.setSearchDepth(3);

                break;
            }

            refreshMoves();
        } else if (src == equityModeBox) {
            // A mode change only reformats; refreshMoves takes the cached results for the current
            // depth.
            emgMode = (equityModeBox.getSelectedIndex() == 0);

            refreshMoves();
        }
    }

    /**
     * Pops the state pushed by show; callers check positionShown first so each push is undone
     * once.
     */
    private void resetPositionShown() {
        GraphBoard gb = GraphBoard.getExistingInstance();

        gb.undo();
        positionShown = false;
    }

    /**
     Saves the bounds, restores the board and closes the box.
    */
    protected void onCloseRequest(boolean aIsOk) {
        // Bounds are stored before disposal so the next box opens at the same place.
        saveBounds();        // save current window size

        if (positionShown) {
            resetPositionShown();
        }

        // Notifies the parent if it is a DialogCallback; otherwise the failed cast is ignored.
        // Clearing instance afterwards lets a new box be created.
        try {
            ((DialogCallback) parent).dialogFinished(this);
        } catch (Exception ex) {
        }         // ignore
        instance = null;
        dispose();
    }

    public static void setDefaultBestMoves(int aBestMoves) {
        defaultBestMoves = aBestMoves;
    }

    public static int numBestMoves() {
        String value = AppConfig.getString("General", "numBestMoves");
        // A missing setting is parsed as "0", and any result below 3 becomes 5: 2 gives 5, while
        // 10 stays 10.
        int result = NumberFormatter.parseInt((value == null) ? "0" : value);

        return (result < 3) ? 5 : result;
    }

    private void saveBounds() {
        // Stores the whole rectangle, but setVisible and the constructor use only its location.
        AppConfig.putRectangleAndSave(SECTION, BOX_KEY, getBounds());
    }

    private Rectangle loadBounds() {
        return AppConfig.getRectangle(SECTION, BOX_KEY);
    }

    /**
     * One line: win, gammon and backgammon for the true-flag side, a dash, then the same three for
     * the false-flag side, each to three decimals.
     */
    public static String formatEquity(Equity eq) {
        return new StringBuffer().append(plainFormat.format(eq.getWhite(true)))
                                 .append(plainFormat.format(eq.getGammon(true)))
                                 .append(plainFormat.format(eq.getBackgammon(true)))
                                 .append(" - ").append(plainFormat.format(eq.getWhite(false)))
                                 .append(plainFormat.format(eq.getGammon(false)))
                                 .append(plainFormat.format(eq.getBackgammon(false)))
                                 .toString();
    }

    public static String placeholder(String x) {
        return "";
    }
}
