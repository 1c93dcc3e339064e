/*
 * German texts for the stop button and status label; DuellerConnection is not defined here and is
 * taken from the base Res bundle.
 */
package zennenix.dueller;

import java.util.ListResourceBundle;

public class Res_de extends ListResourceBundle {

    static final Object [][] contents =  new String [][] {
        { "StopDuel",
            "Stoppe Duell" },

        { "UnderControl",
            "ZenneNix ist zur Zeit unter Kontrolle von|" +
            "Sam Fielding's Dueller" },

    } ;

    public Object [][] getContents() {
        return contents ;
    }

}
