/*
 * Holds a name, a minimum and maximum move count and a maximum equity difference, and provides
 * named shared presets. maxMoves is clamped to 1..50, both through setMaxMoves and by the
 * three-argument constructor, which calls it. minMoves and maxEquityDiff are stored as given.
 */
package zennenix.evaluation;

public class SearchFilter {
   public static final double DEFAULT_EQUITY_DIFF=0.12;
   public static final int MIN_MOVES = 1;
   public static final int MAX_MOVES_LIMIT = 50;
   public static final int DEFAULT_MAX_MOVES = 10;
   public static final int DEFAULT_MIN_MOVES = 2;
   /**
    * The preset references are final, but their fields can still be changed through the setters,
    * which affects every user of the preset.
    */
   public static final SearchFilter STD_FILTER =new SearchFilter("STD_FILTER",DEFAULT_MIN_MOVES,DEFAULT_MAX_MOVES,DEFAULT_EQUITY_DIFF);
   public static final SearchFilter ONLY_ONE = new SearchFilter("ONLY_ONE",1, 1, 0.10);
   public static final SearchFilter MAX_TWO = new SearchFilter("MAX_TWO",1, 2, 0.15);
   public static final SearchFilter MAX_THREE = new SearchFilter("MAX_THREE",1, 3, 0.15);
   public static final SearchFilter MAX_FOUR = new SearchFilter("MAX_FOUR",1, 4, 0.15);

   private String name="unnamed";

   private int minMoves;
   private int maxMoves;
   private double maxEquityDiff;

   public SearchFilter(String  name, int minMoves, int maxMoves, double maxEquityDiff){
      // Delegates first, then replaces the default name; the other constructors keep "unnamed".
      this(minMoves,maxMoves,maxEquityDiff);
      this.name=name;
   }

   /**
    * minMoves is stored unchecked, while maxMoves goes through the clamp.
    */
   public SearchFilter(int minMoves, int maxMoves, double maxEquityDiff){
      this.minMoves=minMoves;
      setMaxMoves(maxMoves);
      this.maxEquityDiff=maxEquityDiff;
   }

   public SearchFilter(){
      minMoves=DEFAULT_MIN_MOVES;
      maxMoves=DEFAULT_MAX_MOVES;
      maxEquityDiff=DEFAULT_EQUITY_DIFF;
   }

   public String getName(){
      return name;
   }

   public int getMinMoves() {
      return minMoves;
   }

   public int getMaxMoves() {
      return maxMoves;
   }

   public double getMaxEquityDiff() {
      return maxEquityDiff;
   }
   public void setMaxEquityDiff(double maxEquityDiff){
      this.maxEquityDiff=maxEquityDiff;
   }

   public void setMaxMoves(int maxMoves){
      // e.g. 0 becomes 1 and 80 becomes 50.
      if (maxMoves<MIN_MOVES) maxMoves=MIN_MOVES;
      if (maxMoves>MAX_MOVES_LIMIT) maxMoves=MAX_MOVES_LIMIT;
      this.maxMoves=maxMoves;
   }

   public void setMinMoves(int minMoves) {
      this.minMoves=minMoves;
   }

   /**
    * e.g. "SearchFilter:[name:STD_FILTER  minMoves:2  maxMoves:10  maxEquityDiff:0.12]".
    */
   public String toString(){
      StringBuffer sb=new StringBuffer();
      sb.append("SearchFilter:[");
      sb.append("name:").append(name);
      sb.append("  minMoves:").append(minMoves);
      sb.append("  maxMoves:").append(maxMoves);
      sb.append("  maxEquityDiff:").append(maxEquityDiff);
      sb.append("]");
      return sb.toString();
   }

}
