package zennenix.gboard;

import java.awt.Graphics;
import java.awt.Rectangle;

import fbut.awt.AwtUtil;

/**
 * The background of the board without a theme: the BACKGROUND colour or image of the current
 * colour set. The part methods repaint the background below the cube, the dice and the
 * indicators before these are drawn again.
 */
class BackgroundPainter extends BoardElement {

  BackgroundPainter(GraphBoard board) {
    super(board);
  }

  /**
   * A colour entry fills the rectangle. An image entry is tiled over it instead.
   */
  private void fill(Graphics g, Rectangle r) {
    ColorSet cs = ColorSet.getCurrent();
    if (cs.isColor(ColorSet.BACKGROUND)) {
      g.setColor(cs.getColor(ColorSet.BACKGROUND));
      g.fillRect(r.x, r.y, r.width, r.height);
    }
    else {
      AwtUtil.tileImage(cs.getImage(ColorSet.BACKGROUND), g, r, null);
    }
  }

  void paint(Graphics g) {
    // Covers the whole board area from the origin.
    fill(g, new Rectangle(0, 0, owner.layout.boardWidth, owner.layout.boardHeight));
  }

  /** the cube column */
  void paintLabel(Graphics g, boolean dispose) {
    fill(g, innerBounds);
    // g is disposed only on request, so a caller can keep drawing with a Graphics it still owns.
    if (dispose) {
      g.dispose();
    }
  }

  /** the two dice areas */
  void paintFront(Graphics g, boolean dispose) {
    fill(g, pieceBounds);
    fill(g, labelBounds);
    if (dispose) {
      g.dispose();
    }
  }

  /** the two indicator areas, as they are now */
  void paintBack(Graphics g, boolean dispose) {
    // The indicator bounds are refreshed before filling, so the fills cover the indicators where
    // they are now.
    owner.gameState.moveLayer.fillBounds(leftBounds, rightBounds);
    fill(g, leftBounds);
    fill(g, rightBounds);
    if (dispose) {
      g.dispose();
    }
  }
}
