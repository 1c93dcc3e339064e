/*
 * Text field for a double that lets the user type only digits, '.' and, unless negatives are
 * disabled, '-', and rewrites its text in plain or formatted form when committed.
 */
package fbut.ui;

public class DoubleField extends FilteredTextField {

  private boolean negativeDisabled = false;

  public void commitValue() {
    // Round trip through getValue: "1,50" parses as 1.5 and is written back as "1.5" or in the
    // formatter's pattern.
    setValue(getValue());
  }

  public void setValue(double value) {
    if(formatter != null) {
      setText(formatter.format(value));
    } else {
      setText(Double.toString(value));
    }
  }


  public double getValue() {
    double val;
    try {
      // A comma counts as a decimal point; empty or unparsable text, such as "-" alone, yields 0.
      val = Double.valueOf(getText().replace(',', '.')).doubleValue();
    } catch(NumberFormatException ex) {
      val =0;
    }
    return val;
  }

  // Accepts control characters, digits, '.' and (unless disabled) the minus sign; rejects tab
  public boolean acceptsChar(char c){
    // Refused are tab and printable characters below code 1000 that are not digits, '.' or an
    // allowed '-', so ',' and 'a' are refused while '7' passes.
    return(c == '\t'
           || c >= ' '
           && c != '\u007f'
           && c < 1000
           && (c < '0'
               || c > '9')
           && (c < '0'
               || c > '9')
           && (c != '-'
               || negativeDisabled)
           && !(c =='.')) ? false: true;
  }

  public DoubleField() {
    this(0);
  }

  public DoubleField(double value) {
    this(8, value);
  }

  public DoubleField(int cols, double value) {
    super(cols);
    setText(Double.toString(value));
  }

  public DoubleField(int cols, double value, String format) {
    this(cols, value);
    if(format != null) {
      setFormat(format);
      setValue(value);
    }
  }

  public void setNegativeDisabled(boolean isDisabled) {
    negativeDisabled = isDisabled;
  }

  public boolean isNegativeDisabled() {
    return negativeDisabled;
  }

  public boolean allowsEmpty() {
    return true;
  }
}
