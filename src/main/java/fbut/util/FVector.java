/*
 * Growable array of object references that keeps the element count apart from the array capacity,
 * with no synchronized methods. Every removing method nulls the slots it frees, so slots at or
 * past elementCount hold null and dropped elements can be collected. Capacity grows through
 * growCapacity, which doubles the array or jumps straight to the needed size. VectorEnumerator
 * reads elementData and elementCount directly to walk the elements.
 */
package fbut.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class FVector implements Cloneable, Serializable {

    protected Object elementData[];
    protected int elementCount;

    public FVector(int initialCapacity) {
	elementData = new Object[initialCapacity];
    }

    public FVector() {
	this(10);
    }

    public final void copyInto(Object anArray[]) {
	// The target array needs at least size() slots; copying runs from the last element down to
	// index 0.
	int i = elementCount;
	while (--i >= 0) {
	    anArray[i] = elementData[i];
	}
    }

    public final void trimToSize() {
	int oldCapacity = elementData.length;
	if (elementCount < oldCapacity) {
	    Object oldData[] = elementData;
	    elementData = new Object[elementCount];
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
	Object oldData[] = elementData;
	// Doubling from capacity 10 gives 20 when the 11th element is added; from capacity 0, doubling
	// gives 0, so minCapacity (1) is used instead.
	int newCapacity = (oldCapacity * 2);
	if (newCapacity < minCapacity) {
	    newCapacity = minCapacity;
	}
	elementData = new Object[newCapacity];
	System.arraycopy(oldData, 0, elementData, 0, elementCount);
    }

    public final void setSize(int newSize) {
	if (newSize > elementCount) {
	    int oldCapacity = elementData.length;
	    if (newSize > oldCapacity) {
		growCapacity(newSize);
	    }
	} else {
	    // Shrinking nulls the dropped slots; growing needs no clearing because slots past the
	    // count are already null, so the new elements read as null.
	    for (int i = newSize; i < elementCount; i++) {
		elementData[i] = null;
	    }
	}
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

    public final Enumeration elements() {
	return new VectorEnumerator(this);
    }

    public final boolean contains(Object elem) {
	return indexOf(elem, 0) >= 0;
    }

    public final int indexOf(Object elem) {
	return indexOf(elem, 0);
    }

    public final int indexOf(Object elem, int index) {
	for (int i = index; i < elementCount; i++) {
	    // Matching uses elem.equals, so a null elem throws NullPointerException, while a null slot
	    // simply never matches.
	    if (elem.equals(elementData[i])) {
		return i;
	    }
	}
	return -1;
    }

    public final int lastIndexOf(Object elem) {
	return lastIndexOf(elem, elementCount - 1);
    }

    public final int lastIndexOf(Object elem, int index) {
	// The scan starts at index without checking it against the size and runs down to 0.
	for (int i = index; i >= 0; i--) {
	    if (elem.equals(elementData[i])) {
		return i;
	    }
	}
	return -1;
    }

    public final Object elementAt(int index) {
	// Only the upper bound is checked here; a negative index fails on the array access with the
	// same exception type.
	if (index >= elementCount) {
	    throw new ArrayIndexOutOfBoundsException(index + " >= "
						     + elementCount);
	}

	return elementData[index];
    }

    public final Object firstElement() {
	if (elementCount == 0) {
	    throw new NoSuchElementException();
	}
	return elementData[0];
    }

    public final Object lastElement() {
	if (elementCount == 0) {
	    throw new NoSuchElementException();
	}
	return elementData[elementCount - 1];
    }

    public final void setElementAt(Object obj, int index) {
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
	// j counts the elements after index: with 5 elements and index 1, slots 2 to 4 move to 1 to 3,
	// and slot 4 is then nulled.
	int j = elementCount - index - 1;
	if (j > 0) {
	    System.arraycopy(elementData, index + 1, elementData, index, j);
	}
	elementCount--;
	elementData[elementCount] = null;
    }

    public final void insertElementAt(Object obj, int index) {
	int newCount = elementCount + 1;
	// index may equal the current size, which appends: with 3 elements, index 3 passes, nothing is
	// shifted and the new element lands in slot 3.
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

    public final void addElement(Object obj) {
	int newCount = elementCount + 1;
	if (newCount > elementData.length) {
	    growCapacity(newCount);
	}
	elementData[elementCount++] = obj;
    }

    public final boolean removeElement(Object obj) {
	int i = indexOf(obj);
	if (i >= 0) {
	    removeElementAt(i);
	    return true;
	}
	return false;
    }

    public final void removeAllElements() {
	for (int i = 0; i < elementCount; i++) {
	    elementData[i] = null;
	}
	elementCount = 0;
    }

    public Object clone() {
	try {
	    FVector v = (FVector)super.clone();
	    // The copy gets its own array sized exactly to the count, so its capacity equals its size;
	    // the elements themselves are shared with this vector.
	    v.elementData = new Object[elementCount];
	    System.arraycopy(elementData, 0, v.elementData, 0, elementCount);
	    return v;
	} catch (CloneNotSupportedException e) {
	    // this shouldn't happen, since we are Cloneable
	    throw new InternalError();
	}
    }

    public final String toString() {
	// For an empty vector max is -1, so the loop is skipped and the result is "[]"; otherwise each
	// element's own toString is used.
	int max = size() - 1;
	StringBuffer buf = new StringBuffer();
	Enumeration i = elements();
	buf.append("[");
	for (int j=0; j<=max; j++) {
	    buf.append(i.nextElement().toString());
	    if (j<max) {
		buf.append(", ");
	    }
	}
	buf.append("]");

	return buf.toString();
    }
}
