/*
 * Reads one file through a Scanner and fills the given Match with players, games and moves by
 * recursive descent. The constructor opens the file and calls parseMatch, which reads a player
 * token, then calls parseGames, which repeats parseGame and parseMoves for each game token. The
 * fields ytok, game, move and sawNewGame are shared parsing state, and ytok always holds the token
 * still to be handled. valid is set true only if parsing finishes without an exception. After
 * parsing, the last game is dropped if it has no green name or a score already reaches the match
 * length.
 */
package zennenix;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import fbut.io.FileUtils;
import fbut.io.StringComparator;

import org.log4j.Category;

/**
*  Klasse implementiert den Parser fuer Cbg-files
*/
public class CbgParser extends BaseParser
{
	private static Category log = Category.getInstance( "CBGParser" );

	/** debug flag */
    static final boolean DEBUG=false;

	//---- other variables -------------------------------------------
	/** inputstream - provides text for lexer */
	InputStream input;
	/** next Token*/
	Token ytok;
	/** lexer to be used*/
	Scanner lexer;
	/** set when a game token ends a move sequence; suppresses the removal warning */
    boolean sawNewGame=false;
	/**
	 *  main entry point ... it also gets  the name...
	 *  Use this to create the Match-Structure.
	 */
	public CbgParser( String filename, Match match_in )
	{
		// The count is reset before parsing because each parsed game is added to this Match and
		// counted again.
		position = match_in;
		position.setGameCount(0);
		try
		{
			position.fileName = filename;
			input = new BufferedInputStream( new FileInputStream( filename ) );

			lexer = new Scanner( input );
			// valid stays false if any exception ends the parse, so callers can tell a partial
			// Match from a complete one.
			valid = false;
			parseMatch();
			valid = true;
			input.close();
		}
		catch ( MatchWriteException mex )
			{
				log.error( "Parse Error" + mex );
			}
		catch ( IOException ioex )
			{
				log.error( "File" + filename, ioex );
			}
		catch ( Exception ex )
		{
			log.error( "Non IO Exception ", ex );
		}
	}

	/**
	 *  parses the player token
	 */
	private void parsePlayer() throws MatchWriteException, IOException
	{
		// Player names come from static Token fields filled by the lexer, not from ytok itself.
		if ( ytok.type == 7 ) // player
		{
			position.setGreenName( Token.longText );
			position.setRedName( Token.bytesText );
			ytok = lexer.nextToken();
			return ;
		}
		else throw new MatchWriteException( "parse: Yytoken.PLAYER expected; got " + ytok.type );
	}

	/**
	 * Maps -1 to 0 and leaves every other value, including 25, unchanged; for example -1 becomes 0
	 * and 7 stays 7.
	 */
	int mapPoint(int position)
	{
		if (position == 25) position = 25;
		else if (position == -1) position = 0;
		return position;
	}

	/** parse a sequence of moves
	 */
	private void parseMoves() throws IOException, MatchWriteException
	{


		boolean cont=true;
		boolean skipMove = false;

		while ( ytok != null && cont)
		{
			// After a comment the Move created for that comment was never filled, so it is reused
			// instead of adding an empty entry to game.moves.
			if ( skipMove )
				{
					skipMove = false;
				}
			else
				{
					move = new Move();
					game.moves.addElement( move );
				}

			// default values for decissions
			move.player = ( ytok.flag ) ? -1 : 1;
			// A move token without ranges keeps 7 here; a move token with ranges overwrites it
			// with endColumn.
			move.green = 7;

			switch ( ytok.type )
				{
				case 1: // comment
					StringBuffer buffer = new StringBuffer( 100 );
					// Text is appended to any comment already stored at actMove, with a line
					// separator between, and trailing CR/LF is trimmed.
					buffer.append( this.game.getCommentAt( this.game.actMove ) );
					if ( buffer.length() > 0 )
    					{
						    buffer.append( FileUtils.getLineSeparator() );
					    }
					buffer.append( this.ytok.textBuffer.toString() );
					this.game.setCommentAt(
						StringComparator.trimTrailing( buffer.toString(), "\r\n" ),
						this.game.actMove );

					// actMove is not advanced for a comment, so consecutive comments gather at the
					// same move index.
					skipMove = true;
					break;
				case 2: // double
					move.red = 1;
					break;
				case 3: // accept
					move.red = 2;
					break;
				case 4: // reject
					move.red = 3;
					break;
				// The game token is remembered and pushed back to the lexer, and sawNewGame is
				// set; it then falls through so the current move is marked as a win (red = 4) and
				// the loop ends.
				case 8: // a new game ends the current one
					lexer.rememberToken( ytok );
					sawNewGame = true;
					lexer.pushBack( ytok );
					lexer.resetState();
					move.player = ( ytok.flag ) ? -1 : 1;
					// falls through
				case 5: // win
					move.red = 4;
					cont=false;
					break;
				case 6: // move
					// With no ranges, red = 5, and endColumn and startColumn are stored as a
					// single from/to pair.
					if ( ytok.ranges == null )
						{
							// a "dancing" or "n/a" move
							move.red = 5;
							move.from[ 0 ] = ytok.endColumn;
							move.to[ 0 ] = ytok.startColumn;
						}
					else
						{
							int pos = 0;
							move.green = ytok.endColumn;
							move.red = ytok.startColumn;
							int thispos, nextpos;
							// ranges holds from/to pairs ended by -99; for example {24, 18, 13,
							// 11, -99} gives from = 24, 13 and to = 18, 11.
							for ( int u = 0; ytok.ranges[ u ] != -99; u += 2 )
								{
									thispos = ytok.ranges[ u ];
									nextpos = ytok.ranges[ u + 1 ];

									move.from[ pos ] = mapPoint(thispos);
									move.to[ pos++ ] = mapPoint(nextpos);

								}
						}
					break;
				default:
					throw new MatchWriteException( "parse: move unexpected token; got " + ytok.type );
				}
			if( ytok.type != 1)
        		game.actMove++;

			// The loop ends when the lexer returns null or after a win or game token sets cont to
			// false.
			ytok = lexer.nextToken();
		}                          // while ( ytok != null && cont )
	}



