/*
 * Keeps a static, lazily loaded table of installed themes, each pairing an internal name with a
 * display name. The table is read from every .xml file directly inside the themes directory,
 * relative to the working directory. Each public lookup calls ensureLoaded, which runs loadThemes
 * only while the table is null. loadThemes can also be called directly to reload.
 */
package zennenix.gboard;

import electric.xml.Children;
import electric.xml.Document;
import electric.xml.Element;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import zennenix.xmlattr.AttributeReader;
import zennenix.xmlattr.XmlNames;

public class ThemeInfo  implements XmlNames {
  public static final String THEMES_FILE = "themes.xml";
  private static org.log4j.Category log = org.log4j.Category.getInstance("ThemeInfo");
  
  private String name, displayName;
 
  /**
   * Stays null until loadThemes has run; a failed first load leaves it empty.
   */
  private static ThemeInfo[] themes;

  /** @return all installed themes */
  public static ThemeInfo[] getThemes() {
    ensureLoaded();
    return themes;
  }//getThemes

  /** @return display names of installed themes */
  public static String[] getDisplayNames() {
    ensureLoaded();
    String[] result = new String[themes.length];
    for(int i=0;i<themes.length;i++)
      result[i] = themes[i].displayName;
    return result;
  }//getDisplayNames

  /** @return the internal name of the theme */ 
  public static String findThemeName(String displayName) {
    ensureLoaded();
    // Returns the internal name of the first entry whose display name matches, or null if none
    // matches.
    for(int i=0;i<themes.length;i++) {
      if(themes[i].displayName.equals(displayName))
        return themes[i].name;
    }
    return null;
  }//findThemeName

  private static void readThemeInfo(File file, Vector elements) throws Exception {
    Document doc = new Document(file);
    Element root = doc.getRoot();
    // The root element must be "themes". Each themeInfo child, matched case-insensitively, is read
    // for its name and displayName attributes; other elements are logged and skipped, and
    // non-element children are ignored.
    if (!root.getName().equals("themes"))
      throw(new IOException("file is not a valid theme info file"));
    Children children = root.getChildren();
    while (children.hasMoreElements()) {
      Object o = children.next();
      if (o instanceof Element) {
        Element e = (Element) o;
        if ("themeInfo".equalsIgnoreCase(e.getName())) {
          ThemeInfo info = new ThemeInfo();
          info.name = AttributeReader.readString(e, "name", "themeInfo must contain a name");
          info.displayName = AttributeReader.readString(e, "displayName", "themeInfo must contain a displayName");
          elements.addElement(info);
        }
        else
          log.warn("unexpected element " + e.getName());
      }
    }
  }

  private static void ensureLoaded() {
    if (themes != null)
      return;
    loadThemes();        
  }//ensureLoaded
  
  public static void loadThemes() {
    String entry = null;
    try {
      Vector entries = new Vector();
      File dir = new File("themes");
      // File.list returns null when the directory is missing or unreadable, so that case ends in
      // the catch below.
      String[] list = dir.list();
      for (int i = 0; i < list.length; i++) { 
        // entry records the file being read so the error log can name it.
        File xmlFile = new File("themes", entry=list[i]);
        if (!xmlFile.isDirectory()
          && list[i].toLowerCase().endsWith(".xml"))
          readThemeInfo(xmlFile, entries);
      }
      // Assigned only after every file has parsed, so one failing file leaves themes at its
      // previous value (empty on the first load).
      themes = new ThemeInfo[entries.size()];
      for (int i = 0; i < entries.size(); i++)
        themes[i] = (ThemeInfo) entries.elementAt(i);
    }
    catch (Exception e) {
      log.error("Problem reading ThreadInfo:" + entry, e);
      // Installing an empty table after a failed first load means ensureLoaded will not retry;
      // only a direct call to loadThemes reloads.
      if (themes == null)
        themes = new ThemeInfo[0];
    }
  }//loadThemes
}
