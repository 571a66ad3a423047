/*
 * Holds one TIN vertex on top of LatLonPoint's lon and lat, and reads and writes the same small
 * XML form through several codecs. Writing goes through values(), a fixed list of name and text
 * pairs, and reading goes through setValue, which maps a child name to a setter; JDOM elements,
 * StAX streams, byte streams (one byte per character) and ByteBuffers (two bytes per character)
 * all share these two methods. The contig list, made only when first needed, records the indexes
 * of joined points, and the static helpers keep those joins symmetric across a list of points.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINPoint;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.jdom.Element;

/**
 * A TIN vertex: longitude (x), latitude (y), z, status, type, tag and the indexes of the points it
 * is joined to. In XML a point is an element with the children lon, lat, z and status.
 */
public class TINPoint extends LatLonPoint implements ITINPoint {
    private static final long serialVersionUID = 1L;
    /** The name of a point element is this prefix, "_" and the point's index in its list. */
    static final String POINT = "tinPoint";
    static final String LON = "lon";
    static final String LAT = "lat";
    static final String Z = "z";
    static final String STATUS = "status";

    protected double _z;
    protected POINTSTATUS _pointStatus = POINTSTATUS.Active;
    protected short _pointType;
    protected Object _tag;
    /**
     * -1 until set; TINPointList and LazyTRNPointList store an index here.
     */
    protected int _triangleSeedIndex = -1;
    /**
     * Stays null until a contig method needs it, so a point with no joins carries no list.
     */
    protected List<Integer> _contigs;

    public TINPoint() {
        this(0d, 0d, 0d);
    }

    public TINPoint(double x, double y, double z) {
        super(x, y);
        _z = z;
    }

    public TINPoint(double x, double y, double val, Object t) {
        this(x, y, val);
        _tag = t;
    }

    /** pointStatus is the ordinal of a POINTSTATUS. */
    public TINPoint(double x, double y, double val, short pointStatus, Object t) {
        this(x, y, val, t);
        // An ordinal outside the enum's range, negative ones included, throws
        // ArrayIndexOutOfBoundsException.
        _pointStatus = POINTSTATUS.values()[pointStatus];
    }

    @Override
    public double getZ() {
        return _z;
    }

    @Override
    public void setZ(double z) {
        _z = z;
    }

    @Override
    public boolean isDeleted() {
        // Goes through getPointStatus, so a subclass that overrides it decides deletion.
        POINTSTATUS s = getPointStatus();
        return s == POINTSTATUS.DeletedByUser || s == POINTSTATUS.DeletedDuplicateXY;
    }

    @Override
    public boolean isMeshMember() {
        // A point can be kept but left out of the mesh, either by being deleted or by being
        // OutOfBounds.
        return !isDeleted() && getPointStatus() != POINTSTATUS.OutOfBounds;
    }

    @Override
    public POINTSTATUS getPointStatus() {
        return _pointStatus;
    }

    @Override
    public void setPointStatus(POINTSTATUS status) {
        _pointStatus = status;
    }

    @Override
    public short getPointType() {
        return _pointType;
    }

    @Override
    public void setPointType(short pointType) {
        _pointType = pointType;
    }

    @Override
    public Object getTag() {
        return _tag;
    }

    @Override
    public Object getTag(boolean includeDefaultTag, ICoordinateConversion cs) {
        // Both arguments are ignored, and the tag is returned as stored.
        return _tag;
    }

    @Override
    public void setTag(Object tag) {
        _tag = tag;
    }

    @Override
    public int getTriangleSeedIndex() {
        return _triangleSeedIndex;
    }

    @Override
    public void setTriangleSeedIndex(int index) {
        _triangleSeedIndex = index;
    }

    @Override
    public List<Integer> getContigs(boolean copy) {
        // Because the list is made on the first request, callers can add to it: with copy false
        // they get the point's own list, and with copy true a snapshot whose changes do not reach
        // the point.
        if (_contigs == null) {
            _contigs = new ArrayList<>(6);
        }
        return copy ? new ArrayList<>(_contigs) : _contigs;
    }

    @Override
    public boolean isContiguous(int pointIndex) {
        // Unlike getContigs, this never creates the list; the int is boxed and compared with
        // equals.
        return _contigs != null && _contigs.contains(pointIndex);
    }

