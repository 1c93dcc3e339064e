/*
 * Dutch texts for the stop button and status label; the dialog title key is missing, so it falls
 * back to the base Res bundle.
 */
package zennenix.dueller;

import java.util.ListResourceBundle;

public class Res_nl extends ListResourceBundle {

    static final Object [][] contents =  new String [][] {
        { "StopDuel",
            "Stop Duel" },

        { "UnderControl",
            "ZenneNix wordt momenteel gestuurd door|" +
            "Sam Fielding's Dueller" },

    } ;

    public Object [][] getContents() {
        return contents ;
    }

}
