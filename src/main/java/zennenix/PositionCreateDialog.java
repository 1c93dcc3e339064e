/*
 * Shows a dialog asking how to set up a starting position: an empty board, the start position, or
 * a position loaded from a .pos file. Browse picks a file and previews it at once on the shared
 * GraphBoard. OK, Cancel and the window close box all go through dismiss. dismiss records a result
 * code (and the file for file mode), notifies a DialogCallback, then disposes the dialog. The
 * callback reads getResult and getSelectedFile while the dialog is being finished.
 */
package zennenix;

import fbut.awt.AwtUtil;
import fbut.awt.DialogCallback;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.MessageDialog;
import fbut.awt.PlatformStyle;
import fbut.util.OpenFileDialog;
import fbut.util.PersistentPath;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import zennenix.gboard.GraphBoard;
import zennenix.jf.PositionFileReader;

import org.log4j.Category;

public class PositionCreateDialog extends EscapeClosableDialog {
	/**
	 * Values returned by getResult after OK; cancel or closing the window gives -1 instead.
	 */
	public static final int MODE_EMPTY_BOARD = 1;
	public static final int MODE_START_POSITION = 2;
	public static final int MODE_FROM_FILE = 3;
	/**
	 * My logger, so that I can configure myself
	 */
	private static Category logger =
		Category.getInstance("PositionCreate");
	private static ResourceBundle bundle =
		ResourceBundle.getBundle("zennenix.Res");
	/**
	 * Static, so the last browsed directory carries over to every later dialog.
	 */
	static PersistentPath lastDirectory =
		new PersistentPath("PositionCreate");
	Label label;
	Checkbox emptyBoardCheckbox;
	CheckboxGroup checkboxGroup;
	Checkbox startPositionCheckbox;
	Checkbox loadFileCheckbox;
	Panel filePanel;
	TextField fileField;
	Button browseButton;
	Panel buttonPanel;
	Button cancelButton;
	Button okButton;
	Frame parent;
	DialogCallback dialogCaller; //notified when the dialog closes
	String selectedFile;
	/**
	 * Stays 0 until dismiss assigns a mode or -1.
	 */
	int result;

	public PositionCreateDialog(Frame parent, boolean modal) {
		super(parent, "", modal);
		// Six rows filled in add order: label, three radio checkboxes, the file panel and the
		// button panel.
		setLayout(new GridLayout(6, 1, 2, 2));
		label = new Label(bundle.getString("Enter_starting_pos"));
		add(label);
		checkboxGroup = new CheckboxGroup();
		emptyBoardCheckbox =
			new Checkbox(
				bundle.getString("Empty_Board2"),
				checkboxGroup,
				true);
		add(emptyBoardCheckbox);
		startPositionCheckbox =
			new Checkbox(
				bundle.getString("Start_Position"),
				checkboxGroup,
				false);
		add(startPositionCheckbox);
		loadFileCheckbox =
			new Checkbox(
				bundle.getString("Load_From_Pos_File"),
				checkboxGroup,
				false);
		add(loadFileCheckbox);
		filePanel = new Panel();
		GridBagLayout filePanelGrid = new GridBagLayout();
		filePanel.setLayout(filePanelGrid);
		add(filePanel);
		fileField = new TextField(40);
		// Not editable, so only Browse can fill it; dismiss treats empty text in file mode as "no
		// file chosen".
		fileField.setEditable(false);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		// The field spans three cells and has weight 2.0 against the button's 1.0, so it takes
		// most of the extra width; the button's default gridx places it after the field.
		c.gridwidth = 3;
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 2, 0, 2);
		filePanelGrid.setConstraints(fileField, c);
		filePanel.add(fileField);
		browseButton = new Button(bundle.getString("Browse"));
		c = new GridBagConstraints();
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(0, 2, 0, 2);
		filePanelGrid.setConstraints(browseButton, c);
		filePanel.add(browseButton);
		buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		add(buttonPanel);
		cancelButton = new Button(bundle.getString("Cancel2"));
		buttonPanel.add(cancelButton);
		okButton = new Button(bundle.getString("OK"));
		buttonPanel.add(okButton);
		
		setTitle(bundle.getString("title_Which_pos"));
		// Closing the window counts as cancel and gives -1.
		addWindowListener(new WindowCloseListener(this));
		FileCheckboxListener l = new FileCheckboxListener(this);
		loadFileCheckbox.addMouseListener(l);

		ButtonListener bl = new ButtonListener();
		browseButton.addActionListener(bl);
		okButton.addActionListener(bl);
		cancelButton.addActionListener(bl);
		
		// Stored after the components are built; later used for centering, as the file chooser's
		// owner, and as the fallback callback.
		this.parent = parent;
		PlatformStyle.setComponentFonts(
			new Component[] {
				label,
				emptyBoardCheckbox, 
				startPositionCheckbox,
				loadFileCheckbox,
				filePanel,
				fileField,
				browseButton,
				cancelButton,
				okButton
				});
		
