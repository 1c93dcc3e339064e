/* Stand-in for the Electric XML parser (not served by any registry): an enumeration of child nodes. */
package electric.xml;

import java.util.Iterator;

public class Children {
    private final Iterator<Child> it;

    Children(Iterator<Child> it) {
        this.it = it;
    }

    public boolean hasMoreElements() {
        return it.hasNext();
    }

    public Child next() {
        return it.next();
    }
}
