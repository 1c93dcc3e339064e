package zennenix;

import fbut.io.NumberFormatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import org.log4j.Category;

/**
 * Reads the tokens of a FIBS session log: the lines the server sent and the moves you typed.
 * "You" is the one who kept the log; in a log of a watched match both players have names.
 * Lines that are not listed here are skipped.
 * <pre>
 * ** You are now playing a 5 point match with bob       match (9), length 5
 * ** Player bob has joined you for a 5 point match.      match (9), length 5
 * alice and bob start a 5 point match.                   match (9) of two others
 * You are now playing with bob. Your running match was loaded.   match (9), length not yet known
 * score in 5 point match: You-1 bob-0                    the score; the length when not yet known (10)
 * You rolled 3, bob rolled 1                             game (8) with the score so far
 * You roll 6 and 4.  /  bob rolls 6 and 4.               the dice of the next move
 * bob moves 24-18 13-11 .                                move (6)
 * move 8-5 6-5  /  m 8 5 6 5                             the move you typed (6)
 * ** You can't ...  (right after a typed move)           the typed move was refused (11)
 * The only possible move is 8-5 6-5 .                    your forced move (6)
 * Bearing off: 6-off 5-off                               your automatic bear-off (6)
 * You can't move.  /  bob can't move.                    a move without checkers (6)
 * bob doubles.  /  You double.                           double (2)
 * You accept the double. The cube shows 2.               accept (3)
 * bob gives up. You win 1 point.                         reject (4), then win (5)
 * You win the game and get 2 points. Congratulations!    win (5), points in lineNumber
 * bob says: nice roll  /  bob kibitzes: ...              comment (1), only inside a game
 * </pre>
 */
public class StreamTokenSource extends TokenSource
{
    private static Category log = Category.getInstance( "StreamTokenSource");

    protected BufferedReader reader;
    protected int lineNumber;
    /** between a game token and the end of that game */
    protected boolean inGame;
    /** a length found between games waits here for the next game token */
    protected Token pendingLength;

    public StreamTokenSource( InputStream in)
    {
        reader = new BufferedReader( new InputStreamReader( in));
    }

    public Token readMove()
        throws IOException
    {
        String line;
        Token tok;
        while( (line = reader.readLine()) != null)
        {
            lineNumber++;
            line = line.trim();
            tok = scanLine( line);
            if( tok != null)
            {
                // A win token's lineNumber holds the points, so it keeps it.
                if( tok.type != 5)
                    tok.lineNumber = lineNumber;
                log.debug( "line " + lineNumber + ": " + tok);
                return( tok);
            }
            // a score line between games: keep its length for the next game
            if( !inGame && !moveStack.empty() && ((Token) moveStack.peek()).type == 10)
                pendingLength = (Token) moveStack.pop();
        }
        return( null);
    }

    /** the token of one line, or null for a line that gives none */
    protected Token scanLine( String line)
    {
        Token tok;
        // Returning before currentMove is cleared means blank lines do not drop a typed move.
        if( line.length() == 0)
            return( null);
        String first = firstWord( line);
        String rest = line.substring( first.length()).trim();
        // A typed move counts only for the very next non-blank line.
        Token typed = currentMove;
        currentMove = null;

        if( line.startsWith( "**"))
        {
            // A "**" line right after a typed move is a refusal, even if it reads like a match
            // start.
            if( typed != null)
                return( new Token( 11));
            return( scanMatchStart( line));
        }
        if( line.indexOf( " and ") > 0 && line.indexOf( " start a ") > 0)
            return( scanMatchStart( line));
        if( line.startsWith( "You are now playing with "))
            return( scanMatchStart( line));
        if( line.startsWith( "score in "))
        {
            scanMatchLine( line);
            return( null);
        }
        boolean chat = rest.startsWith( "says") || rest.startsWith( "say ") || rest.startsWith( "kibitzes")
            || rest.startsWith( "whispers");
        if( !chat && line.indexOf( " rolled ") > 0)
        {
            tok = parseMoveLine( line);
            inGame = true;
            // A length found between games goes onto the stack when the next game starts.
            if( pendingLength != null)
                pushMove( pendingLength);
            pendingLength = null;
            return( tok);
        }
        // Outside a game only match starts, score lines and game starts count, so chat there is
        // dropped.
        if( !inGame)
            return( null);
        if( chat)
        {
            tok = new Token( 1);
            tok.textBuffer.append( line);
            tok.textBuffer.append( '\n');
            return( tok);
        }
        if( rest.startsWith( "roll ") || rest.startsWith( "rolls "))
        {
            parseTurnLine( line);
            return( null);
        }
        // "bob moves 24-18" is matched by rest. A typed "move 8-5" is matched by first and kept
        // for the refusal check.
        if( rest.startsWith( "can't move") || rest.startsWith( "moves ") || rest.startsWith( "move "))
            return( parsePlayerMove( line, KIND_MOVES));
        if( first.equals( "move") || first.equals( "m"))
            return( currentMove = parsePlayerMove( line, KIND_PLAIN));
        if( line.startsWith( "The only possible move is"))
            return( parsePlayerMove( line, KIND_MOVE_IS));
        if( line.startsWith( "Bearing off:"))
            return( parsePlayerMove( line, KIND_AUTO_BEAR));
        // "doubles." and "double." both match, as do "accepts" and "accept the double".
        if( rest.startsWith( "double"))
            return( playerToken( 2, first));
        if( rest.startsWith( "accept"))
            return( playerToken( 3, first));
        if( rest.startsWith( "gives up") || rest.startsWith( "give up"))
        {
            // the other one wins: "bob gives up. You win 1 point."
            int dot = rest.indexOf( '.');
            if( dot > 0 && rest.substring( dot + 1).trim().length() > 0)
            {
                String winLine = rest.substring( dot + 1).trim();
                // The win after the period goes onto the stack, and the reject token is returned.
                pushMove( scanWin( winLine, firstWord( winLine)));
            }
            return( playerToken( 4, first));
        }
        if( rest.startsWith( "wins the game") || rest.startsWith( "win the game"))
            return( scanWin( line, first));
        return( null);
    }

