/*
 * Gives one read-only view over a game position taken either from a Position or from a
 * PositionFormatter. Each getter uses the Position fields when one was supplied and otherwise asks
 * the formatter, so the constructor chosen fixes the source for the object's life. Constructing
 * with null leaves both sources null, and every getter then throws NullPointerException.
 */
package zennenix.html;

import zennenix.Board;
import zennenix.Position;
import zennenix.PositionFormatter;

public class PositionView {
	private Position position;
	private PositionFormatter matchState;

	public PositionView(Position pos) {
		position = pos;
	}
	
	public PositionView(PositionFormatter ms) {
		matchState = ms;
	}

	public Board getBoard() {
		if (position != null) {
			return position.board;
		} else {
			return matchState.getBoard();
		}
	}

	/**
	 * On the formatter path the cube value and owner are read from its Board, while dice, names,
	 * scores and flags come from the formatter directly.
	 */
	public int getCube() {
		if (position != null) {

			return position.cube;
		} else {
			return matchState.getBoard().getCube();
		}
	}

	public int getOwner() {
		if (position != null) {

			return position.cubeOwner;
		} else {
			return matchState.getBoard().getOwner();
		}
	}

	public int getDiceGreen() {
		if (position != null) {

			return position.diceGreen;
		} else {
			return matchState.getDiceGreen();
		}
	}

	public int getDiceRed() {
		if (position != null) {

			return position.diceRed;
		} else {
			return matchState.getDiceRed();
		}
	}

	public int getOnRoll() {
		if (position != null) {

			return position.whosOn;
		} else {
			return matchState.getOnRoll();
		}
	}

	public String getNameGreen() {
		if (position != null) {

			return position.getNameGreen();
		} else {
			return matchState.getNameGreen();
		}
	}

	public String getNameRed() {
		if (position != null) {

			return position.getNameRed();
		} else {
			return matchState.getNameRed();
		}
	}

	public int getMatchLength() {
		if (position != null) {

			return position.getMatchLength();
		} else {
			return matchState.getMatchLength();
		}
	}

	public int getScoreGreen() {
		if (position != null) {

			return position.getScoreGreen();
		} else {
			return matchState.getScoreGreen();
		}
	}

	public int getScoreRed() {
		if (position != null) {

			return position.getScoreRed();
		} else {
			return matchState.getScoreRed();
		}
	}

	public boolean isCrawford() {
		if (position != null) {

			return position.crawford;
		} else {
			return matchState.isCrawford();
		}
	}

	/**
	 * The two sources name this flag differently: useCube on Position, isUseCube on the formatter.
	 */
	public boolean isCubeUsed() {
		if (position != null) {

			return position.useCube();
		} else {
			return matchState.isUseCube();
		}
	}

}
