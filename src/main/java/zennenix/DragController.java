package zennenix;

/**
 * Told by the board when the user starts and ends dragging a checker.
 */
public interface DragController {
  /**
   * The board calls dragStarted as a drag begins and dragEnded when it finishes.
   */
  public void dragStarted();
  public void dragEnded();
}
