/*
 * Bundles two SearchFilters, addressed by a 1-based index, and predefines several shared pairs.
 * The no-argument constructor yields the same two filters as DEFAULT_PAIR. Every predefined filter
 * uses a minimum of 2 moves.
 */
package zennenix.evaluation;

public class FilterPair {
   /**
    * Sizes the filters array when each instance is created.
    */
   public static int FILTER_COUNT=2;
   private static SearchFilter FILTER_10_014 = new SearchFilter(2,10,0.14);
   private static SearchFilter FILTER_5_012  = new SearchFilter(2,5,0.12);
   private static SearchFilter FILTER_20_014 = new SearchFilter(2,20,0.14);
   private static SearchFilter FILTER_7_012  = new SearchFilter(2,7,0.12);
   private static SearchFilter FILTER_35_014 = new SearchFilter(2,35,0.14);
   private static SearchFilter FILTER_10_012  = new SearchFilter(2,10,0.12);
   private static SearchFilter FILTER_15_012  = new SearchFilter(2,15,0.12);

   public static FilterPair PAIR_FIRST= new FilterPair(FILTER_10_014,FILTER_5_012);
   public static FilterPair PAIR_SECOND= new FilterPair(FILTER_20_014,FILTER_7_012);
   public static FilterPair DEFAULT_PAIR= new FilterPair(FILTER_35_014,FILTER_10_012);
   /**
    * Refers to the same object as DEFAULT_PAIR.
    */
   public static FilterPair DEFAULT_PAIR_ALIAS=DEFAULT_PAIR;
   public static FilterPair PAIR_THIRD= new FilterPair(FILTER_35_014,FILTER_15_012);

   /**
    * Holds references to the shared static filters, so a setter call on one filter changes every
    * pair that uses it.
    */
   private SearchFilter[] filters=new SearchFilter[FILTER_COUNT];

   public FilterPair() {
      filters[0]= FILTER_35_014;
      filters[1]= FILTER_10_012;
   }

   public FilterPair(SearchFilter filter1, SearchFilter filter2) {
      filters[0]= filter1;
      filters[1]= filter2;
   }

   // type is 1-based
   public int getMinMoves(int type) {
      // 1 reads filters[0] and 2 reads filters[1]; any other value throws
      // ArrayIndexOutOfBoundsException, as do the two getters below.
      return filters[type-1].getMinMoves();
   }

   public int getMaxMoves(int type) {
      return filters[type-1].getMaxMoves();
   }

   public double getMaxEquityDiff(int type) {
      return filters[type-1].getMaxEquityDiff();
   }
}
