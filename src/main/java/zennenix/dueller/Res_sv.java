/*
 * Swedish texts for the stop button and status label; DuellerConnection is not defined here and
 * comes from the base Res bundle instead.
 */
package zennenix.dueller;

import java.util.ListResourceBundle;

public class Res_sv extends ListResourceBundle {

    static final Object [][] contents =  new String [][] {
        { "StopDuel",
            "Avsluta duell" },

        { "UnderControl",
            "ZenneNix \u00e4r f\u00fcr n\u00e4rvarande under |" +
            "Sam Fielding's Duellers kontroll" },

    } ;

    public Object [][] getContents() {
        return contents ;
    }

}
