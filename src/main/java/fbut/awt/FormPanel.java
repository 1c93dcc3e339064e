package fbut.awt;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;
import java.util.Stack;

import org.log4j.Category;

/**
 * Single row of up to MAX_FIELDS named, read-only text fields laid out left to right by slot
 * index.
 */
public class FormPanel extends Panel {
	public static final int INSERT_FROM_START = 0, INSERT_FROM_END = 1;

	public static final int MAX_FIELDS = 16;

	private static Category LOG;

	private NamedTextField fields[];

	private GridBagLayout layout;

	private GridBagConstraints constraints;

	private Stack savedStates;

	/** Default FormPanel constructor. */
	public FormPanel() {
		if (LOG == null)
			LOG = Category.getInstance(getClass().getName());
		fields = new NamedTextField[MAX_FIELDS];
	}

	/**
	 * Saves the text of all fields onto a stack kept by the FormPanel, to be
	 * restored later by popState.
	 */
	public void pushState() {
		LOG.debug("push");
		if (savedStates == null)
			savedStates = new Stack();

		// Saves a snapshot indexed by slot; empty slots stay null.
		String s[] = new String[MAX_FIELDS];

		for (int i = 0; i < MAX_FIELDS; i++) {
			if (fields[i] != null) {
				s[i] = fields[i].getText();
			}
		}
		savedStates.push(s);
	}

	/** Restores the field texts last saved by pushState. */
	public void popState() {
		LOG.debug("pop");
		if (savedStates == null || savedStates.isEmpty()) {
			LOG.error("pop with empty/null stack");
			return;
		}
		String s[] = (String[]) savedStates.pop();

		for (int i = 0; i < MAX_FIELDS; i++) {
			// Null entries are skipped, as are slots whose field was removed since the push.
			if (s[i] != null && fields[i] != null) {
				fields[i].setText(s[i]);
			}
		}
	}

	/** Drops the field texts last saved by pushState without restoring them. */
	public void discardState() {
		if (savedStates != null && !savedStates.isEmpty())
			savedStates.pop();
	}

	private void applyLayout() {
		// The layout is rebuilt from scratch so columns close up after removals.
		setLayout(layout = new GridBagLayout());
		constraints = new GridBagConstraints();
		constraints.weighty = 1.;
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		for (int i = 0; i < MAX_FIELDS; i++) {
			if (fields[i] != null) {
				// Each field's scale is its share of extra horizontal space.
				constraints.weightx = fields[i].scale;
				layout.setConstraints(fields[i], constraints);
				constraints.gridx++;
			}
		}
	}

	/**
	 * Returns true if field already present *
	 */
	public boolean hasField(String fieldName) {
		for (int i = 0; i < MAX_FIELDS; i++) {
			if (fields[i] != null && fieldName.equals(fields[i].name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Add a field to the form. If a field with the given name is already
	 * present, nothing is added and true is returned. Returns false if no
	 * free slot was found. *
	 */
	public boolean addField(String fieldName, int insertionPoint, double scale) {
		int start = INSERT_FROM_START, finish = MAX_FIELDS, incr = 1;
		NamedTextField field = null;

		// Any value other than INSERT_FROM_START fills from the last slot backwards.
		if (insertionPoint != INSERT_FROM_START) {
			start = MAX_FIELDS - 1;
			finish = -1;
			incr = -1;
		}

		// Duplicate names are not added; this reports success.
		if (hasField(fieldName)) {
			return true;
		}

		/*
		 * Install new field into an empty slot.
		 */
		for (int i = start; i != finish; i += incr) {
			if (fields[i] == null) {
				field = new NamedTextField(fieldName, insertionPoint, scale);
				field.setEditable(false);
				field.setBackground(SystemColor.control);
				fields[i] = field;
				add(field);
				break;
			}
		}

		// Layout is reapplied even when no slot was free.
		applyLayout();
		return field != null;
	}

	public boolean addField(String fieldName, int insertionPoint) {
		return addField(fieldName, insertionPoint, 1.);
	}

	public boolean addField(String fieldName, double scale) {
		return addField(fieldName, INSERT_FROM_START, scale);
	}

	public boolean addField(String fieldName) {
		return addField(fieldName, INSERT_FROM_START, 1.);
	}

	/** Set the text of a field, where name of field is known. * */
	public boolean setFieldText(String fieldName, String text) {
		// Only the first field with this name is updated.
		for (int i = 0; i < MAX_FIELDS; i++) {
			if (fields[i] != null && fieldName.equals(fields[i].name)) {
				fields[i].setText(text);
				return true;
			}
		}
		return false;
	}

	/** Remove a field from the panel with the name provided * */
	public boolean removeField(String fieldName) {
		for (int i = 0; i < MAX_FIELDS; i++) {
			if (fields[i] != null && fieldName.equals(fields[i].name)) {
				NamedTextField f = fields[i];
				fields[i] = null;
				remove(f);
				applyLayout();
				return true;
			}
		}
		return false;
	}

	/** Clear the textfields of the panel. */
	public void clearFields() {
		for (int i = 0; i < MAX_FIELDS; i++) {
			if (fields[i] != null) {
				fields[i].setText("");
			}
		}
	}
}
