/*
 * Parses one logging record element into fields, once, in the constructor, and keeps the source
 * XML so it can be written out again unchanged. Scalar fields come from direct children, with
 * defaults where a child is missing. Every exception element below the record, together with its
 * frame elements, becomes one ThrownMessageStack in document order. A parse or number failure
 * propagates out of the constructor, so no partly filled record is ever built.
 */
package rma.swing.logging;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A log record read back from the XML an XMLFormatter writes for it ("record" element).
 */
public class XmlLogRecord {
    private final String _xml;
    private final long _millis;
    private final long _sequenceNumber;
    private final String _level;
    private final String _message;
    private final String _sourceClassName;
    private final String _sourceMethodName;
    private final List<ThrownMessageStack> _thrown = new ArrayList<>();

    /**
     * @param xml a "record" element
     * @throws Exception if the text is not such an element
     */
    public XmlLogRecord(String xml) throws Exception {
        Element record = parse(xml);
        _xml = xml;
        // Millis and sequence are zero when the child is missing; a non-numeric value makes the
        // constructor throw NumberFormatException.
        _millis = Long.parseLong(text(record, "millis", "0"));
        _sequenceNumber = Long.parseLong(text(record, "sequence", "0"));
        _level = text(record, "level", "");
        _message = text(record, "message", "");
        // Class and method stay null when absent, unlike level and message, which default to the
        // empty string.
        _sourceClassName = text(record, "class", null);
        _sourceMethodName = text(record, "method", null);
        // getElementsByTagName searches all descendants, not only direct children, and the frame
        // search below does the same inside each exception.
        NodeList exceptions = record.getElementsByTagName("exception");
        for (int i = 0; i < exceptions.getLength(); i++) {
            Element ex = (Element) exceptions.item(i);
            StringBuilder stack = new StringBuilder();
            NodeList frames = ex.getElementsByTagName("frame");
            for (int f = 0; f < frames.getLength(); f++) {
                Element frame = (Element) frames.item(f);
                stack.append("\tat ").append(text(frame, "class", "")).append('.').append(text(frame, "method", ""));
                String line = text(frame, "line", null);
                stack.append(line == null ? "" : "(" + line + ")").append('\n');
            }
            _thrown.add(new ThrownMessageStack(text(ex, "message", ""), stack.toString()));
        }
    }

    private static Element parse(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Turns off the Apache parser feature that loads an external DTD named in a DOCTYPE, so
        // parsing needs no DTD file. A parser that lacks the feature makes setFeature throw, and
        // the constructor passes that on.
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder b = f.newDocumentBuilder();
        return b.parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    /**
     * @return the text of the element's direct child of that name, or the default
     */
    private static String text(Element e, String name, String dflt) {
        // Only direct element children are checked, and the first one with the name wins. A
        // frame's class element deeper down is therefore never taken for the record's own class.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getNodeName())) {
                return n.getTextContent();
            }
        }
        return dflt;
    }

    /** @return the XML the record was read from */
    public String getXml() {
        return _xml;
    }

    public long getMillis() {
        return _millis;
    }

    public long getSequenceNumber() {
        return _sequenceNumber;
    }

    public String getLevel() {
        return _level;
    }

    public String getMessage() {
        return _message;
    }

    public String getSourceClassName() {
        return _sourceClassName;
    }

    public String getSourceMethodName() {
        return _sourceMethodName;
    }

    /**
     * Returns the live list, so a caller's changes to it show in this record.
     */
    public List<ThrownMessageStack> getThrownMessageStackList() {
        return _thrown;
    }
}
