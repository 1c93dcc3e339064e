/*
 * Writes a config file with one value and one null, then reads it through a second ConfigFile on
 * the same path.
 */
package fbut.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ConfigFileTest {

    @Test
    public void savedKeysReadBackAndNullsAreIgnored() throws Exception {
        File dir = Files.createTempDirectory("cfg").toFile();
        ConfigFile f = new ConfigFile(dir.getPath(), "test.cfg");
        f.putValue("key1", "val1");
        // Storing null returns null, and the key is still absent after the reload.
        assertNull(f.putValue("key2", null));
        f.saveToFile("header");

        ConfigFile g = new ConfigFile(dir.getPath(), "test.cfg");
        assertEquals("val1", g.getValue("key1"));
        assertNull(g.getValue("key2"));
    }
}
