/*
 * Parses lines of a game record into Token objects for the game recorder. Subclasses supply
 * readMove and noteName, and the protected parse helpers share instance state across calls.
 * scanMatchLine sets the names and both point counts; parseTurnLine or parseMoveLine set the dice;
 * parsePlayerMove then copies those dice into its token. setPlayerFromLine logs and returns false
 * while opponentName is still null. nextMove returns pushed-back tokens, newest first, before
 * reading new ones, which also lets scanMatchLine queue a token.
 */
package zennenix;

import fbut.io.NumberFormatter;

import java.io.IOException;
import java.util.Stack;
import java.util.StringTokenizer;

import org.log4j.Category;

/**
 * This base class for all kinds of Source-Objects parses tokens
 * for the game recorder.
 */
public abstract class TokenSource
{
    protected static final String YOU_TOKEN = "You";
    /**
     * Dialect codes for parsePlayerMove; each chooses how the move list is cut out of the line and
     * how the token's flag is set.
     */
    protected static final int KIND_PLAIN = 1;
    protected static final int KIND_MOVES = 2;
    protected static final int KIND_MOVE_IS = 3;
    protected static final int KIND_AUTO_BEAR = 4;
	/**
	 * Shared by all subclasses and created once, named after the class of the first instance
	 * built.
	 */
	private static Category log = null;

    // fields
    protected String opponentName;
    protected String lastName;
    protected String alternateName;
    protected int cubeLevel;
    protected int firstDie;
    protected int secondDie;
    protected int playerPoints;
    protected int opponentPoints;
    protected boolean youMoved;
    protected Token currentMove;
    /**
     * Tokens pushed here by pushMove or scanMatchLine come out of nextMove before readMove is
     * called again; being a stack, they return in reverse order of pushing.
     */
    protected Stack moveStack = new Stack();
    protected boolean skipLastName = false;


    protected TokenSource() {
        if ( log == null)
      	    log = Category.getInstance( this.getClass().getName());
    }


    public abstract Token readMove() throws IOException;

    public Token nextMove()
        throws IOException
    {
        if( !moveStack.empty())
            return (Token) moveStack.pop();
        else
            return( readMove());
    }

    public void pushMove( Token move)
    {
        moveStack.push( move);
    }

    public String getLastName()
    {
        return( lastName);
    }

    public String getOpponentName()
    {
        return( opponentName);
    }


    /**
    * This method analyzes all lines dealing with turns (player's
    * point's), which means the lines, where the rolls are mentioned.
    */
    protected Token parseMoveLine( String str)
    {
        // cTurn indexes the whitespace-separated tokens: indexes 0 and 3 go to noteName, and
        // indexes 2 and 5 are dice.
        int cTurn = 0;
        int pnum = 0;
        StringTokenizer stk = new StringTokenizer( str);
        String tok;
        int player = 0;
        Token newMove = new Token( 8);

        while( stk.hasMoreTokens())
        {
            tok = stk.nextToken();
            switch( cTurn++)
            {
            case 0:
                noteName( tok);
                // If the first token is the opponent, player is 0, so index 2 lands in secondDie.
                // At index 5 pnum is already 1, so player flips to 1 and that value lands in
                // firstDie. Any other first name reverses this.
                player = (opponentName.equals( tok))? 0: 1;
                break;
            case 2:
            case 5:
                if( pnum++ > 0)
                    player = (player == 0)? 1 : 0;

                if( player != 0)
                    firstDie = NumberFormatter.parse( tok);
                else
                    secondDie = NumberFormatter.parse( tok);
                break;
            case 3:
                noteName( tok);
                break;
            default:
            }
        }

        // These columns carry the current point counts, not dice: the player's in startColumn and
        // the opponent's in endColumn.
        newMove.startColumn = playerPoints;
        newMove.endColumn = opponentPoints;

        return( newMove);
    }

    protected abstract void noteName( String who);

    /**
    * This method analyzes all lines dealing with turns (player's
    * point's), which means the lines, where the rolls are mentioned.
    */
    protected void parseTurnLine( String str)
    {
        int cTurn = 0;
        int pnum = 0;
        StringTokenizer stk = new StringTokenizer( str);
        String tok;

        while( stk.hasMoreTokens())
        {
            tok = stk.nextToken();

            // Every token is checked for a name, so if both "You" and the opponent appear, the
            // later one decides youMoved; a line with neither leaves it unchanged.
            if( tok.equals( opponentName))
                youMoved = false;
            else if( tok.equals( YOU_TOKEN))
                youMoved = true;

            switch( cTurn++)
            {
            case 2:
                firstDie = NumberFormatter.parse( tok);
                break;
            case 4:
                secondDie = NumberFormatter.parse( tok);
                break;
            default:
            }
        }
    }


