package zennenix;

import java.awt.event.ActionListener;

/**
 * A decision put to the tutor. The answering engine reads the question and fires an action event
 * when it agrees, which marks the decision answered.
 */
public interface TutorDecision extends ActionListener {
  String getTitle();

  String getMessage();

  boolean isAnswered();

  GameInfo getGameInfo();

  /** the best move known for the decision, or null */
  Move getMove();

  void setMove(Move move);
}
