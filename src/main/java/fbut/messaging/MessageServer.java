package fbut.messaging;

import java.util.Vector;

import org.log4j.Category;

/**
 * <p>
 * Default Implementierung der Empfangs-Objekte, die es erlauben Nachrichten zu verarbeiten.
 * </p>
 * <p>Message-Server können mit Konstruktor(<i>'true')</i> als asynchrone Komponenten
 * erzeugt werden. Hierbei wird ein Thread und ein Nachrichten-Puffer angelegt. Alle
 * eintreffenden Nachrichten werden der Reihe nach verarbeitet. Das Ergebnis wird als
 * Antwort-Nachricht an den Absender zurückgeschickt.</p>
 *
 */
public abstract class MessageServer implements MessageListener,Runnable {

private static Category log = Category.getInstance("DefaultMessageServer");
   private Vector queue;
   private Thread worker;

/**
 * Konstruktor für synchrone Abarbeitung
 */
public MessageServer() { this(false); }

/**
 * Konstruktor, der ggf. den asynchronen Ablauf vorbereitet
 * @param asynchron Nutzung asynchroner Verteilung
 */
public MessageServer(boolean asynchron)
{
   // Without true no queue or thread exists and deliver always throws.
   if( asynchron ) startWorker();
}

/**
 * Initialisierung des Verarbeitungsablaufes
 */
private void startWorker() {
   queue = new Vector();
   worker = new Thread(this, "DefaultMessageServer-"+hashCode());
   // Daemon thread so a running worker never keeps the JVM alive.
   worker.setDaemon(true);
   worker.start();
}

/**
 * Zugriff auf den Namen. Dieser sollte unveränderbar sein, da er als Schlüssel für die
 * Registrierung beim <code>MessageManager</code> dient
 */
public abstract String getName();

/**
 * Grundverarbeitung der Anfrage-Nachricht.
 * @param message Nachricht, die bearbeitet werden soll
 * @return Object im Rueckgabe-Wert
 * @throws MessageException bei Fehlern innerhalb der Bearbeitung
 */
public abstract Object handle(Message message) throws MessageException;

/**
 * <p>Mit deliver wird ein verteilter Ablauf fuer Messages umgesetzt. Fehler bei der
 * Abarbeitung sind nur ueber die entsprechend penetrant zu loggenden exceptions identifizierbar
 * Dies wird aber nur dann erreicht wenn MessageServer mit Konstruktor(true) erzeugt wurde.</p>
 */
public void deliver(Message message) throws MessageException
{
   if( queue == null )
    throw new MessageException("Initialsierung erfolgte ohne Unterstuetzung fuer asynchrone Messages");

   // Vector.add is itself synchronized; the lock on queue is then taken only to wake the waiting
   // worker.
   queue.add(message);
   synchronized(queue) { queue.notifyAll();}
}

/**
 * Verarbeitung der Nachrichten.
 * @param message zu verarbeitende Nachricht
 * @return zurückgegebener Wert
 */
protected Object process(Message message) throws MessageException {
   return handle(message);
}

/**
 * Verarbeitungsschleife des Worker-Threads.
 */
public void run(){
   while( true )
   {
      Message message = null;
      synchronized(queue)
      {
      try
      {
         // Loop rather than single wait guards against spurious wakeups and notifications that
         // found the queue already drained.
         while( queue.size() ==0)
         {
            queue.wait();
         }
         message = (Message)queue.elementAt(0);
         // Messages are taken in arrival order (index 0 first).
         queue.removeElementAt(0);
         }catch( InterruptedException iex)
         {
            log.error("run: was interrupted", iex);
            // Interruption ends the worker permanently; later deliver calls still queue messages
            // that are then never processed.
            return;
         }
      }
      Message callback;
      try {
         // The reply swaps sender and receiver, so the result goes back to the original sender
         // with correlatedId set to this message's id.
         callback = message.reply(process(message));
      }catch(MessageException ex) {
         String errorDescription = "processing:"+message;
         log.error(errorDescription, ex);
         // A processing failure is answered with an ErrorReport as content instead of being lost.
         callback = message.reply(new ErrorReport(errorDescription, ex));
      }catch(RuntimeException rex) {
         String errorDescription = "processing:"+message;
         log.error(errorDescription, rex);
         callback = message.reply(new ErrorReport(errorDescription, rex));
      }
      try
      {
         // Delivery of the answer is synchronous; the sender must be registered or creatable,
         // otherwise the failure is only logged.
         MessageManager.getInstance().sendSync(callback);
         }catch(MessageException ex)
         {
            log.error("unsuccessful delivery of message", ex);
         }
   }
}


}