    @Override
    public void contigClear() {
        if (_contigs != null) {
            _contigs.clear();
        }
    }

    @Override
    public void setContigArrayInitialSize(int size) {
        // Only sets the capacity; an existing list that is not an ArrayList is left as it is.
        if (_contigs == null) {
            _contigs = new ArrayList<>(size);
        } else if (_contigs instanceof ArrayList) {
            ((ArrayList<Integer>) _contigs).ensureCapacity(size);
        }
    }

    @Override
    public TINPoint clone() {
        // The clone shares the tag object and copies lon, lat, z, status, type and seed index, but
        // starts with no contigs.
        TINPoint copy = new TINPoint(getLon(), getLat(), getZ(), getTag());
        copy._pointStatus = getPointStatus();
        copy._pointType = getPointType();
        copy._triangleSeedIndex = getTriangleSeedIndex();
        return copy;
    }

    /** Joins the points at index1 and index2 of the list, each to the other. */
    public static void contigAdd(List<ITINPoint> points, int index1, int index2) {
        // The checks keep each index at most once in each list, so adding the same join twice
        // leaves one entry per side; getContigs(false) creates a list where none exists.
        if (!points.get(index1).isContiguous(index2)) {
            points.get(index1).getContigs(false).add(index2);
        }
        if (!points.get(index2).isContiguous(index1)) {
            points.get(index2).getContigs(false).add(index1);
        }
    }

    /** Removes the join between the points at index1 and index2 of the list. */
    public static void contigRemove(List<ITINPoint> points, int index1, int index2) {
        // Boxing selects List.remove(Object), so the value index2 is removed; remove(int) would
        // treat it as a position, and on [5, 2] removing 2 that way would throw.
        points.get(index1).getContigs(false).remove(Integer.valueOf(index2));
        points.get(index2).getContigs(false).remove(Integer.valueOf(index1));
    }

    /** True when the point at index1 of the list is joined to the one at index2. */
    public static boolean isContiguous(List<ITINPoint> points, int index1, int index2) {
        // Only the first point is asked; joins made through contigAdd are symmetric, so either
        // order gives the same answer.
        return points.get(index1).isContiguous(index2);
    }

    private void setValue(String name, String text) {
        // Unknown names fall through to default, so extra children are ignored; bad numbers throw
        // NumberFormatException, and an unknown status name throws IllegalArgumentException from
        // valueOf.
        switch (name) {
            case LON:
                setLon(Double.parseDouble(text));
                break;
            case LAT:
                setLat(Double.parseDouble(text));
                break;
            case Z:
                setZ(Double.parseDouble(text));
                break;
            case STATUS:
                setPointStatus(POINTSTATUS.valueOf(text));
                break;
            default:
                break;
        }
    }

    private String[][] values() {
        // The order lon, lat, z, status fixes the child order in every written form; status is
        // written by name, not by ordinal.
        return new String[][]{{LON, Double.toString(getLon())}, {LAT, Double.toString(getLat())},
            {Z, Double.toString(getZ())}, {STATUS, getPointStatus().name()}};
    }

    @Override
    public void readElement(Element element) {
        for (Object child : element.getChildren()) {
            // Text is trimmed, so whitespace around a value is accepted.
            Element e = (Element) child;
            setValue(e.getName(), e.getTextTrim());
        }
    }

    @Override
    public void buildElement(Element element) {
        for (String[] v : values()) {
            element.addContent(new Element(v[0]).setText(v[1]));
        }
    }

    @Override
    public void writeToXmlStream(XMLStreamWriter writer, int index) throws XMLStreamException {
        // For index 7 the element is tinPoint_7; readers match only the tinPoint prefix and ignore
        // the index.
        writer.writeStartElement(POINT + "_" + index);
        for (String[] v : values()) {
            writer.writeStartElement(v[0]);
            writer.writeCharacters(v[1]);
            writer.writeEndElement();
        }
        writer.writeEndElement();
    }

