/*
 * Turkish resource bundle, going by Java's locale suffix, that maps the keys StopDuel and
 * UnderControl to localized display text.
 */
package zennenix.dueller;

import java.util.ListResourceBundle;

public class Res_tr extends ListResourceBundle 
{
  static final Object[][] CONTENTS = new String[][]
  {
    {"StopDuel", "Düello'yu Durdur"},
    {"UnderControl", "ZenneNix şu anda |Pat Doran'ın Düellocusunun kontrolü altındadır"},
  };		

  public Object[][] getContents()
  {
    return CONTENTS;
	}			
}
