package fbut.awt;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * This provides a TextField with support for command 'history'
 * accessed through the Up and Down keys.
 */

public class HistoryTextField extends TextField implements ActionListener {

  /**
   * Once this many entries are stored, new entries overwrite the oldest in a ring and the Vector
   * stops growing.
   */
  private static final int MAX_HISTORY = 25;

  /** The history contains the last MAX_HISTORY items 'set'. */
  private Vector history = new Vector();

  /** Current position in history, updated through the KeyPressed listener. */
  private int historyIndex;

  /**
   * Number of stored entries; only the first historyCount slots of history are valid.
   */
  private int historyCount;
  /**
   * Next slot to overwrite once the history is full; it wraps back to 0 at historyCount.
   */
  private int writeIndex;

  /**
   * Constructs a new HistoryTextField.  Insert the keystroke listener and
   * action listener.
   */
  public HistoryTextField() {
    this.registerListeners();
  }

  /**
   * Constructs a new HistoryTextField with the specified text.  Insert
   * the keystroke listener and action listener.
   */
  public HistoryTextField(String text) {
    super(text);
    this.registerListeners();
  }

  /**
   * Constructs a new HistoryTextField with the specified number of columns.
   * Insert the keystroke listener and action listener.
   */
  public HistoryTextField(int columns) {
    super (columns);
    this.registerListeners();
  }

  /**
   * Constructs a new HistoryTextField.  Insert the keystroke listener and
   * action listener.
   */
  public HistoryTextField(String text, int columns) {
    super (text,columns);
    this.registerListeners();
  }

  /**
   * This is invoked when a CR is pressed in the textfield.
   * Updates the history if it is unique.
   */

  public void actionPerformed(ActionEvent e) {
    boolean ignore = false;
    // Entries are trimmed, so texts that differ only in surrounding spaces count as duplicates.
    String item = this.getText().trim();
    
    // A duplicate is never stored again, and its slot does not move.
    for (int i = 0; i < historyCount; i++) {
      if (item.equals((String)history.elementAt(i)))
	ignore = true;
    }

    if (!ignore) {
      if (historyCount< MAX_HISTORY) {
	historyCount++;
	history.addElement(item);
      } else {
	// Example with 25 entries: writeIndex goes 0 to 24, then back to 0, so each write replaces the
	// oldest entry.
	int i = writeIndex++;
	history.setElementAt(item,i);
	if (writeIndex == historyCount)
	  writeIndex = 0;
      }
    }
  }
  
  /**
   * UP/DOWN arrow Key Listener.  Copy the currently displayed history
   * item from the Vector and move the history position.
   */

  static class HistoryKeyListener extends KeyAdapter {
    private final HistoryTextField owner;

		HistoryKeyListener(HistoryTextField owner)
		{
			this.owner = owner;
		}
    public void keyPressed(KeyEvent e) {
   	
      // -1 means another key was pressed; in that case the text is left as it is.
      int writeIndex = -1;
      if (e.getKeyCode() == KeyEvent.VK_UP) {
	// Shows the current slot, then moves forward and wraps to 0 past the last entry.
	writeIndex = owner.historyIndex++;
	if (owner.historyIndex >= owner.historyCount)
	  owner.historyIndex = 0;
      }
      if (e.getKeyCode() == KeyEvent.VK_DOWN) {
	// Shows the current slot, then moves back; reaching 0 jumps to the last entry.
	writeIndex = owner.historyIndex--;
	if (owner.historyIndex <= 0)
	  owner.historyIndex = owner.historyCount - 1;
      }

      // With an empty history nothing is shown, so elementAt is never called on an empty Vector.
      if (writeIndex != -1 && owner.historyCount > 0)
	owner.setText((String)owner.history.elementAt(writeIndex));
      
    }
  }


  /**
   * Add the key and action listeners used by this object.
   */
  private void registerListeners() {
    this.addKeyListener(new HistoryKeyListener(this));
    this.addActionListener(this);
  }
}
