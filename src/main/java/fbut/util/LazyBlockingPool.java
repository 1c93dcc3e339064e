package fbut.util;

/**
 *  Pool that starts with initial objects from the supplier and makes more on demand, up to max;
 *  then get() waits until an object is put back.
 */
public class LazyBlockingPool extends ObjectPool {
    private final int max;
    private final Supplier supplier;
    private int created;

    public LazyBlockingPool(int initial, int max, Supplier supplier) {
	this.max = max;
	this.supplier = supplier;
	// created counts the initial objects too, so at most max objects are made. With initial >=
	// max, none are made later.
	for (created = 0; created < initial; created++) {
	    put(supplier.get());
	}
    }

    public synchronized Object get() {
	// An object is made only when none is free. take() waits under this same monitor, and its
	// wait() releases it, so put() can still return an object.
	if (isEmpty() && created < max) {
	    created++;
	    return supplier.get();
	}
	return take();
    }
}
