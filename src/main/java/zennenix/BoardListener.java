/*
 * Callbacks for three board actions: new game, resign, double.
 */
package zennenix;

public interface BoardListener{
  public void onNewGame();
  public void onResign();
  public void onDouble();
}
