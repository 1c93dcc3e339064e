/*
 * Base for single-line fields that filter typing: each typed character must pass the subclass's
 * acceptsChar and then the optional validator, otherwise the keystroke is consumed. Subclasses
 * also supply commitValue, which runs whenever focus leaves the field, and may use the shared
 * formatter. With clearOnType, the first accepted character after focus arrives replaces the whole
 * text unless a navigation key came first.
 */
package fbut.ui;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import fbut.io.NumberFormatter;

public abstract class FilteredTextField extends JTextField implements FocusListener { 
  private static final int MAX_COLUMNS = 300;
  protected NumberFormatter formatter = null;
  public FieldValidator validator;
  private boolean editable = true;
  private boolean clearOnType = false;
  private boolean firstKeyPending = false;
  public final char DELETE_CHAR = '\u007f';

  public void setValidator(FieldValidator v) {
    validator = v;
  }

  public void setEditable(boolean flag) {
    editable = flag;
    super.setEditable(flag);
  }
  
  public void setClearOnType(boolean flag) {
    clearOnType = flag;
  }

  public boolean isClearOnType() {
    return clearOnType;
  }

  /**
   * Non-editable fields are skipped by focus traversal.
   */
  public boolean isFocusTraversable() {
    return editable;
  }

  public void setFormat(String format) {
    if(format != null) {
      formatter = new NumberFormatter(format);
    } else {
      formatter = null;
    }
  }

  public FilteredTextField() {
    initListeners();
  }

  public FilteredTextField(String text) {
    super(text);
    initListeners();
  }

  public FilteredTextField(int cols) {
    super(cols);
    checkColumns(cols);
    initListeners();
  }

  public FilteredTextField(String text, int cols) {
    super(text, cols);
    checkColumns(cols);
    initListeners();
  }

  private void checkColumns(int cols) {
    // Widths above MAX_COLUMNS, 300, are refused at construction.
    if(cols > MAX_COLUMNS) {
      throw new IllegalArgumentException("Cols to big(" 
                                         + cols + "). Probably an error!");
    }
  }

  private void initListeners() {
    addFocusListener(this);    
    // Key events are enabled so processKeyEvent receives them even without a registered key
    // listener.
    enableEvents(AWTEvent.KEY_EVENT_MASK);
  }

  public abstract void commitValue();
  public abstract boolean allowsEmpty();

  public abstract boolean acceptsChar(char c);

  public void focusGained(FocusEvent e) {
    firstKeyPending = true;
  }

  public void focusLost(FocusEvent e) {
    commitValue();
  }

  public void processKeyEvent(KeyEvent evt) {
    if(evt.getID() == KeyEvent.KEY_TYPED){
      if (!acceptsChar(evt.getKeyChar())) {
        evt.consume();
        // Only printable rejected characters beep; a refused tab or other control character is
        // dropped silently.
        if(evt.getKeyChar() >= ' ') {
          Toolkit.getDefaultToolkit().beep();
        }
        return;
      } else {
        // The validator sees the text before the new character is inserted.
        if (validator != null && !validator.validate(this)) {
          evt.consume();
          Toolkit.getDefaultToolkit().beep();
          return;
        } else {
          if((clearOnType)&firstKeyPending){
            setText("");
            firstKeyPending = false;
          }
        }
      }
    }
    if(evt.isActionKey()) {
      // Cursor or navigation keys: no clearing on the next typed key
      firstKeyPending = false;
    }
    super.processKeyEvent(evt);
  }
}
