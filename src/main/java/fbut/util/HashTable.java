/*
 * Chained hash map of non-null keys to non-null values, without locking. Entries are HashEntry
 * chains on a bucket array, indexed by the key's hash with the sign bit cleared, modulo the array
 * length. put grows the array through rehash once count reaches threshold, and keys() and
 * elements() hand the current array to HashEnumerator. The array and count are transient and are
 * rebuilt by readObject from the pairs that writeObject emits.
 */
package fbut.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Dictionary;
import java.util.Enumeration;

/**
*  Unsynchronized hash table based on Dictionary.
*/
public class HashTable extends Dictionary 
implements Cloneable, Serializable
{
	private transient HashEntry[] table;
	private transient int count;
	private int threshold;
	private float loadFactor;

	public HashTable (int initialCapacity, float loadFactor)
	{
		// Rejects a non-positive capacity or load factor. The defaults 101 and 0.75 give a
		// threshold of (int)75.75 = 75.
		if ((initialCapacity <= 0) || (loadFactor <= 0.0)) throw new IllegalArgumentException();
		this.loadFactor = loadFactor;
		table = new HashEntry[initialCapacity];
		threshold = (int) (initialCapacity * loadFactor);
	}

	public HashTable(int initialCapacity)
	{
		this (initialCapacity, 0.75f);
	}

	public HashTable()
	{
		this (101, 0.75f);
	}

	public int size()
	{
		return count;
	}

	public boolean isEmpty()
	{
		return count == 0;
	}

	public Enumeration keys()
	{
		return new HashEnumerator(table, true);
	}
   
	public Enumeration elements()
	{
		return new HashEnumerator(table, false);
	}

	public boolean containsValue(Object value)
	{
		// Null values throw. Otherwise every chain is scanned and values are matched with equals.
		if (value == null) throw new NullPointerException();
		HashEntry tab[] = table;
		for (int i = tab.length ; i-- > 0 ;)
		{
			for (HashEntry e = tab[i] ; e != null ; e = e.next)
			{ if (e.value.equals (value)) return true; }
		}
		return false;
	}


	public boolean containsKey(Object key)
	{
		HashEntry tab[] = table;
		int hash = key.hashCode();
		// Clearing the sign bit keeps the remainder in 0..length-1 even for negative hash codes. A
		// null key throws from hashCode.
		int index = (hash&0x7fffffff) % tab.length;
		for (HashEntry e = tab[index] ; e != null ; e = e.next)
		if ((e.hash == hash) && e.key.equals(key)) return true;
		return false;
	}

	public Object get(Object key)
	{
		HashEntry tab[] = table;
		int hash = key.hashCode();
		int index = (hash&0x7fffffff) % tab.length;
		for (HashEntry e = tab[index]; e != null; e = e.next)
		if ((e.hash == hash) && e.key.equals(key)) return e.value;
		return null;
	}

	protected void rehash()
	{
		int oldCapacity = table.length;
		HashEntry oldTable[] = table;
		// Capacity becomes 2n+1, e.g. 101 becomes 203, with threshold (int)152.25 = 152 at 0.75.
		int newCapacity = oldCapacity * 2 + 1;
		HashEntry newTable[] = new HashEntry[newCapacity];
		threshold = (int) (newCapacity * loadFactor);
		table = newTable;
		for (int i=oldCapacity ; i-->0 ;)
		{
			for (HashEntry old = oldTable[i] ; old != null ;)
			{
				HashEntry e = old;
				old = old.next;
				int index = (e.hash&0x7fffffff) % newCapacity;
				// Each entry is pushed onto the front of its new bucket, so chains come out in
				// reversed order and no entries are allocated.
				e.next = newTable[index];
				newTable[index] = e;
			}
		}
	}

	public Object put(Object key, Object value)
	{
		// Null values throw, which lets get use null to mean the key is absent.
		if (value == null) throw new NullPointerException();
		HashEntry tab[] = table;
		int hash = key.hashCode();
		int index = (hash & 0x7fffffff) % tab.length;
		for (HashEntry e = tab[index] ; e != null ; e = e.next)
		{
			if ((e.hash == hash) && e.key.equals(key))
			{
				Object old = e.value;
				e.value = value;
				return old;
			}
		}
		// Growth is checked only for new keys and before inserting, so replacing an existing value
		// never rehashes.
		if (count >= threshold)
		{
			rehash();
			// Retried after rehash because tab and index still refer to the old array.
			return put(key, value);
		} 
		else
		{
			HashEntry e = new HashEntry();
			e.hash = hash;
			e.key = key;
			e.value = value;
			e.next = tab[index];
			tab[index] = e;
			count++;
			return null;
		}
	}

	public Object remove(Object key)
	{
		HashEntry tab[] = table;
		int hash = key.hashCode();
		int index = (hash&0x7fffffff) % tab.length;
		HashEntry e = tab[index];
		HashEntry prev = null;
		while (e != null)
		{
			if ((e.hash == hash) && e.key.equals(key))
			{
				if (prev != null)
				{ prev.next = e.next; }
				else
				{ tab[index] = e.next; }
				count--;
				return e.value;
			}
			prev = e;
			e = e.next;
		}
		return null;
	}

   /**
    * Empties every bucket but keeps the current capacity and threshold.
    */
   public void removeAll()
   {
		HashEntry tab[] = table;
      int index = tab.length;
      while(--index >= 0)
      {
			tab[index] = null;
      }
      count = 0; 
   }


	public Object clone()
	{
		try
		{
			// super.clone copies count, threshold and loadFactor. The array and chains are copied
			// here so the two tables share no entries, while keys and values stay shared.
			HashTable t = (HashTable) super.clone();
			t.table = new HashEntry[table.length];
			for (int i = table.length ; i-- > 0 ; )
			{ t.table[i] = (table[i] != null) ? (HashEntry) table[i].clone() : null; }
			return t;
		}
		catch (CloneNotSupportedException e)
		{ 
			throw new InternalError(); 
		}
	}

   public String toString()
   {
      int max = size() - 1;
      StringBuffer buf = new StringBuffer();
      // keys() and elements() walk the same buckets in the same order, so the i-th key pairs with
      // the i-th value.
      Enumeration k = keys();
      Enumeration e = elements();

      buf.append("{");
      for (int i = 0; i <= max; i++)
      {
         String s1 = k.nextElement().toString();
         String s2 = e.nextElement().toString();
         buf.append(s1 + "=" + s2);
         if (i < max) buf.append(", ");
      }
      buf.append("}");
      return buf.toString();
   }


	private void writeObject (ObjectOutputStream s)
								throws IOException
	{
		s.defaultWriteObject();
		// Capacity and count follow the non-transient fields, then every key and value is written
		// in bucket order.
		s.writeInt(table.length);
		s.writeInt(count);
		for (int index = table.length-1; index >= 0; index--)
		{
			for (HashEntry entry = table[index]; entry != null; entry = entry.next)
			{
				s.writeObject(entry.key);
				s.writeObject(entry.value);
			}
		}
	}

	private void readObject(ObjectInputStream s)
									throws IOException, ClassNotFoundException
	{
		s.defaultReadObject();
		int origlength = s.readInt();
		int elements = s.readInt();
		// Sizes the new array from the entry count, makes it odd when it exceeds the count, and
		// caps it at the saved capacity. For example, 100 entries at 0.75 give 75+5+3 = 83, and 4
		// entries give 3+0+3 = 6, then 5.
		int length = (int) (elements * loadFactor) + (elements / 20) + 3;
		if ((length > elements) && ((length & 1) == 0)) length--;
		if ((origlength > 0) && (length > origlength)) length = origlength;
		table = new HashEntry[length];
		count = 0;
		// Entries go back through put, so the threshold restored by defaultReadObject governs any
		// growth.
		for (; elements > 0; elements--)
		{
			Object key = s.readObject();
			Object value = s.readObject();
			put(key, value);
		}
	}
}
