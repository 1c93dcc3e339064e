/*
 * Link in a HashTable bucket chain; clone copies this link and the rest of its chain, sharing keys
 * and values.
 */
package fbut.util;

class HashEntry
{
   int hash;
   Object key;
   Object value;
   HashEntry next;
   
   protected Object clone()
   {
      HashEntry ret = new HashEntry();
      ret.hash = hash;
      ret.key = key;
      ret.value = value;
      ret.next = (next!=null) ? (HashEntry)next.clone() : null;
      return ret;
   }

}
