package zennenix.gboard;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

/**
 * Hides the mouse cursor of a component and brings back the cursor it had before.
 */
class HideableCursor {
  /** a fully transparent cursor, made on the first hide */
  private static Cursor blank;
  private Component component;
  private Cursor saved;

  HideableCursor(Component component) {
    this.component = component;
    // show restores this cursor until updateSavedCursor replaces it.
    saved = component.getCursor();
  }

  void hide() {
    // Static, so the cursor is made once and shared by all instances. A new ARGB image is fully
    // transparent.
    if (blank == null) {
      blank = Toolkit.getDefaultToolkit().createCustomCursor(
        new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), new Point(0, 0), "hidden");
    }
    component.setCursor(blank);
  }

  void show() {
    component.setCursor(saved);
  }

  /** remembers the cursor set on the component; the blank one set by hide is not kept */
  void updateSavedCursor(Cursor c) {
    // An identity check, so a show after hide never brings back the blank cursor.
    if (c != blank) {
      saved = c;
    }
  }
}
