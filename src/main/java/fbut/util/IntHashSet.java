package fbut.util;

import java.util.HashSet;

/**
 *  Set of int values, e.g. the hash codes of positions already seen.
 */
public class IntHashSet {
    private final HashSet<Integer> set;

    public IntHashSet() {
	set = new HashSet<Integer>();
    }

    public IntHashSet(int initialCapacity) {
	// initialCapacity only sizes the table; it sets no limit on entries.
	set = new HashSet<Integer>(initialCapacity);
    }

    /** true if value was not in the set yet */
    public boolean add(int value) {
	// Each value is boxed into an Integer.
	return set.add(value);
    }

    public boolean contains(int value) {
	return set.contains(value);
    }

    public void clear() {
	set.clear();
    }
}
