package zennenix.gboard;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Observable;
import java.util.Observer;

/**
 * Superclass for the representation of a part of the gameboard.
 */
public abstract class BoardElement implements Observer {
  protected GraphBoard owner;
  protected Rectangle fullBounds = new Rectangle();
  protected Rectangle pieceBounds;
  protected Rectangle labelBounds;
  protected Rectangle leftBounds;
  protected Rectangle rightBounds;
  protected Rectangle innerBounds = new Rectangle();

  /**
   * Creates a new element for painting.
   * @param view The gameboard window that is the parent
   */
  public BoardElement(GraphBoard view) {
    pieceBounds = new Rectangle();
    labelBounds = new Rectangle();
    leftBounds = new Rectangle();
    rightBounds = new Rectangle();
    owner = view;
    // Registered here, but layout() runs only on layout notifications, so all bounds stay empty
    // until the first one.
    owner.layout.addObserver(this);
  }

  /**
   * Computes new zone dimensions based on <code>owner.layout</code>.
   */
  protected void layout() {
    // A border of 5 gives an inset of 13; a 500x300 board gives fullBounds of 13,13,474,274.
    int pad = 2 * owner.layout.border;
    int internal = (pad + 3) * 2;
    fullBounds.setBounds(
      pad + 3, pad + 3, owner.layout.boardWidth - internal,
      owner.layout.boardHeight - internal);

    int h = getLabelHeight();
    int gap = 3;
    // Vertically centers the label: a height of 300 with h = 22 gives an offset of 139.
    int offset = (owner.layout.boardHeight - h) >> 1;
    // Piece and label boxes start at cells 3 and 10. Each is two gaps wide and overhangs the label
    // by 2 pixels above and below.
    pieceBounds.x = owner.layout.cellPositions[3];

    labelBounds.x = owner.layout.cellPositions[10];
    labelBounds.y = pieceBounds.y = offset - 2;
    labelBounds.width = pieceBounds.width = owner.layout.cellGap * 2;
    labelBounds.height = pieceBounds.height = h + 4;

    int boardBorder = owner.layout.border >> 1;
    innerBounds.x = owner.layout.cellPositions[BoardModel.CELL_COUNT - 1] +
      boardBorder;
    // The inner box has 1.5 cellGap of margin above and below, since the height loses 3 cellGaps
    // in all.
    innerBounds.y = (pad + 3) + gap * owner.layout.cellGap / 2;
    innerBounds.width = owner.layout.cellGap - boardBorder - 2;
    innerBounds.height = owner.layout.boardHeight - (2 * (pad + 3)) -
      (gap * owner.layout.cellGap);
    // owner.gameState.moveLayer must already exist whenever the layout notifies.
    owner.gameState.moveLayer.fillBounds(leftBounds, rightBounds);
  }

  /**
   * Height of the central label.
   */
  protected int getLabelHeight() {
    // A cellGap of 30 gives a label height of 22.
    return (int) (owner.layout.cellGap * BoardModel.SCALE_SMALL);
  }

  /**
   * Copies the two central bounds into the given rectangles.
   * @param object first output rectangle to update
   * @param o output rectangle to update
   */
  public void getRects(Rectangle object, Rectangle o) {
    object.setBounds(pieceBounds);
    o.setBounds(labelBounds);
  }

  /**
   * Copy of the first central bounds, or null on failure.
   */
  public Rectangle getPrimaryBounds() {
    try {
      // Returns a new Rectangle, so callers cannot change the stored bounds.
      return pieceBounds.getBounds();
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * Copy of the second central bounds, or null on failure.
   */
  public Rectangle getSecondaryBounds() {
    try {
      return labelBounds.getBounds();
    }
    catch (Exception e) {
      return null;
    }
  }

  /*
   * Recomputes the element's geometry.
   *
   * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
   */
  public void update(Observable o, Object arg) {
    layout();
  }

  /**
   * Stops observing the layout.
   */
  public void detach() {
    owner.layout.deleteObserver(this);
  }

  abstract void paint(Graphics g0);

  abstract void paintLabel(Graphics g0, boolean fullPainting);

  abstract void paintFront(Graphics g0, boolean fullPainting);

  abstract void paintBack(Graphics g0, boolean fullPainting);
}
