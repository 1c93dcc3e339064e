package zennenix;

import fbut.sop.Identifiable;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ResourceBundle;
import java.util.Vector;

import org.log4j.Category;

/**
 * this class can save a backgammon Match;
 * the match number is an external match number;
 * the sequence number is a by-hand assigned priority of the match
 */

public class Match implements Identifiable {
	static final long serialVersionUID = -3851162285365423999L;

	private static Category log = Category.getInstance("Match");

	private static ResourceBundle bundle = ResourceBundle.getBundle( "zennenix.Res" );

	/**
	 * if the last game has ended, or not
	 */

	public static final int FLAG_DONE = 0x01;

	/**
	 * maximal length of the event name
	 */

	public static final int MAX_NAME_LENGTH = 11;

	/**
	 * the ID inside a data-store
	 */

	private transient int matchId = -1;


	private int matchNumber;

	/**
	 * the sequence numer
	 */

	public int sequence;
	public int points;

	public int bonus;
	public int extra;
	public int greenScore;
	public int redScore;

	/**
	 * Title of a match, for example: a Tournament Title
	 */

	public String title;

	/**
	 * Title of the event
	 */

	public String eventName;

	/**
	 * the file the match was read from or saved to, null if none
	 */

	public String fileName;

	private String greenName;
	private String redName;
	public int crawfordCount;
	public int cubeCount;
	public int dropCount;
	public int extraCount;
	public int spare;
	private Vector games;
	private int gameCount;

	/**
	 * creates a new Match
	 */

	public Match() {
		// All defaults live in reset, so the stream constructor starts from the same state.
		reset();
	} //- Match()

	/**
	 * resets all values and drops the games
	 */

	public void reset() {
		redScore = 0;
		greenScore = 0;
		bonus = 0;
		extra = 0;
		gameCount = 0;
		points = 0;
		extraCount = 0;
		dropCount = 0;
		cubeCount = 0;
		crawfordCount = 0;
		games = new Vector( 4, 4 );
		eventName = "";
		greenName = "";
		redName = "";
		// The value -1 marks a match number and sequence that are not yet assigned.
		matchNumber = -1;
		sequence = -1;
	} //- reset()

	/**
	 * builds a Match from dataInputStream
	 *
	 * @param in the input stream
	 * @param fillAllValues if the games are read too
	 */

	public Match( DataInputStream in, boolean fillAllValues ) throws IOException {
		// Fields are read in exactly the order toStream writes them, so changing either side alone
		// breaks every stored record.
		this();
		matchNumber = in.readInt();
		sequence = in.readInt();
		// readByte is signed, so the game count, points and scores round-trip only within
		// -128..127; a stored 200 comes back as -56.
		gameCount = in.readByte();
		points = in.readByte();
		bonus = in.readShort();
		greenScore = in.readByte();
		redScore = in.readByte();
		crawfordCount = in.readShort();
		cubeCount = in.readShort();
		dropCount = in.readShort();
		extraCount = in.readShort();
		// Player names are stored as short indexes into the current database's name table, so the
		// same database must be current when reading as when writing.
		this.greenName = BaseManager.getCurrentDatabase().getNameAt(in.readShort());
		this.redName = BaseManager.getCurrentDatabase().getNameAt(in.readShort());
		eventName = in.readUTF();
		// Without fillAllValues the games stay unread in the stream, and gameCount keeps the
		// stored count while the games vector stays empty.
		if( fillAllValues ) {
			for( int i = 0; i < gameCount; i++ ) {
				games.addElement( new Game( in ) );
			}
		}
	} //- Match( DataInputStream, boolean )

	/**
	 * builds a Match from a InputsStream
	 *
	 * @param in the input stream
	 */

	public Match( DataInputStream in ) throws IOException {
		this( in, true );
	} //- Match( DataInputStream )

	/**
	 * set the game-count value. if more games are
	 * added later the count is automaticaly incremented
	 *
	 * @param gameCount
	 */

	public void setGameCount( int gameCount ) {
		// The count may be set only while no games are held; otherwise the call is logged and
		// ignored.
		if( games != null && games.size()!= 0 ) {
			log.error("attempt to set count if games are present" );
		} else {
			this.gameCount = gameCount;
		}
	} //- setGameCount

	public boolean hasGames() {
		return(( games != null ) && ( games.size()!= 0));
	} //- hasGames()

