/*
 * Unchecked exception for bot failures, with or without a message.
 */
package zennenix.play;

public class BotException extends RuntimeException {
	public BotException() {
		super();
		
	}

	/**
	 * @param message
	 */
	public BotException(String message) {
		super(message);
		
	}

}
