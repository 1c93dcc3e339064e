package zennenix.gboard;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.util.Observable;

import fbut.awt.AwtUtil;
import fbut.awt.SilhouetteFilter;

/** base class for round checker images */
public abstract class AbstractCircleImage extends SpriteImage {

  /** gets the ThemeKey */
  abstract String getThemeKey();

  /** recalculates the size and renders the image */
  public void update(Observable o, Object arg) {
    // Clearing the lowest bit keeps the size even; for example, 37 becomes 36.
    int sizeX = GraphBoard.getExistingInstance().layout.pieceSize & 0xFFFE;
    
    // The shoulder sits a tenth of the size below the head; for example, 36 gives index 3, width
    // 38 and height 41.
    cachedIndex = sizeX / 10;
    cachedWidth = sizeX + 2;
    cachedHeight = cachedWidth + cachedIndex;
    renderImage();
  }//update

  public Image getImage(boolean large) {
    return image;
  }

  /** renders the checker image for the current size */
  private void renderImage() {
    // Without a canvas nothing is rendered and the previous image stays in place.
    if (GraphBoard.getExistingInstance().getCanvas() == null)
      return;

    if (image != null)
      image.flush();

    Image buffer = GraphBoard.getExistingInstance().getCanvas()
      .createImage(cachedWidth + 1, cachedHeight + 1);
    if (buffer == null) {
      log.error("GraphBoard.getComponent().createImage was null");
      log.error("sizeX:"+cachedWidth+" sizeY:"+cachedHeight +
        " comp:"+GraphBoard.getExistingInstance().getCanvas());
      return;
    }

    Graphics2D g = (Graphics2D) buffer.getGraphics();
    ColorSet colorSet = ColorSet.getCurrent();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    
    if (colorSet.isColor(getThemeKey()))  {
      g.setColor(colorSet.getColor(getThemeKey()));      
      g.fillOval(0, 0, cachedWidth, cachedWidth); // draw head
      g.fillOval(0, cachedIndex, cachedWidth, cachedWidth); // draw shoulders
    }
    else {
      AwtUtil.tileImage(colorSet.getImage(getThemeKey()), buffer, 
        new Rectangle(0,0,cachedWidth,cachedHeight), null);
    }
    
    g.setColor(Color.black);
    g.drawOval(0, 0, cachedWidth, cachedWidth); // draw head
    g.drawArc(0, cachedIndex, cachedWidth, cachedWidth, 0, -180); // draw
    // lower half of the shoulders
    g.dispose();
    //draw a black silhouette of the checker, used as mask
    Image bwImage = GraphBoard.getExistingInstance().getCanvas()
      .createImage(cachedWidth + 1, cachedHeight + 1);

    // The silhouette repeats the fills and outlines above, so the mask covers exactly the drawn
    // checker.
    Graphics bwg = bwImage.getGraphics();
    bwg.setColor(Color.black);
    bwg.fillOval(0, 0, cachedWidth, cachedWidth); // draw head
    bwg.fillOval(0, cachedIndex, cachedWidth, cachedWidth); // draw shoulders
    bwg.drawOval(0, 0, cachedWidth, cachedWidth); // draw head
    bwg.drawArc(0, cachedIndex, cachedWidth, cachedWidth, 0, -180); // draw
    // lower half of the shoulders
    bwg.dispose();

    //mask the rendered checker with the silhouette
    ImageFilter filter = new SilhouetteFilter(bwImage);
    ImageProducer producer = new FilteredImageSource(buffer.getSource(), filter);
    image = Toolkit.getDefaultToolkit().createImage(producer);
    // The filtered image reads from buffer's source, so it is loaded before buffer and bwImage are
    // flushed below.
    AwtUtil.ensureLoaded(image);
    buffer.flush();
    bwImage.flush();
  }//renderImage
}