	/**
	 * returns true if no games are assigned to this match
	 * @return
	 */

	public boolean isEmpty() {
		return(( games == null ) || ( games.size() == 0));
	} //- isEmpty()

	/**
	 * sets the name of the green player
	 *
	 * @param g, green name
	 */

	public void setGreenName( String g ) {
		this.greenName = replaceSpaces(g );
	} //- setGreenName( String )

	/**
	 * returns the name of the green player
	 *
	 * @return green name, or "" if no name is set
	 */

	public String getGreenName() {
		return( greenName );
	} //- getGreenName()

	/**
	 * sets the name of the red player
	 *
	 * @param n
	 */

	public void setRedName( String n ) {
		this.redName = replaceSpaces( n );
	} //- setRedName( String )

	/**
	 * returns the name of the red player
	 *
	 * @return the returned value
	 */

	public String getRedName() {
		return( redName );
	} //- getRedName()


	/**
	 * replace all spaces in a name, because it is
	 * a token separator in the match format;
	 * every space character is replaced with a "_"
	 *
	 * @param dirty the name
	 * @return the name without spaces
	 */

	public static String replaceSpaces( String dirty ) {
		StringBuffer sb = new StringBuffer(dirty );

		// isSpaceChar covers Unicode space separators but not tabs; a null argument throws
		// NullPointerException from the StringBuffer constructor.
		for( int i = 0; i < sb.length(); i++ ) {
			if( Character.isSpaceChar( sb.charAt( i ))) {
				sb.setCharAt( i,
							  '_' );
			}
		}

		return(sb.toString());
	} //- replaceSpaces( String )


	/**
	 * builds a name for this file
	 *
	 * @return file name string item list
	 */

	public String buildFileName() {
		// Null or empty parts are skipped, so no leading or doubled '_' appears.
		StringBuffer sb = new StringBuffer( 48 );

		if( greenName != null && !greenName.equals("")) {
			sb.append(greenName );
		}

		if( redName != null && !redName.equals("")) {
			if( sb.length() > 0 ) {
				sb.append( '_' );
			}
			sb.append( redName );
		}

		if( eventName != null && !eventName.equals("")) {
			if( sb.length() > 0 ) {
				sb.append('_' );
			}
			sb.append( eventName );
		}

		for( int i = 0; i < sb.length(); i++ ) {
			if( Character.isSpaceChar(sb.charAt( i ))) {
				sb.setCharAt( i,
								 '_' );
			}

			// Dots, colons and commas also become '_'; green "A B", red "C" and event "Cup 1.5"
			// give "A_B_C_Cup_1_5".
			if( ".:,".indexOf(sb.charAt( i )) != -1 ) {
				sb.setCharAt( i,
								 '_' );
			}
		}

		return(sb.toString());
	} //- buildFileName()


	/**
	 * writes the match into a Stream
	 *
	 */

	public void toStream( DataOutputStream out, boolean writeGames ) throws IOException {
		out.writeInt( matchNumber );
		out.writeInt( sequence );
		// The stored count is taken from the games actually held, and gameCount is set to it, even
		// when writeGames is false.
		out.writeByte(gameCount = games.size() );
		out.writeByte(getPoints());
		// The casts keep only the low 16 or 8 bits, so values outside the short or byte range are
		// stored wrapped.
		out.writeShort((short)bonus);
		out.writeByte((byte)greenScore);
		out.writeByte((byte)redScore);
		out.writeShort((short)crawfordCount);
		out.writeShort((short)cubeCount);
		out.writeShort((short)dropCount);
		out.writeShort((short)extraCount);
		out.writeShort((short) BaseManager.getCurrentDatabase().getIdOf(greenName));
		out.writeShort((short) BaseManager.getCurrentDatabase().getIdOf(redName));
		// Writing shortens eventName on this object itself to MAX_NAME_LENGTH characters; a
		// 15-character name keeps its first 11.
		if( eventName.length() > MAX_NAME_LENGTH ) {
			eventName = eventName.substring( 0, MAX_NAME_LENGTH );
		}
		out.writeUTF(eventName);
		if( writeGames ) {
			for( int i = 0; i < games.size(); i++ ) {
				((Game) games.elementAt( i )).toStream(out);
			}
		}
	} //- toStream( DataOutputStream, boolean )


	/**
	 * writes all games into a Stream, also the position of each game is written
	 *
	 * @param out the output stream
	 */

