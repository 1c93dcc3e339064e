/*
 * French texts for the stop button and status label; DuellerConnection is not defined here, so the
 * title comes from the base Res bundle.
 */
package zennenix.dueller;

import java.util.ListResourceBundle;

public class Res_fr extends ListResourceBundle {

    static final Object [][] contents =  new String [][] {
        { "StopDuel",
            "Arreter dueller" },

        { "UnderControl",
            "ZenneNix est sous le contr\u00e9le " +
            "de Dueller, par Sam Fielding" },
    } ;

    public Object [][] getContents() {
        return contents ;
    }

}
