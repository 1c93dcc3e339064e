package fbut.messaging;

/**
 * <p>Jede Komponente, die Nachrichten erhalten kann, wird als Listener angeboten. Diese sind
 * mit einem Namen zu erkennen und werden vom <code>MessageManager</code> verwaltet</p>
 *
 */
public interface MessageListener {

   /**
    * Zugriff auf den Namen. Dieser sollte unveränderbar sein, da er als Schlüssel für die
    * Registrierung beim <code>MessageManager</code> dient
    */
   public String getName();

   /**
    * <p>Grundverarbeitung der Anfrage-Nachricht. Dies kann immer nur für synchroner Ausführung
    * genutzt werden</p>
    * @param message
    * @return Object im Rueckgabe-Wert
    * @throws MessageException bei Fehlern innerhalb der Bearbeitung
    */
   public Object handle(Message message) throws MessageException;

   /**
    * <p>Mit deliver wird ein verteilter Ablauf fuer Messages umgesetzt. Dies wird aber nur
    * dann erreicht wenn ein MessageListener mit Konstruktor(true) erzeugt wurde.</p>
    */
   public void deliver(Message message) throws MessageException;

}
