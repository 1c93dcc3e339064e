/*
 * Checks the board canvas and the resource bundles in a live AWT frame: one test presses and
 * releases the mouse over a point and checks the event that reaches the listener, and the others
 * load the Danish and Chinese bundles through ResourceBundle.getBundle.
 */
package zennenix.gboard;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

/** Needs a display (xvfb-run). */
public class GraphBoardTest {

    /** a click on the first point left of the upper half is green's 1 and red's 24 */
    @Test
    public void clickOnPointReachesBoardListener() throws Exception {
        Frame frame = new Frame();
        final GraphBoard gb = GraphBoard.getInstance(frame);
        // A one-element array lets the anonymous listener store the event, since it can only
        // capture final locals.
        final BoardEvent[] got = new BoardEvent[1];
        gb.addEventListener(new BoardListener() {
            public boolean canRoll() { return true; }
            public void cubeSelected(BoardEvent e) { }
            public void diceSelected(BoardEvent e) { }
            public void pointSelected(BoardEvent e) { got[0] = e; }
            public void moveSelected(BoardEvent e) { }
            public void bearOffSelected(BoardEvent e) { }
            public void barSelected(BoardEvent e) { }
        });
        frame.add(gb.getCanvas());
        frame.setSize(700, 500);
        frame.setVisible(true);
        // Waits until a repaint has run on the event thread, so that any work it does is finished
        // before the layout values are read.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                gb.repaint();
            }
        });
        Component c = gb.getCanvas();
        // The press lands halfway across cell 1 (cellPositions[1] plus half of cellGap) and at two
        // border widths plus 3 pixels plus half of bottomBar down.
        int x = gb.layout.cellPositions[1] + gb.layout.cellGap / 2;
        int y = 2 * gb.layout.border + 3 + gb.layout.bottomBar / 2;
        // Component.dispatchEvent delivers the event on this thread, so any listener call is over
        // before the assertions run.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
        frame.dispose();
        assertEquals(BoardEvent.POINT, got[0].getEventType());
        // The side passed to getPoint picks the numbering: -1 gives green's 1 and 1 gives red's
        // 24, two ends of the same count (1 + 24 = 25).
        assertEquals(1, got[0].getPoint(-1));
        assertEquals(24, got[0].getPoint(1));
    }

    /** a Danish locale finds the Danish texts of the board and of the position files */
    @Test
    public void danishLocaleFindsTheDanishTexts() {
        // The bundle reports the locale of the class it actually found, so "da" shows that Res_da
        // was loaded and not the base bundle.
        for (String base : new String[] {"zennenix.gboard.Res", "zennenix.jf.Res"})
            assertEquals("da", ResourceBundle.getBundle(base, new Locale("da", "DK")).getLocale().getLanguage());
    }

    /** the Chinese texts hold no replacement characters */
    @Test
    public void chineseTextsAreReadable() {
        for (String base : new String[] {"zennenix.jdbc.Res", "zennenix.gboard.Res", "zennenix.jf.Res",
                "fbut.awt.Res", "zennenix.bebop.Res", "zennenix.chat.Res"}) {
            ResourceBundle rb = ResourceBundle.getBundle(base, Locale.CHINESE);
            // U+FFFD is the replacement character, and indexOf gives -1 when it is absent; the
            // message names the bundle and key that failed.
            for (String key : rb.keySet())
                assertEquals(base + " " + key, -1, rb.getString(key).indexOf('\ufffd'));
        }
    }
}
