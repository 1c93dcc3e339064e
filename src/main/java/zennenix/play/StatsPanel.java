/*
 * Swing panel that shows win, gammon and backgammon figures for Green and Red, optionally with a
 * standard deviation, equity, MWP/EMG row and a three-row cube candidate table. The constructor
 * decides from the option bits and from whether a CubeAction is given which rows exist, building
 * the FormLayout row spec and placing labels to match; the setters then only change label texts
 * and stored numbers. setCandidates fills the cube table, clear resets the names and the six stat
 * values, and formatText renders the name and stat rows as plain text from the current label
 * texts. Label fields for rows that were not built stay null, so callers must use only the setters
 * that match the construction options.
 */
package zennenix.play;

import zennenix.PositionFormatter;
import zennenix.cube.CubeAction;
import zennenix.cube.EmgEquity;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fbut.awt.LabeledValue;
import fbut.io.NumberFormatter;

import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
* A JPanel that displays probabilities and stats.
*/

public class StatsPanel extends JPanel
{
	// constants for constructor
	public static final int OPTION_NONE = 0;
	/**
	 * Any nonzero option adds the standard deviation row; bit 2 puts equity beside it and bit 4
	 * adds the MWP/EMG row. OPTION_THREE is 1|2 and OPTION_FULL is 1|2|4 = 7.
	 */
	public static final int OPTION_TWO = 1;
	private static final int OPTION_EQUITY = 2;  // show the equity
	public static final int OPTION_THREE = 3;
	private static final int OPTION_MWP = 4; // show MWP and EMG
	public static final int OPTION_FULL = OPTION_TWO | OPTION_EQUITY | OPTION_MWP; // 7 
	private static final int MAX_CELLS = 10;

    private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.play.Res");


	/**
	 * Wins and gammons are left-justified with one decimal, backgammons right-justified, and
	 * equity-like values use three decimals; labelFormat pads text cells to at least eight
	 * characters for formatText.
	 */
	private static NumberFormatter shortFormat = new NumberFormatter("%-4.1f");  // left just
	private static NumberFormatter rightFormat = new NumberFormatter("%4.1f");
	private static NumberFormatter labelFormat = new NumberFormatter("  %-4s  ");
	private static NumberFormatter equityFormat = new NumberFormatter("%-5.3f");
	// used for cube candidate table
	private static NumberFormatter probFormat = new NumberFormatter("%6.3f");
	private static NumberFormatter spacedProbFormat = new NumberFormatter("  %6.3f"); // 2 extra spaces
	/**
	 * A delta of -0.05 becomes (-0.050).
	 */
	private static NumberFormatter deltaFormat = new NumberFormatter("(%6.3f)");  // EMG/MWC deltas

	/**
	 * Stored after the null/empty fallback in the setters, so they are null only until a name
	 * setter or clear runs.
	 */
	private String greenName;
	private String redName;
	/**
	 * The setters clamp negatives to 0.0, so these hold exactly the displayed values.
	 */
	private double greenWins, redWins; // should always be >= 0.0.
	private double greenGammons, redGammons; // >= 0.0.
	private double greenBgs, redBgs; // >= 0.0.

	private JLabel greenLabel,redLabel,greenWinsLabel,redWinsLabel,greenGammonsLabel,
                       redGammonsLabel,greenBgsLabel,redBgsLabel,stdDevLabel,stdDevValue;
	private double stdDev;
	private JLabel equityLabel,equityValue;
	private double equity;

	private JLabel mwpLabel,mwpValue;
	private double mwp;

	private JLabel emgLabel,emgValue;
	private double emg;

	// field to display cube candidates score/MWC
	private JLabel mwcLabel = new JLabel("MWC");

