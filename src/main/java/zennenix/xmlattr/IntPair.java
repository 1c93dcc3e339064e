package zennenix.xmlattr;

/**
 * helper class for parsing xml files
 */
public class IntPair {

    /**
     * Plain holder with one int per side, as read by AttributeReader.readIntPair.
     */
    public int red ;
    public int green ;

    public IntPair() {
    }

    public IntPair(int r, int g) {
        red = r ;
        green = g ;
    }

}
