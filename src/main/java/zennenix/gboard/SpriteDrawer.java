/*
 * Holds a sprite with its position and depth, and draws the sprite image chosen by cube ownership
 * at y.
 */
package zennenix.gboard;

import java.awt.Graphics;

class SpriteDrawer {
  SpriteImage sprite;
  int x, y;
  int depth;

  SpriteDrawer(SpriteImage s) {
    sprite = s;
  }

  void draw(Graphics graph) {
    GraphBoard view = GraphBoard.getExistingInstance();
    boolean owner = view.isCubeOwnedBy(y);

    // Reversed and mirrored each invert ownership, so both together cancel out.
    if (view.isReversed()) owner = !owner;
    if (view.isMirrored()) owner = !owner;

    graph.drawImage(sprite.getImage(owner), x, y, view.getCanvas());
  }

  void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  void setPositionAndDepth(int x, int y, int z) {
    this.x = x;
    this.y = y;
    depth = z;
  }
}
