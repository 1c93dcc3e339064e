/*
 * Declares one callback that receives a side and a point number.
 */
package zennenix.gboard;

public interface PointListener
{
    public void pointTouched(int side, int point);
}
