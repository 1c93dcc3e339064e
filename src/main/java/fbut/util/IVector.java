/*
 * Growable array of primitive ints that keeps a separate element count and mirrors FVector method
 * for method, but compares with == and never clears slots. Because ints hold no references,
 * removals only shift elements and lower elementCount, leaving old values behind past the count.
 * Capacity grows through growCapacity, by doubling or to the requested size if that is larger.
 * toString walks the elements with an IntIterator.
 */
package fbut.util;

import java.io.Serializable;
import java.util.NoSuchElementException;

public class IVector implements Cloneable, Serializable {

    protected int elementData[];
    protected int elementCount;

    public IVector(int initialCapacity) {
	elementData = new int[initialCapacity];
    }

    public IVector() {
	this(10);
    }

    public final void copyInto(int anArray[]) {
	int i = elementCount;
	while (--i >= 0) {
	    anArray[i] = elementData[i];
	}
    }

    public final void trimToSize() {
	int oldCapacity = elementData.length;
	if (elementCount < oldCapacity) {
	    int oldData[] = elementData;
	    elementData = new int[elementCount];
	    System.arraycopy(oldData, 0, elementData, 0, elementCount);
	}
    }

    public final void ensureCapacity(int minCapacity) {
	if (minCapacity > elementData.length) {
	    growCapacity(minCapacity);
	}
    }

    private void growCapacity(int minCapacity) {
	int oldCapacity = elementData.length;
	int oldData[] = elementData;
	// From capacity 4, adding the 5th element allocates 8; a zero capacity doubles to 0, so the
	// requested size is taken instead.
	int newCapacity = (oldCapacity * 2);
	if (newCapacity < minCapacity) {
	    newCapacity = minCapacity;
	}
	elementData = new int[newCapacity];
	System.arraycopy(oldData, 0, elementData, 0, elementCount);
    }

    public final void setSize(int newSize) {
	if (newSize > elementCount) {
	    int oldCapacity = elementData.length;
	    if (newSize > oldCapacity) {
		growCapacity(newSize);
	    }
	}
	// Slots between the old and new count keep whatever ints they last held; only slots never
	// written since the array was allocated read as 0.
	elementCount = newSize;
    }

    public final int capacity() {
	return elementData.length;
    }

    public final int size() {
	return elementCount;
    }

    public final boolean isEmpty() {
	return elementCount == 0;
    }

    private final IntIterator iterator() {
	return new IntIterator(this);
    }

    public final boolean contains(int elem) {
	return indexOf(elem, 0) >= 0;
    }

    public final int indexOf(int elem) {
	return indexOf(elem, 0);
    }

    public final int indexOf(int elem, int index) {
	for (int i = index; i < elementCount; i++) {
	    if (elem == elementData[i]) {
		return i;
	    }
	}
	return -1;
    }

    public final int lastIndexOf(int elem) {
	return lastIndexOf(elem, elementCount - 1);
    }

    public final int lastIndexOf(int elem, int index) {
	// Starts at index, which is not checked against the size, and walks down to 0 comparing with
	// ==.
	for (int i = index; i >= 0; i--) {
	    if (elem == elementData[i]) {
		return i;
	    }
	}
	return -1;
    }

    public final int elementAt(int index) {
	// A negative index is not caught here but fails on the array access with the same exception
	// type.
	if (index >= elementCount) {
	    throw new ArrayIndexOutOfBoundsException(index + " >= "
						     + elementCount);
	}

	return elementData[index];
    }

    public final int firstElement() {
	if (elementCount == 0) {
	    throw new NoSuchElementException();
	}
	return elementData[0];
    }

    public final int lastElement() {
	if (elementCount == 0) {
	    throw new NoSuchElementException();
	}
	return elementData[elementCount - 1];
    }

    public final void setElementAt(int obj, int index) {
	if (index >= elementCount) {
	    throw new ArrayIndexOutOfBoundsException(index + " >= "
						     + elementCount);
	}
	elementData[index] = obj;
    }

    public final void removeElementAt(int index) {
	if (index >= elementCount) {
	    throw new ArrayIndexOutOfBoundsException(index + " >= "
						     + elementCount);
	}
	// With 4 elements and index 0, j is 3 and slots 1 to 3 shift down to 0 to 2; the last slot
	// keeps its old value.
	int j = elementCount - index - 1;
	if (j > 0) {
	    System.arraycopy(elementData, index + 1, elementData, index, j);
	}
	elementCount--;
    }

    public final void insertElementAt(int obj, int index) {
	int newCount = elementCount + 1;
	// An index equal to the size appends; anything larger throws, with a message reporting index >
	// size.
	if (index >= newCount) {
	    throw new ArrayIndexOutOfBoundsException(index + " > "
						     + elementCount);
	}
	if (newCount > elementData.length) {
	    growCapacity(newCount);
	}
	System.arraycopy(elementData, index, elementData, index + 1,
			 elementCount - index);
	elementData[index] = obj;
	elementCount++;
    }

    public final void addElement(int obj) {
	int newCount = elementCount + 1;
	if (newCount > elementData.length) {
	    growCapacity(newCount);
	}
	elementData[elementCount++] = obj;
    }

    public final boolean removeElement(int obj) {
	int i = indexOf(obj);
	if (i >= 0) {
	    removeElementAt(i);
	    return true;
	}
	return false;
    }

    public final void removeAllElements() {
	// Only the count is reset; the array and its capacity stay as they are.
	elementCount = 0;
    }

    public Object clone() {
	try {
	    IVector v = (IVector)super.clone();
	    // The copy's array holds exactly the live elements, so its capacity equals its size.
	    v.elementData = new int[elementCount];
	    System.arraycopy(elementData, 0, v.elementData, 0, elementCount);
	    return v;
	} catch (CloneNotSupportedException e) {
	    // this shouldn't happen, since we are Cloneable
	    throw new InternalError();
	}
    }

    public final String toString() {
	// For an empty vector max is -1 and the result is "[]"; otherwise next() is called exactly
	// size() times.
	int max = size() - 1;
	StringBuffer buf = new StringBuffer();
	IntIterator i = iterator();
	buf.append("[");
	for (int j=0; j<=max; j++) {
	    buf.append(i.next());
	    if (j<max) {
		buf.append(", ");
	    }
	}
	buf.append("]");

	return buf.toString();
    }
}
