package fbut.messaging;

/**
 * <p>Request-Nachricht; ein <code>ReplyServer</code> übernimmt deren Inhalt als neuen Wert.
 * Ansonsten verhält sich Request wie die Basis-<code>Message</code>-Klasse</p>
 */
public class Request extends Message {

   /**
    * Only the type differs from Message; ReplyServer tests for it with instanceof to decide
    * whether to store the content.
    */
   public Request(MessageListener sender, String receiver, Object content) {
      super(sender, receiver, content);
   }

   public Request(String sender, String receiver, Object content) {
      super(sender, receiver, content);
   }

}
