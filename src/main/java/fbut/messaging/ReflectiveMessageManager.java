package fbut.messaging;

import org.log4j.Category;

/**
 * <p>
 * Diese Klasse nutzt Reflection, um Listener anhand ihres Klassennamens zu erzeugen.</p>
 *
 */
public class ReflectiveMessageManager extends MessageManager {
   private static final int port = 6000;
   private static Category log = Category.getInstance("SimpleMessageManager");

  /**
   * Für lokale Instanzen wird Reflection zur Laufzeit verwendet, um die Klassen und
   * Objekte tatsächlich lokal zu laden. Die entsprechenden Klassen werden erzeugt, bei
   * der MessageManager-Instanz registriert und als Objekt zurückgegeben.
   * @param name Name die anzulegenden Klasse
   * @return neu erzeugter Listener für die gegebene Klasse
   */
 protected MessageListener createListener(String name) throws MessageException {
    try
    {
     // Needs a public no-argument constructor; every failure (unknown class, wrong type,
     // constructor error) is wrapped in a MessageException.
     MessageListener listener = (MessageListener)Class.forName(name).newInstance();
     // Registers with the singleton rather than this, so the listener is found under its own
     // getName(), not necessarily under the requested name.
     MessageManager.getInstance().register(listener);
     return listener;
    }catch(Exception ex) {
       throw new MessageException("Problem creating:"+name, ex);
    }
 }

}
