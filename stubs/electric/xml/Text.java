/* Stand-in for the Electric XML parser (not served by any registry): character data. */
package electric.xml;

public class Text extends Child {
    private final String string;

    Text(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    void write(StringBuilder out, int depth) {
        out.append(NodeWriter.escape(string, false));
    }
}
