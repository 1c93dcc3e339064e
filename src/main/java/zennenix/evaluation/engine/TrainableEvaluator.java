package zennenix.evaluation.engine;

/**
 * An engine that can be switched into training mode.
 */
public interface TrainableEvaluator {
  /**
   * Passing true switches training mode on; false switches it off.
   */
  void setTraining(boolean mode);
}
