/*
 * Enumeration that reads an FVector's elementData and elementCount directly, so changes made to
 * the vector during the walk are seen immediately.
 */
package fbut.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 *  Enumeration over the elements of an FVector.
 */
final class VectorEnumerator implements Enumeration {
    FVector vector;
    int index;

    VectorEnumerator(FVector vector) {
	this.vector = vector;
	this.index = 0;
    }

    public boolean hasMoreElements() {
	return index < vector.elementCount;
    }

    public Object nextElement() {
	if (index< vector.elementCount) {
	    return vector.elementData[index++];
	}
	throw new NoSuchElementException("FVectorEnumerator");
    }
}