	public void toStream( DataOutputStream out ) throws IOException {
		toStream( out, true );
	} //- toStream( DataOutputStream )

	public void printMatch( PrintStream out ) {
		printMatch( out, false );
	} //- printMatch( PrintStream )

	/**
	 * fill-up all 0-values for correct replaying;
	 * missing player names are also set to defaults
	 */

	public void fillDefaults() {
		// With no positive match length, the scores of every game are zeroed.
		if( points <= 0 ) {
			for( int i = 0; i < games.size(); i++ ) {
				Game g = (Game) games.elementAt( i );
				g.scoreRed = 0;
				g.scoreGreen = 0;
			}
		}

		if( greenName == null || greenName.equals("")) {
			greenName = "Green";
			for( int i = 0; i < games.size(); i++ ) {
				((Game) games.elementAt( i )).setNameGreen("Green");
			}
		}

		if( redName == null || redName.equals("")) {
			redName = "Red";
			for( int i = 0; i < games.size(); i++ ) {
				((Game) games.elementAt( i )).setNameRed("Red");
			}
		}
	} //- fillDefaults()

	/**
	 * prints a match into a PrintStream;
	 *
	 * @param out the output stream
	 * @param mat output in simple matrix format.
	 */

	public void printMatch( PrintStream out, boolean mat ) {
		fillDefaults();
		// The header block is written only in the non-matrix format and only when the crawford or
		// extra count is positive.
		if( mat == false && getLimit() == true ) {
			out.println("<III>");
			out.println(eventName + " " + redName + " " + cubeCount + " " + extraCount + " " + greenName + " " + crawfordCount + " " + dropCount );
			out.println("<III>");
		}

		for( int i = 0; i < games.size(); i++ ) {
			((Game) games.elementAt( i )).write(out, mat);
		}

		String winner = "";
		// This needs at least one game, because lastElement throws NoSuchElementException on an
		// empty vector.
		Game game = (Game) games.lastElement();

		// With no recorded score, the winner is taken from the last game's moves, and a line is
		// printed only when that game lacks FLAG_DONE; O stands for green and X for red.
		if(( redScore + greenScore ) == 0 ) {
			if(( game.flags & FLAG_DONE ) == 0 ) {
				winner = (getWinnerName().equals(game.getNameGreen()) ) ? "O" : "X";
				out.println(
					winner + ": wins the " + getPoints() + " point match" );
			}
		} else if(greenScore > redScore ) {
			out.println("O: wins the " + getPoints() + " point match " + greenScore + "-" + redScore);
		} else {
			out.println("X: wins the " + getPoints() + " point match " + redScore + "-" + greenScore);
		}
	} //- printMatch( PrintStream, boolean )

	/**
	 * saves the match to the filename
	 *
	 * @param fileName
	 */

	public void save( String fileName ) throws MatchWriteException, IOException {
		saveFile( fileName, false, true );
	} //- save( String )


	public void save( String fileName, boolean includeTime ) throws MatchWriteException, IOException {
		saveFile( fileName, includeTime, true );
	} //- save( String, boolean )


	private void saveFile( String fileName, boolean includeTime, boolean normal ) throws MatchWriteException, IOException {
		FileOutputStream fileOutput = new FileOutputStream( fileName );
		PrintStream output = new PrintStream(new BufferedOutputStream( fileOutput ));

		if( normal ) {
			// includeTime is forwarded as the mat flag of printMatch.
			printMatch( output, includeTime );
		} else {
			printMatrix( output );
		}
		output.close();
	} //- saveFile()



	/**
	 * saves the match to the filename
	 *
	 * @param fileName
	 */

	public void saveMatrix( String fileName ) throws MatchWriteException, IOException {
		saveFile( fileName, false, false );
	} //- saveMatrix( String )

	/**
	 * prints a Match in a simple matrix format; some information (like scores) are lost
	 *
	 * @param ps
	 */

	public void printMatrix( PrintStream ps ) throws MatchWriteException, IOException {
		fillDefaults();
		ps.print(" ");
		// A negative match length is printed as 0.
		ps.print((this.points < 0 ? 0 : this.points));
		ps.println(" point match");

		for( int i = 0; i < games.size(); i++ ) {
			ps.println();
			ps.println(" Game " + (i + 1));
			((Game) games.elementAt( i )).writeMat( ps );
		}
	} //- printMatrix( PrintStream )


