package fbut.awt;

import java.util.EventListener;

/**
 *  Observer pattern implementation for list box.
 *
 */
public interface ListBoxListener extends EventListener {

    /**
     *  Handles list box events resulting from user action.
     *
     * @param  e  The selection event.
     */
    public void handle(SelectionKindEvent e);
}
