package zennenix;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;
import java.util.Vector;

import fbut.io.ControlCharFilterInputStream;
import fbut.io.StringComparator;

import org.log4j.Category;

/**
*  Klasse, die ein TXT/MAT-File parst
*/
public class MatchFileParser extends BaseParser implements
		MatchLengthListener
{
	/**
	 * FIRST_ENTRY is not used by the methods here.
	 */
	private static final int FIRST_ENTRY = 1;
	private static Category log;

	//---- other variables -------------------------------------------
	/** inputstream - provides text for lexer */
	InputStream input;
	/** next Token*/
	Token ytok;

	TokenSource tokenSource;
	BitSet invalidMatches;
	/** Name of other player is not known in most cases --
	 *replace "You" by defaultName */
	String defaultName;

	Vector matches;

	/**
	 *  adds a new empty match for the given file to the list
	 */
	private void addMatch(String filename, Vector matches)
	{
		{
			this.position = new Match();
			matches.addElement( this.position );
			this.position.setGameCount(0);
			this.position.fileName = filename;
		}
	}

	/**
	 *  main entry point ... it also gets  the name...
	 *  Use this to create the Match-Structure.
	 */
	public MatchFileParser( String filename, Vector matches_in,
		BitSet invalidMatches, String defaultName, boolean useSStreamSource )
	{
		// some static variables - will be set on first construction of an object
		boolean addedMatch = false;
		// The logger is created once, on the first construction, and shared by all later
		// instances.
		if( log == null)
		{
			MatchFileParser.log = Category.getInstance( this.getClass().getName() );
		}
		this.matches = matches_in;
		// A match is added before parsing, so matches is never empty when setMatchLength is called
		// from the token source.
		addMatch( filename, matches );
		this.defaultName = defaultName;
		this.invalidMatches = invalidMatches;
		if ( this.defaultName == null || this.defaultName.equals( "" ) )
			{
				this.defaultName = "You";
			}
		try
		{
			input = new BufferedInputStream( new FileInputStream( filename ) );
			input = new ControlCharFilterInputStream( input );
			if ( useSStreamSource )
			{
				tokenSource = new StreamTokenSource( input );
			}
			else
			{
				tokenSource = new ListeningTokenSource( input );
				( ( ListeningTokenSource ) tokenSource ).setListener( this );
			}
			valid = false;

			// After a parse error the current match is marked invalid and a fresh match is added;
			// the loop goes on only if the previous call had returned true and tokens remain.
			do
				{
					try
					{
						while ( addedMatch = parseNextMatch() )
							{
								addMatch( filename, matches );
							}
					}
					catch ( MatchWriteException mex )
						{
							log.error( "Parse Error" + mex + "; try to continue" );
							// The invalid index is the last match, the one being parsed when the
							// error occurred.
							this.invalidMatches.set( matches.size() - 1 );
							addMatch( filename, matches );
							addedMatch = addedMatch && ytok != null;

						}
				}
			while ( addedMatch );
			valid = true;
			input.close();
		}
		catch ( IOException ioex )
			{
				log.error( "File " + filename, ioex );
			}
		catch ( Exception ex )
		{
			log.error( "Non IO Exception ", ex );
		}

	}

	/**
	*  Parse a Match header
	*/
	private void parseMatchHeader(  ) throws MatchWriteException, IOException
	{
		// Tokens before the next match token are skipped, which lets parsing resume after an
		// error.
		while ( ytok != null
				&& ytok.type != 9 ) // match
		{
			ytok = tokenSource.nextMove();
		}

		// not Yytoken.MATCH as first token is non-correct structure!
		if ( ytok == null || ytok.type != 9 )
		{
			throw new MatchWriteException( "parse: Yytoken.MATCH expected; got " + ( ytok == null ? "null" : "" + ytok.type ) );
		}

		position.setGreenName( Token.longText );
		position.setRedName( Token.bytesText );
		replaceYouName();
		position.points = Token.lineCount;
		ytok = tokenSource.nextMove();
		logToken( ytok );

		// Names seen by the token source replace the header names when they differ after
		// normalizing; the red name only when both sides are non-null.
		if ( !Match.replaceSpaces( tokenSource.getOpponentName() ).equals( position.getGreenName() ) )
		{
			position.setGreenName( tokenSource.getOpponentName() );
		}
		if ( position.getRedName() != null && tokenSource.getLastName() != null &&
					!Match.replaceSpaces( tokenSource.getLastName() ).equals( position.getRedName() ) )
			{
				position.setRedName( tokenSource.getLastName() );
			}
	}

	private int convertPoint( int pos )
	{
		// Both branches leave pos unchanged, so convertPoint returns its argument.
		if ( pos == 25 )
			{
				pos = 25;
			}
		else if ( pos == 0 )
			{
				pos = 0;
			}
		return pos;
	}

	/**
	 * Converts the ranges in the Token from black to white -- they come here
	 * from BBs perspective -- we must convert them to a globel position
	 * @param aToken Token
	 */
	private void normalizeMove( Token aToken )
	{
		int thispos, nextpos;
		for ( int u = 0; aToken.ranges[ u ] != -99; u += 2 )
			{
				thispos = convertPoint( aToken.ranges[ u ] );
				nextpos = convertPoint( aToken.ranges[ u + 1 ] );
				// A pair is mirrored when it runs upward, or enters from 25 below 18, or bears off
				// to 0 from above 6; each end is flipped with Board.toOther.
				if ( thispos < nextpos ||
					( thispos == 25 && nextpos < 18 ) ||
					( nextpos == 0 && thispos > 6 ) )
					{
						aToken.ranges[ u ] = Board.toOther( aToken.ranges[ u ] );
						aToken.ranges[ u + 1 ] =
							Board.toOther( aToken.ranges[ u + 1 ] );
					}
			}
	}

	/**
	 * parse a sequence of moves
	 */
	private void parseMoves(  ) throws IOException, MatchWriteException
	{
		boolean cont = true;
		while ( ytok != null && cont )
			{
				move = new Move();
				this.game.moves.addElement( move );
				// The player sign is the reverse of CbgParser's for the same flag.
				move.player = ( ytok.flag ) ? 1 : -1;
				move.green = 7;

				switch ( ytok.type )
					{
					case 1: // comment

						StringBuffer buffer = new StringBuffer( 100 );

						String oldComment = this.game.getCommentAt( this.game.actMove );
						// The Move just added for this comment token is removed again, so a
						// comment leaves no entry in moves.
						this.game.moves.removeElementAt( this.game.moves.size() -
							1 );
						buffer.append( oldComment );
						buffer.append( this.ytok.textBuffer.toString() );

						this.game.setCommentAt( StringComparator.trimTrailing( buffer.toString(), "\r\n" ),
							this.game.actMove );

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
					case 5: // win
						move.red = 4;
						cont = false;
						break;
					case 6: // move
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
								normalizeMove( ytok );
								for ( int u = 0; ytok.ranges[ u ] != -99; u += 2 )
									{
										thispos = ytok.ranges[ u ];
										nextpos = ytok.ranges[ u + 1 ];

										move.from[ pos ] = thispos;
										move.to[ pos++ ] = nextpos;
									}
							}
						break;
					case 10: // match length
						log.info( "parser: got MATCH_LEN" );
						// For this token lineNumber carries the match length, and every game
						// parsed so far is updated to it.
						this.position.points = ytok.lineNumber;
						for ( int meh = 0; meh < this.position.refreshGameCount(); meh++ )
							{
								this.position.getGame( meh ).matchlen = this.position.points;
							}
						// remove this entry - it is allready done
						this.game.moves.removeElementAt( this.game.moves.size() -
							1 );
						break;
					case 11: // invalid move
						log.info( "move:" + this.game.moves.elementAt( this.game.moves.size() - 1 ) + " as invalid removed!" );
						// remove this entry & the removal note
						this.game.moves.removeElementAt( this.game.moves.size() -
							1 );
						this.game.moves.removeElementAt( this.game.moves.size() -
							1 );
						this.game.actMove--;

						break;
					default:
						throw new MatchWriteException( "parse: move unexpected token; got " + ytok.type );
					}

				// Comment, match-length and invalid-move tokens do not advance actMove.
				if ( ( ytok.type != 1 ) &&
					( ytok.type != 10 ) &&
					( ytok.type != 11 ) )
					{
						this.game.actMove++;
					}
				ytok = tokenSource.nextMove(             );
				logToken( ytok );
			} // while ( ytok != null )
	}

	/**
	 * parse a game within a match
	 */
	private void parseGame(  ) throws IOException, MatchWriteException
	{
		if ( ytok.type == 8 ) // new game
		{
			game.scoreRed = ytok.startColumn;
			game.scoreGreen = ytok.endColumn;
			game.setNameGreen( position.getGreenName() );
			game.setNameRed( position.getRedName() );
			ytok = tokenSource.nextMove();
			logToken( ytok );
		}
		else throw new MatchWriteException( "parse: Yytoken.GAME expected; got " + ytok.type );

		// parse game contents.
		parseMoves(  );
		// A red name reported by the token source after the moves takes precedence; otherwise
		// "You" is replaced by defaultName.
		if ( tokenSource.getLastName() != null )
			{
				position.setRedName( tokenSource.getLastName() );
				game.setNameRed( position.getRedName() );
			}
		else
			{
				replaceYouName();
			}
	}

	/**
	* parse the games of a match
	*/
	private void parseGames(  ) throws IOException, MatchWriteException
	{
		if ( ytok.type != 8 )
			{
				throw new MatchWriteException( "parse: Yytoken.GAME expected; got " +
					ytok.type );
			}
		do
		{
			this.game = new Game();
			this.game.matchlen = this.position.points;
			position.addGame( this.game );
			parseGame(  );
			position.refreshGameCount();
		}
		while ( ytok != null && ytok.type == 8 );

		// there is no single game match definition....
		if ( this.position.points <= 0 && this.position.refreshGameCount() == 1 )
			{
				log.warn( "set matchlength to 1" );
				this.position.getGame( 0 ).matchlen = 9 * 16 - 1;
				this.position.points = 9 * 16 - 1;
			}
	}

	/**
	* parse the next match; returns true if more tokens follow
	*/
	private boolean parseNextMatch(  ) throws IOException, MatchWriteException
	{
		if ( ytok == null )
			{
				ytok = tokenSource.nextMove();
			}
		logToken( ytok );
		parseMatchHeader(  );
		parseGames(  );
		// True when tokens remain, which makes the constructor add another match and parse again.
		return ( ytok != null );
	}

	/** Tells the MatchFileParser that there might be a matchlength */
	public void setMatchLength( int matchLength )
	{
		// reset it - if already found in file do not reset match.matchLength
		Match mm = ( Match ) matches.elementAt( matches.size() - 1 );
		// A length already found in the file is kept; only a missing length of 0 or below is
		// filled in, and it is copied to every game.
		if ( mm.points <= 0 )
			{
				mm.points = matchLength;
				for ( int e = 0; e < mm.refreshGameCount(); e++ )
					{
						( mm.getGame( e ) ).matchlen = matchLength;
					}
			}
	}

	private void replaceYouName()
	{
		// Compares case-insensitively, so "YOU" or "you" is replaced; a null red name would throw
		// here.
		if ( position.getRedName().toLowerCase().equals( "you" ) )
			{
				position.setRedName( defaultName );
			}
	}

	private void logToken( Token ytok )
	{
		if ( ytok == null )
			{
				log.info( " ytok == null" );
				return;
			}
		StringBuffer buffer;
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
				buffer = new StringBuffer( 100 );
				buffer.append( "MOVE:" );
				buffer.append( ( ( ytok.flag ) ? "RED:  " : "GREEN:" ) );
				buffer.append( ytok.startColumn + "/" + ytok.endColumn + "  " );
				if ( ytok.ranges != null )
					{
						for ( int u = 0; ytok.ranges[ u ] != -99; u++ )
						{
							buffer.append( ( " " + ytok.ranges[ u ] ) );
						}
					}
				else
					{
						buffer.append( "dancing" );
					}
				log.info( buffer.toString() );
				break;
			case 7:
				log.info( "PLAYER:" + Token.bytesText + "/" + Token.longText );
				break;
			case 8:
				log.info( "GAME:" + ytok.lineNumber + "  " + ytok.startColumn + "-" + ytok.endColumn + "  /" + Token.lineCount + " " );
				break;
			case 9:
				log.info( "MATCH:" + Token.bytesText + " vs. " + Token.longText + "  /" + Token.lineCount + " " );
				break;
			case 10:
				log.info( "MATCH_LEN:" + ytok.lineNumber );
				break;
			case 11:
				log.info( "INVALID_MOVE removed" );
				break;
			default:
				log.info( "unknown token:" + ytok.type );
				break;
			}
	}
}
