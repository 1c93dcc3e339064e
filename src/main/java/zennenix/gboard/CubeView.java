package zennenix.gboard;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Observable;
import java.util.Observer;

/**
 * Draws the doubling cube in the last column, between the two indicators: in the middle while
 * nobody owns it, else on the owner's half.
 */
class CubeView implements Observer {
  protected GraphBoard master;
  /** top left corner of the cube */
  int x, y;
  /** the area a click selects the cube in */
  Rectangle bounds = new Rectangle();
  /** true if the cube lies on the upper half */
  boolean flipped;
  private boolean visible = true;

  CubeView(GraphBoard master) {
    this.master = master;
    // The view stays registered on the layout until detach is called.
    master.layout.addObserver(this);
  }

  public void update(Observable o, Object arg) {
    layout(master.board.getCube());
  }

  private int getSize() {
    // For example, cellGap 40 and border 6 give a 30 pixel cube.
    return master.layout.cellGap - master.layout.border - 4;
  }

  /** cube abscissa: the last column */
  protected int computeX() {
    // Half the border plus one pixel to the right of the last cell.
    return master.layout.cellPositions[BoardModel.CELL_COUNT - 1] + (master.layout.border >> 1) + 1;
  }

  /** computes position and bounds of the cube showing val */
  protected void layout(int val) {
    int size = getSize();
    int owner = master.board.getOwner();
    // Green sits on the upper half, red on the lower one; mirroring swaps them.
    flipped = (owner == -1) != GraphBoard.isMirrored();
    // The cube stays one and a half cells away from the board edge, where the indicators are.
    int top = 2 * master.layout.border + 3 + 3 * master.layout.cellGap / 2;
    x = computeX();
    // A cube at 1, or one with no owner, is centred vertically: (400 - 30) / 2 = 185 for a 400
    // pixel board.
    if (val == 1 || owner == 0) {
      y = (master.layout.boardHeight - size) >> 1;
    }
    else {
      // With border 6 and cellGap 40, top is 12 + 3 + 60 = 75. y is 75 on the upper half, else
      // boardHeight - 75 - size.
      y = flipped ? top : master.layout.boardHeight - top - size;
    }
    bounds.setBounds(x, y, size, size);
  }

  /** draws a plain cube showing val (64 for the centred cube) */
  protected void drawCube(Graphics g, int val) {
    int size = getSize();
    String s = String.valueOf((val == 1) ? 64 : val);
    g.setColor(Color.white);
    g.fillRect(x, y, size, size);
    g.setColor(Color.black);
    g.drawRect(x, y, size, size);
    // Three-digit values get size/3 instead of size/2 so they fit the cube.
    Font font = new Font("Dialog", Font.BOLD, (s.length() > 2) ? size / 3 : size / 2);
    FontMetrics fm = g.getFontMetrics(font);
    g.setFont(font);
    // The text is centred across the width, with its baseline placed so the glyph body sits in the
    // middle.
    g.drawString(s, x + ((size - fm.stringWidth(s)) >> 1), y + ((size + fm.getAscent() - fm.getDescent()) >> 1));
  }

  /** repaints the cube column, then the cube if it is visible */
  void paint(Graphics g) {
    // The column is repainted first so the cube's earlier position is covered.
    master.gameState.paintOverlay(g, false);
    if (visible) {
      int val = master.board.getCube();
      // The layout is redone because value or owner may have changed since the last layout notice.
      layout(val);
      drawCube(g, val);
    }
  }

  void setVisible(boolean b) {
    visible = b;
  }

  void setBounds(Rectangle r) {
    // These bounds hold only until the next layout, which resets them.
    bounds.setBounds(r);
  }

  void detach() {
    master.layout.deleteObserver(this);
  }
}
