/*
 * Checked exception for match errors, optionally prefixed by the parser's describe text.
 */
package zennenix;

public class MatchWriteException extends Exception
{




	public MatchWriteException(String message, TokenParser src) {
		super(src.describe(message)+"\n");
	}

public MatchWriteException(String message)
{
super(message);
}


}
