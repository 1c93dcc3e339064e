package zennenix.gboard;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Observable;

/**
 * Model for board geometry (shared by all views).
 */
public class BoardModel extends Observable {
  // layout parameters
  public static final int PAD = 7;

  /**
   * Number of cell columns
   */
  public static final int CELL_COUNT = 15;
  public static final int MAX_SIZE = 210;
  public static final int MIN_SIZE = 150;
  public static final double SCALE_SMALL = .75;
  public static final double SCALE_FULL = 1.;

  public static final int GRID_STEP = 3;

  // geometry
  /**
   * positions of cells
   */
  int[] cellPositions;
  /**
   * border size (pixels)
   */
  int border;
  int boardWidth;
  int boardHeight;
  int bottomBar;
  int cellGap;
  int spacing;
  int pieceSize;
  boolean flipped = false;
  /** true while the cube column is at the right, i.e. the board is not flipped */
  boolean pointingRight = true;
  /** distance from the left edge of the first die to that of the second */
  int dieGap;
  private Rectangle bounds;

  BoardModel() {
    cellGap = bottomBar = boardHeight = boardWidth = border = 0;
    cellPositions = new int[CELL_COUNT];
  }

  /**
   * Swaps entries from both ends toward the middle; with 15 cells, index 7 stays in place.
   */
  private void reverseCells() {
    int l = cellPositions.length;

    for (int i = 0; i < (l >>> 1); i++) {
      int tmp = cellPositions[i];
      cellPositions[i] = cellPositions[l - 1 - i];
      cellPositions[l - 1 - i] = tmp;
    }
  }

  public void setFlipped(boolean b) {
    // The order is reversed only on a real change, so setting the same value twice leaves it as it
    // was.
    if (b != flipped) {
      reverseCells();
    }

    flipped = b;
    pointingRight = !b;
    setChanged();
    notifyObservers(null);
  }

  void layout(Component c) {
    bounds = new Rectangle(0, 0, c.getSize().width, c.getSize().height);
    // The border is 1% of the width but never below GRID_STEP; a width of 500 gives 5, a width of
    // 200 gives 3.
    border = Math.max((int) (bounds.width * .01), GRID_STEP);
    boardWidth = (int) (bounds.width * SCALE_FULL);
    boardHeight = bounds.height;
    bottomBar = (int) (boardHeight * .38);
    // evaluation of the free space that remains for pieces
    int pieceZone = boardWidth - GRID_STEP * 2 * border - 6;
    // Starts high so that the first measured gap always wins the minimum.
    cellGap = 9999;

    for (int i = 0; i < CELL_COUNT; i++) {
      // Cell i sits at 2*border + 3 plus its share of the zone; with border 5 and zone 464, cell 0
      // is at 13 and cell 1 at 43.
      cellPositions[i] = 2 * border + GRID_STEP + (pieceZone * i) / CELL_COUNT;

      if (i != 0) {
        // Masking with ~1 rounds the gap down to an even number, so 31 becomes 30.
        cellGap = Math.min(cellGap,
            (cellPositions[i] - cellPositions[i - 1]) & ~1);
      }
    }

    // Every cell but the first moves right by one border, and the last by a second one; cellGap
    // was measured before this shift.
    for (int i = 1; i < CELL_COUNT; i++) {
      cellPositions[i] += border;

      if (i == CELL_COUNT - 1) {
        cellPositions[i] += border;
      }
    }

    dieGap = cellGap;
    // ajustments for custom theme
    Theme th;

    if ((th = GraphBoardFactory.getCurrentTheme()) != null) {
      cellPositions[0] += th.getOffsetLeftHome();
      cellPositions[CELL_COUNT - 1] += th.getOffsetRightHome();

      // correction for theme with explicit pins
      if (th.hasPins()) {
        // Explicit pins overwrite every position, including the home offsets added just above.
        System.arraycopy(
            th.getPinCoordinates(), 0, cellPositions, 0, cellPositions.length);
      }

      bottomBar = th.getCheckerOffsetY() + th.getCheckerHeight() * 5;
      if (th.getDiceLeftX2() > 0) {
        dieGap = th.getDiceLeftX2() - th.getDiceLeftX();
      }
    }

    // sizing of pieces (with seemingly inconstant rounding)
    pieceSize = Math.min((int) (cellGap * .850001 + 1) & 0xfffe, bottomBar / 5 -
        1 & 0xfffe);
    // pieceSize is 0.85*cellGap+1 cut to even, capped by bottomBar/5-1 cut to even. A gap of 30
    // gives 26, leaving spacing 4.
    spacing = cellGap - pieceSize;

    // Positions are always computed left to right, so an active flip is applied again at the end.
    if (flipped) {
      reverseCells();
    }

    setChanged();
    notifyObservers(null);
  }
}
