package zennenix;

import zennenix.hecke.License;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fbut.awt.AwtUtil;
import fbut.awt.MessageDialog;
import fbut.io.FileUtils;
import fbut.messaging.MessageManager;
import fbut.messaging.ValueServer;
import fbut.ui.ThreadUtils;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.security.SignatureException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.log4j.Category;

/**
 ** Dialog to show the actual Version.
 ** A single picture is displayed on the left,
 ** the license info below the version.
 **/

public class AboutDialog extends fbut.ui.EscapeDialog implements Runnable {
	private static ResourceBundle rb = ResourceBundle.getBundle("zennenix.Res");

	/**
	 * Read once when the class loads and passed to the KindOfLicense pattern together with
	 * APP_VERSION.
	 */
	private static String version = rb.getString("Version");

	public static final String APP_VERSION = "2.2.1";

	private static final String COPYRIGHT = "(c) 1996-2007 Example Author";

	private static final int margin = 5;

	private static Category log;

	private JButton okButton;

	private JButton upgradeButton;

	private Thread timerThread;

	private long delay;

	private Frame parent;

	/**
	 * Set by buildLicenseText, so they hold meaningful values only after the constructor has
	 * called it.
	 */
	private boolean closed, licenseInvalid, evaluation;

	private String licenseKind;

	static {
		log = Category.getInstance("AboutBox");
	}

	/**
	 * Static cache shared by all instances; a new picture is chosen only while it is null, and
	 * onCloseRequest resets it.
	 */
	private static ImageIcon logoIcon = null;

	/**
	 * Assigned only in buildLicenseText; it stays null when License.getInstance throws
	 * SignatureException.
	 */
	private License license;

	/**
	 ** Creates the About dialog. number selects the picture,
	 ** a negative number picks one at random.
	 **/

