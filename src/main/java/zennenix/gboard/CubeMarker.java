package zennenix.gboard;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Observable;
import java.util.Observer;

/**
 * Singular cube arrows painter.
 */
class CubeMarker implements Observer {
  /**
   * Fill colors with an RGB sum below 250 get a white outline; all others get a black one.
   */
  private static final int LIGHT_THRESHOLD = 250;
  private static final double ARROW_RATIO = .35;
  static final int MODE_A = 1;
  static final int MODE_B = 2;
  static final int MODE_NONE = 0;
  protected int mode;
  protected GraphBoard view;
  protected Polygon arrow, arrowBack;
  protected boolean mirrored;

  /*
   * Creates a new marker.
   * @param view The associated gameboard
   */
  CubeMarker(GraphBoard view) {
    this(MODE_NONE, view);
  }

  //Creates a new marker.
  private CubeMarker(int mode, GraphBoard view) {
    this.mode = mode;
    this.view = view;
    // Observing the layout makes update() rebuild the arrows on each change; detach() must be
    // called to stop this.
    view.layout.addObserver(this);
  }

  /*
   * Sets the exposed mode of this marker.
   * @param mode Value of MODE_A, MODE_B or MODE_NONE
   */
  public void setMode(int mode) {
    this.mode = mode;
    buildPolygons();
  }

  /*
   * Retrieves the exposed mode of this marker.
   * @return Value of MODE_A, MODE_B or MODE_NONE
   */
  public int getMode() {
    return mode;
  }

  /*
   * Default size of bounding rectangle for this marker.
   *
   * @return size in pixels, relative to the actual gameboard
   */
  protected int getSize() {
    return view.layout.cellGap - view.layout.border - 4;
  }

  /*
   * Default size of the arrow relative to the bounding rectangle.
   */
  protected int getArrowSize() {
    return (int) (getSize() * ARROW_RATIO);
  }

  /*
   * Refreshes the arrows polygons based on sizes and mode.
   */
  protected void buildPolygons() {
    int size = getSize();
    boolean reversed = GraphBoard.isMirrored();
    int xpad = getArrowSize();
    // The flag is set for mode B on a normal board and for mode A on a mirrored one; when set, the
    // arrow is at the top and the back arrow at the bottom.
    mirrored = (mode == MODE_B && !reversed) ||
      (mode == MODE_A && reversed);

    int dep, fin;

    if (mirrored) {
      dep = size;
      fin = view.layout.boardHeight - size;
    } else {
      dep = view.layout.boardHeight - size;
      fin = size;
    }

    // The horizontal base is the last cell plus half a border plus one pixel.
    int cellGap = view.layout.cellPositions[BoardModel.CELL_COUNT - 1] +
      (view.layout.border >> 1) + 1;

    arrow = new Polygon();
    arrowBack = new Polygon();

    // The base and tip columns swap when the view is reversed. Unreversed, the base is at +size
    // and the tip at +0.
    int decal = view.isReversed() ? 0 : size;
    int decal2 = view.isReversed() ? size : 0;
    arrow.addPoint(cellGap + decal, dep - xpad);
    arrow.addPoint(cellGap + decal, dep + xpad);
    arrow.addPoint(cellGap + decal2, dep);
    arrowBack.addPoint(cellGap + decal2, fin - xpad);
    arrowBack.addPoint(cellGap + decal2, fin + xpad);
    arrowBack.addPoint(cellGap + decal, fin);
  }

  /*
   * Inflates a rectangle in place by one pixel on each side.
   * @param original
   * @return The original modified
   */
  protected Rectangle inflate(Rectangle original) {
    original.width += 2;
    original.x--;
    original.height += 2;
    original.y--;

    return original;
  }

  /*
   * Provides the minimal rectangles to redraw the marker.
   */
  public void fillBounds(Rectangle primary, Rectangle secondary) {
    // Polygons are built on first use if no paint or layout change has built them yet.
    if (arrow == null) {
      buildPolygons();
    }

    // Each box is grown one pixel per side, so the outline drawn on the polygon edge falls inside
    // it.
    primary.setBounds(inflate(arrowBack.getBounds()));
    secondary.setBounds(inflate(arrow.getBounds()));
  }

  /*
   * Rebuilds polygons on layout change.
   *
   * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
   */
  public void update(Observable arg0, Object arg1) {
    buildPolygons();
  }

  /*
   * Actual rendering of the marker.
   */
  void paint(Graphics g) {
    // Polygons are rebuilt on every paint. The base is painted before the MODE_NONE return, so a
    // cleared marker's area is still repainted.
    buildPolygons();
    view.gameState.paintBase(g, false);

    if (mode == MODE_NONE) {
      return;
    }

    ColorSet colors = ColorSet.getCurrent();
    Color c;
    String key = (mode == MODE_B) ? "CHECKERGREEN" : "CHECKERRED";

    if (colors.isColor(key)) {
      c = colors.getColor(key);
    } else {
      // Without a theme color, mode B falls back to black and mode A to white.
      if (mode == MODE_B) {
        c = Color.black;
      } else {
        c = Color.white;
      }
    }

    // White (sum 765) gets a black outline; navy (0,0,128), with a sum of 128, gets a white one.
    Color contour = (c.getRed() + c.getGreen() + c.getBlue() < LIGHT_THRESHOLD) ?
      Color.white : Color.black;

    g.setColor(c);
    g.fillPolygon(arrow);
    g.setColor(contour);
    g.drawPolygon(arrow);
  }

  /**
   * Removes this from its source.
   */
  public void detach() {
    view.layout.deleteObserver(this);
  }
}
