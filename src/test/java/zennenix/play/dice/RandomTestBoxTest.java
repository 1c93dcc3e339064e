/*
 * Drives RandomTestBox and DiceSourceFactory without a user. The first test picks the
 * read-from-file entry in the box's combo box and clicks the Set button, found by its label from
 * the zennenix.play.Res bundle. It then checks that the factory's rng type is unchanged and the
 * box is still open. The second test sets the file type with a null file on a new factory and
 * expects a die roll of at least 1.
 */
package zennenix.play.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.Test;

import fbut.awt.MessageDialog;
import zennenix.DialogCloser;
import zennenix.play.DiceMan;

/** Needs a display (xvfb-run). */
public class RandomTestBoxTest {

    /**
     * Depth-first search of the component tree that returns the first component of the given type,
     * or, when text is not null, the first such component whose getText equals text; it returns
     * null if nothing matches. A match is cast to JButton whenever text is given, so text may only
     * be passed together with JButton as the type.
     */
    private static Component find(Container c, Class type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText())))
                return child;
            // Children that did not match are searched inside as well, so components nested in
            // panels are found; the first match in component order wins.
            if (child instanceof Container) {
                Component found = find((Container) child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Set with Read From File and no file chosen is refused: the dice source stays as it was. */
    @Test
    public void setWithoutFileKeepsTheDiceSource() throws Exception {
        // The closer is started before the click so that a MessageDialog opened by the refused Set
        // is closed. It is interrupted at the end of the test.
        Thread closer = DialogCloser.start(MessageDialog.class);
        // This is read before the box is built, so the final comparison covers both opening the
        // box and clicking Set.
        int before = DiceSourceFactory.getInstance().getRngType();
        RandomTestBox box = new RandomTestBox(new Frame(), DiceMan.get());
        ((JComboBox) find(box, JComboBox.class, null)).setSelectedItem(DiceSourceFactory.RANDOM_FILE_NAME);
        ((JButton) find(box, JButton.class, java.util.ResourceBundle.getBundle("zennenix.play.Res")
                .getString("Set"))).doClick();

        assertEquals(before, DiceSourceFactory.getInstance().getRngType());
        // isDisplayable stays true until dispose, so this shows that the refused Set did not close
        // the box.
        assertTrue(box.isDisplayable());
        box.dispose();
        closer.interrupt();
    }

    /** Read From File with no file set falls back to seeded dice instead of failing. */
    @Test
    public void fileTypeWithoutFileStillGivesDice() {
        DiceSourceFactory factory = new DiceSourceFactory();
        factory.setRngType(DiceSourceFactory.TYPE_FILE);
        factory.setRngFile((java.io.File) null);
        // sources[0] is the first die of the pair; a roll of at least 1 shows that a source was
        // built despite the missing file.
        assertTrue(factory.createDicePair().sources[0].roll() >= 1);
    }
}
