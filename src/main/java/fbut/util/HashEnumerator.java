/*
 * Walks a bucket array from the last index down, following each chain and yielding keys or values
 * as returnKeys says. hasMoreElements parks the next chain head in entry, and nextElement then
 * consumes it without searching again.
 */
package fbut.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class HashEnumerator implements Enumeration
{
	boolean returnKeys;
	int index;
	HashEntry[] table;
	HashEntry entry;

	HashEnumerator (HashEntry[] table, boolean returnKeys)
	{
		this.table = table;
		this.returnKeys = returnKeys;
		index = table.length;
	}

	public boolean hasMoreElements()
	{
		if (entry != null) return true;
		while (index-- > 0)
		{
			if ((entry = table[index]) != null) return true;
		}
		return false;
	}

	public Object nextElement()
	{
		if (entry == null) while ((index-- > 0) && ((entry = table[index]) == null));
		if (entry != null)
		{
			HashEntry em = entry;
			entry = em.next;
			return returnKeys ? em.key : em.value;
		}
		throw new NoSuchElementException("HashtableEnumerator");
	}
}