	// header of the EMG column
    private JLabel emgHeader = new JLabel("EMG");
	private JLabel cubeActionLabel = new JLabel();
	private JLabel cubeActionText = new JLabel();
	// 15 labels -- 3 rows and 5 columns
	private JLabel row0Name = new JLabel();
	private JLabel row1Name = new JLabel();
	private JLabel row2Name = new JLabel();
	private JLabel row0Prob = new JLabel();
	private JLabel row1Prob = new JLabel();
	private JLabel row2Prob = new JLabel();
	private JLabel spacer = new JLabel();
	private JLabel row0Equity = new JLabel();
	private JLabel row1Equity = new JLabel();
	private JLabel row2Equity = new JLabel();
	private JLabel row0Delta = new JLabel();
	private JLabel row1Delta = new JLabel();
	private JLabel row2Delta = new JLabel();
	private JLabel row0Extra = new JLabel();
	private JLabel row1Extra = new JLabel();
	private JLabel row2Extra = new JLabel();
	/**
	 * Cube table cells indexed [row][column]; setCandidates puts the label in column 0, MWC in 1,
	 * the MWC delta in 2, EMG in 3 and the EMG delta in 4.
	 */
	private JLabel[][] cells = new JLabel[][] {
		{ row0Name, row0Prob, row0Equity, row0Delta, row0Extra },
		{ row1Name, row1Prob, row1Equity, row1Delta, row1Extra },
		{ row2Name, row2Prob, row2Equity, row2Delta, row2Extra }};

	// construct without stdDev or mwc candidate table
	public StatsPanel() { this(OPTION_NONE); }

	// construct without table, possibly with stdDev, possibly with mwp/emg
	public StatsPanel(int options) { this(options, null, null); }

	// construct with table. options determine stdDev and presence of EMG values
	public StatsPanel(int options, CubeAction cubeAction) { this(options, cubeAction, null); }

