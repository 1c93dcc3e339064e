/*
 * Callbacks for a move stream: start, each move or position, end.
 */
package zennenix;

  public interface MoveListener{
    public void onStart();
    public void onMove(MoveSource ms);
    public void onEnd();
    public void onPosition(MoveSource ms);
  }
