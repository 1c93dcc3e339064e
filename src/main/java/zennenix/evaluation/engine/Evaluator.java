package zennenix.evaluation.engine;

import zennenix.Board;
import zennenix.evaluation.Equity;
import zennenix.play.MoveEntry;
import zennenix.tachiai.EvalListener;

/**
 * What the breeder asks of an evaluation engine it creates by class name: choosing moves,
 * evaluating positions and, for trainable nets, learning towards a target equity.
 */
public interface Evaluator {
  /**
   * Returns up to maxCandidates moves for the roll, best first, or null if there is no legal move.
   */
  MoveEntry[] evaluateMoves(Board board, int turn, int me, int die1, int die2,
                            Equity result, int maxCandidates, EvalListener listener);

  /**
   * The caller supplies equity and the result is written into it. train relies on this evaluation
   * of the same position, so it must come first.
   */
  void evaluate(Board board, int toMove, int onRoll, Equity equity);

  /**
   * Moves the net towards outcome; must follow the evaluation of the same position.
   */
  void train(Equity outcome, Equity error);

  /**
   * Called after every training game.
   */
  void endTrainingGame();

  /**
   * The number of training games so far.
   */
  int getTrainingGames();

  /**
   * Stores the learned weights.
   */
  void save();

  void setLevel(int level);

  void setBebop(boolean enable);

  double getScore();

  /**
   * Sets the learning rate.
   */
  void setScore(double score);
}
