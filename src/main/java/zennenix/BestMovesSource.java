package zennenix;

import java.awt.event.ActionListener;

/**
 * Optional source of the title, label and evaluation option of the best-moves box; it receives
 * the box's action events.
 */
public interface BestMovesSource extends ActionListener {
  String getTitle();

  String getLabel();

  /** the move passed on to the evaluator with the position, or null */
  Move getEvalOption();
}
