package zennenix.gboard;

import java.awt.Color;
import java.awt.Image;
import java.util.StringTokenizer;

import fbut.awt.AwtUtil;

/**
 * One entry of a ColorSet: a colour, written "r;g;b", or an image file.
 */
class ColorOrImage implements Cloneable {
  /**
   * Black until a value is set. Loading an image leaves it unchanged.
   */
  private Color color = Color.black;
  private Image image;
  /** the image file, null for a colour entry */
  private String fileName;

  /**
   * Reads a value written by toColorString: three numbers separated by ';' give a colour, anything
   * else is the name of an image file.
   */
  void parseColor(String value) {
    StringTokenizer st = new StringTokenizer(value, ";");
    // Anything but exactly three tokens is taken as a file name. Three non-numeric tokens throw
    // NumberFormatException, and numbers outside 0-255 make Color throw.
    if (st.countTokens() != 3) {
      loadImage(value);
      return;
    }
    setColor(new Color(Integer.parseInt(st.nextToken().trim()),
      Integer.parseInt(st.nextToken().trim()), Integer.parseInt(st.nextToken().trim())));
  }

  String toColorString() {
    if (fileName != null) {
      return fileName;
    }
    return color.getRed() + ";" + color.getGreen() + ";" + color.getBlue();
  }

  /**
   * The clone is shallow and shares the Image object with this entry.
   */
  public Object clone() {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new InternalError(e.toString());
    }
  }

  Color getColor() {
    return color;
  }

  Image getImage() {
    return image;
  }

  /** uses the given image, keeping the file name */
  void swapImage(Image i) {
    // fileName is kept, so toColorString still writes the earlier file.
    image = i;
  }

  /** switches to the image in the given file */
  void loadImage(String file) {
    // A failed load throws before any field changes, so the entry stays as it was.
    Image i = AwtUtil.loadImageByName(file);
    if (i == null) {
      throw new IllegalArgumentException("no image in " + file);
    }
    image = i;
    fileName = file;
  }

  /** switches to a colour */
  void setColor(Color c) {
    // Clearing the file name makes toColorString write the colour again.
    color = c;
    image = null;
    fileName = null;
  }

  boolean isNoImage() {
    return image == null;
  }

  /** the image file, or "(null)" for a colour entry */
  String getFileName() {
    return (fileName == null) ? "(null)" : fileName;
  }
}
