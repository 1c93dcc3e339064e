/*
 * Routes board background painting and bounds queries to a themed background element built from
 * the theme, while a themed base layer goes into the inherited baseLayer field for the superclass.
 * Paint, notify, invalidate and bounds calls pass straight through to that element, and the
 * visibility and cube-state calls are applied only when the element is a CubeView2.
 */
package zennenix.gboard;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Observable;

public class BitmapBackGroundManager  extends BackGroundManager {
  private static org.log4j.Category log = org.log4j.Category.getInstance("BitmapBackGroundManager");
  private BoardElement bitmapBackGround;
  private Theme theme;

  public BitmapBackGroundManager(GraphBoard parent, Theme theme2) throws Exception{
    super(parent);
    theme = theme2;
    bitmapBackGround = new CubeView2(parent, theme);
    baseLayer = new BitmapCube(parent, theme);
  }

  /**
   * Antialiasing is switched on before the themed background paints, and the background paints
   * before the superclass layers so those layers draw over it.
   */
  void paintLayers(Graphics g) {
    ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_ON);
      bitmapBackGround.paint(g);
    super.paintLayers(g);
  }
  
  public void setEnabled(boolean value) {
    if(bitmapBackGround instanceof CubeView2)
      ((CubeView2)bitmapBackGround).setShowCube(value);
  }
  
  /**
   * Readiness means the cube is shown, and any other background element type reports false.
   */
  public boolean isReady() {
    if(bitmapBackGround instanceof CubeView2)
      return((CubeView2)bitmapBackGround).isShowCube();
    else
      return false;
  }
  
  public void onNotify(Observable o, Object arg) {
    bitmapBackGround.update(o, arg);
  }
  
  public void invalidateRegion(Rectangle r1, Rectangle r2) {
    bitmapBackGround.getRects(r1, r2);
  }

  public Rectangle getDirtyRegion() {
    return bitmapBackGround.getPrimaryBounds();
  }//getDirtyRegion

  public Rectangle getBounds() {
    return bitmapBackGround.getSecondaryBounds();
  }//getBounds

  void paintBase(Graphics g, boolean active) {
    bitmapBackGround.paintBack(g, active);
  }
  
  void paintOverlay(Graphics g, boolean active) {
    bitmapBackGround.paintLabel(g, active);
  }
  
  void paintMarkers(Graphics g, boolean active) {
    bitmapBackGround.paintFront(g, active);
  }
  
  /**
   * The superclass reset runs first, then the background element is detached.
   */
  public void reset()  {
    super.reset();
    bitmapBackGround.detach();
  }//reset

  void setBoardDisplay(BitmapDice display) {
    super.setBoardDisplay(display);
    if(bitmapBackGround instanceof CubeView2)
       ((CubeView2)bitmapBackGround).setCubeState(display);
  }//setBoardDisplay
}
