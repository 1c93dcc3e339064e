package zennenix.gboard;

import java.util.Observable;
import java.util.Observer;

/**
 * This class is notified if the board changes its view settings,
 * for example, the colors of checkers and points.
 * 
 */
class BoardChangeObserver implements Observer
{

    /**
     * invoked, if a view setting has been changed.
     */
    public void update(Observable observable, Object notification)
    {
        // Only String notifications are handled. "ALL" triggers both refreshes, and any string
        // repaints the board.
        if (notification instanceof String)
        {

            // update the checker graphics.
            if (notification.equals("CHECKERRED")
                    || notification.equals("CHECKERGREEN")
                    || notification.equals("ALL"))
            {
                // Checker graphics are refreshed before the repaint below.
                GraphBoard.getExistingInstance().boardRenderer.update(null,
                        null);
            }
            // if the points change, notify the background.
            if (notification.equals("POINTGREEN")
                    || notification.equals("POINTRED")
                    || notification.equals("ALL"))
            {
                // Point colours reach the game state before the repaint below.
                GraphBoard.getExistingInstance().gameState.onNotify(null, null);
            }
            GraphBoard.getExistingInstance().repaint();
        }
        else
            GraphBoard.log.error("Huuhh, who's calling me?" + observable
                    + " / " + notification);

    }
}
