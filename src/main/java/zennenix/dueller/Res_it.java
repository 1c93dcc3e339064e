/*
 * Italian texts for the stop button and status label; the title key is absent and is resolved
 * through the parent Res bundle.
 */
package zennenix.dueller;

import java.util.ListResourceBundle;

public class Res_it extends ListResourceBundle {

    static final Object [][] contents =  new String [][] {
        { "StopDuel",
            "Fermare dueller" },

        { "UnderControl",
            "ZenneNix \u00e8 controllato dal Dueller di Sam Fielding" },

    } ;

    public Object [][] getContents() {
        return contents ;
    }

}
