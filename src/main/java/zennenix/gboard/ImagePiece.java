package zennenix.gboard;

import java.awt.Image;
import java.util.Observable;

/**
 * A checker drawn from theme images: one image for the upper half and, if the theme has one,
 * another for the lower half.
 */
class ImagePiece extends SpriteImage {
  private Image lower;

  ImagePiece(Image top) {
    this(top, null);
  }

  ImagePiece(Image top, Image lower) {
    image = top;
    this.lower = lower;
  }

  public Image getImage(boolean upper) {
    // Without a lower image, both halves use the top one.
    return (upper || lower == null) ? image : lower;
  }

  /** the sprites are stacked by the size of the theme's checker image */
  public void update(Observable o, Object arg) {
    // A 50 pixel wide image gives cachedIndex 5.
    cachedWidth = image.getWidth(null);
    cachedHeight = image.getHeight(null);
    // the same shift of the checkers 6 to 15 as the round checkers have
    cachedIndex = cachedWidth / 10;
  }
}
