/*
 * Exposes, as GameInfo, the position after a move has been played and before the next dice are
 * rolled. Match data is read straight from the wrapped Position. The side on turn is the mover's
 * opponent, both dice report -1, and the active move and game are null.
 */
package zennenix.play;

import zennenix.Board;
import zennenix.Game;
import zennenix.GameInfo;
import zennenix.Move;
import zennenix.Position;

/** state after move and before next throw
 *
 */
public class AfterMoveState implements GameInfo {
    Position position;
    Move    move;
    Board    board;
    
    public AfterMoveState(Position pos, Move move) {
        this.position = pos;
        this.move = move;
    }
    
    public Move getActMove() {
        return null;
    }

    public int  getPlayerOnTurn() {
        return Board.other(move.player);
    }

    /**
     * Built on first call by cloning the position's board and applying the move, so the Position's
     * own board is left as it was; later calls return the same cached board.
     */
    public Board getPosBoard() {
        if (board == null) {
            board = (Board)position.board.clone();
            board.applyMove(move);
        }
        return board;
    }

    public int   getFirstDice() {
        return -1;
    }
    
    public int   getSecondDice() {
        return -1;
    }

    public Game  getCurrentGame() {
        return null;
    }
    
    public int   getMatchLength() {
        return position.matchLength;
    }

    public int   getScoreRed() {
        return position.scoreRed;
    }

    public int   getScoreGreen() {
        return position.scoreGreen;
    }

    public String   getNameRed() {
        return position.nameRed;
    }

    public String   getNameGreen() {
        return position.nameGreen;
    }

    public boolean  useCube() {
        return position.useCube;
    }
    
    public boolean  useJacoby() {
        return position.jacoby;
    }

    public boolean  useBeaver() {
        return position.beaver;
    }

    public boolean  isCrawford() {
        return position.crawford;
    }
}
