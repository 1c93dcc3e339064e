/* Stand-in for the Electric XML parser (not served by any registry): parses with the JDK's SAX parser into its own tree and writes it back. */
package electric.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class Document {
    private Element root;
    private String encoding = "UTF-8";
    private boolean writeXMLDecl = true;

    public Document() {
    }

    public Document(File file) throws ParseException {
        parse(new InputSource(file.toURI().toString()));
    }

    public Document(Reader reader) throws ParseException {
        parse(new InputSource(reader));
    }

    private void parse(InputSource source) throws ParseException {
        final Deque<Element> open = new ArrayDeque<>();
        try {
            SAXParserFactory f = SAXParserFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            f.newSAXParser().parse(source, new DefaultHandler() {
                public void startElement(String uri, String local, String qName, Attributes atts) {
                    Element e = new Element(qName);
                    for (int i = 0; i < atts.getLength(); i++) {
                        e.setAttribute(atts.getQName(i), atts.getValue(i));
                    }
                    if (open.isEmpty()) {
                        root = e;
                    } else {
                        open.peek().addElement(e);
                    }
                    open.push(e);
                }

                public void endElement(String uri, String local, String qName) {
                    open.pop().dropIndentation();
                }

                public void characters(char[] ch, int start, int length) {
                    if (!open.isEmpty()) {
                        open.peek().addText(new String(ch, start, length));
                    }
                }
            });
        } catch (Exception e) {
            throw new ParseException(e.getMessage(), e);
        }
    }

    public Element getRoot() {
        return root;
    }

    public Element setRoot(Element root) {
        this.root = root;
        return root;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setWriteXMLDecl(boolean writeXMLDecl) {
        this.writeXMLDecl = writeXMLDecl;
    }

    public void write(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            write(out);
        }
    }

    public void write(OutputStream out) throws IOException {
        Writer w = new OutputStreamWriter(out, encoding);
        write(w);
    }

    public void write(Writer out) throws IOException {
        StringBuilder b = new StringBuilder();
        if (writeXMLDecl) {
            b.append("<?xml version='1.0' encoding='").append(encoding).append("'?>\n");
        }
        if (root != null) {
            root.write(b, 0);
        }
        b.append('\n');
        out.write(b.toString());
        out.flush();
    }
}
