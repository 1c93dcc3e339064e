package zennenix.play.analyzer;

import zennenix.Game;
import zennenix.Move;
import zennenix.evaluation.CubeEquity;

import fbut.util.FVector;

/**
 * interface to hide the real game evaluation engine.
 *
 */
public interface PositionEvaluator {
    /**
     * evaluates all positions/moves in this game
     *
     * @param game
     *          the game to evaluate
     */
    public Object evaluateGame(Game game);

    /**
     * evaluates the given move
     *
     * @param move
     *          move to evaluate
     *
     * @return the equity
     */
    public CubeEquity evaluateMove(Move move);

    /**
     * evaluates all possible moves for move.
     *
     * @param move
     *
     * @return FVector of MoveEntry objects
     */
    public FVector evaluateAllMoves(Move move);
}
