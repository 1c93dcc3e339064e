package fbut.messaging;

/**
 * <p>Dummy-Implementierung eines MessageListeners, die nicht zur Verwendung gedacht ist;
 * jeder Aufruf wirft eine RuntimeException.</p>
 *
 */
public class DummyMessageListener implements MessageListener {

/**
 * Used only as an identity marker in findListener; registering it would throw here because
 * register calls getName().
 */
public String getName() {
   throw new RuntimeException("DummyMessageListener: not intended for usage!!");
}

public Object handle(Message message) {
   throw new RuntimeException("DummyMessageListener: not intended for usage!!");
}

public void deliver(Message message) throws MessageException {
   throw new RuntimeException("DummyMessageListener: not intended for usage!!");
}

}
