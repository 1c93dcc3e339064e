package fbut.awt;

import java.awt.Button;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ResourceBundle;

/**
 * Message box with an icon, the text ('|' or newline breaks a line) and an OK button. The
 * constructor shows it; a modal one returns when it is closed. The type selects title and icon:
 * 0 unknown, 1 message, 2 warning, 3 error, 4 OS error, 5 fatal error, 6 fatal OS error.
 */
public class MessageDialog extends EscapeClosableDialog implements ActionListener {
	private static final String[] TITLE_KEYS = { "Unknown_Message_type", "Message", "Warning", "Error",
			"OS_Error", "Fatal_Error", "Fatal_OS_Error" };

	private static final ResourceBundle bundle = ResourceBundle.getBundle("fbut.awt.Res");

	public MessageDialog(Frame owner, int type, String message) {
		this(owner, type, message, MultiLineLabel.ALIGN_LEFT, true);
	}

	/** alignment is that of the text lines, see MultiLineLabel. */
	public MessageDialog(Frame owner, int type, String message, int alignment) {
		this(owner, type, message, alignment, true);
	}

	public MessageDialog(Frame owner, int type, String message, boolean modal) {
		this(owner, type, message, MultiLineLabel.ALIGN_LEFT, modal);
	}

	private MessageDialog(Frame owner, int type, String message, int alignment, boolean modal) {
		super(owner, modal);
		// A type out of range falls back to 0, with the unknown-message title and the question
		// icon.
		if (type < 0 || type >= TITLE_KEYS.length)
			type = 0;
		setTitle(bundle.getString(TITLE_KEYS[type]));
		// Types 3 to 6 all share the error icon.
		Image icon = (type == 0) ? getUnknownImage() : (type == 1) ? getMessageImage()
				: (type == 2) ? getWarningImage() : loadIcon(PlatformStyle.getErrorIconName());
		add(new ImageCanvas(icon, 10, 10), BorderLayout.WEST);
		MultiLineLabel label = new MultiLineLabel(message, alignment);
		add(label, BorderLayout.CENTER);
		Button ok = new Button(bundle.getString("OK"));
		ok.addActionListener(this);
		Panel buttons = new Panel();
		buttons.add(ok);
		add(buttons, BorderLayout.SOUTH);
		PlatformStyle.setComponentFonts(new Component[] { label, ok });
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		pack();
		AwtUtil.centerRelativeTo(this, owner);
		// For a modal dialog, setVisible blocks until the dialog is closed, so the constructor
		// returns only then.
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		dispose();
	}

	/**
	 * The reason is ignored: every way of closing just disposes, and there is no callback.
	 */
	protected void dismiss(boolean why) {
		dispose();
	}

	/** The question icon. */
	public static Image getUnknownImage() {
		return loadIcon(PlatformStyle.getQuestionIconName());
	}

	public static Image getWarningImage() {
		return loadIcon(PlatformStyle.getWarnIconName());
	}

	/** The information icon. */
	public static Image getMessageImage() {
		return loadIcon(PlatformStyle.getInfoIconName());
	}

	/** Looks for fbut/awt/name on the class path; a blank image stands in when it is missing. */
	private static Image loadIcon(String name) {
		// Joined with File.separator, so the relative name suits findFile on each platform.
		Image img = AwtUtil.loadNamedImage("fbut" + File.separator + "awt" + File.separator + name,
				System.getProperty("java.class.path"));
		// A blank, transparent 32x32 image keeps the layout when the icon is missing.
		return (img != null) ? img : new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
	}
}
