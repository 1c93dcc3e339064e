/*
 * Modal dialog for choosing a color set by name. It shows the names in ColorSet.colorSetNames with
 * the current set preselected, plus a text field for a new name. OK takes the typed name if it is
 * not blank and the list selection otherwise; an action on the list (double-click or Enter) takes
 * that item. Every way of closing hides and disposes the dialog and calls back the parent Frame,
 * which reads the result through getSelectedName.
 */
package zennenix.gboard;

import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import fbut.awt.AwtUtil;
import fbut.awt.ComponentConstraint;
import fbut.awt.ConstraintLayout;
import fbut.awt.DelimitedTextField;
import fbut.awt.DialogCallback;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.LayoutConstraint;
import fbut.awt.PlatformStyle;

import org.log4j.Category;

public class ColorSetDialog extends EscapeClosableDialog implements ActionListener, ItemListener {

	private static Category log = Category.getInstance("SelectColorSet");
	private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.gboard.Res");

	private Frame parent;
	private List colorSetList;
	private Button okButton;
	private Button cancelButton;
	private DelimitedTextField newNameField;
	/**
	 * Null until OK or a list action sets it. Cancel and closing the window leave it unchanged, so
	 * a fresh dialog that is cancelled returns null.
	 */
	private String selectedName;

	public ColorSetDialog(Frame parent) {
		super(parent, bundle.getString("Zennenix_Select"), /* modal: */true);
		this.parent = parent;
		ConstraintLayout cl = new ConstraintLayout(this);
		setLayout(cl);
		cl.setPaddingAll(8);
		Panel buttonPanel = new Panel();
		Label selectLabel = new Label(bundle.getString("Select_a_ColorSet"), Label.LEFT);
		colorSetList = new List(5, /* allowMultiple: */false);
		populateColorSets();
		Label newNameLabel = new Label(bundle.getString("Or_enter_a_new_name"), Label.LEFT);
		newNameField = new fbut.awt.DelimitedTextField(12);
		// These separators include ';' and ',', the characters ColorSet uses to split its stored
		// name list.
		newNameField.setSeparators(",; \t");

		Component[] all = new Component[] { buttonPanel, selectLabel, newNameLabel, colorSetList, newNameField };

		// The components are chained top to bottom, each placed south of the one before it.
		cl.addConstraints(selectLabel, new LayoutConstraint(12, 12), new ComponentConstraint(all, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));
		cl.addConstraints(colorSetList, new LayoutConstraint(selectLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6), new ComponentConstraint(all, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));
		cl.addConstraints(newNameLabel, new LayoutConstraint(colorSetList, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6), new ComponentConstraint(all, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));
		cl.addConstraints(newNameField, new LayoutConstraint(newNameLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6), new ComponentConstraint(all, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));

		buttonPanel.setLayout(new FlowLayout());
		okButton = new Button(bundle.getString("OK"));
		buttonPanel.add(okButton);
		cancelButton = new Button(bundle.getString("Cancel"));
		buttonPanel.add(cancelButton);
		cl.addConstraints(buttonPanel, new LayoutConstraint(newNameField, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6), new ComponentConstraint(all, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));

		// register listeners
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dismiss(false);
			}
		});
		colorSetList.addActionListener(this);
		colorSetList.addItemListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		PlatformStyle.setComponentFonts(new Component[] { colorSetList, okButton, cancelButton, newNameField });
		selectLabel.setFont(PlatformStyle.getPlainDialogFontAlt());
		newNameLabel.setFont(PlatformStyle.getPlainDialogFontAlt());
		pack();
	}

	public void setVisible(boolean b) {
		if (b) {
			// Centres the dialog each time it is shown, using the size pack gave it in the
			// constructor.
			AwtUtil.centerRelativeTo(this, parent);
		}
		super.setVisible(b);
	}

	private void populateColorSets() {
		// Falls back to the first entry when there is no current set or its name is not in the
		// registry.
		int scrollTo = 0;
		Object o = null;
		ColorSet current = ColorSet.getCurrent();
		for (int i = 0; i < ColorSet.colorSetNames.size(); i++) {
			String s = (String) ColorSet.colorSetNames.elementAt(i);
			if (current != null && s.equals(current.getName())) {
				scrollTo = i;
			}
			colorSetList.add((String) ColorSet.colorSetNames.elementAt(i));
		}
		colorSetList.select(scrollTo);
		colorSetList.makeVisible(scrollTo);
	}

	public void itemStateChanged(ItemEvent e) {
		// Clearing the field lets a list choice take effect, because OK prefers any typed name
		// that is not blank.
		newNameField.setText("");
		if (PlatformStyle.isNativeMenuBar()) {
			colorSetList.makeVisible(colorSetList.getSelectedIndex());
		}
	}

	protected void dismiss(boolean ok) {
		setVisible(false);
		dispose();
		// The parent must implement DialogCallback. Otherwise the ClassCastException is caught and
		// only logged, and the parent is never told the dialog closed.
		try {
			((DialogCallback) parent).dialogFinished(this);
		}
		catch (Exception e) {
			log.warn("parent is no DialogCaller?", e);
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();
		if (o == okButton) {
			String newName = newNameField.getText().trim();
			if (newName.length() > 0) {
				selectedName = newName;
			}
			else {
				// Null when nothing is selected in the list.
				selectedName = colorSetList.getSelectedItem();
			}
		}
		else if (o == colorSetList) {
			selectedName = colorSetList.getSelectedItem();
		}
		// Also reached for Cancel, which leaves selectedName unchanged.
		dismiss(false);
	}

	public String getSelectedName() {
		return selectedName;
	}
}
