package fbut.messaging;

/**
 * <p>Server, der einen einzelnen Wert verwaltet und diesen bei jeder Nachricht
 * zurückliefert. Das Setzen des Wertes ist synchronisiert.</p>
 */
public class ValueServer extends MessageServer {

   private Object value;
   private String name;

 /**
  * Erzeugung mit Namen
  */
 public ValueServer(String name) {
    this.name = name;
 }

 /**
  * Erzeugung mit Namen und Wert
  */
 public ValueServer(String name, Object value) {
    // The name-only constructors use the synchronous MessageServer constructor.
    this(name);
    setValue(value);
 }

 /**
  * Erzeugung mit Namen und Wert und der Möglichkeit der asynchornen Aufsetzung
  */
 public ValueServer(boolean async, String name, Object value) {
    super(async);
    this.name = name;
    setValue(value);
 }

 public String getName() { return name; }

 /**
  * Returns the field without synchronization; only writes are synchronized.
  */
 public Object handle(Message message) throws MessageException { return value; }

/**
  * Bei Bedarf auf den letzten Wert zugreifen
  */
 public Object getValue() { return value; }

  /**
   * Neuer Wert wird gesetzt
   */
  public synchronized void setValue(Object value) { this.value = value; }

}
