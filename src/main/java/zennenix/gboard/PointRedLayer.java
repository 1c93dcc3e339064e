package zennenix.gboard;

import java.awt.Graphics;

/**
 * Paints the red Points on the Board.
 */
class PointRedLayer
    extends PointPainter
{
    PointRedLayer(GraphBoard owner)
    {
	super(owner);
	// Same key that ColorSetDialog2 edits in its red-points row.
	colorKey="POINTRED";
    }

    void paintPointRed(Graphics g)
    {
	super.paintPoints(g,true);
    }
}
