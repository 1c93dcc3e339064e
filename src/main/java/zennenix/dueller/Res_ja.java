package zennenix.dueller;

import java.util.ListResourceBundle;

/**
 * Japanese texts for the Dueller connection labels and control message, looked up by key through
 * ListResourceBundle.
 */
public class Res_ja extends ListResourceBundle
{
  static final Object[][] CONTENTS = new String[][] {
      {"DuellerConnection", "Dueller 接続"},
      {"StopDuel", "Dueller 停止"},
      {"UnderControl", "ZenneNix は、Alex Morgan の Dueller の|制御下にあります。"},
  };

  public Object[][] getContents()
  {
    return CONTENTS;
  }
}
