package fbut.awt;

import java.awt.Toolkit;

/**
 *  Text field that rejects separator characters (by default semicolon and
 *  comma).
 *
 */
public class DelimitedTextField extends FilteredTextField {

    /**
     * Must not be null, since acceptsChar searches it; an empty string lets every character
     * through.
     */
    String separators = ";,";


    public DelimitedTextField() {
    }


    public DelimitedTextField(String contents) {
        super(contents);
    }


    public DelimitedTextField(int columns) {
        super(columns);
    }


    public DelimitedTextField(String contents, int columns) {
        super(contents, columns);
    }


    /**
     *  Rejects separator characters with a beep.
     *
     * @param  b  The typed character
     * @return    Whether the character is accepted
     */
    public boolean acceptsChar(char b) {
        // Any character found in separators is refused with a beep.
        if (separators.indexOf(b) != -1) {
            Toolkit.getDefaultToolkit().beep();
            return false;
        }

        return true;
    }


    /**
     * Always valid: filtering happens only per character in acceptsChar, and commitValue has
     * nothing to store.
     */
    public boolean isValueValid() {
        return true;
    }


    public void commitValue() {
    }


    /**
     *  Gets the separators attribute of the DelimitedTextField object
     *
     * @return    The separators value
     */
    public String getSeparators() {
        return separators;
    }


    /**
     *  Sets the separators attribute of the DelimitedTextField object
     *
     * @param  separators  The new separators value
     */
    public void setSeparators(String separators) {
        this.separators = separators;
    }
}
