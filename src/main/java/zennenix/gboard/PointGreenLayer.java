package zennenix.gboard;

import java.awt.Graphics;

/**
 * Paints the points in the green color.
 */
class PointGreenLayer extends PointPainter
{
    PointGreenLayer(GraphBoard board)
    {
        super(board);
        colorKey = "POINTGREEN";
    }

    /**
   * Paints the green layer.
   */
    void paint(Graphics g0)
    {
        // The key is set after super() returns, so it is in place before any painting.
        super.paintPoints(g0, false);
    }
}
