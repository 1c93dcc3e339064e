package zennenix;

/**
 * Read-only view of the displayed game: move, board, player on turn, dice, match length, scores,
 * names and cube, Jacoby, beaver and Crawford settings.
 */
public interface GameInfo {

	//-------------------------------------------------   getActMove
	/**
	 ** Delivers the actual move
	 ** 
	 * @return Move
	 */
	public Move getActMove();

	//-------------------------------------------------   getPosBoard
	/**
	 ** Displayed Board
	 * @return
	 */
	public Board getPosBoard();

	public int getPlayerOnTurn();
	public int getFirstDice();
	public int getSecondDice();

	//-------------------------------------------------   getCurrentGame
	/**
	 ** Displayed game
	 * @return
	 */

	public Game getCurrentGame();

	//-------------------------------------------------   getMatchLength
	public int getMatchLength();
	/**
	 ** Red Points in Match.
	 * @return
	 */
	public int getScoreRed();
	/**
	 ** Green Points in Match.
	 * @return
	 */
	public int getScoreGreen();

	//-------------------------------------------------   getNameRed
	public String getNameRed();
	public String getNameGreen();

	//-------------------------------------------------   useCube
	public boolean useCube();

	public boolean useJacoby();
	public boolean useBeaver();

	public boolean isCrawford();


}
