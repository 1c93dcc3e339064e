/*
 * Veto hook: returning false makes a FilteredTextField drop the typed character and beep.
 */
package fbut.ui;

public interface FieldValidator {
  boolean validate(FilteredTextField field);
}
