package zennenix.gboard;

import java.util.Observable;

/**
 * An Observable that notifies its observers on request.
 * 
 */
public class Broadcaster extends Observable
{
    String label;

    public Broadcaster(String label)
    {
        this.label = label;
    }

    public void fireChange()
    {
        // Without setChanged, notifyObservers does nothing. Observers receive null as the
        // argument.
        setChanged();
        notifyObservers(null);
    }
}
