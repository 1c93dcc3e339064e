package zennenix.xmlattr;

/**
 * helper class for parsing xml files
 */
public class StringPair {

    /**
     * Plain holder with one value per side, as read by AttributeReader.readStringPair.
     */
    public String red ;
    public String green ;

    public StringPair() {
    }

    public StringPair(String r, String g) {
        red = r ;
        green = g ;
    }
}
