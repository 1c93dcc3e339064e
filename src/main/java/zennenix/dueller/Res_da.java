/*
 * Danish texts for the stop button and status label; DuellerConnection is missing, so
 * ResourceBundle falls back to the base Res for the title.
 */
package zennenix.dueller;

import java.util.ListResourceBundle;

public class Res_da extends ListResourceBundle {

    static final Object [][] contents =  new String [][] {
        { "StopDuel",
            "Stop Duel" },

        { "UnderControl",
            "ZenneNix styres lige nu af Sam Fielding's Dueller" },

    } ;

    public Object [][] getContents() {
        return contents ;
    }

}
