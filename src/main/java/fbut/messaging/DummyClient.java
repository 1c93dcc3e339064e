/*
 * Demo of asynchronous messaging: the client sends 2, 3 and 4 to the registered incrementing
 * server, whose worker replies through the manager to the client's name, where handle prints each
 * answer.
 */
package fbut.messaging;

/**
 * Simpler MessageClient Spielwiese
 *
 */
public class DummyClient implements MessageListener {
 public String getName() { return "de.gerling.ab.koalarahmen.messages.DummyClient";}

 public Object handle(Message message) {
    System.out.println("Client got async message:"+message);
   return null;
 }

 public void deliver(Message message) throws MessageException {
    throw new RuntimeException("not yet implemented!!");
 }

 public static void main(String atgs[]) { runDemo(); }

 public static void runDemo() {
    DummyClient client = new DummyClient();
     MessageManager mm = MessageManager.getInstance();
    mm.register(client);
    mm.register(new IncrementServer());
    try
    {
     for( int i=2;i<5;i++) mm.sendAsync(new Message(client, "de.gerling.ab.koalarahmen.messages.DummyServer", new Integer(i)));
     // Keeps main alive while replies arrive, since the server's worker is a daemon thread.
     Thread.currentThread().sleep(10000);
    }catch(Exception ex)
    {
       System.out.println("Problem");
       ex.printStackTrace();
    }
 }

}
