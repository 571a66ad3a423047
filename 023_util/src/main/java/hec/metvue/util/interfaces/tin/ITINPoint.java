/*
 * Declares a TIN vertex that carries its own mesh bookkeeping along with its position and value.
 * The status decides whether the point counts as deleted or as a member of the mesh. The contig
 * list records neighbours by point index within the owning grid, and the triangle seed index is
 * kept alongside it. The same values can be written and read through a JDOM element, a StAX
 * stream, a raw stream or a ByteBuffer.
 */
package hec.metvue.util.interfaces.tin;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.jdom.Element;

/**
 * A vertex of a TIN: a longitude/latitude with a z value, a status, an optional tag and the
 * indexes of the points it is joined to by triangle edges (its contigs).
 */
public interface ITINPoint extends ILatLonPoint {

    /** The state of a point's value. */
    enum POINTSTATUS { Active, OutOfBounds, Missing, DeletedByUser, DeletedDuplicateXY }

    double getZ();

    void setZ(double z);

    /** True when the point was deleted by the user or as an x,y duplicate. */
    boolean isDeleted();

    /** True when the point takes part in the mesh: not deleted and not out of bounds. */
    boolean isMeshMember();

    POINTSTATUS getPointStatus();

    void setPointStatus(POINTSTATUS status);

    short getPointType();

    void setPointType(short pointType);

    Object getTag();

    /** The tag, or a position label when there is none and includeDefaultTag is set. */
    Object getTag(boolean includeDefaultTag, ICoordinateConversion cs);

    void setTag(Object tag);

    int getTriangleSeedIndex();

    void setTriangleSeedIndex(int index);

    /** The indexes of the points joined to this one; a copy when copy is set. */
    List<Integer> getContigs(boolean copy);

    boolean isContiguous(int pointIndex);

    void contigClear();

    /** Reserves room for the expected number of contiguous points. */
    void setContigArrayInitialSize(int size);

    /** A copy of the point: position, z, status, type, tag and triangle seed. */
    ITINPoint clone();

    /** Reads the point from an element written by buildElement. */
    void readElement(Element element);

    /** Writes the point's values as children of the element. */
    void buildElement(Element element);

    /**
     * Each write form takes the point's index, while the matching read forms take none.
     */
    void writeToXmlStream(XMLStreamWriter writer, int index) throws XMLStreamException;

    void writeToXmlStream(OutputStream os, int index) throws IOException;

    void writeToXmlBuffer(ByteBuffer buf, int index);

    void readFromXmlStream(XMLStreamReader reader) throws XMLStreamException;

    void readFromXmlStream(InputStream is) throws IOException;

    void readFromXmlBuffer(ByteBuffer buf);
}
