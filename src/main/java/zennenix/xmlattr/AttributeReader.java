package zennenix.xmlattr;

import electric.xml.Element;

import fbut.io.NumberFormatter;

import java.awt.Rectangle;
import java.util.StringTokenizer;

/**
 * method for frequently needed xml attribute parsers
 */
public class AttributeReader implements XmlNames {



    /**
     * read integer attribute
     * @param element xml element
     * @param attribute name of the attribute
     * @return the integer attribute or 0 if it does not exist
     */
    public static int readInt(Element element, String attribute) throws IllegalArgumentException {
        return readInt(element, attribute, null) ;
    }

    /**
     * read integer attribute
     * @param element xml element
     * @param attribute name of the attribute
     * @param actionIfMissing if not null or empty, an exception with this text
     * is thrown when the attribute is missing, otherwise 0 is returned
     * @return the integer attribute
     * @throws IllegalArgumentException if an expected attribute is not present
     */
    public static int readInt(Element element, String attribute, String actionIfMissing) throws IllegalArgumentException {
        // An absent attribute and an empty one are treated alike: both count as missing.
        String value = element.getAttribute(attribute) ;
        if (value == null || value.length() == 0) {
            // The message is prefixed with the element name, e.g. "board:must contain x".
            if (actionIfMissing != null && actionIfMissing.length() != 0) throw new IllegalArgumentException(element.getName() + ":" + actionIfMissing) ;
            return 0 ;
        }
        // Only present, non-empty values reach the parser, so a malformed number fails there
        // rather than yielding 0.
        return NumberFormatter.parseInt(value) ;
    }

    /**
     * read long attribute
     * @param element xml element
     * @param attribute name of the attribute
     * @return the long attribute or 0 if it does not exist
     */
    public static long readLong(Element element, String attribute) throws IllegalArgumentException {
        return readLong(element, attribute, null) ;
    }

    /**
     * read long attribute
     * @param element xml element
     * @param attribute name of the attribute
     * @param actionIfMissing if not null or empty, an exception with this text
     * is thrown when the attribute is missing, otherwise 0 is returned
     * @return the long attribute
     * @throws IllegalArgumentException if an expected attribute is not present
     */
    public static long readLong(Element element, String attribute, String actionIfMissing) throws IllegalArgumentException {
        // Same rules as readInt, but the value is parsed as a long.
        String value = element.getAttribute(attribute) ;
        if (value == null || value.length() == 0) {
            if (actionIfMissing != null && actionIfMissing.length() != 0) throw new IllegalArgumentException(element.getName() + ":" + actionIfMissing) ;
            return 0 ;
        }
        return NumberFormatter.parseLong(value) ;
    }


    /**
     * read a string attribute
     * @param element xml element
     * @param attribute name of the attribute
     * @return the string attribute with null if attribute does not exist
     */
    public static String readString(Element element, String attribute) throws IllegalArgumentException {
        return readString(element, attribute, null) ;
    }

    /**
     * read a string attribute
     * @param element xml element
     * @param attribute name of the attribute
     * @param actionIfMissing if not null or empty, an exception with this text
     * is thrown when the attribute is missing or empty
     * @return the string attribute with null if attribute does not exist
     */
    public static String readString(Element element, String attribute, String actionIfMissing) throws IllegalArgumentException {
        String value = element.getAttribute(attribute) ;
        // Unlike the numeric readers, no default is substituted: without a message, null or "" is
        // returned as read.
        if (actionIfMissing != null && actionIfMissing.length() > 0 && (value == null || value.length() == 0)) {
            throw new IllegalArgumentException(element.getName() + ":" + actionIfMissing) ;
        }
        return value ;
    }

    /**
     * read a boolean attribute
     * @param element xml element
     * @param attribute name of the attribute
     * @param actionIfMissing if not null or empty, an exception with this text
     * is thrown when the attribute is missing, otherwise false is returned
     * @return the boolean attribute which is false if it does not exist or doesn't contain "true"
     */
    public static boolean readBoolean(Element element, String attribute, String actionIfMissing) throws IllegalArgumentException {
        String value = element.getAttribute(attribute) ;
        if (actionIfMissing != null && actionIfMissing.length() > 0 && (value == null || value.length() == 0)) {
            throw new IllegalArgumentException(element.getName() + ":" + actionIfMissing) ;
        }
        // Any value other than "true" (in any letter case), including null, yields false.
        return "true".equalsIgnoreCase(value) ;
    }

    /**
     * read a boolean attribute
     * @param element xml element
     * @param attribute name of the attribute
     * @return the boolean attribute which is false if it does not exist or doesn't contain "true"
     */
    public static boolean readBoolean(Element element, String attribute) throws IllegalArgumentException {
        return readBoolean(element, attribute, null) ;
    }

    /**
     * read a double attribute
     * @param element xml element
     * @param attribute name of the attribute
     * @return the double attribute
     * @throws IllegalArgumentException if the attribute is not present or invalid
     */
    public static double readDouble(Element element, String attribute) throws IllegalArgumentException {
        return readDouble(element, attribute, null) ;
    }

