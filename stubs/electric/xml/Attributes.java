/* Stand-in for the Electric XML parser (not served by any registry): an enumeration of attributes. */
package electric.xml;

import java.util.Iterator;

public class Attributes {
    private final Iterator<Attribute> it;

    Attributes(Iterator<Attribute> it) {
        this.it = it;
    }

    public boolean hasMoreElements() {
        return it.hasNext();
    }

    public Attribute next() {
        return it.next();
    }
}
