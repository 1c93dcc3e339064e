package zennenix.gboard;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Observable;

/**
 * Layered drawing for various gameboard positions.
 */
public class BoardPanel extends BackGroundManager {
  BoardElement frame;
  BoardPainter toolbar;
  PointGreenLayer pointLayer;
  PointRedLayer overlay;

  /*
   * Constructs the board with its painting layers.
   *
   * @param root Main view
   */
  public BoardPanel(GraphBoard root) {
    super(root);

    frame = new BackgroundPainter(root);
    toolbar = new BoardPainter(root);
    pointLayer = new PointGreenLayer(root);
    overlay = new PointRedLayer(root);
  }

  /**
   * Later layers paint over earlier ones, so the order sets what ends up on top. The cast needs a
   * Graphics2D context.
   */
  void paintLayers(Graphics graph) {
    ((Graphics2D) graph).setRenderingHint(
      RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    frame.paint(graph);
    toolbar.paintBoard(graph);
    pointLayer.paint(graph);
    overlay.paintPointRed(graph);
    super.paintLayers(graph);
  }

  /**
   * Only the coordinate display is toggled; isReady() reads the same flag.
   */
  public void setEnabled(boolean enable) {
    toolbar.setShowCoordinates(enable);
  }

  public boolean isReady() {
    return toolbar.isShowCoordinates();
  }

  /*
   * Paints the possible moves unless the board is ready.
   */
  protected void paintPossibleMoves(Graphics g) {
    // Moves are painted only while coordinates are hidden.
    if (isReady()) {
      return;
    }

    super.paintPossibleMoves(g);
  }

  /**
   * Forwards the notification to the point layers.
   */
  public void onNotify(Observable arg0, Object arg1) {
    // Only the two point layers receive the notification; the frame observes the layout itself.
    pointLayer.update(arg0, arg1);
    overlay.update(arg0, arg1);
  }

  /*
   * Fills the given rectangles with the frame's central bounds.
   */
  public void invalidateRegion(Rectangle primary, Rectangle secondary) {
    frame.getRects(primary, secondary);
  }

  /*
   * Minimal area to be systematically redrawn.
   */
  public Rectangle getDirtyRegion() {
    return frame.getPrimaryBounds();
  }

  public Rectangle getBounds() {
    return frame.getSecondaryBounds();
  }

  /**
   * Resets, then detaches the additional layers.
   */
  public void reset() {
    // The superclass resets first; detaching afterwards stops the layers from reacting to layout
    // changes.
    super.reset();
    frame.detach();
    pointLayer.detach();
    overlay.detach();
  }
void paintBase(Graphics graphics, boolean isSelection)
	{
	frame.paintBack(graphics, isSelection);
	}
void paintOverlay(Graphics graphics, boolean isSelection)
	{
	frame.paintLabel(graphics, isSelection);
	}
void paintMarkers(Graphics graphics, boolean isSelection)
	{
	frame.paintFront(graphics, isSelection);
	}
}
