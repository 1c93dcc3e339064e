/* Stand-in for the Electric XML parser (not served by any registry): a name and its value. */
package electric.xml;

public class Attribute {
    private final String name;
    private final String value;

    Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getNodeName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
