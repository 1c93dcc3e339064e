/*
 * When a key release carries character 0x3, copies the owner dialog's game board as rendered text
 * to the clipboard, but only while its game listener has a board.
 */
package zennenix;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RecorderKeyAdapter extends KeyAdapter
{
    // fields
    private final RecorderDialog owner;

    // constructors
    RecorderKeyAdapter( RecorderDialog owner )
    {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent evt) {

        if (evt.getKeyChar() == 0x3) {
                // ctrl+C
                if(owner.gameListener.getBoard() != null) {
                        // we copy the current board
                        String s = owner.gameListener.render();
                        RecorderDialog.log.debug("brd != null!");
                        fbut.awt.AwtUtil.copyToClipboard(s);
                }
        }
    }
}
