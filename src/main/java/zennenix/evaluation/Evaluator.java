package zennenix.evaluation;

import zennenix.Board;

/**
 * Only trainable implementations are expected to support train, save, endTrainingGame and
 * getTrainingGames; the others throw with this message.
 */
public interface Evaluator {
  public static final String NOT_IMPLEMENTED_MESSAGE = "not implemented by a non-trainable net!";

  /**
   * The result is written into the caller's Equity rather than returned.
   */
  public void evaluate(Board board, int toMove, int onRoll, Equity equity);

  public boolean isTrainable();

  public String getName();

  public void setLevel(int i);

  public boolean isReady();

  public double getScore();

  public void setScore(double combinedError);

  public void train(Equity outcome, Equity error);

  public void endTrainingGame();

  public int getTrainingGames();

  public void save();

  public int getFitness();

  public void flush();
}
