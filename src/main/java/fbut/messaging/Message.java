package fbut.messaging;

import java.util.Date;

/**
 * <p>Nachricht, die zwischen verschiedenen Komponenten sowohl synchron als asynchron ausgetauscht wird
 * </p>
 *
 */
public class Message {

public static final int NO_ID = -1;

String receiver;
String sender;
int messageId;
int correlatedId = -1;
Date timestamp;
Object content;

/**
 * Konstruktor, der vom Sender ausgeht.
 * @param sender Objekt das die Nachricht abschickt
 * @param receiver Name des Empfängers(in der Regel "statisch" konfiguriert oder berechnet)
 * @param content Inhalt der Nachricht
 */
public Message(MessageListener sender, String receiver, Object content) {
   // sender must not be null; only its name is kept.
   this(sender.getName(), receiver, content);
}


/**
 * Konstruktor, der vom Sender ausgeht.
 * @param sender Objekt das die Nachricht abschickt
 * @param receiver Name des Empfängers(in der Regel "statisch" konfiguriert oder berechnet)
 * @param content Inhalt der Nachricht
 */
public Message(String sender, String receiver, Object content) {
   this.sender = sender;
   this.receiver = receiver;
   this.content = content;
   // Every message, replies included, takes a fresh id from the manager singleton, which is
   // initialised on first use.
   messageId = MessageManager.getInstance().nextId();
   timestamp = new Date();
}

public Object getContent() { return content; }

public int getCorrelatedId() { return correlatedId;}

public String getReceiver() { return receiver;}

public int getMessageId() { return messageId;}

public Date getTimestamp() { return timestamp;}

public String getSender() { return sender;}

/**
 * Convenience Methode, um ein Response-Objekt mit den gewünschten Stammdaten zu bauen.
 * @param content zurueckzuschaffende Response
 * @return Message Objekt mit korrekten correlatedId's
 */
public Message reply(Object content) {
   return replyCorrelated(content, messageId);
}

/**
 * Erzeugt Reply, wobei die correlatedId selbst gestezt werden kann. Sender und Empfänger
 * werden dabei vertauscht, die Antwort erhält eine neue messageId
 * @param content
 * @param correlatedId zu verwendende ID aus der originalen Request Message
 * @return neues Message-Objekt, welches versandt werden kann
 */
public Message replyCorrelated(Object content, int correlatedId) {
   // Receiver and sender are swapped; the reply also gets its own new messageId and timestamp.
   Message m = new Message(receiver, sender, content);
   // Stays -1 for non-replies; e.g. replying to message 7 yields correlatedId 7.
   m.correlatedId = correlatedId;
   return m;
}


public String toString() {
   StringBuffer msg = new StringBuffer(100);
   msg.append("receiver:").append(receiver).append("\n");
   msg.append("sender:").append(sender).append("\n");
   msg.append("messageID:").append(messageId).append("\n");
   msg.append("correlatedID:").append(correlatedId).append("\n");
   // Date.toLocaleString is deprecated and depends on the default locale.
   msg.append("timestamp:").append(timestamp.toLocaleString()).append("\n");
   msg.append("content:").append(content).append("\n");
   return msg.toString();
}

}
