/*
 * Walks an IVector's elements from index 0 up to elementCount, reading elementData directly.
 */
package fbut.util;

import java.util.NoSuchElementException;

/**
 *  Iterator over the elements of an IVector.
 */
final class IntIterator {
    IVector vector;
    int index;

    IntIterator(IVector vector) {
	this.vector = vector;
	this.index = 0;
    }

    public int next() {
	if (index < vector.elementCount) {
	    return vector.elementData[index++];
	}
	throw new NoSuchElementException("IntIterator");
    }
}