	/** parse a game within a match...
	 */
	private void parseGame() throws IOException, MatchWriteException
	{

		// startColumn and endColumn of the game token are taken as the red and green scores at the
		// start of this game.
		if ( ytok.type == 8 ) // new game
		{
            game.scoreRed = ytok.startColumn;
            game.scoreGreen = ytok.endColumn;

		    game.setNameGreen(	position.getGreenName() );
			game.setNameRed( position.getRedName() );

			ytok = lexer.nextToken();
		}
		else throw new MatchWriteException( "parse: Yytoken.GAME expected; got " + ytok.type );
		parseMoves();
	}

	/** parse a match, i.e. game(s) within
	 */
	private void parseGames() throws IOException, MatchWriteException
	{

		// The match length is read from the static Token.lineCount once, when the first game token
		// is seen, and copied into each Game below.
		if ( ytok.type == 8 ) // new game
		{
			position.points = Token.lineCount;
		}
		else throw new MatchWriteException( "parse: Yytoken.GAME expected; got " + ytok.type );

		// Each Game is added to the Match before its moves are parsed, so a game whose parse
		// throws is still part of the Match.
		do
		{
			game = new Game();
			this.game.matchlen =  this.position.points;
			position.addGame( this.game );
			parseGame();
			position.refreshGameCount();
		}
		while ( ytok != null && ytok.type == 8 );

	}

	/** parse a Match
	 */
	private void parseMatch() throws IOException, MatchWriteException
	{
	    	ytok = lexer.nextToken();
		parsePlayer();
		parseGames();

		// refreshGameCount returns the game count, so this picks the last game added.
		this.game =  position.getGame( position.refreshGameCount() - 1 );
        // A last game with no green name is dropped; otherwise it is dropped if either score
        // already reaches the match length, for example points 5 and scoreRed 5.
        if (this.game.getNameGreen() == null || this.game.getNameGreen().equals(""))
        {
            position.removeGame(this.game);
            log.warn("remove null name-game");
        }
        else if (this.game.scoreRed >= this.position.points ||
                 this.game.scoreGreen >= this.position.points)

        {
            // last game is allready over- remove it
            position.removeGame(this.game);
            // The warning is skipped when a game token ended a move sequence.
            if (! this.sawNewGame)
                    log.warn("remove game already over" + this.game.moves.size());
        }

	}

	/**
	 * Logs one line per token type; a null token gives a warning instead.
	 */
	private void logToken(Token ytok)
	{
		if (ytok == null)
		{
			log.warn(" ytok == null");
			return;
		}
		switch ( ytok.type )
			{
			case 1:
				log.info( "comment:" + ytok.lineNumber + ":" + ytok.textBuffer.toString() );
				break;
			case 2:
				log.info( "DOUBLE:" );
				break;
			case 3:
				log.info( "ACCEPT:" );
				break;
			case 4:
				log.info( "REJECT:" );
				break;
			case 5:
				log.info( "WIN:" + ytok.lineNumber + "  " + ytok.startColumn + "-" + ytok.endColumn + "  /" + Token.lineCount + " " );
				break;
			case 6:
				StringBuffer buffer = new StringBuffer( 120 );
				buffer.append( "MOVE:" + ( ( ytok.flag ) ? "GREEN:" : "RED:  " ) );
				buffer.append( ytok.startColumn + "/" + ytok.endColumn + "  " );
				if ( ytok.ranges != null )
					{
						// Unlike parseMoves, this prints every range value one by one until the
						// -99 sentinel.
						for ( int u = 0; ytok.ranges[ u ] != -99; u++ )
						{
							buffer.append( " " );
							buffer.append( ytok.ranges[ u ] );
						}
					}
				else
					{
						buffer.append( "dancing" );
					}

				buffer.append( '\n' );
				log.info( buffer.toString() );
				break;
			case 7:
				log.info( "PLAYER:" + Token.bytesText + "/" + Token.longText );
				break;
			case 8:
				log.info( "GAME:" + ytok.lineNumber + "  " + ytok.startColumn + "-" + ytok.endColumn + "  /" + Token.lineCount + " " );
				break;
			default:
				log.info( "unknown token:" + ytok.type );
				break;
			}
	}
}
