/*
 * Manages queued backgammon rollouts in a single non-modal dialog and shows the statistics of the
 * selected one. Positions arrive through addPositionFiles, which loads each file into a
 * RolloutItem and submits its RolloutJob to the shared RolloutScheduler, or through addJobFile,
 * which reloads a finished job from XML. The scheduler calls back onSubmitted and onCompleted,
 * which run on the event thread and keep the list model, the active-job count and the buttons in
 * step with the entries vector; saveJob writes out each completed job. A one-second timer and list
 * selections run refreshSelection, which fills the stats panel and labels from the equity chosen
 * in the cube combo box. Closing cancels unfinished jobs, clears the singleton and disposes the
 * window.
 */
package zennenix.play.rollout;

import zennenix.AppConfig;
import zennenix.Position;
import zennenix.PositionFormatter;
import zennenix.audio.AudioManager;
import zennenix.cube.ProbabilityTable;
import zennenix.evaluation.Equity;
import zennenix.gboard.GraphBoard;
import zennenix.html.HtmlService;
import zennenix.html.ItemState;
import zennenix.html.PathSettings;
import zennenix.jf.PositionFileReader;
import zennenix.play.StatsPanel;

import com.jgoodies.forms.builder.ButtonBarBuilder;

import electric.xml.Document;
import electric.xml.Element;

import fbut.awt.AwtUtil;
import fbut.awt.ComponentConstraint;
import fbut.awt.ConstraintLayout;
import fbut.awt.LayoutConstraint;
import fbut.awt.MessageDialog;
import fbut.io.NumberFormatter;
import fbut.scheduling.Job;
import fbut.scheduling.JobListener;
import fbut.ui.EscapeDialog;
import fbut.ui.SwingDispatcher;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.log4j.Category;

/**
 * the dialog to control queued rollouts. 
 */
public class RolloutViewer extends EscapeDialog implements ActionListener, ItemListener, JobListener {

    /**
     * Vertical gap in pixels between the stacked label rows under the stats panel.
     */
    private static final int ROW_GAP = 4;

    /**
     * Padding in pixels applied on both axes around the content pane by the constraint layout.
     */
    private static final int PADDING = 8;

    /**
     * AppConfig section under which the dialog bounds are stored and read back.
     */
    private static final String WINDOWS_SECTION = "Windows";
    
    /**
     * Blank text that gives the value labels a starting width, so pack() leaves room for the
     * numbers filled in later.
     */
    private static final String INDENT = "        "; 

    /**
     * Key for the saved bounds in AppConfig; the same string also names the log category.
     */
    private static final String BOUNDS_KEY = "RolloutViewerBox";

    /**
     * Left-aligned with three decimals, so an equity of 0.3 shows as "0.300" padded to six
     * characters.
     */
    private static NumberFormatter equityFormat = new NumberFormatter("%-6.3f");

    /**
     * Shared monitor for creating the singleton in getInstance and clearing it in onCloseRequest,
     * so one thread cannot build a new dialog while another is closing the old one.
     */
    private static String LOCK = "LoCK-randomdhsah";

    private static Category log = Category.getInstance(BOUNDS_KEY);

	private static ResourceBundle messages = ResourceBundle.getBundle("zennenix.play.Res");

	/** the one instance. */
	private static RolloutViewer instance = null;

	/**
	 * 
	 * the one and only access method to get an instance of this class.
	 * @param parent the parent frame - used to position the box.
	 * @return the singleton
	 */
	public static RolloutViewer getInstance(Frame parent) {
		// Creation and return happen under LOCK, so concurrent first calls build only one dialog.
		// After onCloseRequest sets instance to null, the next call builds a fresh viewer for the
		// given parent.
		synchronized (LOCK) {
			if (instance == null)
				instance = new RolloutViewer(parent);
			return instance;
		}
    }
    
    /**
     * The combo box holds these same String objects, and updateCubeView compares against them with
     * ==, so the four labels must stay in these static fields.
     */
    private static String cubelessLabel = messages.getString("cubeless");

    private static String centeredLabel = messages.getString("cubeCentered"); 

    private static String whosOnLabel = messages.getString("cubeWhosOn"); 
    
    private static String otherLabel = messages.getString("cubeOther");

    /** the frame to use for relative positioning. */
    private Frame parent; 
    
