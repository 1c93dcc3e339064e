/*
 * Reads and writes program settings as string entries of one ConfigFile, opened once when the
 * class loads, under keys joined as section.key. The typed getters convert the stored text, and
 * they log and return null when it does not parse. The put methods change only memory, while the
 * AndSave variants write the whole file at once.
 */
package zennenix;

import fbut.util.ConfigFile;
import fbut.util.PersistentPath;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.StringTokenizer;

import org.log4j.Category;

/**
 * The program settings, kept as "section.key" entries of the file zennenix.cfg in the working
 * directory, which is created when missing. Missing entries read as null (false for booleans).
 * Booleans are stored as "true"/"false", rectangles as "x,y,w,h".
 */
public class AppConfig {
  public static final String FILE_NAME = "zennenix.cfg";
  private static Category LOG = Category.getInstance("AppConfig");
  private static ConfigFile config;

  static {
    try {
      // An IOException here is logged and not rethrown.
      config = new ConfigFile(FILE_NAME);
      // the folders the file dialogs remember are kept in the same file
      PersistentPath.setConfig(config);
    }
    catch (IOException e) {
      LOG.error("can't open " + FILE_NAME, e);
    }
  }

  public static String getString(String section, String key) {
    return config.getValue(section + "." + key);
  }

  public static boolean getBoolean(String section, String key) {
    // Only the exact text true counts; TRUE, a padded value or a missing entry give false.
    return "true".equals(getString(section, key));
  }

  public static Integer getInteger(String section, String key) {
    String s = getString(section, key);

    try {
      // Blanks are trimmed, so " 12 " gives 12.
      return (s == null) ? null : Integer.valueOf(s.trim());
    }
    catch (NumberFormatException e) {
      LOG.error("not a number: " + section + "." + key + "=" + s);

      return null;
    }
  }

  public static Rectangle getRectangle(String section, String key) {
    String s = getString(section, key);

    if (s == null) {
      return null;
    }

    try {
      StringTokenizer st = new StringTokenizer(s, ",");

      // "10, 20,300,200" gives x 10, y 20, width 300 and height 200. Fewer than four parts throw
      // NoSuchElementException, which is caught below, and any fifth part is ignored.
      return new Rectangle(Integer.parseInt(st.nextToken().trim()),
                           Integer.parseInt(st.nextToken().trim()),
                           Integer.parseInt(st.nextToken().trim()),
                           Integer.parseInt(st.nextToken().trim()));
    }
    catch (RuntimeException e) {
      LOG.error("not a rectangle: " + section + "." + key + "=" + s);

      return null;
    }
  }

  /**
   * This changes the value in memory only; it reaches the file at the next saveConfig.
   */
  public static void putString(String section, String key, String value) {
    config.putValue(section + "." + key, value);
  }

  public static void putInteger(String section, String key, int value) {
    putString(section, key, String.valueOf(value));
  }

  public static void putStringAndSave(String section, String key, String value) {
    putString(section, key, value);
    saveConfig();
  }

  public static void putIntegerAndSave(String section, String key, int value) {
    putStringAndSave(section, key, String.valueOf(value));
  }

  public static void putRectangleAndSave(String section, String key, Rectangle r) {
    putStringAndSave(section, key, r.x + "," + r.y + "," + r.width + "," + r.height);
  }

  public static void saveConfig() {
    try {
      // A failed save is only logged, so callers cannot tell it from success.
      config.saveToFile("Zennenix settings");
    }
    catch (IOException e) {
      LOG.error("can't save " + FILE_NAME, e);
    }
  }
}