	// construct with table. options determine stdDev and EMG table.
	// if emgEquity is null and table present, then only 3-column table presented
	public StatsPanel(int options, CubeAction cubeAction, EmgEquity emgEquity) {
        // Rows 1, 3 and 5 hold the header and the two players; any option adds a gap and row 7,
        // OPTION_FULL adds row 9, and a cube action adds five more content rows separated by gaps.
        StringBuffer buf = new StringBuffer("pref, 2dlu, pref, 2dlu, pref:grow");
        if (options != OPTION_NONE) {
        	buf.append(", 6dlu, pref:grow");
        	if (options == OPTION_FULL) buf.append(", 2dlu, pref:grow");
        }
        if (cubeAction != null) buf.append(", 6dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref:grow, 2dlu, pref");
        // Content sits in odd columns 1 to 9; even columns are fixed gaps, and the last column
        // grows to take spare width.
        FormLayout layout =
	   		new FormLayout("left:pref, 14dlu, right:pref, 10dlu, right:pref, 10dlu, right:pref, 10dlu, right:pref:grow",
							buf.toString());
		PanelBuilder builder = new PanelBuilder(this, layout);
		CellConstraints cc = new CellConstraints();

		JLabel winsLabel = new JLabel(bundle.getString("Wins"), SwingConstants.LEFT );
		JLabel gbgLabel = new JLabel(bundle.getString("GBG"), SwingConstants.LEFT);
        JLabel bgLabel = new JLabel(bundle.getString("BG"), SwingConstants.LEFT );

        // Padding to 10 characters keeps the name column aligned, and formatText reuses these
        // texts.
        String greenText = padLabel( bundle.getString("Green") + ":");
        String redText = padLabel( bundle.getString("Red") + ":");
        greenLabel = new JLabel(greenText);
        redLabel = new JLabel(redText);
		// Stat cells start empty and are filled only by the setters.
		String init_string = "";
		greenWinsLabel = new JLabel(init_string, SwingConstants.LEFT);
		redWinsLabel = new JLabel(init_string, SwingConstants.LEFT);
		greenGammonsLabel = new JLabel(init_string, SwingConstants.LEFT);
		redGammonsLabel = new JLabel(init_string, SwingConstants.LEFT);
		greenBgsLabel = new JLabel(init_string, SwingConstants.LEFT);
		redBgsLabel = new JLabel(init_string, SwingConstants.LEFT);

		builder.add(winsLabel, cc.xy(3,1));
		builder.add(gbgLabel, cc.xy(5,1));
		builder.add(bgLabel, cc.xy(7,1));

		builder.add(greenLabel, cc.xy(1,3));
		builder.add(greenWinsLabel, cc.xy(3,3));
		builder.add(greenGammonsLabel, cc.xy(5,3));
		builder.add(greenBgsLabel, cc.xy(7,3));

		builder.add(redLabel, cc.xy(1,5));
		builder.add(redWinsLabel, cc.xy(3,5));
		builder.add(redGammonsLabel, cc.xy(5,5));
		builder.add(redBgsLabel, cc.xy(7,5));

		// Tracks the last stats row used, so the cube table always starts two rows below it.
		int row = 5;
		if (options != OPTION_NONE) {
		    row = 7;
            stdDevLabel = new JLabel(bundle.getString("StdDev") + ":");
            stdDevValue = new JLabel("");
			// show equity field only if requested
			if ((options & OPTION_EQUITY) != 0) {
				equityLabel = new JLabel(bundle.getString("Equity") + ":");
				equityValue = new JLabel("");
				builder.add(equityLabel, cc.xy(1,7));
				builder.add(equityValue, cc.xy(3,7));
				// stdDev is on the right in this scheme
				builder.add(stdDevLabel, cc.xy(5,7));
				builder.add(stdDevValue, cc.xy(7,7));
			}
			else {
				// no equity--stdDev is just under "Wins" column
				builder.add(stdDevLabel, cc.xy(1,7));
				builder.add(stdDevValue, cc.xy(3,7));
			}
			
			if ((options & OPTION_MWP) != 0) {
				// MWP and EMG share row 9, placed like equity and standard deviation on row 7.
				row = 9;
				mwpLabel = new JLabel(bundle.getString("MWP") + ":");
				mwpValue = new JLabel();
				emgLabel = new JLabel(bundle.getString("EMG") + ":");
				emgValue = new JLabel();

				builder.add(mwpLabel, cc.xy(1,9));
				builder.add(mwpValue, cc.xy(3,9));
				builder.add(emgLabel, cc.xy(5,9));
				builder.add(emgValue, cc.xy(7,9));
			}
		}

		// cube candidate table below the stats
		if (cubeAction != null) {
			int cubeRow;
			LabeledValue[] candidates = cubeAction.getOptions(emgEquity);
			
			// All three rows of the table are always placed; setCandidates fills or blanks them.
			cubeRow = row + 2;
			builder.add(cubeActionLabel, cc.xy(1,cubeRow));
			builder.add(cubeActionText, cc.xywh(3,cubeRow,7,1));
			cubeRow += 2;
			// The MWC header sits over column 1 of the values; the EMG header over column 7 is
			// added only when EMG values will be shown.
			builder.add(mwcLabel, cc.xy(3,cubeRow));
			if (emgEquity != null) {
				builder.add(emgHeader, cc.xy(7,cubeRow));
			}
			cubeRow += 2;
			builder.add(row0Name, cc.xy(1,cubeRow));
			builder.add(row0Prob, cc.xy(3,cubeRow));
			builder.add(row0Equity, cc.xy(5,cubeRow));
			builder.add(row0Delta, cc.xy(7,cubeRow));
			builder.add(row0Extra, cc.xy(9,cubeRow));
			cubeRow += 2;
			builder.add(row1Name, cc.xy(1,cubeRow));
			builder.add(row1Prob, cc.xy(3,cubeRow));
			builder.add(row1Equity, cc.xy(5,cubeRow));
			builder.add(row1Delta, cc.xy(7,cubeRow));
			builder.add(row1Extra, cc.xy(9,cubeRow));
			cubeRow += 2;
			builder.add(row2Name, cc.xy(1,cubeRow));
			builder.add(row2Prob, cc.xy(3,cubeRow));
			builder.add(row2Equity, cc.xy(5,cubeRow));
			builder.add(row2Delta, cc.xy(7,cubeRow));
			builder.add(row2Extra, cc.xy(9,cubeRow));
		}
	}

    /**
     * Pad the label so that it is at least 10 chars long.
     * @return a string which is at least 10 chars long
     */
    private String padLabel(String s) {
        // Short strings get spaces appended and are cut to exactly 10, e.g. "Green:" (6
        // characters) gains 4 spaces; strings of 10 or more stay unchanged.
        if (s.length() < 10) {
            s = s + "                                      ";
            s = s.substring(0,10);
        }
        return s;
    }

