/*
 * Shows a non-modal AWT dialog whose text area holds a grid of early/late ratios from
 * EarlyLateCalc for scores 2 to at most 12 on each side. The inputs are the chosen equity table
 * type, gammon probability, cube value and the gammon and backgammon rate fields. The models are
 * static and shared by all open dialogs. The first dialog adopts ProbabilityTable.getInstance()
 * and creates the other kind, and DefaultTable instances are cached by gammon-rate label.
 * openCount counts open dialogs so that dismiss clears the cache and both models when the last one
 * closes. Any choice change, Enter in a rate field, or focus leaving a field rebuilds the whole
 * grid through refreshText.
 */
package zennenix.cube;

import zennenix.evaluation.Equity;
import fbut.awt.AwtUtil;
import fbut.awt.ComponentConstraint;
import fbut.awt.ConstraintLayout;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.LayoutConstraint;
import fbut.awt.NumericTextField;
import fbut.awt.PlatformStyle;
import fbut.io.NumberFormatter;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;

import org.log4j.PropertyConfigurator;

/**
 * Popup window to show early late ratios table
 */
public class EarlyLateDialog extends EscapeClosableDialog
    implements ActionListener,
            ItemListener,
            FocusListener
{

    private final static int MARGIN = 12;
    
    private static final ResourceBundle bundle = ResourceBundle.getBundle("zennenix.Res");
    /**
     * Cell, column-header and row-label formats; the header's seven-character cells line up with
     * the seven '=' characters per column in buildTable.
     */
    private static final NumberFormatter probFormat = new NumberFormatter(" %4.3f ");
    private static final NumberFormatter countFormat = new NumberFormatter("  %3d  ");
    private static final NumberFormatter rowFormat = new NumberFormatter("%2d |");
    private static final String RATE_FORMAT= "%6.2f";
	private static final int RATE_WIDTH = 8;
	/**
	 * Parsed back to an int by selectedCubeValue, so each entry must stay a plain decimal number.
	 */
	private static final String [] CUBE_VALUES = {"1", "2", "4", "8", "16", "32", "64"};
    
    public final static double EPSILON = 0.0001;

    private TextArea output;
    private Button closeButton;
    private Choice typeChoice;
    private Choice probChoice;
    private Choice cubeChoice;
    private NumericTextField gammonField;
    private NumericTextField bgammonField;
    private Frame parent;

    /**
     * The model whose size bounds the grid; the type and probability choices switch it between
     * metModel and a DefaultTable.
     */
    private ProbabilityTable currentModel;
    /**
     * Maps gammon-rate label strings to DefaultTable instances; the same object also locks every
     * change to openCount.
     */
    private static Hashtable cache = new Hashtable(13);
    private static MatchTableFactory metModel;
    private static DefaultTable defaultModel;
    private static int openCount;
    
    public EarlyLateDialog(Frame parent) {
        super(parent, bundle.getString("Show_Early_Late"), false);
        this.parent = parent;
        
        final ConstraintLayout layout = new ConstraintLayout(this);
        layout.setPaddingSymmetric(MARGIN, MARGIN);
        setLayout(layout);
        
        // Counted under the cache lock so dismiss in another dialog sees a consistent count.
        synchronized (cache) {
            openCount++;
        }
        currentModel = ProbabilityTable.getInstance();
        
        // Shared models, flushed once all dialogs are closed.
        if (defaultModel == null) {
            if (currentModel instanceof DefaultTable) {
                defaultModel = (DefaultTable) currentModel;
                metModel = new MatchTableFactory();
            } else {
                metModel = (MatchTableFactory) currentModel;
                defaultModel = new DefaultTable();
            }
        }
        
        final Label topLabel = new Label(bundle.getString("EL_DEF1"),
                                Label.LEFT);
		final Label topLabel2 = new Label(bundle.getString("EL_DEF2"), 
				Label.LEFT);
        // Whatever the global instance is, the dialog starts on the default table, seeded in the
        // cache under its own label.
        currentModel = defaultModel;
        cache.put(MatchEquityDialog.gammonRateLabel(defaultModel),
            defaultModel);
        
        output = new TextArea("", 17, 60, 
            TextArea.SCROLLBARS_BOTH);
        output.setEditable(false);
        output.setFont(PlatformStyle.getPlainMonoFont());
        
        final Label cubeLabel = new Label(bundle.getString("Cubevalue"));
        cubeChoice = new Choice();
        // Adds all seven cube values, 1 through 64.
        for(int i=0; i<7; i++) {
            cubeChoice.add(CUBE_VALUES[i]);
        }
        
        final Label gammonLabel = new Label(
                bundle.getString("GammonRate") + " ");
        // Both rate fields start at 0.0, so the first grid uses no gammons or backgammons.
        gammonField = new NumericTextField(RATE_WIDTH, 0.0,
				RATE_FORMAT);
        
        final Label bgammonLabel = new Label(
                bundle.getString("BGammonRate") + " ");
        bgammonField = new NumericTextField(RATE_WIDTH, 0.0,
				RATE_FORMAT);
        
        // The order here matches the indices 1 to 5 returned by selectedTypeIndex.
        typeChoice = new Choice();
        typeChoice.add(MatchEquityDialog.WOOLSEY_EQUITY_LABEL);
        typeChoice.add(MatchEquityDialog.FRIEDMAN_EQUITY_LABEL);
        typeChoice.add(MatchEquityDialog.SZABO_26_EQUITY_LABEL);
        typeChoice.add(MatchEquityDialog.JACOBS_EQUITY_LABEL);
        typeChoice.add(MatchEquityDialog.ZENNENIX_EQUITY_LABEL);
        
        
        final Label probLabel = new Label(
                bundle.getString("Probability_f_Gammon1") + " ");
        probChoice = new Choice();
        // These labels are converted to gammon rates by gammonRateFromLabel and also serve as
        // cache keys in itemStateChanged.
        probChoice.add("20 %");
        probChoice.add("22 %");
        probChoice.add("24 %");
        probChoice.add("26 %");
        probChoice.add("28 %");
        probChoice.add("30 %");
        probChoice.add("32 %");
        // The gammon probability applies only to the default table, so the choice is disabled for
        // the other table types.
        probChoice.setEnabled(currentModel == defaultModel);
        closeButton = new Button(bundle.getString("Close"));
        closeButton.setFont(PlatformStyle.getPlainDialogFont());
        
        
        // The two text lines and the output area share one minimum width. The controls below are
        // placed in rows that share minimum heights and column widths.
        layout.addConstraint(topLabel,
			new LayoutConstraint (0, 0));
		layout.addConstraint(topLabel2,
			new LayoutConstraint(topLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 5));
		layout.addConstraints(output,
			new LayoutConstraint(topLabel2, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, MARGIN),
			new ComponentConstraint(new Component[]{topLabel, topLabel2, output}, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));
			
		
		final Component [] row2 = new Component[]{cubeLabel, cubeChoice, gammonLabel, gammonField, bgammonLabel, bgammonField};
		final Component [] row34Left = new Component[]{cubeLabel, gammonLabel};
		final Component [] row34Right = new Component[]{cubeChoice, gammonField};
		final Component [] row45Right = new Component[]{probChoice, bgammonField};
		final ComponentConstraint row2ConRel = new ComponentConstraint(row2, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_HEIGHT);
		final ComponentConstraint row34LeftCon = new ComponentConstraint(row34Left, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH);
		final ComponentConstraint row34RightCon = new ComponentConstraint(row34Right, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH);
		final ComponentConstraint row45 = new ComponentConstraint(row45Right, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH);
			
		layout.addConstraints(typeChoice,
			new LayoutConstraint(output, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6),
			row45);
		layout.addConstraints(probChoice,
			new LayoutConstraint(typeChoice, LayoutConstraint.EAST, LayoutConstraint.CENTER),
			new LayoutConstraint(closeButton, LayoutConstraint.NORTH, LayoutConstraint.RIGHT),
			row45);
		layout.addConstraint(probLabel,
			new LayoutConstraint(probChoice, LayoutConstraint.WEST, LayoutConstraint.CENTER, 6));
		layout.addConstraints(gammonLabel,				
			new LayoutConstraint(typeChoice, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6),
			row2ConRel,
			row34LeftCon);
		layout.addConstraints(gammonField,				
			new LayoutConstraint(gammonLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER, 5),
			row2ConRel,
			row34RightCon);
		layout.addConstraints(bgammonLabel,
			new LayoutConstraint(gammonField, LayoutConstraint.EAST, LayoutConstraint.CENTER),
			new LayoutConstraint(probLabel, LayoutConstraint.NORTH, LayoutConstraint.LEFT),
			row2ConRel);
		layout.addConstraints(bgammonField,
			new LayoutConstraint(bgammonLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER),
			new LayoutConstraint(closeButton, LayoutConstraint.SOUTH, LayoutConstraint.RIGHT),
			row2ConRel);
		layout.addConstraints(closeButton,
			new LayoutConstraint(cubeChoice, LayoutConstraint.EAST, LayoutConstraint.CENTER),
			new LayoutConstraint(output, LayoutConstraint.SOUTH, LayoutConstraint.RIGHT));
		layout.addConstraints(cubeLabel,
			new LayoutConstraint(gammonLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6),
			row2ConRel,
			row34LeftCon);
		layout.addConstraints(cubeChoice,
			new LayoutConstraint(cubeLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER, 5),
			row34RightCon);
        
        // The matching type entry must be selected before refreshText, because buildTable reads
        // the type index from typeChoice; for the default model that index is 5.
        selectType(currentModel);
        
        final Component fontSetup[] = {probLabel, probChoice, typeChoice,
            closeButton, cubeChoice, cubeLabel, gammonLabel, gammonField,
            bgammonLabel, bgammonField};
        
        refreshText(false);
        
        PlatformStyle.setComponentFonts(fontSetup);
        
        // pack runs after fonts are set so that the preferred sizes reflect them.
        pack();
        addWindowListener(new WindowAdapter() {
				@Override
                public void windowClosing(WindowEvent e) {
					dismiss(false);
				}
			});
        // Listeners are attached only after the initial grid is built.
        typeChoice.addItemListener(this);
        probChoice.addItemListener(this);
        closeButton.addActionListener(this);
        cubeChoice.addItemListener(this);
        gammonField.addActionListener(this);
        bgammonField.addActionListener(this);
        gammonField.addFocusListener(this);
        bgammonField.addFocusListener(this);
    }
    
    
    /**
     * Selects the typeChoice entry matching the given model.
     */
    private void selectType(ProbabilityTable model)
        throws IllegalArgumentException {
        // Model identity decides the entry: only the shared defaultModel maps to the default
        // label, and metModel variants 1 to 4 map to the other labels; any other variant throws.
        if (model == defaultModel) {
            typeChoice.select(MatchEquityDialog.ZENNENIX_EQUITY_LABEL);
        }  else {
            switch(metModel.getVariant()) {
                case 1: 
                    typeChoice.select(MatchEquityDialog.WOOLSEY_EQUITY_LABEL);
                    break;
                case 2: 
                    typeChoice.select(MatchEquityDialog.FRIEDMAN_EQUITY_LABEL);
                    break;
                case 3: 
                    typeChoice.select(MatchEquityDialog.SZABO_26_EQUITY_LABEL);
                    break;
                case 4: 
                    typeChoice.select(MatchEquityDialog.JACOBS_EQUITY_LABEL);
                    break;
                default:
                    throw new IllegalArgumentException("sMet.getType():" +	metModel.getVariant());	
            }
        }
    }
    
    /**
     * Bring this dialog on the screen centered on the given parent frame.
     */
    public void setVisible(boolean on) {
        // When shown, the dialog is centered on its parent and the text is scrolled back to the
        // start.
        if (on) {
            AwtUtil.centerRelativeTo(this, parent);
            output.setCaretPosition(0);
        }
        
        super.setVisible(on);
    }
    
    public void actionPerformed(ActionEvent e) {
        final Object source = e.getSource();
        
        if (source == closeButton) {
            dismiss(false);
        } else if (source == gammonField) {
            // Enter in either rate field rebuilds the grid with the new rate.
            refreshText(true);
        } else if (source == bgammonField) {
            refreshText(true);
        }
    }
    
    
    private void refreshText(boolean ensureHomeIsFirst) {
        output.setText(buildTable(currentModel));
        if (ensureHomeIsFirst) {
            output.setCaretPosition(0);
        }
    }

    
    /**
     * The count is checked before the decrement, so the closing dialog that sees 1 is the last. It
     * clears the cache and models, and the next constructor rebuilds them.
     */
    protected void dismiss(boolean b) {
        synchronized (cache) {
            if (openCount <= 1) {
                // Flush after last dialog closed.
                cache.clear();
                defaultModel = null;
                metModel = null;
            }
            
            openCount--;
        }
        
        dispose();
    }
    
    /**
     * Maps the selected entry to 1 to 5 in the order the entries were added; any other entry
     * throws a RuntimeException.
     */
    private int selectedTypeIndex() {
        final String current = typeChoice.getSelectedItem();
        int result;
        
        if (current == MatchEquityDialog.WOOLSEY_EQUITY_LABEL) {
            result = 1;
        }
		else if (current == MatchEquityDialog.FRIEDMAN_EQUITY_LABEL) {
            result = 2;
        }
		else if (current == MatchEquityDialog.SZABO_26_EQUITY_LABEL) {
            result = 3;
        }
		else if (current == MatchEquityDialog.JACOBS_EQUITY_LABEL) {
            result = 4;
        }
		else if (current == MatchEquityDialog.ZENNENIX_EQUITY_LABEL) {
            result = 5;
        } else {
            throw new RuntimeException("Unknown METType:" + current);
        }
        
        return result;
    }
    
	private int selectedCubeValue() {
		int result;
		
		final String current = cubeChoice.getSelectedItem();
		result = Integer.parseInt(current);
		
		return result;
    }
    
    public void itemStateChanged(ItemEvent e) {
        final Object source = e.getSource();
        
        // Selecting a table type calls selectTable on the static metModel, so every open dialog's
        // factory switches to that table.
        if (source == typeChoice) {
            final String sel = typeChoice.getSelectedItem();
            if (sel == MatchEquityDialog.WOOLSEY_EQUITY_LABEL) {
                currentModel = metModel;
                metModel.selectTable(1);
            } 
            else if (sel == MatchEquityDialog.FRIEDMAN_EQUITY_LABEL) {
                currentModel = metModel;
                metModel.selectTable(2);
            } 
            else if (sel == MatchEquityDialog.SZABO_26_EQUITY_LABEL) {
                currentModel = metModel;
                metModel.selectTable(3);
            } 
            else if (sel == MatchEquityDialog.JACOBS_EQUITY_LABEL) {
                currentModel = metModel;
                metModel.selectTable(4);
            } 
            else if (sel == MatchEquityDialog.ZENNENIX_EQUITY_LABEL) {
                currentModel = defaultModel;
            }
            probChoice.setEnabled(currentModel == defaultModel);
        }
        
        // A label seen before reuses its cached DefaultTable; otherwise a DefaultTable(25, rate)
        // is built and cached. Either way, the static defaultModel shared by all dialogs is
        // replaced.
        if (source == probChoice) {
            DefaultTable cached;
            
            final String sel = probChoice.getSelectedItem();
            if ((cached = (DefaultTable) cache.get(sel)) != null) {
                defaultModel = cached;
                currentModel = cached;
            } else {
                currentModel = defaultModel = new DefaultTable(25, 
									MatchEquityDialog.gammonRateFromLabel(sel));
                cache.put(sel, defaultModel);
            }
        }
        
        // The cube value is read by buildTable during the refresh below.
        if (source == cubeChoice) {
			// do nothing, will be fetched next refresh.
        }
        
        refreshText(true);
    }

    
    /**
     * The grid runs from 2 to min(size, 12) on each axis: a table of size 25 gives columns labeled
     * 2 to 12, an 11-by-11 grid.
     */
    private String buildTable(ProbabilityTable model) {
        final StringBuffer result = new StringBuffer(3000);
        final int maxscore = Math.min(model.getSize(), 12);
		// The position gets 0.5 for both arguments of setWhite. Gammon and backgammon values are
		// the field number divided by 200 for each side, so a field of 20 gives 0.1 for both.
		final Equity pos = new Equity();
		pos.setWhite(0.5, 0.5);
		pos.setGammon(gammonField.getNumber() / 200.0, gammonField.getNumber() / 200.0);
		pos.setBackgammon(bgammonField.getNumber() / 200.0, bgammonField.getNumber() / 200.0);
        
        EarlyLateCalc calc = new EarlyLateCalc(
			selectedTypeIndex(), 
			MatchEquityDialog.gammonRateFromLabel(probChoice.getSelectedItem()));
        
        result.append("   Early Late Ratio\n");
        result.append("   ");
        for(int j=1; j<maxscore; j++) {
            result.append(countFormat.format(j+1));
        }
        result.append("\n");
        result.append("===");
        for(int j=1; j<maxscore; j++) {
            result.append("=======");
        }
        result.append("\n");
        for(int i=1; i<maxscore; i++) {
            result.append(rowFormat.format(i+1));
            for(int j=1; j<maxscore; j++) {
                // The cube choice is parsed again for every cell.
                final double eLRatio = 
                calc.earlyLateValue(i+1, j+1,
                    pos, selectedCubeValue());
                 result.append(probFormat.format(eLRatio));
            }
            result.append("\n");
        }
        result.append("\n");
        
        return result.toString();
    }
    
    
    /**
     * Standalone entry point: configures log4j from a properties file, then shows the dialog over
     * a new frame.
     */
    public static void main(String args[]) {
        PropertyConfigurator.configure("logging.property");
        final Frame f = new Frame("bkkjhk");
        final EarlyLateDialog pad = new EarlyLateDialog(f);
        
        f.move(300, 300);
        
        pad.setVisible(true);
    }
    
    public void focusGained(FocusEvent e) {
        // Currently ignore.
    }

    /**
     * Leaving a rate field rebuilds the grid, so a typed rate takes effect without pressing Enter.
     */
    public void focusLost(FocusEvent e) {
        refreshText(true);
    }
}