    /** the match start lines; the names go to Token.longText (green) and Token.bytesText (red) */
    protected Token scanMatchStart( String line)
    {
        String green = null, red = YOU_TOKEN;
        int length = 0;
        // '.' and '*' are delimiters: "** You are now playing a 5 point match with bob" gives w[5]
        // = "5" and w[9] = "bob".
        StringTokenizer stk = new StringTokenizer( line, " \t.*");
        String[] w = new String[stk.countTokens()];
        for( int i = 0; i < w.length; i++)
            w[i] = stk.nextToken();

        if( line.startsWith( "** You are now playing a ") && w.length >= 10)
        {
            length = NumberFormatter.parse( w[5]);
            green = w[9];
        }
        else if( line.startsWith( "** Player ") && w.length >= 10)
        {
            // "Player bob has joined you for a 5 point match" gives w[1] = "bob" and w[7] = "5".
            green = w[1];
            length = NumberFormatter.parse( w[7]);
        }
        else if( line.startsWith( "You are now playing with ") && w.length >= 6)
        {
            // "You are now playing with bob." gives w[5] = "bob" and no length.
            green = w[5];
        }
        else if( !line.startsWith( "**") && w.length >= 6 && w[1].equals( "and"))
        {
            // "alice and bob start a 5 point match" gives w[0] = "alice", w[2] = "bob" and w[5] =
            // "5". Red stays YOU_TOKEN except here.
            green = w[0];
            red = w[2];
            length = NumberFormatter.parse( w[5]);
        }
        if( green == null)
            return( null);

        // Clears everything a previous match in the same log left behind.
        opponentName = alternateName = lastName = null;
        skipLastName = false;
        playerPoints = opponentPoints = 0;
        inGame = false;
        pendingLength = null;
        noteName( green);
        noteName( red);
        // without a length the score lines tell it later
        cubeLevel = (length > 0)? 1: -1;
        Token.longText = green;
        Token.bytesText = red;
        Token.lineCount = length;
        return( new Token( 9));
    }

    /** "You win the game and get 2 points." or "bob wins 1 point." */
    protected Token scanWin( String line, String who)
    {
        Token tok = playerToken( 5, who);
        StringTokenizer stk = new StringTokenizer( line);
        String prev = "";
        while( stk.hasMoreTokens())
        {
            String w = stk.nextToken();
            // The points are the word before "point" or "points": "get 2 points" gives 2. If there
            // is more than one, the last one counts.
            if( w.startsWith( "point"))
                tok.lineNumber = NumberFormatter.parse( prev);
            prev = w;
        }
        // Ends the game, so later chat is dropped and the next score length waits for the next
        // game.
        inGame = false;
        return( tok);
    }

    protected Token playerToken( int type, String who)
    {
        Token tok = new Token( type);
        noteName( who);
        // noteName runs first, so the first name seen becomes the opponent and gets false. "You"
        // and the red name get true.
        tok.flag = !who.equals( opponentName);
        return( tok);
    }

    protected static String firstWord( String line)
    {
        int sp = line.indexOf( ' ');
        // A line with no space is its own first word.
        return( (sp < 0)? line: line.substring( 0, sp));
    }

    /**
     * The first name other than "You" is the opponent (green). A second name is the player
     * shown in red, in a log of a watched match. "You" keeps the red name open, so the parser
     * puts in the name of the one who kept the log.
     */
    protected void noteName( String who)
    {
        if( who.equals( YOU_TOKEN))
            skipLastName = true;
        else if( opponentName == null)
            opponentName = who;
        else if( !who.equals( opponentName))
        {
            alternateName = who;
            // lastName is set only while "You" has not been seen.
            if( !skipLastName)
                lastName = who;
        }
    }
}