	public String getGreenName() { return this.greenName; }
	public void setGreenName(String name) {
		// The stored name falls back to the bundle text for null or empty, and the label shows the
		// stored name.
		this.greenName = (name == null || name.equals("")) ? bundle.getString("Green") :  name;
		this.greenLabel.setText(padLabel( this.greenName + ":"));
	}

	/**
	 * Same fallback as setGreenName, using the bundle's Red text.
	 */
	public void setRedName(String name) {
		this.redName = (name == null || name.equals("")) ? bundle.getString("Red") :  name;
		this.redLabel.setText(padLabel(this.redName + ":"));
	}

	public String getRedName() { return this.redName; }

	/**
	 * Negative input is clamped to 0.0 before storing and display; the other five stat setters do
	 * the same, with backgammons using the right-justified format.
	 */
	public void setGreenWins(double n) {
		this.greenWins = n;
		if (this.greenWins < 0.0) this.greenWins = 0.0;
		this.greenWinsLabel.setText(this.shortFormat.format(this.greenWins));
	}
	public double getGreenWins() { return this.greenWins; }

	public void setRedWins(double n) {
		this.redWins = n;
		if (this.redWins < 0.0) this.redWins = 0.0;
		this.redWinsLabel.setText(this.shortFormat.format(this.redWins));
	}
	public double getRedWins() { return this.redWins; }

	public void setGreenGammons(double n) {
		this.greenGammons = n;
		if (this.greenGammons < 0.0) this.greenGammons = 0.0;
		this.greenGammonsLabel.setText(this.shortFormat.format(this.greenGammons));
	}
	public double getGreenGammons() { return this.greenGammons; }

	public void setRedGammons(double n) {
		this.redGammons = n;
		if (this.redGammons < 0.0) this.redGammons = 0.0;
		this.redGammonsLabel.setText(this.shortFormat.format(this.redGammons));
	}
	public double getRedGammons() { return this.redGammons; }

	public void setGreenBgs(double n) {
		this.greenBgs = n;
		if (this.greenBgs < 0.0) this.greenBgs = 0.0;
		this.greenBgsLabel.setText(this.rightFormat.format(this.greenBgs));
	}
	public double getGreenBgs() { return this.greenBgs; }

	public void setRedBgs(double n) {
		this.redBgs = n;
		if (this.redBgs < 0.0) this.redBgs = 0.0;
		this.redBgsLabel.setText(this.rightFormat.format(this.redBgs));
	}

	public double getRedBgs() { return this.redBgs; }

	/**
	 * Exactly 0.0 shows as "--"; equityValue exists only when the panel was built with the equity
	 * bit.
	 */
	public void setEquity(double eq) {
		this.equity = eq;
		equityValue.setText(eq != 0.0 ? equityFormat.format(eq) : "--" ); 
	}

	/**
	 * Puts the given text between the Equity word and the colon.
	 */
	public void setEquityWithLabel(double eq, String label) {
		this.setEquity(eq);
		this.equityLabel.setText( bundle.getString("Equity") + label + ":");
	}

	public double getEquity() { return this.equity; }
	public String getEquityText() { return this.equityValue.getText(); }
	public String getEquityLabelText() { return this.equityLabel.getText(); }
	public String getStdDevText() { return this.stdDevValue.getText(); }
	public String getStdDevLabelText() { return this.stdDevLabel.getText(); }

    /**
     * Also shows "--" for 0.0; stdDevValue exists only when the panel was built with a nonzero
     * option.
     */
    public void setStdDev(double eq) {
		this.stdDev = eq;
		stdDevValue.setText(eq != 0.0 ? equityFormat.format(eq) : "--"); 
    }
    public double getStdDev() { return this.stdDev; }

    public String getMwpText() { return this.mwpValue.getText(); }
	public String getMwpLabelText() { return this.mwpLabel.getText(); }
	/**
	 * MWP and EMG show 0.0 as a number, not "--"; both labels exist only with the MWP bit.
	 */
	public void setMwp(double tmwp) {
		this.mwp = tmwp;
		this.mwpValue.setText(equityFormat.format(this.mwp));
	}
	public double getMwp() { return this.mwp; }