    protected Token parsePlayerMove( String str, int dialect)
    {
        int lm = 0;
        int nP = 0;
        int range[] = new int[9];
        int pnm;
        String tmpStr = null;
        int tInt = 0;
        Token newMove = new Token( 6);

        // Dice left by the preceding turn or move line.
        newMove.startColumn = firstDie;
        newMove.endColumn = secondDie;

        // A blocked move keeps its player flag but gets no ranges at all.
        if( str.indexOf( "can't move") > -1)
        {
            setPlayerFromLine( str, newMove);
            newMove.ranges = null;
            return( newMove);
        }

        switch( dialect)
        {
        case KIND_PLAIN:
            newMove.flag = true;
            break;

        case KIND_MOVES:
            setPlayerFromLine( str, newMove);

            // "moves" is tried first so the whole word is cut off. If neither word is found, the
            // line is parsed from its start.
            if( (lm = str.indexOf( "moves")) == -1)
            {
                if( (lm = str.indexOf( "move")) == -1)
                {
                    log.error( "parsePlayerMove: can't find 'moves'/" + str);
                    break;
                }
                else
                    str = str.substring( lm+4);
            }
            else
                str = str.substring( lm+5);

            break;

        case KIND_MOVE_IS:
            newMove.flag = true;

            if( (lm = str.indexOf( "move is")) != -1)
                str = str.substring( lm+7);
            else
            {
                log.error( "parsePlayerMove: can't find 'move is'/" + str);
                break;
            }
            break;

        case KIND_AUTO_BEAR:
            newMove.flag = youMoved;

            if( !youMoved)
                log.error( "AUTO_BEAR: fX == false, must be true!");

            // Drops the first 12 characters of the line without checking them.
            str = str.substring( 12);
            break;

        default:
        }
        // Caps how many points are collected: 8 when both dice match, 4 otherwise.
        pnm = ( firstDie == secondDie)? 8: 4;

        StringTokenizer st = new StringTokenizer( str, "\t\r\n -");
        while( st.hasMoreTokens())
        {
            tmpStr = st.nextToken();
            tInt = NumberFormatter.parse( tmpStr);
            // A positive number is stored as is, "bar" as 25, and "off" or "o" as 0; any other
            // token adds nothing. Example with dice 6 and 1 and text "13-7 8-7 6-5": 13, 7, 8 and
            // 7 are stored, nP reaches 4, and "6-5" is never read.
            if( tInt > 0)
                range[nP++] = tInt;
            else
            if( tmpStr.equals( "bar"))
                range[nP++] = 25;
            else
            if( tmpStr.equals( "off") || tmpStr.equals( "o"))
                range[nP++] = 0;
            if( nP >= pnm)
                break;
        }
        newMove.ranges = range;
        // -99 follows the last stored point to mark the end. The nine slots leave room for it even
        // after eight points.
        range[nP] = -99;
        return( newMove);
    }

    /**
    * Determines from the given line which player moved and sets the
    * flag of newMove accordingly: true for "You" or the alternate
    * name, false for the opponent. Returns false if no player could
    * be determined.
    */
    protected boolean setPlayerFromLine( String str, Token newMove)
    {
        // On a null line or unknown opponent the flag is left untouched and false is returned.
        if( str == null)
        {
            log.error( "setPlayerFromLine: str is null!");
            return(false);
        }

        if( opponentName == null)
        {
            log.error( "setPlayerFromLine: greenName is null!");
            return(false);
        }

        // Checked in order: "You" takes precedence over the opponent's name, and the alternate
        // name is tried only when neither matches.
        if( str.indexOf( YOU_TOKEN) > -1)
            newMove.flag = true;
        else
        if( str.indexOf( opponentName) > -1)
            newMove.flag = false;
        else
        if( alternateName != null && str.indexOf( alternateName) > -1)
            newMove.flag = true;
        else
        {
            log.error( "setPlayerFromLine: neither You nor "+ opponentName + "("+str+")");
            return(false);
        }

        return(true);
    }




    /**
    * Analyzes the "<Name> wins <count>" lines, and determines who
    * is playing, and which player has which points
    */
    protected void scanMatchLine( String str)
    {
        String tok;
        int cTurn = 0;
        // Same delimiters as in move lists, so hyphens split tokens here too.
        StringTokenizer stk = new StringTokenizer( str, "\t\r\n -");
        String otherName = null;
        Token newMove;

        while( stk.hasMoreTokens())
        {
            switch( cTurn++)
            {
            case 2:
                tok = stk.nextToken();
                log.info( "scanner: matchlen " + tok);
                // Only when cubeLevel is -1 is a token carrying the match length in lineNumber
                // pushed, so the next nextMove returns it first.
                if( cubeLevel == -1)
                {
                    newMove = new Token( 10);
                    newMove.lineNumber = NumberFormatter.parse( tok);
                    moveStack.push( newMove);
                }
                continue;
            case 5:
                tok = stk.nextToken();
                otherName = tok;
                break;
            case 6:
                tok = stk.nextToken();
                if( otherName.equals( alternateName))
                    playerPoints = NumberFormatter.parse( tok);
                else
                    opponentPoints = NumberFormatter.parse( tok);
                continue;
            case 7:
                tok = stk.nextToken();
                break;
            case 8:
                tok = stk.nextToken();
                if( otherName.equals( alternateName))
                    opponentPoints = NumberFormatter.parse( tok);
                else
                    playerPoints = NumberFormatter.parse( tok);
                continue;
            default:
                tok = stk.nextToken();
                continue;
            }

            // only the name tokens (positions 5 and 7) get here
            if( !tok.equals( opponentName))
            {
                // Trace: if token 5 is not the opponent, it becomes alternateName, so token 6 sets
                // playerPoints and token 8 sets opponentPoints. If token 5 is the opponent and
                // differs from alternateName, token 6 sets opponentPoints and token 8 sets
                // playerPoints. Token 7 replaces alternateName unless it is the opponent.
                // skipLastName keeps lastName from following these changes.
                alternateName = tok;
                if( !skipLastName)
                    lastName = alternateName;
            }
        }
    }


}
