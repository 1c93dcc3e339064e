package fbut.messaging;

/**
 * <p>Ein Reply Server erlaubt lediglich den Zugriff auf den letzten Wert. Beim Eintreffen
 * eines Requests wird dessen Inhalt (Content) übernommen. So kann der Wert mit der Nachricht
 * gesetzt, bzw. ohne diese abgefragt werden.</p>
 *
 */
public class ReplyServer extends ValueServer {

   public ReplyServer(String name) {
      super(name);
   }

   public ReplyServer(String name, Object value) {
      super(name, value);
   }

   public ReplyServer(boolean async, String name, Object value) {
      super(async, name, value);
   }

   /**
    * A Request overwrites the held value with its content before reading; any other message only
    * reads, so the returned value is the one just set.
    */
   public Object handle(Message message) throws MessageException {
      if( message instanceof Request ) setValue(message.getContent());
      return getValue();
   }


}
