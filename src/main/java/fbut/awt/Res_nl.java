/*
 * Dutch texts for the keys of Res, used for locales whose language code is "nl" and that lack a
 * more specific bundle.
 */
package fbut.awt;

import java.util.ListResourceBundle;

public class Res_nl extends ListResourceBundle {
 /**
  * Keys are case-sensitive strings, and each must match the one that callers pass to getString.
  */
 static final Object[][] contents = new String[][] {
   { "Choose_Color", "Kleur kiezen" },
   { "Red", "Rood" },
   { "Green", "Groen" },
   { "Blue", "Blauw" },
   { "Brighter", "Lichter" },
   { "Darker", "Donkerder" },
   { "Cancel", "Annuleren" },
   { "OK", "  OK  " },
   { "Unknown_Message_type", "Onbekend type boodschap" },
   { "Message", "Informatie" },
   { "Warning", "Waarschuwing" },
   { "Error", "Fout" },
   { "OS_Error", "OS fout" },
   { "Fatal_Error", "Fatale fout" },
   { "Fatal_OS_Error", "Fatale OS fout" },
   { "Yes", "  Ja  " },
   { "No", "  Nee "} };

  public Object[][] getContents() {
    return contents;
  }
}
