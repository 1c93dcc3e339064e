package zennenix;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the logs of MacFibs and JavaFibs. These name the opponent when the match starts
 * ("You are now playing with bob.") but give the match length only in the score lines, so a
 * length found there goes to the listener instead of into the token stream.
 */
public class ListeningTokenSource extends StreamTokenSource
{
    private MatchLengthListener listener;

    public ListeningTokenSource( InputStream in)
    {
        super( in);
    }

    public void setListener( MatchLengthListener listener)
    {
        this.listener = listener;
    }

    public Token nextMove()
        throws IOException
    {
        Token tok;
        // A type 10 token carries the match length in lineNumber. With a listener set it is used
        // up here and never reaches the caller; without one it passes through.
        while( (tok = super.nextMove()) != null && tok.type == 10 && listener != null)
            listener.setMatchLength( tok.lineNumber);
        return( tok);
    }
}
