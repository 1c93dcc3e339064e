/*
 * Builds the main frame, finds menu items by action command and fires their events by hand: the
 * upside-down item must flip mirroring and flip it back, and ticking the invisible item must store
 * IsVisible as false and appear ticked in a new frame.
 */
package zennenix;

import static org.junit.Assert.assertEquals;

import zennenix.gboard.GraphBoard;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import org.junit.Test;

import resource.BgbmainBundle;

public class BgbmainTest {

  /** the item of the menu bar whose action command is tag */
  private static MenuItem find(Menu menu, String tag) {
    for (int i = 0; i < menu.getItemCount(); i++) {
      MenuItem mi = menu.getItem(i);
      // Submenus are searched depth first and the first match wins; a Menu is only searched, never
      // returned itself.
      MenuItem found = (mi instanceof Menu) ? find((Menu) mi, tag) : (tag.equals(mi.getActionCommand()) ? mi : null);
      if (found != null)
        return found;
    }
    return null;
  }

  private static MenuItem find(Bgbmain frame, String tag) {
    MenuBar mb = frame.getMenuBar();
    MenuItem item = null;
    // Stops at the first top-level menu that holds a match.
    for (int i = 0; item == null && i < mb.getMenuCount(); i++)
      item = find(mb.getMenu(i), tag);
    return item;
  }

  @Test
  public void upsideDownItemMirrorsTheBoardAndBack() {
    Bgbmain frame = new Bgbmain();
    MenuItem item = find(frame, BgbmainBundle.MI_upsideDown);
    // Mirroring is static, so the test compares with the value it finds rather than assuming the
    // board starts unmirrored.
    boolean before = GraphBoard.isMirrored();

    item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
    assertEquals(!before, GraphBoard.isMirrored());
    item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
    assertEquals(before, GraphBoard.isMirrored());
    frame.dispose();
  }

  /** Invisible (Benchmark Mode) ticked makes the next games invisible, and shows ticked again. */
  @Test
  public void invisibleItemHidesTheGames() {
    Bgbmain frame = new Bgbmain();
    CheckboxMenuItem item = (CheckboxMenuItem) find(frame, BgbmainBundle.MI_visible);
    item.setState(true);
    // setState alone sends no ItemEvent, so the event goes to itemStateChanged directly.
    frame.itemStateChanged(new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    assertEquals(false, AppConfig.getBoolean("GameInfo", "IsVisible"));
    frame.dispose();

    frame = new Bgbmain();
    assertEquals(true, ((CheckboxMenuItem) find(frame, BgbmainBundle.MI_visible)).getState());
    frame.dispose();
  }
}
