package fbut.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

/**
*  The generic implementation of the LRU Cache algorithm.  A key k is
*  inserted into the cache using put(k, v).  Data associated with k is 
*  retrieved via get(k).  When the number of associations exceeds the given
*  capacity, the least recently used one is evicted.  This is a thread 
*  safe implemenation. 
*/
public class LruCache
{
	/**
	 * A list node. In the free list, only next is used, as a singly linked chain.
	 */
	class Node
	{
		Object value, key;
		Node prev, next;
	}

	int capacity, size;
	HashMap map;
	/**
	 * head and tail are sentinels. The most recently used node sits right after head and the least
	 * recently used right before tail. freeList is a sentinel whose next chain holds recycled
	 * nodes.
	 */
	Node head, tail, freeList;
	int hits, accesses;

	public LruCache()
	{ this(50); }

	public LruCache(int cacheSize)
	{
		capacity = cacheSize;
      //sized so that capacity entries fit under the default load factor
		this.map = new HashMap((int)(capacity * 1.47831139));
		clear();
		// The free list is created after clear(), which never touches it, so a clear keeps
		// recycled nodes.
		freeList = new Node();
	}

	/**
	 * The map and list are emptied, but hits and accesses are kept, so hitRate spans clears.
	 */
	public synchronized void clear()
	{
		map.clear();
		size = 0;
		head = new Node();
		tail = new Node();
		head.next = tail;
		tail.prev = head;
	}

	public synchronized Object get(Object key)
	{
		Node node = (Node)map.get(key);
		// Every lookup counts toward hitRate, misses included.
		accesses++;
		if (node != null)
		{
			hits++;
			moveToFront(node);
			return node.value;
		}
		else return null;
	}


   public synchronized void remove(Object key)
   {
		// Get the node for the key
		Node node = (Node) map.get(key);
      if (node != null)
      {
         Node prev = node.prev;
         Node next = node.next;
      
         prev.next = node.next;
         next.prev = node.prev;
         size--;
         map.remove(key);

			// Add the node to the free list
			node.next = freeList.next;
			freeList.next = node;
      }
   }
   
   
   public synchronized double hitRate()
   {
      return accesses>0 ? (double)hits/(double)accesses : 0.0;
   }
   
   public synchronized int size() { return map.size(); }

   ///returns the displaced value
	public synchronized Object put(Object key, Object value)
	{
		//is already in map?
      Node node = (Node) map.get(key);
		if (node!=null)
		{
			moveToFront(node);
			Object oldValue=node.value;
			node.value = value;
			return oldValue;
		}
		// The new key is counted first. When the cache is already at capacity, the oldest node is
		// evicted before the new one is linked.
		size++;

		// Evict the lru node if the capacity is exceeded
		if (size>capacity) evictOldest();

		// Get a free node object if one is available in the free list.
		if (freeList.next != null)
		{
			// Reusing freed nodes avoids an allocation per insert once the cache is full.
			node = freeList.next;
			freeList.next = node.next;
		}
		else
		{ node = new Node(); }
		node.value = value;
		node.key = key;
		map.put(key, node);

		linkAfterHead(node);
      return null;
	}

	private void evictOldest()
	{
      Node node = tail.prev;
      tail.prev = node.prev;
      node.prev.next = tail;
		size--;
   	map.remove(node.key);

		// Add the lru node to the free list
		node.next = freeList.next;
		freeList.next = node;
   }

	private void linkAfterHead(Node node)
	{
		node.next = head.next;
		head.next = node;
		node.prev = head;
		node.next.prev = node;
	}


	private void moveToFront(Node node)
	{
		node.prev.next = node.next;
		node.next.prev = node.prev;

		// Move lru node to the after the head
		linkAfterHead(node);
	}
   
   ///Enumeration with all values
   public synchronized Enumeration keys()
   {
      ///All value Enumeration
      class _Enumeration implements Enumeration
      {
         ///Iterator where elements to enumerate come from
         Iterator i;
         
         _Enumeration ()
         {
            // Despite the method name, this snapshots the values while holding the cache lock.
            // Later changes do not affect the enumeration. Order follows the HashMap, not recency.
            ArrayList values = new ArrayList();
            for (Iterator j = map.values().iterator(); j.hasNext();)
               values.add(((Node) j.next()).value);
            i = values.iterator();
         }

         ///Tests if this enumeration contains more elements
         public boolean hasMoreElements() { return i.hasNext(); }

         ///Returns the next element of the enumeration
         public Object nextElement() { return i.next(); }
      }
      return new _Enumeration();
   }

}
