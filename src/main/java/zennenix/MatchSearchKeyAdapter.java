/*
 * Closes the owning MatchSearchDialog through dismiss(false) whenever Escape is released in a
 * component this adapter listens to.
 */
package zennenix;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MatchSearchKeyAdapter extends KeyAdapter
{
    private final MatchSearchDialog owner;
	MatchSearchKeyAdapter(MatchSearchDialog owner) {
		this.owner = owner;
	}
	
	public void keyReleased(KeyEvent evt) {
		switch (evt.getKeyCode()) {
		case KeyEvent.VK_ESCAPE:
		   owner.dismiss(false);
		   break;
		}
	}
}
