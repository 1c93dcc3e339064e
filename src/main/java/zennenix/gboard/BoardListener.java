package zennenix.gboard;

/**
 * Receives the clicks on the board, one method per BoardEvent type. While the board filters
 * events, only listeners whose canRoll returns true are called.
 */
public interface BoardListener {
  /**
   * Asked first while the board filters events: a listener returning false gets no further calls.
   */
  public boolean canRoll();
  public void cubeSelected(BoardEvent e);
  public void diceSelected(BoardEvent e);
  /** a click on a point (type 3) or a checker dragged to another point (type 6) */
  public void pointSelected(BoardEvent e);
  public void moveSelected(BoardEvent e);
  /** the user asks to undo the last partial move (type 7) */
  public void bearOffSelected(BoardEvent e);
  /** a click on the top or bottom indicator (type 8) */
  public void barSelected(BoardEvent e);
}
