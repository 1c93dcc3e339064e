/*
 * Single-method interface for an action run with no arguments and no result.
 */
package zennenix.dueller;

public interface Callback
{
  public void perform();
}
