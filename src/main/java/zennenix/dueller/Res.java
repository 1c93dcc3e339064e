/*
 * Default resource bundle holding the English dialog title, stop button and status label texts
 * under the three keys DuellerDialog looks up.
 */
package zennenix.dueller;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {

    static final Object [][] contents =  new String [][] {
        { "DuellerConnection",
            "Dueller Connection" },

        { "StopDuel",
            "Stop Duel" },

        { "UnderControl",
            "ZenneNix is currently under control of|" +
            "Sam Fielding's Dueller" },

    } ;

    public Object [][] getContents() {
        return contents ;
    }

}
