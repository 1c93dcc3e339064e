package zennenix.gboard;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;

import org.log4j.Category;

/**
 * Cube drawing from image resources.
 */
class BitmapCube extends CubeView {
  private static final int MODE_UNSET = -1;
  private static final int MODE_BLANK = 0;
  private static final int MODE_SINGLE = 1;
  private static final int MODE_DOUBLE = 2;
  static Category log = Category.getInstance("BitmapCube");
  /**
   * Cube faces in image-slot order; slot i shows CUBE_SIZES[i].
   */
  public static final int[] CUBE_SIZES = {
    2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048
  };

  private Theme settings;
  private Label label;
  private int sizeCount, cellSlots;
  private int leftCount, startIndex, cubeCount;

  /**
   * Constructs a cube for the gameboard.
   * @param master Master window for display
   * @param col intialized color set for theme
   */
  BitmapCube(GraphBoard master, Theme col) {
    super(master);
    settings = col;
    label = new Label("");

    // sample images according to maximum cube value
    int maxval = col.getCubeMax();
    sizeCount = -1;

    // sizeCount is the count of faces up to the theme maximum; a maximum of 64 gives 6.
    for (int i = 0; i < CUBE_SIZES.length; i++) {
      if (CUBE_SIZES[i] == maxval) {
        sizeCount = i + 1;

        break;
      }
    }

    // A maximum that is not in the table, such as 100, falls back to all 11 faces.
    if (sizeCount == -1) {
      log.error("maxint is too big:" + maxval + " reduced to 2048!");
      sizeCount = CUBE_SIZES.length;
    }

    // Slots are the faces plus any centered-cube images added below.
    cellSlots = sizeCount;

    // initial cube count
    String strval = col.getInitialType();

    // Centered images go either after the faces (startIndex = sizeCount) or before them
    // (startIndex 0).
    if (strval.equalsIgnoreCase("one")) {
      if (col.isInitialAtEnd()) {
        leftCount = 0;
        startIndex = sizeCount;
      } else {
        leftCount = 1;
        startIndex = 0;
      }

      cubeCount = 1; // centered one
      cellSlots++; // an additional slot
    } else if (strval.equalsIgnoreCase("two")) {
      if (col.isInitialAtEnd()) {
        leftCount = 0;
        startIndex = sizeCount;
      } else {
        leftCount = 2;
        startIndex = 0;
      }

      cubeCount = 2;
      cellSlots += 2; // two additional slots
    } else {
      if (!strval.equalsIgnoreCase("none")) {
        log.error("cubetype unknown:" + strval);
      }

      leftCount = 0;
      // With no centered image, the start slot is the last face.
      startIndex = sizeCount - 1;
      cubeCount = 0;
    }
  }

  /**
   * Cube abscissa on home position, from theme or from super class.
   * @return horizontal coordinate in pixels
   */
  protected int computeX() {
    int result = master.layout.flipped ? settings.getCubeLeftX()
                                    : settings.getCubeRightX();

    // estimated values if not specified
    if (result <= 0) {
      result = super.computeX();
    }

    // the centered cube gets a horizontal shift from the theme
    if (master.board.getCube() == 1) {
      int shift = settings.getCenteredCubeXOffset();

      result += master.layout.flipped ? shift : -shift;
    }

    return result;
  }

  /*
   * Actual rendering of the cube, based on the theme parameters (slot and
   * offset choice).
   *
   * @param g Graphics context
   * @param val Face to be displayed
   */
  protected void drawCube(Graphics g, int val) {
    int index = startIndex;
    int yPos = y;

    // stock cube doesn't bring horizontal shift,
    // but may undergo a vertical shift if one image.
    if (val == 1) {
      // With two centered images, the second is used when isReversed() differs from
      // isFirstIsLeft().
      if (cubeCount == 2) {
        index += ((!master.isReversed() && settings.isFirstIsLeft()) ||
          (master.isReversed() && !settings.isFirstIsLeft())) ? 1 : 0;
      }

      if (settings.getCenteredCubeYOffset() != 0) {
        yPos -= settings.getCenteredCubeYOffset();
      }
    } else {
      yPos += flipped ? settings.getCubeOffsetY() : -settings.getCubeOffsetY();

      index = 0;

      // Finds the smallest face not below val: 8 gives index 2, 3 gives index 1, and anything
      // above the maximum gives sizeCount.
      while (index < sizeCount && (CUBE_SIZES[index] < val)) {
        index++;
      }
    }

    if (settings.isOneImageCube()) {
      // single image for all cubes
      java.awt.Image cube = settings.getCubeImageFirst();
      int width = cube.getWidth(label), height = cube.getHeight(label);

      // multi-cube image if width is > 4 times height
      if (width > (height << 2)) {
        int seg = width / cellSlots;
        int src;

        if (val == 1) {
          src = index * seg;
        } else {
          // outside range (10000 for example)
          if (index >= sizeCount) {
            super.drawCube(g, val);

            return;
          }

          src = (index + leftCount) * seg;
        }

        g.drawImage(cube, x, yPos, x + seg, yPos + height, src, 0, src + seg,
          seg, label);
      } else {
        g.drawImage(cube, x, yPos, label);
      }
    } else {
      if (index >= sizeCount && val > 1) {
        super.drawCube(g, val);

        return;
      } else {
        g.drawImage(settings.getCubeImage(index), x, yPos, label);
      }
    }
  }

  /*
   * Measuring of the cube image, with one-pixel border. Also a possible
   * shift in the case of a doubling cube.
   *
   * @param val Explicit value of the cube
   */
  protected void layout(int val) {
    super.layout(val);

    java.awt.Image cube = settings.getCubeImageFirst();

    // some slack to avoid collateral damage
    // if multi-cube, individual size
    bounds.x--;
    bounds.y--;
    bounds.width = cube.getWidth(label) + 2;
    bounds.height = cube.getHeight(label) + 2;

    // A box wider than twice its height is treated as a strip and narrowed to one slot.
    if (bounds.width > (bounds.height << 1)) {
      bounds.width /= cellSlots;
    }

    if (val == 1) {
      bounds.y -= settings.getCenteredCubeYOffset();
    } else {
      bounds.y += flipped ? settings.getCubeOffsetY()
                        : -settings.getCubeOffsetY();
    }
  }
}