	public String getEmgText() { return this.emgValue.getText(); }
	public String getEmgLabelText() { return this.emgLabel.getText(); }
	public void setEmg(double eq) {
		this.emg = eq;
		this.emgValue.setText(equityFormat.format(this.emg));
	}
	public double getEmg() { return this.emg; }

	/** Set the probabilities passed in the array on the display. 
	 * @param emgEquity is null if no eMG table is present 
	 */
	public void setCandidates(CubeAction action, EmgEquity emgEquity) {

		// One candidate per table row, so at most three fit; the first candidate is the reference
		// for every delta.
		LabeledValue[] candidates = action.getOptions(emgEquity);

		// Each row shows the label with a colon, the MWC value, and from the second row on the
		// difference to row 0, e.g. 0.550 against 0.600 shows (-0.050).
		for (int i=0; i<candidates.length; i++) {
			cells[i][0].setText(candidates[i].label + ":");
			cells[i][1].setText(probFormat.format(candidates[i].value));
			// no delta for the 1st row.
			cells[i][2].setText(i > 0 ? deltaFormat.format(candidates[i].value-candidates[0].value) : " "); // MWC
			// 2 extra spaces in the middle to separate EMG better
			if (emgEquity != null) {
				// EMG values come from the candidates' extra field; extras 0.400 and 0.450 give
				// the second row an EMG delta of (0.050).
				cells[i][3].setText( spacedProbFormat.format(candidates[i].extra)); //2 extra spaces
				cells[i][4].setText( i > 0 ? deltaFormat.format(candidates[i].extra-candidates[0].extra) : " "); // eMG
			} else {
				// Without EMG both EMG columns are blanked, so values from an earlier call do not
				// remain.
				cells[i][3].setText(" ");
				cells[i][4].setText(" ");
			}
		}
		// blank their labels if no content (so prior candidates are not left hanging around)
		for (int j=candidates.length; j<3; j++) {
			// Rows past the candidate count are blanked in all five columns.
			for (int k=0; k<5; k++) cells[j][k].setText(" ");
		}
        cubeActionLabel.setText(bundle.getString("Cube_Action_"));
        // Joins the localized state names for true and false into one text.
        cubeActionText.setText(""+action.getLocalizedStateName(true)+action.getLocalizedStateName(false));
	}


	/**
	 * Empty names trigger the bundle fallback; equity, standard deviation, MWP, EMG and the cube
	 * table keep their current values.
	 */
	public void clear() {
        setGreenName("");
        setRedName("");
        setGreenWins(0);
        setRedWins(0);
        setGreenGammons(0);
        setRedGammons(0);
        setGreenBgs(0);
        setRedBgs(0);
    }


	/**
	 * Format the display into a text string.
	 * @return the ready formated text
	 */
	public String formatText() {
		// Built from the current label texts rather than the stored doubles, so the text
		// reproduces what the panel shows.
		StringBuffer sb = new StringBuffer(100);
		String lineSep = PositionFormatter.lineSeparator();

		// Leading blanks as wide as the longer name label, so the column headers line up over the
		// stat cells below.
		sb.append("                                    ".substring(0, 
								Math.max(this.greenLabel.getText().length(),
								this.redLabel.getText().length())));
		sb.append(this.labelFormat.format(bundle.getString("Wins")));
		sb.append(this.labelFormat.format(bundle.getString("GBG")));
		sb.append(this.labelFormat.format(bundle.getString("BG")));
		sb.append(lineSep);
		sb.append(this.greenLabel.getText());
		sb.append(this.labelFormat.format(this.greenWinsLabel.getText()));
		sb.append(this.labelFormat.format(this.greenGammonsLabel.getText()));
		sb.append(this.labelFormat.format(this.greenBgsLabel.getText()));
		sb.append(lineSep);
		sb.append(this.redLabel.getText());
		sb.append(this.labelFormat.format(this.redWinsLabel.getText()));
		sb.append(this.labelFormat.format(this.redGammonsLabel.getText()));
		sb.append(this.labelFormat.format(this.redBgsLabel.getText()));
		sb.append(lineSep);
		return sb.toString();
	}

}
