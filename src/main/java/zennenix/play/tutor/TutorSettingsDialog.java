/*
 * Builds a modal form that lets the user edit the Tutor options held by the TutorConfig singleton.
 * The constructor loads the current values into check boxes and a tolerance field and lays them
 * out in a two-column form. OK copies every value back through the setters and asks the config to
 * save. Cancel or closing the window discards the edits. An extra notice row appears only when the
 * license lacks full access, and that row shifts the button row down.
 */
package zennenix.play.tutor;

import zennenix.AppConfig;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fbut.awt.AwtUtil;
import fbut.awt.DialogCallback;
import fbut.ui.DoubleField;
import fbut.ui.EscapeDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.log4j.Category;

/**
 * Config box for the Tutor mode.
 *
 */
public class TutorSettingsDialog extends EscapeDialog implements ActionListener, ItemListener {
	private static Category log = Category.getInstance("TutorConfigBox");
	private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.play.Res");

	private JCheckBox commentOnMovesBox;
	private JCheckBox hintBeforeSolutionBox;
	private JCheckBox commentOnCubesBox;
	private JCheckBox bestMoveAlwaysBox;
	private DoubleField toleranceField;
	private JButton okButton;
	private JButton cancelButton;
	private DialogCallback extraPanel;
	private Frame parent;
	private TutorConfig tutorConfig;

	public TutorSettingsDialog(Frame parent) {
		super(parent, bundle.getString("SetupTutor"), true);
		this.parent = parent;
		tutorConfig = TutorConfig.getInstance();

		// Each option takes a pref row followed by a 2dlu gap, so the options sit on rows 1, 3, 5,
		// 7 and 9. With full access the 7dlu gap is row 10 and the buttons are on row 11. Without
		// full access the extra 2dlu and pref rows put the demo notice on row 11, the gap on row
		// 12 and the buttons on row 13. The row counter below must step the same way, or cc.xy
		// would point at a gap or at a row that does not exist.
		String rows = "pref, 2dlu, " +
		                 "pref, 2dlu, " +
		                 "pref, 2dlu, " +
		                 "pref, 2dlu, " +
		                 "pref, " +
		                 ((!tutorConfig.hasFullAccess()) ? "2dlu, pref, " : "") +
		                 " 7dlu, " +
		                 "pref";
		FormLayout layout = new FormLayout("left:pref, 5dlu, left:pref", rows);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		JLabel commentOnMovesLabel = new JLabel(bundle.getString("commentOnMoves"));
		JLabel hintBeforeSolutionLabel = new JLabel(bundle.getString("hintBeforeSolution"));
		JLabel commentOnCublesLabel = new JLabel(bundle.getString("commentOnCubes"));
		JLabel showBestMoveAlwaysLabel = new JLabel(bundle.getString("showBestMovesAlways"));
		JLabel toleranceLabel = new JLabel(bundle.getString("tolerance"));
		// Advanced by 2 after each option so that it skips the gap row; its final value selects
		// the button row.
		int row = 1;

		builder.add(commentOnMovesLabel, cc.xy(1, row));
		commentOnMovesBox = new JCheckBox();
		commentOnMovesBox.setSelected(tutorConfig.isCommentMoves());
		builder.add(commentOnMovesBox, cc.xy(3, row));
		row += 2;

		builder.add(hintBeforeSolutionLabel, cc.xy(1, row));
		hintBeforeSolutionBox = new JCheckBox();
		hintBeforeSolutionBox.setSelected(tutorConfig.isHintBeforeSolution());
		builder.add(hintBeforeSolutionBox, cc.xy(3, row));
		row += 2;

		builder.add(commentOnCublesLabel, cc.xy(1, row));
		commentOnCubesBox = new JCheckBox();
		commentOnCubesBox.setSelected(tutorConfig.isCommentCubes());
		builder.add(commentOnCubesBox, cc.xy(3, row));
		row += 2;

		builder.add(showBestMoveAlwaysLabel, cc.xy(1, row));
		bestMoveAlwaysBox = new JCheckBox();
		// The initial state comes straight from the stored config entry, not from the TutorConfig
		// getter.
		bestMoveAlwaysBox.setSelected(AppConfig.getBoolean("tutor", "best_move_always"));
		builder.add(bestMoveAlwaysBox, cc.xy(3, row));
		row += 2;

		builder.add(toleranceLabel, cc.xy(1, row));
		toleranceField = new DoubleField(6, tutorConfig.getTolerance(), "%5.3f");
		// Negative input is blocked here, in line with TutorConfig, which turns loaded tolerances
		// positive.
		toleranceField.setNegativeDisabled(true);
		builder.add(toleranceField, cc.xy(3, row));
		row += 2;

		if (!tutorConfig.hasFullAccess()) {
			builder.add(new JLabel(bundle.getString("only_2_IN_DEMO")), cc.xy(1, row));
			row += 2;
		}

		okButton = new JButton(bundle.getString("OK"));
		cancelButton = new JButton(bundle.getString("Cancel"));
		// At this point row is 11 or 13, which matches the last row of the layout; the bar spans
		// all three columns.
		builder.add(ButtonBarFactory.buildOKCancelBar(okButton, cancelButton), cc.xywh(1, row, 3, 1));

		getContentPane().add(builder.getPanel());
		getRootPane().setDefaultButton(okButton);
		pack();

		// Closing through the window frame counts as Cancel.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				onCloseRequest(false);
			}
		});

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		commentOnMovesBox.addItemListener(this);
	}

	/**
	 * Centers the dialog on the parent every time it is shown, not only the first time.
	 */
	public void setVisible(boolean vis) {
		if (vis) {
			AwtUtil.centerRelativeTo(this, parent);
		}

		super.setVisible(vis);
	}

	public void actionPerformed(ActionEvent ev) {
		onCloseRequest(ev.getSource() == okButton);
	}

	/**
	 * The dialog is hidden and disposed before the values are applied, so the values are read from
	 * components that are already disposed. Every setter marks the config dirty, so after OK, save
	 * always writes all six entries and saves the config. Any exception, for example from reading
	 * the tolerance field, is logged, and the calls after the failing one are skipped.
	 */
	protected void onCloseRequest(boolean ok) {
		setVisible(false);
		dispose();

		if (ok) {
			try {
				tutorConfig.setCommentMoves(commentOnMovesBox.isSelected());
				tutorConfig.setHintBeforeSolution(hintBeforeSolutionBox.isSelected());
				tutorConfig.setCommentCubes(commentOnCubesBox.isSelected());
				tutorConfig.setBestMoveAlways(bestMoveAlwaysBox.isSelected());
				tutorConfig.setTolerance(toleranceField.getValue());
				tutorConfig.save();
			} catch (Exception e) {
				log.error("Problem saving Tutor settings", e);
			}
		}
	}

	/**
	 * Only changes of the comment-on-moves box are handled. The hint box is enabled only while
	 * commenting on moves is on, because the hint option applies only then.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == commentOnMovesBox) {
			hintBeforeSolutionBox.setEnabled(commentOnMovesBox.isSelected());
		}
	}

}
