package fbut.awt;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import fbut.io.FileUtils;

/**
 * Static helpers for windows, images and the clipboard. Images are returned fully loaded, so their
 * width and height are known at once; a missing or unreadable image file gives null.
 */
public final class AwtUtil {
  /**
   * Any component can own a MediaTracker. This one Canvas serves every ensureLoaded call and is
   * never added to a window here.
   */
  private static final Component tracker = new Canvas();

  private AwtUtil() {
  }

  /**
   * Centres w over parent, or over the screen when parent is null or not showing, keeping it on
   * the screen.
   */
  public static void centerRelativeTo(Window w, Component parent) {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Rectangle r = (parent != null && parent.isShowing())
        ? new Rectangle(parent.getLocationOnScreen(), parent.getSize())
        : new Rectangle(screen);
    Dimension d = w.getSize();
    // The window is centred on r, then clamped to the screen. E.g. screen 1024 wide, window 400,
    // parent at x=900 and 300 wide: 900+(300-400)/2 = 850, clamped to 1024-400 = 624. Math.max(0,
    // ...) wins when the window is wider than the screen, so its left edge stays visible.
    int x = Math.max(0, Math.min(r.x + (r.width - d.width) / 2, screen.width - d.width));
    int y = Math.max(0, Math.min(r.y + (r.height - d.height) / 2, screen.height - d.height));
    w.setLocation(x, y);
  }

  /** Resizes w to its preferred size and lays it out again. */
  public static void relayout(Window w) {
    w.pack();
    w.validate();
  }

  /**
   * A null file and an IOException both give null, and so does ImageIO.read when no reader knows
   * the format.
   */
  public static Image loadImage(File f) {
    if (f == null)
      return null;
    try {
      return ImageIO.read(f);
    } catch (IOException e) {
      return null;
    }
  }

  public static Image loadImageByName(String path) {
    return loadImage(new File(path));
  }

  /** Loads the first file called name in the directories of searchPath. */
  public static Image loadNamedImage(String name, String searchPath) {
    return loadImage(FileUtils.findFile(searchPath, name));
  }

  /** Waits until img is completely produced, e.g. after Toolkit.createImage(ImageProducer). */
  public static void ensureLoaded(Image img) {
    MediaTracker mt = new MediaTracker(tracker);
    mt.addImage(img, 0);
    try {
      mt.waitForID(0);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /** Fills area with copies of tile; nothing is drawn outside area. */
  public static void tileImage(Image tile, Graphics g, Rectangle area, ImageObserver obs) {
    // The translated, clipped copy makes area's corner the origin, so tiling starts at 0,0 and
    // nothing escapes area. Disposing the copy leaves g's own clip and origin as they were.
    Graphics g2 = g.create(area.x, area.y, area.width, area.height);
    tile(tile, g2, new Rectangle(area.getSize()), obs);
    g2.dispose();
  }

  public static void tileImage(Image tile, Image target, Rectangle area, ImageObserver obs) {
    // getGraphics works only for off-screen images, so target must be one.
    Graphics g = target.getGraphics();
    tileImage(tile, g, area, obs);
    g.dispose();
  }

  /** Covers area with copies of tile; only the current clip of g limits the drawing. */
  public static void tileImageClipped(Image tile, Graphics g, Rectangle area) {
    tile(tile, g, area, null);
  }

  private static void tile(Image tile, Graphics g, Rectangle area, ImageObserver obs) {
    // A width or height of -1 means the tile is not loaded yet. Then nothing is drawn, and a
    // non-null obs is notified once the size is known.
    int w = tile.getWidth(obs);
    int h = tile.getHeight(obs);
    if (w <= 0 || h <= 0)
      return;
    // The last row and column may run past area, and only the clip cuts them. E.g. area 100 wide
    // and tile 30 wide: tiles at 0, 30, 60 and 90, the last reaching 120.
    for (int y = area.y; y < area.y + area.height; y += h)
      for (int x = area.x; x < area.x + area.width; x += w)
        g.drawImage(tile, x, y, obs);
  }

  public static void copyToClipboard(String text) {
    StringSelection s = new StringSelection(text);
    // The selection is also the owner, which is told when another program takes the clipboard.
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s, s);
  }

  /** The Frame that contains c, or null. */
  public static Frame findFrame(Component c) {
    // Walks up the parents. A component with no Frame above it gives null.
    while (c != null && !(c instanceof Frame))
      c = c.getParent();
    return (Frame) c;
  }
}
