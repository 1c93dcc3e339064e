/*
 * Resource bundle with texts for only the StopDuel and UnderControl keys, the stop button and the
 * status label; it defines no dialog title.
 */
package zennenix.dueller;

import java.util.ListResourceBundle;

public class ResGarbled extends ListResourceBundle {

    static final Object [][] contents =  new String [][] {
        { "StopDuel",
            "\ufffd\ufffd\ufffd\ufffdM\ufffd\ufffd" },

        { "UnderControl",
            "BGBlitz\ufffd{\ufffd\u0265\ufffdTony Lezerd\ufffd\ufffd\ufffd\u0264\u8c71\ufffd\ufffd" },

    } ;

    public Object [][] getContents() {
        return contents ;
    }

}
