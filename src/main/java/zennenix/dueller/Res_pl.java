package zennenix.dueller;

import java.util.ListResourceBundle;

/**
 * Polish texts for the Dueller connection labels and the control status message, served by key
 * through the standard ListResourceBundle lookup.
 */
public class Res_pl extends ListResourceBundle
{
  static final Object[][] CONTENTS = new String[][] {
      {"DuellerConnection", "Połączenie z programem Dueller"},
      {"StopDuel", "Zatrzymaj pojedynek"},
      {"UnderControl", "ZenneNix sterowany jest obecnie przez program|Alex Morgan's Dueller"},
  };

  public Object[][] getContents()
  {
    return CONTENTS;
  }
}
