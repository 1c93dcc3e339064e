/*
 * Checked exception thrown when the signed level store cannot load.
 */
package zennenix.hecke;

public
class LicenseException
extends Exception {
    public
    LicenseException(String message) {
        super(message);
    }
}