    /**
     * read a double attribute
     * @param element xml element
     * @param attribute name of the attribute
     * @param actionIfMissing text of the exception thrown when the attribute
     * is missing or invalid
     * @return the double attribute
     * @throws IllegalArgumentException if the attribute is not present or invalid
     */
    public static double readDouble(Element element, String attribute, String actionIfMissing) throws IllegalArgumentException {
        // There is no default here: a missing value always throws, even when actionIfMissing is
        // null, so the message then reads "elem:null".
        String value = element.getAttribute(attribute) ;
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException(element.getName() + ":" + actionIfMissing) ;
        }
        try {
            return new Double(value).doubleValue() ;
        } catch (Exception ex) {
            // Unparsable text is reported with the same prefix plus the parser's own message after
            // a slash.
            throw new IllegalArgumentException(element.getName() + ":" + actionIfMissing + "/" + ex.getMessage()) ;
        }
    }

    /**
     * read a Rectangle attribute
     * @param element xml element
     * @param attribute name of the attribute
     * @return the Rectangle attribute or null if it does not exist
     */
    public static Rectangle readRectangle(Element element, String attribute) throws IllegalArgumentException {
        return readRectangle(element, attribute, null) ;
    }

    /**
     * read a Rectangle attribute
     * @param element xml element
     * @param attribute name of the attribute
     * @param actionIfMissing if not null or empty, an exception with this text
     * is thrown when the attribute is missing, otherwise null is returned
     * @return the Rectangle attribute
     * @throws IllegalArgumentException if an expected attribute is not present
     */
    public static Rectangle readRectangle(Element element, String attribute, String actionIfMissing) throws IllegalArgumentException {
        String value = element.getAttribute(attribute) ;
        Rectangle rect = null ;
        // Seven characters is the shortest text that can hold four comma-separated integers, e.g.
        // "0,0,1,1"; anything shorter counts as missing.
        if (value != null && value.length() >= 7) { // smallest possible, 0,0,1,1
            // Both ';' and ',' separate fields, so "1;2;3;4" and "1,2,3,4" parse the same way.
            StringTokenizer t = new StringTokenizer(value, ";,") ;
            // Any count other than four tokens leaves rect null and is treated like a missing
            // attribute.
            if (t.countTokens() == 4) {
                // note: there is no error handling if the value
                // doesn't contain integers: a NumberFormatException will occur
                int x = Integer.parseInt(t.nextToken()) ;
                int y = Integer.parseInt(t.nextToken()) ;
                int width = Integer.parseInt(t.nextToken()) ;
                int height = Integer.parseInt(t.nextToken()) ;
                rect = new Rectangle(x, y, width, height) ;
            }
        }
        // A malformed value and an absent one share this path and raise the same message.
        if (rect == null) {
            if  (actionIfMissing != null && actionIfMissing.length() != 0) {
                throw new IllegalArgumentException(element.getName() + ":" + actionIfMissing) ;
            }
        }
        return rect ;
    }


    ////////////////////////////////////////////////////////////////////////////
    // Color

    public static String colorName(int color) {
        // Maps 1 to red, -1 to green, and every other value, 0 included, to none.
        switch (color) {
            case 1:
                return red ;
            case -1:
                return green ;
            default:
                return none ;
        }
    }

    /**
     * Inverse of colorName; an empty string also maps to 0, and any unknown name throws. A null
     * argument fails on the first comparison.
     */
    public static int parseColor(String color)
        throws IllegalArgumentException {
        if (color.equalsIgnoreCase(red)) return 1 ;
        if (color.equalsIgnoreCase(green)) return -1 ;
        if (color.equalsIgnoreCase(none) || color.length() == 0) return 0 ;
        throw new IllegalArgumentException("player not recognized:"+color) ;
    }

    /**
     * Reads the "value" attribute, not a caller-given name; anything other than none or green,
     * including unknown text, yields red (1).
     */
    public static int readColor(Element element, String errorIfNo)
        throws IllegalArgumentException {
        String value = element.getAttribute(XmlNames.value) ;
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException(element.getName() + ":" + errorIfNo) ;
        }
        if (none.equalsIgnoreCase(value)) {
            return 0 ;
        } else if (green.equalsIgnoreCase(value)) {
            return -1 ;
        } else {
            return 1 ;
        }
    }



    //////////////////////////////////////////////////////////////////////////

    public static IntPair readIntPair(Element e)
        throws IllegalArgumentException {
        // Both attributes are required: green is checked first, so it is the one reported when
        // both are missing.
        IntPair pair = new IntPair() ;
        String v = e.getAttribute(green) ;
        if (v == null || v.length() == 0) {
            throw new IllegalArgumentException(e.getName() + " must contain a " + green) ;
        }
        pair.green = NumberFormatter.parseInt(v) ;
        v = e.getAttribute(red) ;
        if (v == null || v.length() == 0) {
            throw new IllegalArgumentException(e.getName() + " must contain a " + red) ;
        }
        pair.red = NumberFormatter.parseInt(v) ;
        return pair ;
    }


    public static StringPair readStringPair(Element e)
        throws IllegalArgumentException {
        // Both values must be present and non-empty; they are stored exactly as read.
        StringPair pair = new StringPair() ;
        String v = e.getAttribute(green) ;
        if (v == null || v.length() == 0) {
            throw new IllegalArgumentException(e.getName() + " must contain a nonempty " + green) ;
        }
        pair.green = v ;
        v = e.getAttribute(red) ;
        if (v == null || v.length() == 0) {
            throw new IllegalArgumentException(e.getName() + " must contain a nonempty " + red) ;
        }
        pair.red = v ;
        return pair ;
    }

    /**
     * This wraps around the xml getElement() method to throw an exception
     * if the child is missing
     * @param element xml element
     * @param name the child's name
     * @param errorIfNo error message thrown if XML document does not contain
     * an element property named 'name'
     * @return the property of the XML element with the given name
     */
    public static Element getChildElement(Element element, String name, String errorIfNo)
        throws IllegalArgumentException {
        // The error message is thrown as given, without the element-name prefix the attribute
        // readers add.
        Element temp = element.getElement(name) ;
        if (temp == null) {
            throw new IllegalArgumentException(errorIfNo) ;
        }
        return temp ;
    }


}
