/*
 * Draws the theme's up or down indicator image beside the board, using the size of the green
 * indicator image, which is read once and cached. buildPolygons places a primary and a secondary
 * rectangle near the top and bottom of the board according to mode and mirroring. fillBounds
 * reports these rectangles with the theme offsets applied. paint rebuilds them, repaints the base
 * layer and draws the indicator at the primary rectangle.
 */
package zennenix.gboard;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Rectangle;

/** draws the indicator images of a theme */
public class BitmapSpriteManager extends CubeMarker {
  private static Label observer;
  private Theme theme;
  private int cachedWidth = -1;
  private int cachedHeight = -1;
  private Rectangle primaryRect, secondaryRect;

  /**
   * creates a BitmapSpriteManager
   * @param parent the parent-view
   */
  BitmapSpriteManager(GraphBoard parent, Theme theme2) {
   super(parent);
   this.theme = theme2;
   // The observer is static, so each new instance replaces the label that all instances share.
   observer = new Label("");
  }     

  public void fillBounds(Rectangle primary, Rectangle secondary)
  {
    if (primaryRect == null)
      buildPolygons();
    // primary receives the secondary rectangle and secondary the primary one; then the lower one
    // moves up and the upper one down by the vertical offset, and both get the horizontal offset
    // and the vertical shift.
    primary.setBounds(inflate(secondaryRect));
    secondary.setBounds(inflate(primaryRect));
    if (primary.y > secondary.y) {
      primary.y -= theme.getIndicatorOffsetY();
      secondary.y += theme.getIndicatorOffsetY();
    } 
    else {
      primary.y += theme.getIndicatorOffsetY();
      secondary.y -= theme.getIndicatorOffsetY();
    }
    primary.x += theme.getIndicatorOffsetX();
    secondary.x += theme.getIndicatorOffsetX();
    primary.y += theme.getIndicatorShiftY();
    secondary.y += theme.getIndicatorShiftY();
  }//fillBounds

  protected int getSize() {
   if (cachedWidth < 0)
     loadSize();
   return cachedWidth;
  }//getSize

  protected int getArrowSize() {
    if (cachedHeight < 0)
      loadSize();
    return cachedHeight;
  }//getArrowSize

  protected void buildPolygons() {
    boolean flipped = GraphBoard.isMirrored();
    int diameter = getSize();
    int height = getArrowSize();
    // mirrored holds for mode 2 unflipped or mode 1 flipped, and then the primary rectangle sits
    // one indicator width below the top; with boardHeight 400, width 30 and height 40 the offsets
    // are 30 and 330.
    mirrored = (mode == 2 && !flipped) || (mode == 1 && flipped);
    int offset1, offset2;
    if (mirrored) {
      offset1 = diameter;
      offset2 = view.layout.boardHeight - diameter - height;
    } 
    else {
      offset1 = view.layout.boardHeight - diameter - height;
      offset2 = diameter;
    }

    // The x position lies just past cell 14, plus half the border and one pixel.
    int x = view.layout.cellPositions[14] + (view.layout.border >> 1)+1;
    
    primaryRect = new Rectangle(x, offset1, diameter, height);
    secondaryRect = new Rectangle(x, offset2, diameter, height);    
  }//buildPolygons

  private void loadSize() {
    Image img = theme.getIndicatorGreen(true);          
    cachedWidth = img.getWidth(observer);
    cachedHeight = img.getHeight(observer);
  } //loadSize
  
  /**
   * redraws the indicator image
   * @param g the graphics-context
   */
  void paint(Graphics g) {
    buildPolygons();
    // The base is repainted first so the indicator draws over it, and mode 0 then leaves the
    // indicator off.
    view.gameState.paintBase(g, false); // paint stuff below us first

    if (mode == 0)
      return;

    boolean flipped = GraphBoard.isReversed();
    
    Image arrowImg;
    if (mode == 2) { //down
      arrowImg = theme.getIndicatorGreen(flipped);
    }
    else { // up 
      arrowImg = theme.getIndicatorRed(flipped);
    }

    // The vertical offset is added when mirrored and subtracted otherwise, and the horizontal
    // offset and vertical shift are always applied.
    int sign = mirrored ?  theme.getIndicatorOffsetY() : -theme.getIndicatorOffsetY();
    g.drawImage(arrowImg, primaryRect.x + theme.getIndicatorOffsetX(),
    primaryRect.y + sign + theme.getIndicatorShiftY(), observer);
  }//paint
}
