package fbut.messaging;

import org.log4j.Category;

/**
 * Simple MessageServer Spielwiese: liefert nach kurzer Pause den um eins erhöhten
 * Integer-Inhalt zurück.
 *
 */
public class IncrementServer extends MessageServer {

   private static Category log = Category.getInstance("DummyServer");

 /** Answers asynchronously, on the server's own thread. */
 public IncrementServer() { super(true); }

 public String getName() { return "de.gerling.ab.koalarahmen.messages.DummyServer";}

 public Object handle(Message message) throws MessageException {
    try
    {
     // The one-second pause runs in the calling thread, so sendSync blocks for at least that long;
     // an interrupt is ignored and processing continues.
     Thread.sleep(1000);
    } catch( InterruptedException ignore) { }

    // Content must be an Integer; anything else fails with a ClassCastException and null with a
    // NullPointerException, neither caught here.
    int value = ((Integer)message.getContent()).intValue();
    return new Integer(value+1);
 }

}