    /**
     * Every row shows an entry's toString(), and a row's index matches the position of its
     * RolloutItem in entries. Remove and onCompleted rely on that alignment.
     */
    JList list;
    private DefaultListModel listModel;
    private JButton okButton;
    private JButton cancelButton;
    private JButton removeButton;
    private JButton copyButton;
    private JButton copyHtmlButton;
    private StatsPanel statsPanel;
    private JLabel equityLabel;
    private JLabel equityValue;
    private JLabel deviationLabel;
    private JLabel deviationValue;
    private JLabel confidenceLabel;
    private JLabel confidenceValue;
    private JLabel gamesLabel;
    private JLabel gamesValue;
    private JLabel showLabel;
    private JComboBox cubeChoice;
    /**
     * The entry that refreshSelection last showed; cube combo changes redisplay it and are ignored
     * while it is null.
     */
    private RolloutItem selectedEntry;
    /**
     * RolloutItem objects in the same order as the rows of listModel.
     */
    private Vector entries;
    
    /** the Job queue. we listen to its state changes and synchronize with the GUI
     * this way.
     */
    private RolloutScheduler jobQueue;
    /**
     * Set back to true by reset; the first completion after that relayouts the dialog once,
     * because the value labels first receive real text then.
     */
    private boolean firstResultPending = true;
    
    /** number of active Jobs. */
    private int activeJobs;
    
    /**
     * When this reports cancelled, refreshSelection pushes the selected position to the
     * GraphBoard. It must be set through setSettings before any selection is refreshed, because
     * refreshSelection reads it without a check.
     */
    private Cancellable settings;
    
    /** used for Copy-To-Clipboard.*/
    private PositionFormatter boardText;

    /** used for HTML creation. */
    private RolloutEquity currentEquity;
    
    /**
     * update our views every second.
     */
    private Timer refreshTimer;
    /**
     * Used by refreshTimer, which calls refreshSelection every second so the games count and
     * statistics of a running job update while it runs.
     */
    private Action refreshAction;

