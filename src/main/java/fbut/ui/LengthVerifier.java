/*
 * Swing input verifier that passes a text field only when its text has exactly the required
 * length, or is empty while emptiness is allowed, as the one-argument constructor allows.
 */
package fbut.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class LengthVerifier extends InputVerifier {
  private int requiredLength;
  private boolean allowEmpty;

  public LengthVerifier(int requiredLength) {
    this(requiredLength, true);
  } 

  public LengthVerifier(int requiredLength, boolean allowEmpty) {
    this.requiredLength = requiredLength;
    this.allowEmpty = allowEmpty;
  }

  public boolean verify(JComponent input) {
    // Components that are not a JTextField fail this cast with ClassCastException.
    JTextField text = (JTextField)input;
    int length = text.getText().length();
    return (length == requiredLength || (allowEmpty && length == 0));
  }
}
