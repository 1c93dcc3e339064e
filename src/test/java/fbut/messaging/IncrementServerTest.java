/*
 * Registers a client and an IncrementServer with the shared MessageManager, sends 2
 * asynchronously, and checks the reply holds 3 and carries the request's id as its correlation id.
 */
package fbut.messaging;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class IncrementServerTest {

    @Test
    public void asyncMessageIsAnsweredToTheSenderWithContentPlusOne() throws Exception {
        // Capacity one is enough, as one reply is expected; poll below blocks the test thread
        // until it arrives.
        final BlockingQueue<Message> replies = new ArrayBlockingQueue<Message>(1);
        MessageListener client = new MessageListener() {
            public String getName() { return "IncrementServerTest.client"; }
            public Object handle(Message m) { replies.add(m); return null; }
            public void deliver(Message m) { }
        };
        MessageManager mm = MessageManager.getInstance();
        mm.register(client);
        IncrementServer server = new IncrementServer();
        mm.register(server);

        Message request = new Message(client, server.getName(), Integer.valueOf(2));
        mm.sendAsync(request);
        // No reply within five seconds leaves null, and the test fails below.
        Message reply = replies.poll(5, TimeUnit.SECONDS);

        assertEquals(Integer.valueOf(3), reply.getContent());
        assertEquals(request.getMessageId(), reply.getCorrelatedId());
    }
}