	public AboutDialog(Frame parentFrame, int number) {
		super(parentFrame, rb.getString("title_About"), false);
		this.parent = parentFrame;

		FormLayout layout = new FormLayout(
				// columns
				"left:pref, 7dlu, left:pref",
				// rows
				"top:pref, 2dlu, pref, 1dlu, pref, 5dlu, top:pref:grow, 7dlu, pref");

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();
		String prefix = "." + FileUtils.getPathSeparator() + "system"
				+ FileUtils.getPathSeparator() + "images";

		if (logoIcon == null) {
			int picNumber;
			String sbgc = null;
			File base = null;
			picNumber = number;
			// Math.random() * 8 truncates to 0..7; 7 and any explicit number above 6 fall to the
			// default case.
			if (picNumber < 0)
				picNumber = (int) (Math.random() * 8);
			switch (picNumber) {
			case 0:
				sbgc = "graz.gif";
				base = FileUtils.findFile(prefix, sbgc);
				break;
			case 1:
				sbgc = "maastricht.gif";
				base = FileUtils.findFile(prefix, sbgc);
				break;
			case 2:
				sbgc = "logo_2.gif";
				base = FileUtils.findFile(prefix, sbgc);
				break;
			case 3:
				sbgc = "etch_1.gif";
				base = FileUtils.findFile(prefix, sbgc);
				break;
			case 4:
				sbgc = "etch_2.gif";
				base = FileUtils.findFile(prefix, sbgc);
				break;
			case 5:
				sbgc = "etch_3.gif";
				base = FileUtils.findFile(prefix, sbgc);
				break;
			case 6:
				sbgc = "etch_4.gif";
				base = FileUtils.findFile(prefix, sbgc);
				break;
			default:
				sbgc = "etch_5.gif";
				base = FileUtils.findFile(prefix, sbgc);
				break;
			}

			if (base != null)
				logoIcon = new ImageIcon(base.getAbsolutePath());
			// A missing file, or an image that did not load to a positive height, is logged and
			// ends the constructor here.
			if (base == null || logoIcon.getIconHeight() <= 0) {
				log.error("logo not found??:" + base + " val:" + picNumber
						+ " dir:" + prefix + " pic:" + sbgc);
				return;
			}
			// Images wider than 500 pixels are logged and also end the constructor.
			if (logoIcon.getIconWidth() > 500) {
				log.error("logo w:" + logoIcon.getIconWidth() + " h:"
						+ logoIcon.getIconHeight());
				return;
			}

		}
		JLabel label;
		if (logoIcon != null) {
			label = new JLabel(logoIcon);
		} else {
			label = new JLabel(rb.getString("pic_not_found"));
		}
		builder.add(label, cc.xywh(1, 1, 1, 7));

		label = new JLabel("Backgammon Blitz", JLabel.CENTER);
		label.setFont(new Font("serif", Font.BOLD, 16));
		builder.add(label, cc.xy(3, 1));

		// Must run before the licenseInvalid and license reads below, since it sets both.
		label = new JLabel(buildLicenseText(), JLabel.CENTER);
		builder.add(label, cc.xy(3, 3));

		label = new JLabel(AboutDialog.COPYRIGHT, JLabel.CENTER);
		builder.add(label, cc.xy(3, 5));

		// licence info, als label anzeigen
		String licenseStr = "";
		// Starts at 1, so an invalid license publishes 1; otherwise the else-if stores the real
		// status, and status 1 falls to the blank-line branch.
		int stat = 1;
		StringBuffer sb = new StringBuffer();
		if (licenseInvalid) {
			sb.setLength(0);
			sb.append("<html>").append(rb.getString("licenseInvalid"))
					.append("<br>").append(rb.getString("areYouSure")).append(
							"<br>")
					.append(rb.getString("describeTheProblem")).append(
							"author@mail.example").append("</html>");
		} else if ((stat = license.getStatus()) != 1) {
			int lines = 1;
			sb.setLength(0);
			sb.append("<html>").append(rb.getString("licensedTo")).append(
					"<br>").append(licenseStr = license.getUserName());
			// A break goes in only before a non-blank field, but the field is appended either way;
			// with an empty organization and email "a@b", the text is "name<br>a@b".
			if (license.getOrganization().trim().length() > 0) {
				sb.append("<br>");
				lines++;
			}
			sb.append(license.getOrganization());
			if (license.getEmail().trim().length() > 0) {
				sb.append("<br>");
				lines++;
			}
			sb.append(license.getEmail());
			if (license.getContact().trim().length() > 0) {
				sb.append("<br>");
				lines++;
			}
			sb.append(license.getContact());
			sb.append("</html>");
		} else {
			sb.setLength(0);
			sb.append("<html><br></html>");
		}

		// publish the license status
		ValueServer vs = new ValueServer("Z_3", new Integer(stat));
		// Registers the status under the key given to ValueServer so other parts can look it up;
		// the holder name goes into system properties next.
		MessageManager.getInstance().register(vs);
		// and name...
		System.getProperties().put("Z_2", licenseStr);

		label = builder.addLabel(sb.toString(), cc.xy(3, 7));

		// With an invalid license the button reads as an exit, and pressing it ends the process
		// through onCloseRequest.
		okButton = new JButton(licenseInvalid ? rb.getString("Exit_Zennenix")
				: rb.getString("OK"));
		// OK closes; Upgrade opens the upgrade link and then closes, or on failure logs and shows
		// a message dialog while the About dialog stays open.
		class ButtonListener implements ActionListener {
			public void actionPerformed(ActionEvent evt) {
				Object src = evt.getSource();
				if (src == okButton) {
					onCloseRequest(true);
				} else if (src == upgradeButton) {
					try {
						LinksMenu.openLink(LinksMenu.UPGRADE_LABEL);
						onCloseRequest(true);
					} catch (Exception ex) {
						String s = rb.getString("LaunchingBrowser");
						log.error(s, ex);
						new MessageDialog(parent, 3,
								s + ex);
					}
				}

			}
		}

		ButtonListener listener = new ButtonListener();
		JPanel bb;
		// evaluation license: offer an upgrade
		if (!licenseInvalid && license.getStatus() == 1) {
			// Only an evaluation license gets the Upgrade button, and it becomes the default
			// button instead of OK.
			upgradeButton = new JButton(rb.getString("Upgrade"));
			upgradeButton.addActionListener(listener);
			// Try to use a platform dependent font style.
			upgradeButton.setFont(fbut.awt.PlatformStyle.getPlainDialogFont());

			bb = ButtonBarFactory.buildCenteredBar(upgradeButton, okButton);
			getRootPane().setDefaultButton(upgradeButton);
		} else {
			bb = ButtonBarFactory.buildCenteredBar(okButton);
			getRootPane().setDefaultButton(okButton);
		}
		// The button bar spans all three columns in the last grid row.
		builder.add(bb, cc.xywh(1, 9, 3, 1));
		getContentPane().add(builder.getPanel());

		okButton.addActionListener(listener);

		addWindowListener(new AboutDialogWindowAdapter(this));
		pack();
		Rectangle rect = getBounds();
		// Keeps the packed dialog at least 80 by 80 pixels, logging the earlier bounds.
		if (rect.width < 80 || rect.height < 80) {
			setSize(80, 80);
			log.info("size About set to 80,80. Was " + rect.toString());
		}
	}

