/*
 * Hebrew texts, under Java's locale code iw, written as Unicode escapes for the stop button and
 * status label. DuellerConnection is not defined here, so ResourceBundle takes the dialog title
 * from the base Res bundle.
 */
package zennenix.dueller;

import java.util.ListResourceBundle;

public class Res_iw extends ListResourceBundle {

    static final Object [][] contents =  new String [][] {
        { "StopDuel",
            "\u05e2\u05e6\u05d5\u05e8 \u05d3\u05d5-\u05e7\u05e8\u05d1" },

        { "UnderControl",
            "ZenneNix " +
            "\u05ea\u05d7\u05ea \u05e9\u05dc\u05d9\u05d8\u05ea " +
            "\u05de\u05e0\u05d4\u05dc \u05d4\u05d3\u05d5-\u05e7\u05e8\u05d1 " +
            "\u05e9\u05dc \u05e1\u05dd \u05e4\u05d9\u05dc\u05d3\u05d9\u05e0\u05d2" },

    } ;

    public Object [][] getContents() {
        return contents ;
    }

}
