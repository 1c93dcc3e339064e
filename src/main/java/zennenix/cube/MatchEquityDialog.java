/*
 * Shows a match equity table as monospaced text in a non-modal dialog, offering the four fixed
 * variants of one MatchTableFactory and the computed DefaultTable at gammon rates from 20 % to 32
 * %. The tables sit in static fields shared by all open dialogs: openDialogs caches one
 * DefaultTable per gammon-rate label, and openCount tracks open dialogs so that the last one to
 * close drops the cache and both tables. Each selection switches currentTable and rebuilds the
 * text with buildTableText.
 */
package zennenix.cube;

import fbut.awt.AwtUtil;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.PlatformStyle;
import fbut.io.NumberFormatter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;

public class MatchEquityDialog extends EscapeClosableDialog implements
		ActionListener, ItemListener {

	private static ResourceBundle resBundle = ResourceBundle.getBundle("zennenix.Res");
	private static NumberFormatter equityFormat = new NumberFormatter(" %4.1f ");

	private static NumberFormatter scoreFormat = new NumberFormatter(" %3d  ");

	private static NumberFormatter rowHeaderFormat = new NumberFormatter("%2d |");

	public static final String GAMMON_20 = "20 %";

	public static final String GAMMON_22 = "22 %";

	public static final String GAMMON_24 = "24 %";

	public static final String GAMMON_26 = "26 %";

	public static final String GAMMON_28 = "28 %";

	public static final String GAMMON_30 = "30 %";

	public static final String GAMMON_32 = "32 %";

	/**
	 * Tolerance for matching gammon rates, which are doubles, against the fixed labels.
	 */
	public static final double EPSILON = 0.0001;

	public static final String WOOLSEY_EQUITY_LABEL = resBundle.getString("Woolsey_Match_Equity");

	public static final String FRIEDMAN_EQUITY_LABEL = resBundle.getString("Friedman_Match_Equity");

	public static final String SZABO_26_EQUITY_LABEL = resBundle.getString("Szabo_26_Match_Equity");

	public static final String JACOBS_EQUITY_LABEL = resBundle.getString("Jacobs_Match_Equity");

	public static final String ZENNENIX_EQUITY_LABEL = resBundle.getString("Zennenix_Match_Equity");

	private TextArea tableArea;

	private Button closeButton;

	private Choice equityChoice, gammonChoice;

	private Frame parent;

	private ProbabilityTable currentTable;

	/**
	 * Maps a gammon-rate label to its DefaultTable and is shared by every dialog, so each rate is
	 * computed only once while any dialog is open; its monitor also guards openCount.
	 */
	private static Hashtable openDialogs = new Hashtable(13);

	private static MatchTableFactory fixedTable;

	private static DefaultTable dynamicTable;

	private static int openCount;

	public MatchEquityDialog(Frame argParent) {
		super(argParent, resBundle.getString("Show_Match_Equity"), false);
		parent = argParent;
		// Counted under the openDialogs lock, which dismiss also holds.
		synchronized (openDialogs) {
			++openCount;
		}

		currentTable = ProbabilityTable.getInstance();
		// The first dialog seeds the shared tables from the global instance. A DefaultTable is
		// reused as the dynamic table and a new MatchTableFactory is made; any other instance is
		// cast to MatchTableFactory and a new DefaultTable at size 25 and rate 0.24 becomes the
		// dynamic table.
		if (dynamicTable == null) {
			if (currentTable instanceof DefaultTable) {
				dynamicTable = (DefaultTable) currentTable;
				fixedTable = new MatchTableFactory();
			} else {
				fixedTable = (MatchTableFactory) currentTable;
				dynamicTable = new DefaultTable();
			}
		}
		// Every dialog opens on the dynamic table, whichever table is the global one.
		currentTable = dynamicTable;
		// Registers the starting table under its label, so choosing that rate later reuses it
		// instead of recomputing it.
		openDialogs.put(gammonRateLabel(dynamicTable), dynamicTable);

		tableArea = new TextArea(buildTableText(currentTable), 17, 60,
				TextArea.SCROLLBARS_BOTH);
		tableArea.setEditable(false);
		tableArea.setFont(PlatformStyle.getPlainMonoFont());

		add(tableArea, BorderLayout.CENTER);

		Panel south = new Panel();
		south.setLayout(new FlowLayout());

		equityChoice = new Choice();
		equityChoice.add(WOOLSEY_EQUITY_LABEL);
		equityChoice.add(FRIEDMAN_EQUITY_LABEL);
		equityChoice.add(SZABO_26_EQUITY_LABEL);
		equityChoice.add(JACOBS_EQUITY_LABEL);
		equityChoice.add(ZENNENIX_EQUITY_LABEL);
		south.add(equityChoice);
		add(south, BorderLayout.SOUTH);

		Label p1f = new Label(resBundle.getString("Probability_f_Gammon1"));
		south.add(p1f);
		gammonChoice = new Choice();
		gammonChoice.add(GAMMON_20);
		gammonChoice.add(GAMMON_22);
		gammonChoice.add(GAMMON_24);
		gammonChoice.add(GAMMON_26);
		gammonChoice.add(GAMMON_28);
		gammonChoice.add(GAMMON_30);
		gammonChoice.add(GAMMON_32);
		gammonChoice.setEnabled(currentTable == dynamicTable);
		south.add(gammonChoice);

		closeButton = new Button(resBundle.getString("Close"));
		closeButton.setFont(PlatformStyle.getPlainDialogFont());

		south.add(closeButton);

		/* setup... */
		if (currentTable == dynamicTable) {
			equityChoice.select(ZENNENIX_EQUITY_LABEL);
			selectCurrentGammonRate();
		} else {
			switch (fixedTable.getVariant()) {
			case 1:
				equityChoice.select(WOOLSEY_EQUITY_LABEL);
				break;

			case 2:
				equityChoice.select(FRIEDMAN_EQUITY_LABEL);
				break;

			case 3:
				equityChoice.select(SZABO_26_EQUITY_LABEL);
				break;

			case 4:
				equityChoice.select(JACOBS_EQUITY_LABEL);
				break;

			default:
				throw new IllegalArgumentException("sMet.getType():"
						+ fixedTable.getVariant());
			}
		}

		PlatformStyle.setComponentFonts(new Component[] { p1f, gammonChoice,
				equityChoice, closeButton });

		pack();
		// Closing from the window frame also goes through dismiss, so openCount is decremented on
		// that path as well.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				dismiss(false);
			}
		});
		equityChoice.addItemListener(this);
		gammonChoice.addItemListener(this);
		closeButton.addActionListener(this);
	}

	private void selectCurrentGammonRate() {
		double dgr = dynamicTable.getGammonRate();
		// Adding EPSILON before truncating keeps a product just below a whole number, such as
		// 23.9999, from dropping to 23. A rate of 0.24 gives "24 %", which must match a
		// gammonChoice item exactly.
		String s = ((int) (100 * dgr + EPSILON)) + " %";
		gammonChoice.select(s);
	}

	/**
	 * The dialog is centred on its parent each time it is shown.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			AwtUtil.centerRelativeTo(this, parent);
		}
		super.setVisible(visible);
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == closeButton)
			dismiss(false);
	}

	protected void dismiss(boolean allTables) {
		synchronized (openDialogs) {
			// A count of 1 means this is the last open dialog, so the cache and both static tables
			// are dropped and the next dialog reads the global table again; the count drops in
			// every case.
			if (openCount <= 1) {
				openDialogs.clear();
				dynamicTable = null;
				fixedTable = null;
			}
			openCount--;
		}
		dispose();
	}

	/**
	 * Any rate not within EPSILON of 0.20 to 0.30 maps to GAMMON_32.
	 */
	static String gammonRateLabel(DefaultTable t) {
		double val = t.getGammonRate();
		if (Math.abs(val - 0.2) < EPSILON)
			return GAMMON_20;
		if (Math.abs(val - 0.22) < EPSILON)
			return GAMMON_22;
		if (Math.abs(val - 0.24) < EPSILON)
			return GAMMON_24;
		if (Math.abs(val - 0.26) < EPSILON)
			return GAMMON_26;
		if (Math.abs(val - 0.28) < EPSILON)
			return GAMMON_28;
		if (Math.abs(val - 0.30) < EPSILON)
			return GAMMON_30;

		return GAMMON_32;
	}

	/**
	 * The inverse of gammonRateLabel; any unknown label yields 0.32.
	 */
	static double gammonRateFromLabel(String label) {
		if (label.equals(GAMMON_20))
			return 0.2;
		if (label.equals(GAMMON_22))
			return 0.22;
		if (label.equals(GAMMON_24))
			return 0.24;
		if (label.equals(GAMMON_26))
			return 0.26;
		if (label.equals(GAMMON_28))
			return 0.28;
		if (label.equals(GAMMON_30))
			return 0.30;

		return 0.32;
	}

	public void itemStateChanged(ItemEvent ie) {
		Object source = ie.getSource();
		Object selected;

		if (source == equityChoice) {
			selected = equityChoice.getSelectedItem();
			// The four fixed variants share one MatchTableFactory and differ only by the number
			// passed to selectTable, from 1 to 4.
			if (selected == WOOLSEY_EQUITY_LABEL) {
				currentTable = fixedTable;
				fixedTable.selectTable(1);
			} else if (selected == FRIEDMAN_EQUITY_LABEL) {
				currentTable = fixedTable;
				fixedTable.selectTable(2);
			} else if (selected == SZABO_26_EQUITY_LABEL) {
				currentTable = fixedTable;
				fixedTable.selectTable(3);
			} else if (selected == JACOBS_EQUITY_LABEL) {
				currentTable = fixedTable;
				fixedTable.selectTable(4);
			} else if (selected == ZENNENIX_EQUITY_LABEL) {
				// Switching back resets gammonChoice to the rate of the shared dynamic table as it
				// is now.
				currentTable = dynamicTable;
				selectCurrentGammonRate();
			}

			// The gammon rate affects only the dynamic table, so its choice is disabled for the
			// fixed ones.
			gammonChoice.setEnabled(currentTable == dynamicTable);
		}

		if (source == gammonChoice) {
			selected = gammonChoice.getSelectedItem();
			DefaultTable dt;
			// A rate computed earlier comes from the cache. Otherwise a new table of size 25 is
			// built and cached under its label.
			if ((dt = (DefaultTable) openDialogs.get(selected)) != null) {
				// This also replaces the static dynamicTable that other open dialogs use when
				// ZenneNix is selected.
				currentTable = dynamicTable = dt;
			} else {
				currentTable = dynamicTable = new DefaultTable(25, gammonRateFromLabel((String) selected));
				openDialogs.put(selected, dynamicTable);
			}
		}
		// Runs for either source; resetting the caret scrolls the text back to the top.
		tableArea.setText(buildTableText(currentTable));
		tableArea.setCaretPosition(0);
	}

	/**
	 * Builds a header of scores 1..size, a separator of six characters per column, then one row of
	 * percentages per score of the player. Every getProbability call stays within size, so a
	 * DefaultTable never grows here.
	 */
	private String buildTableText(ProbabilityTable t) {
		StringBuffer res = new StringBuffer(3000);
		int size = t.getSize();
		int i, j;

		res.append("   Match Equity\n");

		res.append("   ");
		for (i = 0; i < size; ++i) {
			res.append(scoreFormat.format(i + 1));
		}
		res.append("\n");

		res.append("===");
		for (i = 0; i < size; ++i) {
			res.append("======");
		}
		res.append("\n");

		for (i = 0; i < size; ++i) {
			res.append(rowHeaderFormat.format(i + 1));
			for (j = 0; j < size; ++j)
				res.append(equityFormat.format(t.getProbability(i + 1, j + 1) * 100));
			res.append("\n");
		}
		res.append("\n");

		// Only a DefaultTable adds the post-Crawford row, where entry i is getValue(1, i+1), the
		// chance of a side needing 1 point against a side needing i+1.
		if (t instanceof DefaultTable) {
			DefaultTable dt = (DefaultTable) t;
			res.append("   Post Crawford\n");
			for (i = 0; i < size; ++i) {
				res.append(scoreFormat.format(i + 1));
			}
			res.append("\n");

			for (i = 0; i < size; ++i) {
				res.append("======");
			}
			res.append("\n");

			for (i = 0; i < size; ++i) {
				res.append(equityFormat.format(dt.getValue(1, i + 1) * 100));
			}
			res.append("\n");
		}
		return res.toString();
	}

	/**
	 * One Insets instance is returned by every dialog, giving a margin of 8 pixels on each side.
	 */
	private static Insets insets = new Insets(8, 8, 8, 8);

	public Insets getInsets() {
		return insets;
	}

	public static void main(String[] arg) {
		// Opens a dialog on a new frame so the table can be viewed by hand.
		new MatchEquityDialog(new Frame("bkkjhk")).setVisible(true);
	}
}
