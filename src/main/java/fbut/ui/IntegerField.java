/*
 * Text field for an int that lets the user type only digits and '-', commits by reparsing and
 * rewriting its text, and treats any unparsable text as 0.
 */
package fbut.ui;

public class IntegerField extends FilteredTextField {
  public void commitValue() {
    setValue(getValue());
  }

  public synchronized int getValue() {
    int val;
    try {
      // "", "-" or "1.5" fail to parse and give 0, so committing such text rewrites it as "0" or
      // its formatted form.
      val = Integer.parseInt(getText());
    } catch(NumberFormatException ex) {
      val = 0;
    } catch(NullPointerException ex) {
      val = 0;
    }
    return val;
  }

  public void setValue(int value) {
    if(formatter != null) {
      setText(formatter.format(value));
    } else {
      setText(Integer.toString(value));
    }
  }

  // Accepts control characters, digits and the minus sign; rejects tab
  public boolean acceptsChar(char c) {
    // '.' and ',' are refused like letters, while characters from code 1000 up pass.
    return (c == '\t'
            || c >= ' '
            && c != '\u007f'
            && c < 1000
            && (c < '0'
                || c > '9')
            && (c < '0'
                || c > '9')
            && c != '-') ? false : true;
  }

  public IntegerField() {
    this(0);
  }

  public IntegerField(int value) {
    this(8, value);
  }

  public IntegerField(int cols, int value) {
    super(cols);
    setText(Integer.toString(value));
  }

  public IntegerField(int cols, int value, String format) {
    this(cols, value);
    if(format != null) {
      setFormat(format);
      setValue(value);
    }
  }

  public boolean allowsEmpty() {
    return true;
  }
}
