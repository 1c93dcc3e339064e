package fbut.audio;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.URL;

import org.log4j.Category;

/**
 * <p>Audio Util Klasse</p>
 *
 */
public class AudioUtil {

private static Category log = Category.getInstance("AudioUtil");

private static Class appletClass;

/**
 * Laden einer AudioKlasse von einen URL
 */
public static AudioClip loadFromUrl(URL url) {
   try
   {
      // Any loading failure is logged as a warning and turned into null; callers must check for
      // null.
      return Applet.newAudioClip(url);
   } catch(Exception ex) {
      log.warn(url+" could not be loaded", ex);
      return null;
   }
}

/**
 * Laden einer AudioKlasse von einen Pfad
 */
public static AudioClip loadFromPath(String path) {
   return loadFromFile(new File(path));
}

/**
 * Laden einer AudioKlasse von einer Datei
 */
public static AudioClip loadFromFile(File file) {
   try
   {
      // File.toURL is deprecated and does not escape special characters; failures here also yield
      // null.
      return loadFromUrl(file.toURL());
   }catch(Exception ex)
   {
      log.warn(file+" could not be found:", ex);
      return null;
   }
}


}
