/* Stand-in for the Electric XML parser (not served by any registry): the indent step and escaping of the writer. */
package electric.xml;

public class NodeWriter {
    static int step = 2;

    public static void setDefaultStep(int spaces) {
        step = spaces;
    }

    static String escape(String s, boolean attribute) {
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append(attribute ? ">" : "&gt;"); break;
                case '\'': b.append(attribute ? "&apos;" : "'"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
