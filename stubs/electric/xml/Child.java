/* Stand-in for the Electric XML parser (not served by any registry): a node of the tree, an Element or a Text. */
package electric.xml;

public abstract class Child {
    abstract void write(StringBuilder out, int depth);
}
