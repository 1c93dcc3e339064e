package fbut.records;

import fbut.io.StringComparator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SortedStrings{
   /**
    * Inserts key into v, already sorted by StringComparator, unless it is equal ignoring case; the
    * binary search only narrows to at most two candidates, checked below.
    */
   public static void insertSortedComparator( String key, Vector v){
       int lo=0, hi=v.size()-1, mid, c, insertion=-1;
       String s=null, s1=null, s2=null;

       if( hi >= lo ){
           // unless array is very small

	   // ---- logarithmic search
           while( (hi-lo)>1 ){
                mid = (hi-lo)/2 + lo;
		s = (String)v.elementAt(mid);
		c = StringComparator.compareIgnoreCase(s, key);
                // A zero result means the key is present, so nothing is inserted.
                if( c == 0 ) return;            // yes --> stop (already in there)
		if( c < 0 ) lo=mid;
		else if( c > 0 ) hi=mid;
           }

           // ---- linear search in shortest interval
           switch( hi-lo ){
              // Only one element in v: insert before or after it.
              case 0:
                  s = (String)v.elementAt(hi);
                  if( s.equalsIgnoreCase(key) ) return;
                  insertion = (StringComparator.compareIgnoreCase(s, key)<0)?(hi+1):hi;
                  break;
              // Key goes before lo, between lo and hi, or after hi.
              case 1:
                  s1 = (String)v.elementAt(lo);
                  s2 = (String)v.elementAt(hi);
                  if( s1.equalsIgnoreCase(key) )    return;
                  if( s2.equalsIgnoreCase(key) )    return;
                  if( StringComparator.compareIgnoreCase(key, s1)<0 ) insertion =lo;
                  else if( StringComparator.compareIgnoreCase(key, s2)<0 ) insertion =hi;
                  else insertion = hi+1;
                  break;
              default:
                  throw new RuntimeException("implementation bug.");
           }
       }
       // Empty vector: nothing searched, so the key goes at index 0.
       if( insertion<0 ) insertion =0;
       v.insertElementAt(key, insertion);
   }

   /**
    * Same as insertSortedComparator but with natural, case-sensitive String order.
    */
   public static void insertSorted( String key, Vector v){
       int lo=0, hi=v.size()-1, mid, c, insertion=-1;
       String s=null, s1=null, s2=null;

       if( hi >= lo ){
           // unless array is very small

	   // ---- logarithmic search
           while( (hi-lo)>1 ){
                mid = (hi-lo)/2 + lo;
		s = (String)v.elementAt(mid);
		c = s.compareTo(key);
                if( c == 0 ) return;            // yes --> stop (already in there)
		if( c < 0 ) lo=mid;
		else if( c > 0 ) hi=mid;
           }

           // ---- linear search in shortest interval
           switch( hi-lo ){
              case 0:
                  s = (String)v.elementAt(hi);
                  if( s.equals(key) ) return;
                  insertion = (s.compareTo(key)<0)?(hi+1):hi;
                  break;
              case 1:
                  s1 = (String)v.elementAt(lo);
                  s2 = (String)v.elementAt(hi);
                  if( s1.equals(key) )    return;
                  if( s2.equals(key) )    return;
                  if( key.compareTo(s1)<0 ) insertion =lo;
                  else if( key.compareTo(s2)<0 ) insertion =hi;
                  else insertion = hi+1;
                  break;
              default:
                  throw new RuntimeException("implementation bug.");
           }
       }
       if( insertion<0 ) insertion =0;
       v.insertElementAt(key, insertion);
   }

   /**
    * Quicksort of list[from..to] inclusive, in place, by compareTo.
    */
   static void sortRange(String[] list, int from, int to) {
	String ref, tmp;
	int lo=from, hi=to;
        if( to>from ){
           // pivot is taken in the middle of the portion to sort
           ref = list[ (from+ to)/2];
           while (lo <= hi) {
                // search first key from left that is greater than reference
                // (to be swapped later on)
                while( lo < to  &&  list[lo].compareTo(ref) <0 )  lo++;
                // search first key from right that is smaller than reference
                while( hi > from  &&  list[hi].compareTo(ref) >0 )  hi--;

	        // Equal keys are swapped too, so scans also stop on runs of the pivot value.
	        if (lo <= hi) {
		  tmp=list[lo]; list[lo]=list[hi]; list[hi]=tmp;
		  lo++; hi--;
	        }
           }

           // After partitioning, from..hi holds keys not greater than ref and lo..to keys not
           // smaller.
           if (from < hi)      sortRange(list, from, hi);
           if (lo < to)        sortRange(list, lo, to);
        }
    }

   /**
    * Same quicksort, ordered by StringComparator.
    */
   static void sortRangeByComparator(String[] list, int from, int to) {
	String ref, tmp;
	int lo=from, hi=to;

        if( to <=from ) return;

       // pivot is taken in the middle of the portion to sort
       ref = list[ (from+ to)/2];
	while (lo <= hi) {
           // search first key from left that is greater than reference
           // (to be swapped later on)
           while( lo < to  &&  StringComparator.compareIgnoreCase(list[lo], ref ) <0 )  lo++;
           // search first key from right that is smaller than reference
           while( hi > from  &&  StringComparator.compareIgnoreCase(list[hi], ref) >0 )  hi--;

	   if (lo <= hi) {
		tmp=list[lo]; list[lo]=list[hi]; list[hi]=tmp;
		lo++; hi--;
	   }
	}
	if (from < hi) sortRangeByComparator(list, from, hi);
	if (lo < to) sortRangeByComparator(list, lo, to);
   }

    public static Vector sortedKeys(Hashtable ht){
        return sortedElements( ht.keys());
    }


    /**
     * Builds a sorted Vector of distinct strings; every element must be a String.
     */
    public static Vector sortedElements(Enumeration elements){
        String key;
        Vector v;
        v = new Vector();
        while( elements.hasMoreElements() ){
            key = (String)elements.nextElement();
            insertSorted( key, v );
        }
        return v;
    }

    /**
     * With justRetrun true the given array is sorted in place and returned; otherwise a copy is
     * sorted.
     */
    public static String[] sorted( String[] list , boolean justRetrun){
        if( !justRetrun ){
            String[] tmp = new String[list.length];
            System.arraycopy( list, 0, tmp, 0, list.length);
            list = tmp;
        }
        sortRange( list, 0, list.length-1);
        return list;
    }

    /**
     * As sorted, but ordered by StringComparator.
     */
    public static String[] sortedByComparator( String[] list , boolean justRetrun){
        if( !justRetrun ){
            String[] tmp = new String[list.length];
            System.arraycopy( list, 0, tmp, 0, list.length);
            list = tmp;
        }
        sortRangeByComparator( list, 0, list.length-1);
        return list;
    }
}
