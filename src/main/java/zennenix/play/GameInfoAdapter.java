/*
 * Presents a GameFrame as GameInfo. While the frame's board differs from its position board, or
 * showPending is set, the position counts as pending: the player on turn is swapped, getPosBoard
 * returns the live board, and both dice read -1. All other methods pass through to the frame or
 * its current game.
 */
package zennenix.play;

import zennenix.Board;
import zennenix.Game;
import zennenix.GameInfo;
import zennenix.Move;

/**     This adapter may be used to delegate
 * 	methods of GameInfo to internal GameFrame.
 */

public class GameInfoAdapter implements GameInfo
	{
	private GameFrame source;
	private boolean showPending;

	public GameInfoAdapter(GameFrame source, boolean showPending)
		{
		this.source = source;
		this.showPending = showPending;
		}

	@Override
	public Move getActMove()
		{
		return source.getActMove();
		}

	private boolean isPending()
		{
		// True for every call when showPending was set at construction.
		return !source.getBoard().equals(source.getPosBoard()) || showPending;
		}

	@Override
	public int getPlayerOnTurn()
		{
		return isPending() ? Board.other(source.getPlayerOnTurn()) : source.getPlayerOnTurn();
		}

	@Override
	public Board getPosBoard()
		{
		return isPending() ? source.getBoard() : source.getPosBoard();
		}

	@Override
	public int getFirstDice()
		{
		// -1 stands for no dice shown while the move is pending.
		return isPending() ? -1 : source.getFirstDice();
		}

	@Override
	public int getSecondDice()
		{
		return isPending() ? -1 : source.getSecondDice();
		}

	@Override
	public Game getCurrentGame()
		{
		return source.getCurrentGame();
		}

	@Override
	public int getMatchLength()
		{
		return source.getCurrentGame().matchlen;
		}

	@Override
	public int getScoreRed()
		{
		return source.getCurrentGame().scoreRed;
		}

	@Override
	public int getScoreGreen()
		{
		return source.getCurrentGame().scoreGreen;
		}

	@Override
	public String getNameRed()
		{
		return source.getCurrentGame().getNameRed();
		}

	@Override
	public String getNameGreen()
		{
		return source.getCurrentGame().getNameGreen();
		}

	@Override
	public boolean useCube()
		{
		return source.useCube();
		}

	@Override
	public boolean useJacoby()
		{
		return source.useJacoby();
		}

	@Override
	public boolean useBeaver()
		{
		return source.useBeaver();
		}

	@Override
	public boolean isCrawford()
		{
		return source.isCrawford();
		}
	}