	/**
	 * clears the scores, so the match is reset
	 */

	private void clearAll() {
		// Unlike reset, this keeps the names, event, match number and sequence, and it empties the
		// existing vector rather than replacing it.
		extraCount = 0;
		dropCount = 0;
		cubeCount = 0;
		crawfordCount = 0;
		points = 0;
		gameCount = 0;
		bonus = 0;
		extra = 0;
		greenScore = 0;
		redScore = 0;
		games.removeAllElements();
	} //- clearAll()


	/**
	 * get the name of the winner player
	 *
	 * @return
	 */

	public String getWinnerName() {
		// This needs at least one game and, unless FLAG_DONE is set, a non-empty move list in the
		// last game.
		Game g = (Game) games.lastElement();
		if(( g.flags & FLAG_DONE )!= 0 ) {

			return( "" );

		} else if(((Move) g.moves.lastElement()).player ==  -1 ) {
			return(g.getNameGreen() );
		} else {
			return(g.getNameRed() );
		}
	} //- getWinnerName()

	/**
	 * returns the points for this match
	 *
	 * @return points
	 */

	public int getPoints() {
		return(points );
	} //- getPoints()


	/**
	 * returns the game count and refreshes it to the correct size
	 *
	 * @return
	 */

	public int refreshGameCount() {
		// The count only grows to match the games held and is never lowered here.
		if(games.size() > gameCount ) {
			return(gameCount = games.size() );
		} else {
			return(gameCount );
		}
	} //- refreshGameCount()

	/**
	 * Is there any crawford or extra flags in the header
	 *
	 * @return
	 */

	boolean getLimit() {
		return(( crawfordCount > 0 ) ||( extraCount > 0 ));
	} //- getLimit()

	/**
	 * returns a nice description of data for GUI list
	 */

	public String getDescription() {
		StringBuffer sb = new StringBuffer( 80 );
		sb.append( redName );
		sb.append( bundle.getString( "versus" )); //$NON-NLS-1$
		sb.append( greenName );
		sb.append( ' ' );
		if(( eventName != null ) && ( eventName.length() > 0 )) {
			sb.append( eventName );
		}
		sb.append( ' ' );
		sb.append(getPoints());
		sb.append( bundle.getString( "pt_Match" )); //$NON-NLS-1$
		return( sb.toString());
	} //- getDescription()


	/**
	 * cleans up drops, because droped games should not have a lenght
	 */

	public void removeDroppedGames() {
		// Stepping i back after a removal makes the element that shifted into slot i get checked
		// too.
		for( int i = 0; i < games.size(); i++ ) {
			if( ((Game) games.elementAt(i)).fixGameOrDrop() ) {
				games.removeElementAt( i );
				i--;
			}
		}
	} //- removeDroppedGames()


	/**
	 * adds games as extra info
	 *
	 * @param g game to be added
	 */

	public void addGame( Game g ) {
		// The game is counted in gameCount, unlike in appendGame.
		games.addElement(g );
		gameCount++;
	} //- addGame( game )

	/**
	 * adds a game-entry at the end
	 *
	 * @param g game to the Match
	 */

	public void appendGame( Game g ) {
		// Unlike addGame, gameCount is left alone, so a count given through setGameCount stays
		// until refreshGameCount or toStream raises or replaces it.
		games.addElement(g );
	} //- appendGame( game )

	/**
	 * removes a game from the match
	 *
	 * @param g
	 */

	public void removeGame( Game g ) {
		games.removeElement(g );
		gameCount--;
	} //- removeGame( game )


	/**
	 * returns a game for this Match
	 *
	 * @param index, the index of the game
	 * @return the game
	 */

	public Game getGame( int index ) {
		return((Game) games.elementAt(index ));
	} //- getGame( index )


	/**
	 * returns the external ID
	 */

	public int getMatchNumber() {
		return(matchNumber );
	} //- getMatchNumber()

	/**
	 * set the external ID
	 *
	 * @param m ID
	 */

	public void setMatchNumber( int m ) {
		this.matchNumber = m;
	} //- setMatchNumber( int )


	/**
	 * return the internal ID
	 *
	 * @return ID
	 */

	public int getID(){
		return( matchId );
	} //- getID()


	/**
	 * set the internal ID
	 *
	 * @param m ID
	 */

	public void setID( int m ) {
		this.matchId = m;
	} //- setID( int )



} //- class( Match )
