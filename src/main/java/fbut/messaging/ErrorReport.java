/*
 * Pairs a description with an optional exception; the one-argument constructor leaves the cause
 * null, so check getCause before use.
 */
package fbut.messaging;

/**
 * <p>ErrorReport für <code>MessageListener</code>.</p>
 *
 */
public class ErrorReport {

private Exception cause;
private String description;

public ErrorReport(String description, Exception cause) {
   this.description = description;
   this.cause = cause;
}

public ErrorReport(String description) {
   this.description = description;
}

public String getDescription() { return description;}

public Exception getCause() { return cause;}

}
