/*
 * Writes a truncated theme file, clears ThemeInfo's static themes field by reflection, and checks
 * that getDisplayNames then returns an empty array.
 */
package zennenix.gboard;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import org.junit.Test;

public class ThemeInfoTest {

    /** a theme file that does not parse leaves no themes to list, not a NullPointerException */
    @Test
    public void unreadableThemeFileGivesNoDisplayNames() throws Exception {
        File bad = new File("themes", "broken.xml");
        FileWriter w = new FileWriter(bad);
        w.write("<themes>");
        w.close();
        Field themes = ThemeInfo.class.getDeclaredField("themes");
        themes.setAccessible(true);
        try {
            themes.set(null, null);
            assertEquals(0, ThemeInfo.getDisplayNames().length);
        } finally {
            bad.delete();
            // Clearing the field again keeps the bad file's result out of later tests in the same
            // JVM.
            themes.set(null, null);
        }
    }
}
