package zennenix;

/**
 * Answers the decisions a human player puts to the tutor: shows the question and fires the
 * decision's action event when the user agrees.
 */
public interface DecisionHandler {
  /**
   * Both take the decision whose action event fires only when the user agrees.
   */
  void answerYesNo(MoveSource decision);

  void answerDouble(MoveSource decision);
}
