package zennenix.gboard;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * The announcer class that draws the cube in the middle of the board. This
 * class delegates to the theme classes the rendering.
 * <p>
 * Background theme has alrady been loaded by caller.
 */
public class CubeView2 extends BoardElement {

  /**
   * theme contains all the imagery, this class is just an announcer.
   */
  Theme theme;

  /**
   * showCube specifies if the cube should be displayed. Does not show the
   * background etc.
   */
  boolean showCube;

  /**
   * the image observer passed to drawImage.
   */
  Label label;

  /**
   * provides the die sizes and offsets used for the layout.
   */
  BitmapDice cubeImageHolder;

  /**
   * Constructor for CubeView2.
   * 
   */
  public CubeView2(GraphBoard board, Theme theme) {
    super(board);
    this.theme = theme;
    label = new Label("");
  }

  /**
   * paints the background and, if shown, the cube numbers.
   */
  void paint(Graphics g) {
    // A zero width means no layout has run yet, so the first paint performs it.
    if (fullBounds.width == 0) {
      layout();
    }
    g.drawImage(theme.getBackground(), 0, 0, null);
    Image cubeImage = getCurrentCubeImage();
    if (showCube && cubeImage != null) {
      g.drawImage(cubeImage, theme.getNumbersXOffset(), theme
          .getNumbersYOffset(), label);
    }
  }

  /**
   * paints the label on the label rect of the given graphics. If dispose is set,
   * the graphics will be destroyed after it has been used.
   */
  void paintLabel(Graphics g, boolean dispose) {
    // The caller's clip is restored at the end, and the graphics is disposed only on request.
    Shape org = g.getClip();
    // the labels clip area
    g.setClip(innerBounds);
    Image backImg = theme.getBackground();
    g.drawImage(backImg, 0, 0, label);
    if (theme.isSelected()) {
      g.setColor(Color.green);
      g.drawRect(innerBounds.x, innerBounds.y, innerBounds.width - 1,
          innerBounds.height - 1);
    }
    // draw an extra small area there
    Rectangle area = theme.getBoardArea(owner.layout.pointingRight);
    if (area != null) {
      g.setClip(area);
      g.drawImage(backImg, 0, 0, label);
    }
    Image cubeImage = getCurrentCubeImage();
    if (showCube && cubeImage != null) {
      g.drawImage(cubeImage, theme.getNumbersXOffset(), theme
          .getNumbersYOffset(), label);
    }
    if (area != null && theme.isSelected()) {
      g.setColor(Color.blue);
      g.drawRect(area.x, area.y, area.width - 1, area.height - 1);
    }
    g.setClip(org);
    if (dispose) {
      g.dispose();
    }
  }

  /**
   * paints the primary and the secondary bounds.
   */
  void paintFront(Graphics g, boolean dispose) {
    Shape org = g.getClip();
    g.setClip(getPrimaryBounds());
    g.drawImage(theme.getBackground(), 0, 0, label);
    Image img = getCurrentCubeImage();
    if (showCube && img != null) {
      g.drawImage(img, theme.getNumbersXOffset(), theme.getNumbersYOffset(),
          label);
    }

    g.setClip(getSecondaryBounds());
    g.drawImage(theme.getBackground(), 0, 0, label);
    if (showCube && img != null) {
      g.drawImage(img, theme.getNumbersXOffset(), theme.getNumbersYOffset(),
          label);
    }

    g.setClip(org);
    if (dispose) {
      g.dispose();
    }
  }

  /**
   * paints the left and the right bounds, after they were updated.
   */
  void paintBack(Graphics g, boolean dispose) {
    // The indicator rectangles are refreshed into leftBounds and rightBounds before clipping, so
    // the repaint follows the current indicator positions.
    owner.gameState.moveLayer.fillBounds(leftBounds, rightBounds);
    Shape org = g.getClip();
    g.setClip(leftBounds);
    g.drawImage(theme.getBackground(), 0, 0, label);
    Image img = getCurrentCubeImage();
    if (showCube && img != null) {
      g.drawImage(img, theme.getNumbersXOffset(), theme.getNumbersYOffset(),
          label);
    }
    g.setClip(rightBounds);
    g.drawImage(theme.getBackground(), 0, 0, label);
    if (showCube && img != null) {
      g.drawImage(img, theme.getNumbersXOffset(), theme.getNumbersYOffset(),
          label);
    }
    g.setClip(org);
    if (dispose) {
      g.dispose();
    }
  }

