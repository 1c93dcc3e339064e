package fbut.messaging;

/**
 * <p>Fehler bei der Zustellung oder Verarbeitung von Nachrichten.</p>
 * @see Exception
 */
public class MessageException extends Exception {

/**
 * Kept separately and returned by getRootCause; it is not passed to the Exception superclass.
 */
Throwable cause;

public MessageException() {
}

public MessageException(String message) {
   super(message);
}

public MessageException(String message, Throwable cause) {
   super(message);
   this.cause = cause;
}

public MessageException(Throwable cause) {
   super();
   this.cause = cause;
}

public Throwable getRootCause() { return cause;}

}
