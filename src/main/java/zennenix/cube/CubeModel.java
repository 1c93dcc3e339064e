/*
 * Declares the contract for a cube strategy: evaluating and checking doubles and moves for a
 * board, dice, player and cube limits, plus holding the player to move and the Crawford flag as
 * state. Evaluations come back as CubeAction objects.
 */
package zennenix.cube;

import zennenix.Board;
import zennenix.evaluation.Equity;

public interface CubeModel {
	/**
	 * Role codes accepted by setPlayerToMove for the owner of the dice.
	 */
	public static final int ROLE_NONE = 0;

	public static final int ROLE_FIRST = 1;

	public static final int ROLE_SECOND = 2;

	/**
	 * @return CubeDecision
	 */
	public CubeAction evaluateDouble(Board pos, Equity dice, int whoDoubled, int maxCubeValue);

	public boolean canDouble(Board pos, Equity dice, int whosTurn, int maxCubeValue);

	public boolean isCubeOffered(Board pos, Equity dice, int whoDoubled, int cbValue);

	/**
	 * @return CubeDecision
	 */
	public CubeAction evaluateMove(Board pos, Equity dice, int whosTurn,
			int googleBabeMode, int usingEmg, int minChequerPerPoint, int maxCube,
			int cube);

	boolean canMove(Board pos, Equity dice, int whosTurn,
			int googleBabeMode, int usingEmg, int minChequerPerPoint, int maxCube,
			int cube);

	boolean isMoveForced(Board pos, Equity dice, int whosTurn,
			int googleBabeMode, int usingEmg, int minChequerPerPoint, int maxCube,
			int cube);

	/**
	 * @param whoOwnsDice ROLE_FIRST, ROLE_SECOND or ROLE_NONE
	 */
	public void setPlayerToMove(int whoOwnsDice);

	/**
	 * Sets whether the current game is the Crawford game.
	 */
	public void setCrawfordGame(boolean crawfordGame);
	
	boolean isCrawfordGame();	
}
