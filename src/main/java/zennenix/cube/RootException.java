/*
 * Signals that one Newton root search in RollOutcomes has failed.
 */
package zennenix.cube;

class RootException extends Exception {
    RootException() {
    }

    RootException(String message) {
        super(message);
    }
}