		pack();		
	}
	
	public void setDialogCaller(DialogCallback caller) {
		dialogCaller = caller;
	}
	
	public Insets getInsets() {
		Insets currentInsets = super.getInsets();
		// Adds a margin of 3, 5, 5 and 4 pixels inside the frame's own insets.
		return new Insets(
			currentInsets.top + 3,
			currentInsets.left + 5,
			currentInsets.bottom + 5,
			currentInsets.right + 4);
	}

	/**
	 * Shows or hides the component depending on the boolean flag b.
	 * @param b if true, show the component; otherwise, hide the component.
	 */
	public void setVisible(boolean b) {
		if (b) {
			// Centered before every showing so the dialog appears over the parent frame.
			AwtUtil.centerRelativeTo(this, parent);
		}
		super.setVisible(b);
	}

	
	/**
	 * @return filename ifselected
	 */
	public String getSelectedFile() {
		return selectedFile;
	}

	/**
	 * @return MODE_EMPTY_BOARD etc. or -1 on cancel.
	 */
	public int getResult() {
		return result;
	}

	//inner class definitions start here------------------------------
	static class WindowCloseListener extends WindowAdapter {
		private final PositionCreateDialog owner;
		WindowCloseListener(PositionCreateDialog owner) {
			this.owner = owner;
		}
		public void windowClosing(WindowEvent e) {
			owner.dismiss(false);
		}
	}
	static class FileCheckboxListener extends MouseAdapter {
		private final PositionCreateDialog owner;
		FileCheckboxListener(PositionCreateDialog owner) {
			this.owner = owner;
		}

		public void mouseClicked(MouseEvent e) {
			if (e.getSource() == owner.loadFileCheckbox) {
				owner.syncFileFieldEnabled();
			}
		}
	}
	
	void syncFileFieldEnabled() {
		// Sets the file field's enabled flag to match the load-file checkbox's enabled flag.
		fileField.setEnabled(loadFileCheckbox.isEnabled());
	}
	class ButtonListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == browseButton) {
				PositionCreateDialog.this.browseAndPreview(e);
			} else if (source == okButton) {
				PositionCreateDialog.this.dismiss(true);
			} else if (source == cancelButton) {
				PositionCreateDialog.this.dismiss(false);
			}
		}
	}

	void browseAndPreview(ActionEvent event) {
		// Selects file mode before the chooser opens, so browsing switches the mode even if the
		// chooser is then cancelled.
		checkboxGroup.setSelectedCheckbox(loadFileCheckbox);
		OpenFileDialog chooser =
			new OpenFileDialog(
				parent,
				bundle.getString("Open_Position"),
				"*.pos",
				lastDirectory.toString());
		chooser.setVisible(true);
		String file = chooser.getFile();
		// On cancel the field keeps whatever file it held before.
		if (file == null) {
			return;
		}
		lastDirectory.setValue(chooser.getDirectory());
		fileField.setText(file);

		try {
			checkboxGroup.setSelectedCheckbox(loadFileCheckbox);
			syncFileFieldEnabled();
			Position position = new Position();
			// Loads into a fresh Position and draws only its board on the GraphBoard; a load
			// failure is only logged and the field text stays, so OK still accepts that file.
			PositionFileReader.loadPosition(file, position, true);
			GraphBoard graphBoard = GraphBoard.getExistingInstance();
			graphBoard.setBoard(position.board);
			graphBoard.redraw();
		} catch (Exception e) {
			logger.error("Preview:", e);
		}
	}
	/**
	 * Sets the outcome first, then notifies the callback, then disposes, so the callback can still
	 * read getResult and getSelectedFile.
	 */
	protected void dismiss(boolean success) {
		if (success) {
			Checkbox current = checkboxGroup.getSelectedCheckbox();
			if (current == emptyBoardCheckbox) {
				result = MODE_EMPTY_BOARD;
			} else if (current == startPositionCheckbox) {
				result = MODE_START_POSITION;
			} else {
				result = MODE_FROM_FILE;
				selectedFile = fileField.getText();
				// With no file chosen a message is shown and the method returns early; the dialog
				// stays open and no callback is made.
				if (selectedFile.equals("")) {
					new MessageDialog(parent, 3, bundle.getString("Please_select_a_File"));
					return;
				}
			}
		} else {
			result = -1;
		}
		try {
			if (dialogCaller == null) {
				// Without an explicit caller the parent is cast to DialogCallback; if the cast
				// fails, the exception is logged and the dialog is still disposed.
				dialogCaller = (DialogCallback)parent;
			}
			dialogCaller.dialogFinished(this);
	
		} catch (Exception e) {
			logger.error("PC:No DialogCaller as parent?", e);
		}
		dispose();

	}
}