	/**
	 ** Loads the license and returns the text describing its kind and the version.
	 **/
	public String buildLicenseText() {
		// On SignatureException the flag is set and license stays null, so the status switch below
		// is skipped.
		try {
			license = License.getInstance();
		} catch (SignatureException ex) {
			log.error("License error!!!", ex);
			licenseInvalid = true;
		}

		if (licenseInvalid) {
			licenseKind = rb.getString("Invalid_License");
		} else {
			// Maps the numeric status to a bundle key: 1 evaluation, 2 player, 3 expert, 17 player
			// plus, 79 master, 63 developer, anything else unidentified.
			switch (license.getStatus()) {
			case 1:
				licenseKind = rb.getString("Evaluation");
				evaluation = true;
				break;
			case 2:
				licenseKind = rb.getString("Player");
				break;
			case 3:
				licenseKind = rb.getString("Expert");
				break;
			case 17: {
				// must insert the plus in the string !!! and lang
				licenseKind = rb.getString("Player");
				int idx;
				// Puts "+" in front of the first dash, so "Player-X" becomes "Player+-X"; without
				// a dash "+" is appended.
				if ( (idx = licenseKind.indexOf("-")) > -1)
					licenseKind = licenseKind.substring(0, idx) + "+" + licenseKind.substring(idx);
				else licenseKind += "+";
			}
				break;
			case 79: {
				licenseKind = rb.getString("Master");
			}
				break;
			case 63:
				licenseKind = rb.getString("Developer");
				break;
			default:
				licenseKind = rb.getString("Unidentified");
			}
		}
		// Pattern arguments are {0} license kind, {1} bundle version and {2} APP_VERSION.
		String text = new MessageFormat(rb.getString("KindOfLicense")).format(new Object[] {
				licenseKind, version, APP_VERSION });
		return text;
	}

	//-------------------------------------------------   showWithDelay
	/**
	 ** Shows the dialog and closes it after delayMillis,
	 ** unless the license is invalid or an evaluation.
	 **/

	public void showWithDelay(long delayMillis) {
		// Invalid and evaluation licenses stay open until the user closes the dialog; no timer is
		// started.
		if (licenseInvalid || evaluation) { 	//show always in this cases
			setVisible(true);
			return;
		}
		delay = delayMillis;
		// The thread is created before showing so that timerThread is set, then started once the
		// dialog is visible.
		timerThread = new Thread(this);
		setVisible(true);
		timerThread.start();
	}

	//-------------------------------------------------   run
	/**
	 ** After delay close automatically
	 **/

	public void run() {
		try {
			// An interrupted sleep returns without closing the dialog.
			Thread.sleep(delay);
		} catch (InterruptedException ex) {
			return;
		}

		// The close is handed to the UI thread rather than run on the timer thread.
		ThreadUtils.invokeLater(new Runnable() {
			public void run() {
				onCloseRequest(false);
			}
		});

	}

	//-------------------------------------------------   setVisible
	/**
	 ** if visible set at center of parent
	 **/

	public void setVisible(boolean on) {
		if (on) {
			// Centers on the parent only while the parent is showing; otherwise null is passed.
			AwtUtil.centerRelativeTo(this, parent.isShowing() ? parent : null);
		}
		super.setVisible(on);
		AwtUtil.relayout(this);
	}

	///////////////////////////////////////////    isClosed
	/**
	 ** Returns true once the dialog has been closed.
	 **/

	public boolean isClosed() {
		return closed;
	}

	//-------------------------------------------------   close
	/**
	 ** Hides and disposes the dialog and raises the parent.
	 **/

	public void close() {
		// Set before hiding so isClosed already reports true during the hide and dispose.
		closed = true;
		setVisible(false);
		dispose();
		if (this.parent.isShowing())
			this.parent.toFront();
	}

	//-------------------------------------------------   onCloseRequest
	/**
	 ** Closes the dialog, exits on an invalid license and stops the timer.
	 **/

	protected void onCloseRequest(boolean done) {
		close();
		// An invalid license ends the process with status 1, so the timer cleanup below is not
		// reached.
		if (licenseInvalid)
			System.exit(1);
		// Stopping and joining ensures the timer cannot close the dialog a second time; clearing
		// the field makes a repeat call skip this block.
		if (timerThread != null) {
			timerThread.stop();
			try {
				timerThread.join();
			} catch (InterruptedException ex) {
			}
			;
			timerThread = null;
		}
		// Clearing the cache makes the next About dialog load a picture again, possibly a
		// different random one.
		logoIcon = null;
	}

}
