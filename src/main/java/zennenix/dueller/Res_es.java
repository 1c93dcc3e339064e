/*
 * Spanish texts for the stop button and status label; the dialog title key is absent, so lookup
 * falls back to the base Res bundle.
 */
package zennenix.dueller;

import java.util.ListResourceBundle;

public class Res_es extends ListResourceBundle {

    static final Object [][] contents =  new String [][] {
        { "StopDuel",
            "Detener Duelo" },

        { "UnderControl",
            "ZenneNix est\u00e1 bajo el control del|" +
            "Dueller de Sam Fielding's" },

    } ;

    public Object [][] getContents() {
        return contents ;
    }

}