  /**
   * Returns the current theme cube image to be used.
   * 
   * @return the current cube theme image
   */
  private Image getCurrentCubeImage() {
    // Chooses one of four number images by pointing direction and board mirroring. The result is
    // null unless the theme's numbersType is oneImage, and then no cube is drawn.
    return this.owner.layout.pointingRight ? 
    // pointing right
    (GraphBoard.isMirrored() ? theme.getNumbersRightUp() : theme
        .getNumbersRightDown())
    // pointing left
        : (GraphBoard.isMirrored() ? theme.getNumbersLeftUp() : theme
            .getNumbersLeftDown());
  }

  /**
   * @param showCube
   *          showCube to set
   */
  public void setShowCube(boolean showCube) {
    this.showCube = showCube;
  }

  /**
   * @return Returns the showCube.
   */
  public boolean isShowCube() {
    return showCube;
  }

  /**
   * Layouts the pieces table depending on the theme
   */
  protected void layout() {
    super.layout();
    // Grows the inner bounds by one pixel on each side: x and y minus 1, width and height plus 2.
    innerBounds.x--;
    innerBounds.y--;
    innerBounds.width += 2;
    innerBounds.height += 2;
    // Requires setCubeState to have been called first; cubeImageHolder is read here.
    pieceBounds.x = cubeImageHolder.getDieOffset(-1);
    labelBounds.x = cubeImageHolder.getDieOffset(1);
    labelBounds.width = pieceBounds.width = cubeImageHolder.getDieWidth()
        + owner.layout.dieGap;
  }

  /**
   * @see zennenix.gboard.BoardElement#getLabelHeight()
   */
  protected int getLabelHeight() {
    return cubeImageHolder.getDieWidth();
  }

  /**
   * Returns the rects For the two parts we have.
   * 
   */
  public void getRects(Rectangle primary, Rectangle secondary) {
    super.getRects(primary, secondary);
    int dummyIntForReal;
    // now take the dices from the theme
    if ((dummyIntForReal = theme.getDiceLeftX()) > 0) {
      primary.x = dummyIntForReal;
    }
    if ((dummyIntForReal = theme.getDiceRightX()) > 0) {
      secondary.x = dummyIntForReal;
    }
  }

  /**
   * @see zennenix.gboard.BoardElement#getPrimaryBounds()
   */
  public Rectangle getPrimaryBounds() {
    Rectangle value = super.getPrimaryBounds();
    if (value == null) {
      return null;
    }
    // now take the dices from the theme
    int dummyIntForReal;
    if ((dummyIntForReal = theme.getDiceLeftX()) > 0) {
      value.x = dummyIntForReal;
    }
    value.width = cubeImageHolder.getDieWidth() + owner.layout.dieGap;
    // The cast requires cubeImageHolder to be a BitmapDiceTheme; the height is the die height plus
    // 4 pixels.
    value.height = ((BitmapDiceTheme) cubeImageHolder).getDieHeight() + 4;
    return value;
  }

  /**
   * @see zennenix.gboard.BoardElement#getSecondaryBounds()
   */
  public Rectangle getSecondaryBounds() {
    Rectangle value = super.getSecondaryBounds();
    if (value == null) {
      return null;
    }

    int dummyIntForReal;
    if ((dummyIntForReal = theme.getDiceRightX()) > 0) {
      value.x = dummyIntForReal;
    }
    value.width = cubeImageHolder.getDieWidth() + owner.layout.dieGap;
    value.height = ((BitmapDiceTheme) cubeImageHolder).getDieHeight() + 4;
    return value;
  }

  /**
   * @param cubeN The cubeN to set.
   */
  void setCubeState(BitmapDice cubeN) {
    this.cubeImageHolder = cubeN;
  }
}
// CubeView2
