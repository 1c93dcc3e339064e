package zennenix.play;

/**
 * Table of preset random numbers. 
 */
public class SeedTable {
	/**
	 * The number of values in this table. 
	 */
	public static final int COUNT=8;
	
	/**
	 * Index of the current value. 
	 */
	private static int index;
	
	/**
	 * Preset values. 
	 */
	private static int[] table={1371, 23461, 46507, 13182, 11268, 64507, 32791, 52449};
	
	/**
	 * index is shared by all callers; it must stay in 0 to COUNT-1 or the lookups throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void setIndex(int i)
	{
		index=i;			
	}
	
	public static int getIndex()
	{
		return index;			
	}

	/**
	 * Return the current value from the table. 
	 */
	public static int currentValue() {
		return table[index];
	}

	/**
	 * Return value after the current value from the table. 
	 */
	public static int currentValuePlusOne() {
		// For index 0 this gives 1371 + 1 = 1372.
		return table[index]+1;
	}

	/**
	 * Return an old value from the table. 
	 */
	public static int valueAt(int index) {
		return table[index];
	}

	/**
	 * Return a value after an old value from the table. 
	 */
	public static int valueAtPlusOne(int index) {
		return table[index]+1;
	}

	/**
	 * Gives the value and its successor, e.g. pairAt(0) returns "1371, 1372".
	 */
	public static String pairAt(int index)
	{
		StringBuffer ret=new StringBuffer();
		ret.append(valueAt(index));
		ret.append(", ");
		ret.append(valueAtPlusOne(index));
		
		return ret.toString();
	}
}
