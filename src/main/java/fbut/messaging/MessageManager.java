package fbut.messaging;

import java.util.Hashtable;

import org.log4j.Category;

/**
 * Singleton Bauteil für das Broadcasting von <code>Message</code> Instanzen.
 * Singleton wird dynamisch auf eine konkrete Instanz der Implementierung gesetzt. Welche, kann
 * der Entwickler konfigurieren
 *
 */
public abstract class MessageManager {

   private static Category log = Category.getInstance("MessageManager");

   private static String DEFAULT_MANAGER_CLASS = "fbut.messages.SimpleMessageManager";
   private static String MANAGER_PROPERTY = "fbut.messages.manager";

   // Platzhalter-Listener, wird in findListener als Vergleichswert genutzt
   public static MessageListener DUMMY_LISTENER = new DummyMessageListener();

  /** Setzen der lokalen static instance auf die entsprechende singelton instanz */
 private static MessageManager instance;

  /**
   * Initialisierung der statischen Instanz
   */
 static
 {
   try
   {
    // The property selects the concrete manager class; an unset or empty property falls back to
    // the default class name.
    String cname = System.getProperty(MANAGER_PROPERTY);
    if( cname == null || cname.length() == 0) cname = DEFAULT_MANAGER_CLASS;
    // Any failure to load or cast the class leaves the fallback below, so instance is never null
    // after class initialisation.
    instance = (MessageManager)Class.forName(cname).newInstance();
   }catch(Exception ignore)
   {
    // immer Reflective als Fallback zulassen
    instance = new ReflectiveMessageManager();
   }
 }

 /**
  * Zugriff auf die static Instanz
  * @return Instanz
  */
 public static MessageManager getInstance() { return instance; }

 /**
  * Replaces the static instance.
  */
 protected static void setInstance(MessageManager instance) {
   MessageManager.instance = instance;
 }

 /** interner Zaehler fus Id's */
 private int idCounter =0;
 /**
  * Synchronized so concurrent Message constructors never share an id; the first id is 1.
  */
 synchronized int nextId() { return ++idCounter;}

  /** Hash fuer Listener */
 private Hashtable listeners = new Hashtable();

 /**
  * Konstruktor ist lediglich protected umgesetzt, um dynamisch direkt konkrete Implementierungen
  * zu unterstuetzen
  */
 protected MessageManager() { }

/**
 * Neuen Listener registrieren. Dies ist insbesondere dann noetig, wenn keine dynamische Informationen
 * hinterlegt sind, wie das z.B. die <code>ReflectiveMesssageManager</code>-Implementierung
 * anbietet
 *
 * @param listener neuer Listener
 */
public void register(MessageListener listener) {
   // Keyed by getName(); a second listener with the same name replaces the first, and a null name
   // throws from Hashtable.
   listeners.put(listener.getName(), listener);
}

/**
 * Unregister
 */
public void unregister(MessageListener listener) {
   listeners.remove(listener.getName());
}

/**
 * Lookup order: registered listener, then createListener. If create returns DUMMY_LISTENER it is
 * expected to have registered the real one under this name, which is read again.
 */
private MessageListener findListener(String name) throws MessageException {
   MessageListener listener = (MessageListener)listeners.get(name);
   if( listener == null ) listener = createListener(name);
   // Hat create den Listener mittels register eingetragen?
   if( listener == DUMMY_LISTENER ) listener = (MessageListener)listeners.get(name);
   // Reached when nothing is registered and create yields null, or the dummy was returned without
   // a registration under this name.
   if( listener == null ) throw new MessageException("Unknown receiver "+name+" or unable to start!");
   return listener;
}

/**
 * Zustelle einer Message synchron. Die Nachricht wird im aufrufenden Thread verarbeitet.
 * Die Verwendung von asynchroner Zustellung ist individuell ueber die Empfangs-Objekte
 * zu regeln.
 * @param message Nachricht, die zugestellt werden soll
 * @return Response Objekt /content
 * @throws MessageException bei ernsthaften technischen Fehlern in der Zustellung
 */
public Object sendSync(Message message) throws MessageException {
   MessageListener listener = findListener(message.getReceiver());
   // Runs in the caller's thread; exceptions from handle reach the caller unchanged.
   return listener.handle(message);
}


/**
 * Zustelle einer Message asynchron.
 * @param message Nachricht, die zugestellt werden soll
 * @throws MessageException bei ernsthaften technischen Fehlern in der Zustellung
 */
public void sendAsync(Message message) throws MessageException {
   MessageListener listener = findListener(message.getReceiver());
   // Only a listener prepared for asynchronous work accepts this; MessageServer throws unless
   // built with asynchron true.
   listener.deliver(message);
}

/**
 * Wird als "Callback" indirekt über findListener aufgerufen. Jede Instanz der
 * <code>MessageManager</code> kann selbst bedarfsweise eine sinnvolle "Listener"-Instanz
 * verwenden.
 * @param name Name des zu erzeugenden Listeners
 * @return neuer Listener
 */
protected abstract MessageListener createListener(String name) throws MessageException;

}