    @Override
    public void writeToXmlStream(OutputStream os, int index) throws IOException {
        // The stream is neither flushed nor closed here.
        os.write(toXml(index).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void writeToXmlBuffer(ByteBuffer buf, int index) {
        String xml = toXml(index);
        // Each char goes in as two bytes in the buffer's byte order, so a 100-character point
        // takes 200 bytes; BufferOverflowException is thrown if the buffer runs out of space.
        for (int i = 0; i < xml.length(); i++) {
            buf.putChar(xml.charAt(i));
        }
    }

    /** Reads from the next point element of the reader through its end tag. */
    @Override
    public void readFromXmlStream(XMLStreamReader reader) throws XMLStreamException {
        // Events before the point's start tag are skipped; if the reader already sits on one,
        // nothing is skipped.
        while (!(reader.getEventType() == XMLStreamConstants.START_ELEMENT
                && reader.getLocalName().startsWith(POINT))) {
            reader.next();
        }
        // getElementText consumes each value through its own end tag, so the first END_ELEMENT
        // reached by next is the point's closing tag.
        while (reader.next() != XMLStreamConstants.END_ELEMENT) {
            if (reader.getEventType() == XMLStreamConstants.START_ELEMENT) {
                String name = reader.getLocalName();
                setValue(name, reader.getElementText());
            }
        }
    }

    /** Reads the point's opening tag, its values and its closing tag from the stream, a byte a character. */
    @Override
    public void readFromXmlStream(InputStream is) throws IOException {
        readXml(() -> {
            int c = is.read();
            // End of stream becomes EOFException, so a cut-off point ends the read instead of
            // looping on -1.
            if (c < 0) {
                throw new EOFException();
            }
            return (char) c;
        });
    }

    /** Reads the point's opening tag, its values and its closing tag from the buffer, two bytes a character. */
    @Override
    public void readFromXmlBuffer(ByteBuffer buf) {
        try {
            // getChar reads two bytes per character in the buffer's byte order and throws
            // BufferUnderflowException at the end; the catch only satisfies the IOException that
            // CharSource declares.
            readXml(buf::getChar);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The point as an element: &lt;tinPoint_i&gt;&lt;lon&gt;..&lt;/lon&gt;...&lt;/tinPoint_i&gt;. */
    private String toXml(int index) {
        // For index 3 this gives
        // <tinPoint_3><lon>…</lon><lat>…</lat><z>…</z><status>Active</status></tinPoint_3> for an
        // Active point.
        StringBuilder sb = new StringBuilder("<").append(POINT).append('_').append(index).append('>');
        for (String[] v : values()) {
            sb.append('<').append(v[0]).append('>').append(v[1]).append("</").append(v[0]).append('>');
        }
        return sb.append("</").append(POINT).append('_').append(index).append('>').toString();
    }

    /** A source of characters. */
    private interface CharSource {
        char next() throws IOException;
    }

    /** Skips to the point's opening tag, then reads each value element up to the closing tag. */
    private void readXml(CharSource in) throws IOException {
        String tag = nextTag(in);
        // Tags before the point's own, such as a wrapping list element, are passed over.
        while (!tag.startsWith(POINT)) {
            tag = nextTag(in);
        }
        // A name starting with "/" is the point's closing tag and ends the loop; every other tag
        // opens a value.
        for (String name = nextTag(in); !name.startsWith("/"); name = nextTag(in)) {
            StringBuilder text = new StringBuilder();
            // The value's text runs up to the '<' of its closing tag, which is consumed here; the
            // loop below reads the rest of that tag through '>'.
            for (char c = in.next(); c != '<'; c = in.next()) {
                text.append(c);
            }
            while (in.next() != '>') {
                // the value's closing tag
            }
            setValue(name, text.toString().trim());
        }
    }

    /** The name inside the next tag, with a leading "/" for a closing tag. */
    private static String nextTag(CharSource in) throws IOException {
        // Text before '<' is skipped, and everything between '<' and '>' is returned, so "<lon>"
        // gives "lon" and "</tinPoint_3>" gives "/tinPoint_3".
        char c = in.next();
        while (c != '<') {
            c = in.next();
        }
        StringBuilder name = new StringBuilder();
        for (c = in.next(); c != '>'; c = in.next()) {
            name.append(c);
        }
        return name.toString();
    }

    @Override
    public String toString() {
        return "Lon: " + getLon() + " Lat: " + getLat() + " Z: " + _z + " " + _pointStatus;
    }
}
