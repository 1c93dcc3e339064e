/*
 * Shows a modal warning that states how large the player's error was and offers four choices. The
 * dialog records which button was pressed as a RESULT_ code, which the caller reads with getResult
 * after the dialog closes. The dialog position is kept in the application config under the Windows
 * section and restored the next time the dialog is built. Every close path goes through
 * onCloseRequest, which stores the bounds if they changed and then disposes the dialog.
 */
package zennenix.play.tutor;

import zennenix.AppConfig;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fbut.awt.MessageDialog;
import fbut.ui.EscapeDialog;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import org.log4j.Category;

/**
 * Shows a warning dialog for errors done, and offers the player to undo the move.
 *
 */
public class TutorWarningDialog extends EscapeDialog implements ActionListener {
	public static final int RESULT_TRY_AGAIN = 1;
	public static final int RESULT_LOOK_AT_IT = 2;
	public static final int RESULT_NO_HINT = 3;
	public static final int RESULT_OK = 4;
	private static final String WINDOWS_SECTION = "Windows";
	private static final String TUTOR_WARNING_KEY = "TutorWarning";

	private static Category log = Category.getInstance("TutorWarning");
	private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.play.Res");
	private static ResourceBundle bgbmainBundle = ResourceBundle.getBundle("resource.BgbmainBundle");
	private static DecimalFormat scoreFormat = new DecimalFormat("0.000");

	private JButton tryAgainButton;
	private JButton okButton;
	private JButton lookAtItButton;
	private JButton noHintButton;
	private int result;
	private Rectangle savedBounds;

	/**
	 * The error is formatted with three decimals, so 0.0456 prints as 0.046. That text is passed
	 * as the only argument to the regard_move_inf2 pattern.
	 */
	public TutorWarningDialog(Frame frame, double error) {
		super(frame, bundle.getString("ZenneNix Tutor Warning"), true);

		FormLayout layout = new FormLayout("left:pref, 7dlu, left:pref:grow", "top:pref, 7dlu, pref");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		ImageIcon icon = new ImageIcon(MessageDialog.getWarningImage());
		builder.add(new JLabel(icon), cc.xy(1, 1));

		StringBuffer msg = new StringBuffer();
		msg.append("<html>");
		msg.append(new MessageFormat(bundle.getString("regard_move_inf2")).format(new Object[] {scoreFormat.format(error)}));
		msg.append(" ").append(bundle.getString("whatDoYouWant")).append("</html>");
		builder.add(new JLabel(msg.toString()), cc.xy(3, 1));

		tryAgainButton = new JButton(bundle.getString("tryAgain"));
		okButton = new JButton(bgbmainBundle.getString("MI_8"));
		lookAtItButton = new JButton(bundle.getString("lookAtIt"));
		noHintButton = new JButton(bundle.getString("noHint"));

		builder.add(ButtonBarFactory.buildCenteredBar(tryAgainButton, okButton, lookAtItButton, noHintButton), cc.xywh(1, 3, 3, 1));

		// Pressing Enter picks Look at it, the default button.
		getRootPane().setDefaultButton(lookAtItButton);
		getContentPane().add(builder.getPanel());
		pack();

		// Only the location is restored; the size still comes from pack. When no bounds were
		// stored, savedBounds stays null.
		if ((savedBounds = loadBounds()) != null) {
			setLocation(savedBounds.x, savedBounds.y);
		}

		// add some listeners after the sizes are ok
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				onCloseRequest(false);
			}
		});

		tryAgainButton.addActionListener(this);
		okButton.addActionListener(this);
		lookAtItButton.addActionListener(this);
		noHintButton.addActionListener(this);
	}

	/**
	 * Each button sets its code before closing the dialog. The try-again check is a separate if,
	 * but the event source can match only one button, so each event sets a single code.
	 */
	public void actionPerformed(ActionEvent ev) {
		Object source = ev.getSource();

		if (source == tryAgainButton) {
			result = RESULT_TRY_AGAIN;
			onCloseRequest(true);
		}

		if (source == okButton) {
			result = RESULT_OK;
			onCloseRequest(true);
		} else if (source == lookAtItButton) {
			result = RESULT_LOOK_AT_IT;
			onCloseRequest(true);
		} else if (source == noHintButton) {
			result = RESULT_NO_HINT;
			onCloseRequest(true);
		}
	}

	/**
	 * The ok flag is ignored here. A close through the window frame leaves result at its initial
	 * 0, which matches none of the RESULT_ codes. When savedBounds is null, equals returns false,
	 * so the first close always stores the bounds.
	 */
	protected void onCloseRequest(boolean ok) {
		if (!getBounds().equals(savedBounds)) {
			saveBounds();
		}

		dispose();
	}

	/** returns one of the result codes RESULT_xx */
	public int getResult() {
		return result;
	}

	private void saveBounds() {
		// Reached only when the bounds differ from those loaded at construction.
		AppConfig.putRectangleAndSave("Windows", "TutorWarning", getBounds());
	}

	private Rectangle loadBounds() {
		return AppConfig.getRectangle("Windows", "TutorWarning");
	}
}
