package zennenix;

/**
 * Answers the decisions a human player puts to the tutor.
 */
public interface DecisionHandler {
  void answerYesNo(TutorDecision decision);

  void answerDouble(TutorDecision decision);
}
