/*
 * Closing the recorder window calls the owner dialog's dismiss with false.
 */
package zennenix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RecorderWindowAdapter extends WindowAdapter
{
    // fields
    private final RecorderDialog owner;

    // constructors
    RecorderWindowAdapter( RecorderDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e ) {
        owner.dismiss(false);
    }
}
