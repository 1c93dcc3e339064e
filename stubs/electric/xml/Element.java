/* Stand-in for the Electric XML parser (not served by any registry): an element with ordered attributes and children. */
package electric.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Element extends Child {
    private final String name;
    private final Map<String, Attribute> attributes = new LinkedHashMap<>();
    private final List<Child> children = new ArrayList<>();

    public Element(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Attribute setAttribute(String name, String value) {
        Attribute a = new Attribute(name, value);
        attributes.put(name, a);
        return a;
    }

    public String getAttribute(String name) {
        Attribute a = attributes.get(name);
        return a == null ? null : a.getValue();
    }

    public Attributes getAttributeObjects() {
        return new Attributes(new ArrayList<>(attributes.values()).iterator());
    }

    public Children getChildren() {
        return new Children(new ArrayList<>(children).iterator());
    }

    /** Drops whitespace-only text between child elements, as read from an indented file. */
    void dropIndentation() {
        if (children.stream().anyMatch(c -> c instanceof Element)) {
            children.removeIf(c -> c instanceof Text && ((Text) c).getString().trim().isEmpty());
        }
    }

    public Element getElement(String name) {
        for (Child c : children) {
            if (c instanceof Element && ((Element) c).name.equals(name)) {
                return (Element) c;
            }
        }
        return null;
    }

    public Element addElement(String name) {
        return addElement(new Element(name));
    }

    public Element addElement(Element child) {
        children.add(child);
        return child;
    }

    public Text addText(String s) {
        Text t = new Text(s);
        children.add(t);
        return t;
    }

    public Element setText(String s) {
        children.removeIf(c -> c instanceof Text);
        addText(s);
        return this;
    }

    public Text getText() {
        for (Child c : children) {
            if (c instanceof Text) {
                return (Text) c;
            }
        }
        return new Text("");
    }

    public String getString() {
        return getTextString();
    }

    public String getTextString() {
        StringBuilder b = new StringBuilder();
        for (Child c : children) {
            if (c instanceof Text) {
                b.append(((Text) c).getString());
            }
        }
        return b.toString();
    }

    void write(StringBuilder out, int depth) {
        out.append('<').append(name);
        for (Attribute a : attributes.values()) {
            out.append(' ').append(a.getNodeName()).append("='")
               .append(NodeWriter.escape(a.getValue(), true)).append('\'');
        }
        if (children.isEmpty()) {
            out.append("/>");
            return;
        }
        out.append('>');
        boolean elements = children.stream().anyMatch(c -> c instanceof Element);
        for (Child c : children) {
            if (elements) {
                if (c instanceof Text && ((Text) c).getString().trim().isEmpty()) {
                    continue;
                }
                indent(out, depth + 1);
            }
            c.write(out, depth + 1);
        }
        if (elements) {
            indent(out, depth);
        }
        out.append("</").append(name).append('>');
    }

    private static void indent(StringBuilder out, int depth) {
        out.append('\n');
        for (int i = 0; i < depth * NodeWriter.step; i++) {
            out.append(' ');
        }
    }
}