    private RolloutViewer(final Frame parent) {
        super(parent, messages.getString("RolloutViewer"), false);
        this.parent = parent;
        entries = new Vector();
        // The viewer registers with the scheduler singleton, which from then on reports submitted
        // and completed jobs through onSubmitted and onCompleted.
        jobQueue = RolloutScheduler.getInstance();
        jobQueue.addListener(this);
        ConstraintLayout cl = new ConstraintLayout(getContentPane());
        cl.setPaddingSymmetric(PADDING, PADDING);
        
        getContentPane().setLayout(cl);
        // create all components to add the the window
        listModel = new DefaultListModel();
        list = new JList(listModel);
        list.setVisibleRowCount(8);
        JScrollPane jsp = new JScrollPane(list, 
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jsp.setPreferredSize(new Dimension(240, 180));
        cl.addConstraint(jsp, new LayoutConstraint(0, 0));
        statsPanel = new StatsPanel();
        cl.addConstraint(statsPanel, new LayoutConstraint(jsp, LayoutConstraint.EAST,
                LayoutConstraint.TOP, 10));
        equityLabel = new JLabel(messages.getString("Equity") +
                "          :");
        gamesLabel = new JLabel(messages.getString("NumberOfGames:"));
        deviationLabel = new JLabel(messages.getString("deviation") + ":");
        confidenceLabel = new JLabel(messages.getString("confidence95"));
        // Equity, games and confidence labels share one minimum width, so their value labels start
        // in a common column.
        JLabel templates[] = { equityLabel, gamesLabel, confidenceLabel};
        cl.addConstraints(equityLabel, 
                new LayoutConstraint(statsPanel, LayoutConstraint.SOUTH,
                        LayoutConstraint.LEFT, ROW_GAP), 
                new ComponentConstraint(templates, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH)
        );
        // The spaces reserve width for the equity figure before the first result arrives.
        equityValue = new JLabel("          ");
        cl.addConstraint(equityValue, new LayoutConstraint(equityLabel, LayoutConstraint.EAST,
          LayoutConstraint.CENTER, 10));
        cl.addConstraints(gamesLabel, 
                new LayoutConstraint(equityLabel, LayoutConstraint.SOUTH,
                        LayoutConstraint.LEFT, ROW_GAP),
                new ComponentConstraint(templates, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH)
                );
        gamesValue = new JLabel(INDENT);
        cl.addConstraint(gamesValue, new LayoutConstraint(gamesLabel, LayoutConstraint.EAST,
                LayoutConstraint.CENTER, 10));

        deviationValue = new JLabel(INDENT);
        cl.addConstraints(confidenceLabel,
                new LayoutConstraint(gamesLabel, LayoutConstraint.SOUTH,
                        LayoutConstraint.LEFT, ROW_GAP),
                new ComponentConstraint(templates, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH)
        );
        confidenceValue = new JLabel(INDENT);
        cl.addConstraint(confidenceValue, new LayoutConstraint(confidenceLabel, LayoutConstraint.EAST, 
                LayoutConstraint.CENTER, 10));
        showLabel = new JLabel(messages.getString("Show"));
        cl.addConstraint(showLabel, new LayoutConstraint(confidenceLabel, LayoutConstraint.SOUTH,
           LayoutConstraint.LEFT, ROW_GAP));
        // These four objects become the combo items; their identity is what updateCubeView tests.
        Vector cubeValues = new Vector();
        cubeValues.add(cubelessLabel);
        cubeValues.add(centeredLabel);
        cubeValues.add(whosOnLabel);
        cubeValues.add(otherLabel);
        cubeChoice = new JComboBox(cubeValues);
        cl.addConstraint(cubeChoice, new LayoutConstraint(showLabel, 
                LayoutConstraint.EAST, LayoutConstraint.CENTER, 5));
        
        okButton = new JButton(messages.getString("OK"));
        cancelButton = new JButton(messages.getString("Cancel"));
        removeButton = new JButton(messages.getString("Remove"));
        copyButton = new JButton(messages.getString("Copy"));
        copyHtmlButton = new JButton(messages.getString("copyAsHTML"));
        // Cancel is enabled only while jobs are active; adjustJobCount switches it and OK as the
        // count changes.
        cancelButton.setEnabled(false);
        getRootPane().setDefaultButton(okButton);
        ButtonBarBuilder builder = new ButtonBarBuilder();
        builder.addGridded(okButton);
        builder.addRelatedGap();
        builder.addGridded(cancelButton);
        builder.addRelatedGap();
        builder.addGridded(removeButton);
        builder.addRelatedGap();
        builder.addGridded(copyButton);
        builder.addRelatedGap();
        builder.addFixed(copyHtmlButton);
        JPanel buttonPane = builder.getPanel();
        // The button bar sits below the lowest of the list, the confidence row and the Show row,
        // 12 pixels further down.
        Component allButtonTemplates[] = { showLabel, confidenceLabel, jsp};
        cl.addConstraints(buttonPane, 
                new LayoutConstraint(jsp, LayoutConstraint.SOUTH, LayoutConstraint.LEFT),
                new ComponentConstraint(allButtonTemplates, LayoutConstraint.POSITION_KIND, LayoutConstraint.SOUTH, 
                        12) );
        // Closing the window is treated like Cancel: unfinished jobs are cancelled and the dialog
        // is disposed.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                onCloseRequest(false);
            }
        });

        class ListSelectionHandler implements ListSelectionListener {
            
            public void valueChanged(ListSelectionEvent e) {
                if (e.getSource() == list)
                    refreshSelection();
            }
        }
        list.addListSelectionListener(new ListSelectionHandler());
        // Hovering over the list moves keyboard focus to it.
        list.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                if (evt.getSource() == list)
                    list.requestFocus();
            }
        });
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        removeButton.addActionListener(this);
        copyButton.addActionListener(this);
        copyHtmlButton.addActionListener(this);
        cubeChoice.addItemListener(this);
        
        Rectangle r;
        // Only the saved location is restored; the size comes from pack().
        if ((r = loadBounds()) != null) {
            setLocation(r.x, r.y);            
        }
        pack();
        
        list.removeAll(); 
        refreshAction = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                refreshSelection();
            }
    	};
    	// Fires every 1000 ms while the dialog is visible; setVisible stops and restarts it.
    	refreshTimer = new Timer(1000, refreshAction);
    	refreshTimer.start();
    }
    
    private void saveBounds() {
        AppConfig.putRectangleAndSave(WINDOWS_SECTION, BOUNDS_KEY, getBounds());
    }
    private Rectangle loadBounds() {
        return AppConfig.getRectangle(WINDOWS_SECTION, BOUNDS_KEY);
    }
    /**
     * add several new positions to the viewer.
     * @param settings the settings for the rollout
     * @param chosen the list of files to add
     */
    public void addPositionFiles(final RolloutConfig settings, final File[] chosen) { 
        // All work runs on the event thread, because it touches Swing components and the entries
        // vector that the listener callbacks also use there.
        SwingDispatcher.runOnEventThread(new Runnable() {
            public void run() {            
        	    for (int i = 0; i < chosen.length; i++) {
        	        RolloutItem entry = new RolloutItem();
        	        entry.settings = settings;
        		    entry.file = chosen[i];
        		     
        		    // check for validity of the file
        		    Position position = new Position();
        		    // An unreadable position file produces a message naming the file and is
        		    // skipped; the remaining files are still processed.
        		    if (PositionFileReader.loadPosition(entry.file.getAbsolutePath(), position) == false) {
        		        MessageFormat mf = new MessageFormat(messages.getString("ProblemWithPosition"));
        		        Object args[] = { chosen[i].getName()};		    
        		        new MessageDialog(parent, 2,
        		                mf.format(args), 0);
        				continue;
        			}
        		    entry.position  = position;        
        		    try {
        		        // The RolloutJob constructor can reject the position with
        		        // IllegalArgumentException; that file is reported and skipped, and nothing
        		        // is queued for it.
        		        entry.result = new RolloutJob(entry.position, entry.settings);
        		        entry.result.setName(entry.file.getName());
        		    }
        		    catch(IllegalArgumentException e) {
        		        MessageFormat mf = new MessageFormat(messages.getString("PositionWithDice"));
        		        Object args[] = {chosen[i].getName()};
        		        new MessageDialog(parent, 2, mf.format(args), 0);
        		        continue;
        		    }
        		    // The entry goes into entries before submit, because onSubmitted finds it by
        		    // job identity; submitting first could report an unknown job and leave no list
        		    // row.
        		    entries.addElement(entry); 	
        		    
        		    jobQueue.submit(entry.result);
        		}
        	    // make the first in list selected
        	    if (list.getSelectedIndex() < 0 && list.getModel().getSize() > 0) {
        	        list.setSelectedIndex(0);
        	        refreshSelection();
        	    }
        	    updateWindow();
            }        
        });        
    }

    /**
     * add a single Job
     * @param filename the name of the file.
     */
    public void addJobFile(final String filename){
        // Loads a saved job file. Only a document whose root element is named rolloutJob is
        // accepted; anything else produces the noRolloutJob message.
        SwingDispatcher.runOnEventThread(new Runnable() {
            public void run() {            
                File file = null;
                try {
                    file = new File(filename);
                    Document doc = new Document(file);
                    Element root = doc.getRoot(); 
                    
                    // is there a root element?
                    if("rolloutJob".equals(root.getName())) {
                        RolloutJob job = new RolloutJob(root);
                        RolloutItem entry = new RolloutItem();
                        entry.settings = job.getRolloutConfig();
                        entry.file = file;                    
                        entry.position = job.getPosition();
                        // 2 marks a finished job
                        entry.ok = 2;
                        entry.result = job;
                        entries.addElement(entry);
                        // Called directly instead of through the scheduler, since the job is
                        // already finished and is not queued.
                        onSubmitted(job);
                        // The first row is selected only when this is the only entry, so loading a
                        // job into an empty viewer shows it at once.
                        if (entries.size() == 1) {
                            list.setSelectedIndex(0);
                            refreshSelection();
                        }
                        updateWindow();
                    }
                    else {
                        new MessageDialog(parent, 2,
                                messages.getString("noRolloutJob"));
                    }
                } catch(Exception e) {
                    String key = "ProblemAddingJob";
                    log.error(key, e);
                    new MessageDialog(parent, 2,
                            messages.getString(key) + e.getMessage(), 
                            0);
                }
            }
        });
    }
    
    public void setVisible(boolean flag) {
        // A repeated call with the current state returns early, so the timer is not restarted and
        // the window is not re-centered.
        if (isVisible() == flag) {
            return; // duplicated call
        }
        if (flag) {
        	refreshTimer.start();
        }
        else {
        	refreshTimer.stop();
        }
        // Centering relative to the parent happens only when no bounds were saved; otherwise the
        // constructor already placed the window.
        if (flag && loadBounds() == null) {
            AwtUtil.centerRelativeTo(this, parent);
        }
        super.setVisible(flag);
    }

    /**
     * Fills the stats panel and the equity and confidence labels from one equity set. The player
     * on roll is green when whosOn is -1, and each probability is scaled to a percentage, so 0.52
     * shows as 52.
     */
    private void updateStats(RolloutItem item, RolloutEquity eq) {
        // No game has been counted yet, so the panel and labels keep their previous contents rather
        // than showing zeros. A job read from a file has its games only in its equities.
        if (eq.getNoOfGames() == 0) {
            return;
        }
        Equity e = eq.getAverageEvaluation();
        Position position = item.position;
        statsPanel.setGreenName(position.getNameGreen());
        statsPanel.setRedName(position.getNameRed());
        boolean green = position.whosOn == -1;
        boolean red = !green;
        statsPanel.setGreenWins(e.getWhite(green) * 100);
        statsPanel.setRedWins(e.getWhite(red) * 100);
        statsPanel.setGreenGammons(e.getGammon(green) * 100);
        statsPanel.setRedGammons(e.getGammon(red) * 100);
        statsPanel.setGreenBgs(e.getBackgammon(green) * 100);
        statsPanel.setRedBgs(e.getBackgammon(red) * 100);
        String name = green ? position.getNameGreen() : position.getNameRed();
        double equity;
        String label;
        // In a match, unless the rollout ignores cube and score, the shown figure is the match
        // value computed by setMatchEquity, labelled with the MWP text. Otherwise the money equity
        // is shown.
        if (position.matchLength > 0 && !item.settings.isCubeOrScoreIgnored()) {
            setMatchEquity(e, position);
            equity = e.getCubeEquity(true);
            label = messages.getString("MWP");
        }
        else {
            equity = e.getEquity(true);
            label = messages.getString("Equity");
        }
        equityLabel.setText(label + " "  + name + ":");
        equityValue.setText(equityFormat.format(equity));
                
        // The standard deviation is the square root of the variance kept by the equity set.
        double deviation = Math.sqrt(eq.getVariance());
        deviationValue.setText(equityFormat.format(deviation));
        
        // 95% confidence interval from the normal distribution (alpha = 0.05):
        // 1.96 is the 0.975 quantile of the standard normal distribution.
        double quantil975 = 1.96;
        // Half-width of a 95% interval, 1.96 * sd / sqrt(n), where n is the completed game count.
        // Example: sd 1.2 and 1296 games give 1.96 * 1.2 / 36 = 0.065, so
        // equity 0.300 shows as 0.235 / 0.365.
        double delta = (quantil975 * deviation) / Math.sqrt(eq.getNoOfGames());
        // The interval is centred on e.getEquity(true) in both money and match play.
        confidenceValue.setText(equityFormat.format(e.getEquity(true) - delta) 
                + " / " + equityFormat.format(e.getEquity(true) + delta));
    }
    
    /**
     * Shows the selected row: finds its RolloutItem by text, picks the equity set according to
     * cube use, and updates the games count. The list listener, the one-second timer and
     * onCompleted all call it.
     */
    final void refreshSelection() {
        String se = (String) list.getSelectedValue();
        // With no row selected nothing is shown, and the previous contents stay on screen.
        if (se == null) {
            log.warn("item " + list.getSelectedValue() + " not found in ROE?");
            return;
        }
        selectedEntry = findEntryByName(se);
        if (selectedEntry == null) {            
            log.warn("nor rollout item to item " + list.getSelectedValue() + " found in ROE?");
            return;
        }
	    //tell the rollout board to display the right position.    
        if (settings.isCancelled()) {
            GraphBoard.getExistingInstance().setPosition(selectedEntry.position);
        }
	    // The cube combo box and its label appear only for rollouts that use the cube; otherwise
	    // the cubeless equity set is always shown.
	    boolean cubeUsed = selectedEntry.settings.isUseCube();
	    cubeChoice.setVisible(cubeUsed);
	    showLabel.setVisible(cubeUsed);
	    if (cubeUsed) {
	        updateCubeView();
	    }
	    else {
            currentEquity = selectedEntry.result.getCubelessEquity();
            updateStats(selectedEntry, currentEquity);
	    }
	    String games = String.valueOf(selectedEntry.settings.getNumberOfGames());
	    // While the job is still running, the games field reads completed/total, for example
	    // "350/1296"; a finished or reloaded job shows the total only.
	    if (!selectedEntry.result.isDone() && selectedEntry.ok != 2) {	        
	        games = selectedEntry.result.getCompletedGames() + "/" + games;
	    }
	    gamesValue.setText(games);
	    updateWindow();
    }
    
    /**
     * Stores a match-play cube equity into e from the cube value and how many points each side
     * still needs. For example, in a 7-point match with green on roll (whosOn -1), green on 4 and
     * red on 2, awayOnRoll is 3 and awayOther is 5.
     */
    private void setMatchEquity(Equity e, Position position) {
        ProbabilityTable pt = ProbabilityTable.getInstance();
        pt.reset(position.matchLength);
        int awayOnRoll = position.matchLength - 
            (position.whosOn == -1 ? position.scoreGreen : position.scoreRed);
        int awayOther = position.matchLength -
            (position.whosOn == -1 ? position.scoreRed : position.scoreGreen);
        // A score at or beyond the match length, or a negative score, gives an away count outside
        // 1 to matchLength; then nothing is set, and the caller still reads e.getCubeEquity(true).
        if (awayOnRoll <= 0 || awayOther <= 0
                || awayOnRoll > position.matchLength 
  	     		|| awayOther > position.matchLength) {
            log.warn("data are inconsistent; fall back to moneygame");
            return;
        }
        // When either side needs only one point, the table's valueOf is used instead of
        // expectedEquity.
        boolean crawford = awayOnRoll == 1 || awayOther == 1;
        if (crawford) {
            e.setCubeEquity(pt.valueOf(position.cube, awayOnRoll, awayOther, e), true);
        }
        else {
            e.setCubeEquity(pt.expectedEquity(position.cube, awayOnRoll, awayOther, e), true);
        }
    }
    /** some itemstatchaned. Note this gets triggered even on deselection.
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent evt) {
        Object source = evt.getSource();
        // A JComboBox fires DESELECTED for the old item and SELECTED for the new one; handling
        // only SELECTED keeps the view from being updated twice per change.
        if (evt.getStateChange() == ItemEvent.DESELECTED) {            
            return;
        }
        if (source == list) {
            refreshSelection();
        }
        else if (source == cubeChoice && selectedEntry != null) {
            updateCubeView();
        }
    }
    private void updateCubeView() throws IllegalArgumentException {
        String selected = (String) cubeChoice.getSelectedItem();
        // The identity comparisons work because the selected item is one of the static label
        // objects.
        if (selected == cubelessLabel) {
            currentEquity = selectedEntry.result.getCubelessEquity();
            updateStats(selectedEntry, currentEquity);
        }
        else if (selected == centeredLabel) {
            currentEquity = selectedEntry.result.getCubeCenteredEquity();
            updateStats(selectedEntry, currentEquity);
        }
        else if (selected == whosOnLabel) {
            currentEquity = selectedEntry.result.getCubeWhosOnEquity(); 
            updateStats(selectedEntry, currentEquity);
        }
        else if (selected == otherLabel) {
            currentEquity = selectedEntry.result.getCubeOtherEquity(); 
            updateStats(selectedEntry, currentEquity);
        }
        else {
            // Reached only if the combo holds an item other than the four label objects.
            throw new IllegalArgumentException("itemStateChanged:" + selected + " unhandled!");
        }
    }
    /** get the number of currently active Jobs
     * @return the count
     */
    public int getActiveCount() {
        // Counts the jobs that are submitted but not yet completed or removed; it is only changed
        // through adjustJobCount on the event thread.
        return activeJobs;
    }
    /** get the Events when user closes the viewers dialog.
     * @param okWasPressed where the ok or cancel button pressed?
     * @see fbut.ui.EscapeDialog#onCloseRequest(boolean)
     */
    protected void onCloseRequest(boolean okWasPressed) {
        // OK, Cancel and the window's close box all end here. Clearing instance first means the
        // next getInstance builds a new viewer instead of returning this disposed one.
        synchronized(LOCK) {
            instance = null;        
            saveBounds();
            // Only unfinished entries are dequeued and cancelled; finished or reloaded ones have
            // ok set to 2.
            if (jobQueue != null && activeJobs > 0) {
                for (int ii = 0; ii < entries.size(); ii++) {
                    RolloutItem ro = (RolloutItem) entries.elementAt(ii);
                    if (ro.ok != 2) {
                        jobQueue.removeQueued(ro.result);
                        ro.result.cancel();
                    }
                }
            }
            setVisible(false);
            reset();
            dispose();
        }
    }

    /** handle button presses or list selections
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt) {
        // Receives the five buttons; the list branch is only taken if some other code registers
        // this listener on the list.
        Object source = evt.getSource();
        if (source == list) {
            refreshSelection();
        }
        else if (source == okButton) {
            onCloseRequest(true);
        }
        else if (source == cancelButton) {
            onCloseRequest(false);
        }
        else if (source == copyButton || source == copyHtmlButton) {
            // Both copy buttons share one method, with a flag that selects HTML output.
            copyResult(evt.getSource() == copyHtmlButton);
        }
        else if (source == removeButton) {
            int index = list.getSelectedIndex();
            if (index < 0) {
                log.warn("remove called, but no entry selected");
                return;
            }            
            // A running or queued entry is dequeued, cancelled and uncounted before removal; for a
            // finished entry only its row and RolloutItem are dropped.
            if (jobQueue != null && activeJobs > 0) {
                RolloutItem ro = (RolloutItem) entries.elementAt(index);
                if (ro.ok != 2) {
                    jobQueue.removeQueued(ro.result);
                    ro.result.cancel();
                    adjustJobCount(false);
                }
            }
            // The same index is removed from entries and listModel, which keeps the two aligned.
            entries.removeElementAt(index);
            listModel.remove(index);
        }
        
    }

    /**
     * Keeps the active count and the buttons in step: Cancel is enabled while any job runs, OK
     * only when none does, and the jobFinished sound plays whenever the count reaches zero,
     * including after a Remove.
     */
    private void adjustJobCount(boolean up) {
        if (up) {
            activeJobs++;
        }
        else {
            activeJobs--;
        }
        cancelButton.setEnabled(activeJobs > 0);
        okButton.setEnabled(activeJobs == 0);
        if (activeJobs == 0) {
            AudioManager.play("jobFinished");
        }
    } 
    /**
     * Copies the selected rollout to the clipboard. Both forms are built from the label texts on
     * screen, so they match whichever cube view is currently selected.
     */
    private void copyResult(boolean html) {
        RolloutItem item = findEntryByName((String) list.getSelectedValue());
        if (item == null) {
            log.warn("item " + list.getSelectedValue() + " not found in ROE/doClip?");
            return;
        }
        if (html) {
            HtmlService service = new HtmlService();
            ItemState state = new ItemState();
            // The HTML form needs the equity set that refreshSelection or updateCubeView last
            // displayed; without one, nothing is copied.
            if (currentEquity == null) {
                log.error("currREquity == null?");
                return;
            }
            state.setOwner(currentEquity.getAverageEvaluation());
            state.setSelected(true);
            PathSettings paths = new PathSettings();
            // The displayed confidence, games and cube texts are passed to HtmlService through the
            // PathSettings fields.
            paths.setLocation(confidenceValue.getText());
            paths.setLabel(confidenceLabel.getText());
            paths.setFileType(gamesLabel.getText());
            paths.setFileName(gamesValue.getText());
            if (cubeChoice.isVisible()) {
                paths.setExtension((String) cubeChoice.getSelectedItem());
                paths.setPrefix(showLabel.getText());
            }
            state.setDocument(paths);
            AwtUtil.copyToClipboard(service.toHtmlDetailed(item.position, state));
        }
        else {
            // Created on the first text copy and reused after that.
            if (boardText == null) {
                boardText = new PositionFormatter();
            }
            boardText.setBoard(item.position.board);
            String crlf = System.getProperty("line.separator");
            // The configuration flag replaces the platform line separator with a bare "\n".
            if (AppConfig.getBoolean("General", "dClipLFBoardBug")) {
                crlf = "\n";
            }
            StringBuffer sb = new StringBuffer(100);
            sb.append(boardText.render(true));
            sb.append(crlf);
            sb.append(messages.getString("Rollout"));
            sb.append(crlf);
            sb.append("=========");
            sb.append(crlf);
            sb.append(statsPanel.formatText());
            sb.append(crlf);
            // Labels are padded to the longest of the three. For example, lengths 18, 17 and 20
            // give the format "%-20s", so all three values start in column 21.
            int fieldWidth = Math.max(Math.max(equityLabel.getText().length(),
                    gamesLabel.getText().length()), confidenceLabel.getText().length());
            NumberFormatter nf = new NumberFormatter("%-" + fieldWidth + "s");
            sb.append(nf.format(equityLabel.getText()));
            sb.append(equityValue.getText());
            sb.append(crlf);
            sb.append(nf.format(gamesLabel.getText()));
            sb.append(gamesValue.getText());
            sb.append(crlf);
            sb.append(nf.format(confidenceLabel.getText()));
            sb.append(confidenceValue.getText());
            sb.append(crlf);
            if (cubeChoice.isVisible()) {
                sb.append(showLabel.getText());
                sb.append(" : ");
                sb.append(cubeChoice.getSelectedItem());
                sb.append(crlf);
            }
            AwtUtil.copyToClipboard(sb.toString());
        }
    }
    
    /**
     * job was added.
     * @see fbut.scheduling.JobListener#onSubmitted(fbut.scheduling.Job)
     */
    public synchronized void onSubmitted(final Job job) {
        // The listener may be called from a worker thread. All Swing and list-model changes are
        // made on the event thread.
        SwingDispatcher.runOnEventThread(new Runnable() {
        // Listed only when the job belongs to one of this viewer's entries; unfinished jobs also
        // raise the active count.
        public void run() {
            RolloutItem ro = findEntry(job);
            if (ro == null) {
                log.warn("job not from me???" + job);
                return;
            }
            listModel.addElement(ro.toString());
            if (ro.ok != 2) {
                adjustJobCount(true);
            }
        }
        });
    }
    
    
    /**
     * job was done.
     * @see fbut.scheduling.JobListener#onCompleted(fbut.scheduling.Job)
     */
    public synchronized void onCompleted(final Job job) {
        // Runs on the event thread and marks the entry finished, saves it, refreshes its row text
        // and shows it when nothing is selected.
        SwingDispatcher.runOnEventThread(new Runnable() {
        public void run() {
            RolloutItem rOfJ = findEntry(job);
            if (rOfJ == null) {
                log.warn("job not from me???" + job);
                return;
            }
            int ind = -1;
            log.debug("job ready " + rOfJ.toString());
            // Finds the row index by the entry's identity in entries, which matches its listModel
            // position.
            for (int ii = 0; ii < entries.size(); ii++) {
                if (rOfJ == entries.elementAt(ii)) {
                    ind = ii;
                    break;
                }
            }
            // Saving happens before ok is set to 2.
            saveJob(rOfJ);
            rOfJ.ok = 2;
            if (ind < 0) {
                log.warn("JobRemoved: ind < 0??");
                return;
            }            
            listModel.setElementAt(rOfJ.toString(), ind);
            if (firstResultPending) {
                firstResultPending = false;
                updateWindow();                
            }
            // A completed job is selected only if nothing else is, so it does not take over the
            // user's selection.
            if (list.getSelectedValue() == null) {
                list.setSelectedIndex(ind);
            }
            // make refresh
            refreshSelection();        
            // Once the count drops to zero, adjustJobCount enables OK and plays the finished
            // sound.
            adjustJobCount(false);        
        }
        });
    }
    /**
     * remove all entries from here.
     * 
     */
    private void reset() {
        // Clears the entries, the stats panel and the equity text, and re-arms firstResultPending;
        // onCloseRequest calls it just before disposing.
        entries.removeAllElements();
        list.removeAll();
        statsPanel.clear();
        equityValue.setText("");
        firstResultPending = true;
    }
    
    
    /**
     * relayout the dialog after its contents changed.
     *  
     */
    private void updateWindow() {
        AwtUtil.relayout(this);
    }
    
    /** find the entry holding a job.
     * @see #findEntryByName
     * @param job the job to look for.
     * @return the entry for the job.
     */
    private RolloutItem findEntry(Job job) {
        // Matches by identity with each entry's job; on a miss every queued file is logged at
        // debug level before null is returned.
        for (int ii = 0; ii < entries.size(); ii++) {
            if (job == ((RolloutItem) entries.elementAt(ii)).result) {
                return (RolloutItem) entries.elementAt(ii);
            }
        }
        log.debug("Unrecognized Job:" + job);
        for (int ii = 0; ii < entries.size(); ii++) {
            RolloutItem entry = (RolloutItem) entries.elementAt(ii);
            log.debug("In queue:" + entry.file + "  job:" + job);                
        }
        return null;        
        
    }
    
    /** find the RolloutEntry for a label.
     * this is currently needed as the models of the JLists
     * are rather helpless at providing this.
     * @param name the name shown as label.
     * @return the entry with the name.
     */
    private RolloutItem findEntryByName(String name) {
        // Compares against the label field of each entry and returns the first match, or null for
        // a null or unknown name.
        if (name == null) {
            return null;
        }
        for (int ii = 0; ii < entries.size(); ii++) {
            if (name.equals(((RolloutItem) entries.elementAt(ii)).label)) {
                return (RolloutItem) entries.elementAt(ii);
            }
        }
        return null;
    }
    
    
    /**
     * @param settings The settings to set.
     */
    public void setSettings(Cancellable settings) {
        this.settings = settings;
    }

    /**
     * Writes a finished job as UTF-8 XML next to its source file, under a name that does not
     * overwrite an existing file.
     */
    private void saveJob(RolloutItem item) {
        File path = null;
        try {
            String filename = item.file.getCanonicalPath();
            int ind;
            // strip the extension of the file name only, not of a directory
            int separator = filename.lastIndexOf(File.separatorChar);
            // The extension is cut only if the last dot comes after the last separator:
            // "/data/game.pos" becomes "/data/game", while in "/data/v1.2/game" the dot lies in a
            // directory name and nothing is cut.
            if ((ind = filename.lastIndexOf('.')) > separator) {
                filename = filename.substring(0, ind);
            }
            String testName = filename + ".rlx";
            // The names tried are game.rlx, then game1.rlx through game998.rlx; the first that
            // does not exist is used.
            for (int ii = 1; ii < 1000; ii++) {
                File testPath = new File(testName);
                if (!testPath.exists()) {
                    path = testPath;
                    break;
                }
                testName = filename + ii + ".rlx";
            }
            if (path != null) {
                Document doc = new Document();
                doc.setEncoding("UTF-8");
                doc.setWriteXMLDecl(true);
                // The root element comes from the job's toElement; addJobFile reads back files
                // whose root is named rolloutJob.
                doc.setRoot(item.result.toElement());
                doc.write(path);
            }
            else {
                // Happens when all tried names exist; the message then names the next candidate,
                // game999.rlx, and nothing is written.
                String msg = "savejob: No valid name found:" + testName;
                new MessageDialog(parent, 3, msg);
                log.error(msg);
            }
        } catch (IOException e) {
            // An I/O failure is shown and logged, and onCompleted still marks the entry finished.
            new MessageDialog(parent, 3, 
                    "savejob:" + e.getMessage());
            log.error("saveJob", e);
        }
    }
    
}
