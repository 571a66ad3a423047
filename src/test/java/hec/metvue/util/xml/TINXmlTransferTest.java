/*
 * Round-trips TIN points through the XML writer and reader in three forms (a character stream, a
 * byte stream and a byte buffer), comparing each result field by field with the original. The
 * second point is missing with a NaN z, so the reader must keep both the NaN and the point status.
 */
package hec.metvue.util.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.TINPoint;
import hec.util.BaseXMLUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** TIN points survive each XML transfer form: a stream writer, a byte stream and a char buffer. */
class TINXmlTransferTest {

    private static void assertSamePoints(List<ITINPoint> expected, List<ITINPoint> actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            // These are exact double comparisons, and JUnit's assertEquals counts NaN as equal to
            // NaN, so the missing point's z passes.
            assertEquals(expected.get(i).getLon(), actual.get(i).getLon());
            assertEquals(expected.get(i).getLat(), actual.get(i).getLat());
            assertEquals(expected.get(i).getZ(), actual.get(i).getZ());
            assertEquals(expected.get(i).getPointStatus(), actual.get(i).getPointStatus());
        }
    }

    @Test
    void pointsRoundTrip() throws Exception {
        List<ITINPoint> points = new ArrayList<>();
        // All coordinates are exact binary fractions, so an exact comparison after the text round
        // trip is fair.
        points.add(new TINPoint(-90.25, 35.5, 12.75));
        // The status is passed as the ordinal of Missing, cast to short.
        points.add(new TINPoint(-91.0, 36.125, Double.NaN, (short) ITINPoint.POINTSTATUS.Missing.ordinal(), null));

        StringWriter w = new StringWriter();
        TINXmlTransfer.writeTINtoXmlStream(points, w);
        assertSamePoints(points, TINXmlTransfer.readXmlTINFromStream(new StringReader(w.toString())));

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        TINXmlTransfer.writeTINtoXmlStream(points, os);
        assertSamePoints(points, TINXmlTransfer.readXmlTINFromStream(new ByteArrayInputStream(os.toByteArray())));
        // the bytes are one well-formed document
        assertEquals(TINXmlTransfer.GRID, BaseXMLUtilities.buildElement(os.toString("UTF-8")).getName());

        // The buffer gets twice the size estimate for two points, leaving room beyond
        // getNumBytesXml's figure.
        ByteBuffer buf = ByteBuffer.allocate(2 * TINXmlTransfer.getNumBytesXml(points.size()));
        TINXmlTransfer.writeTINtoXmlBuffer(points, buf);
        // flip turns the buffer from writing to reading, so the reader starts at the first byte
        // and stops at the written end.
        buf.flip();
        assertSamePoints(points, TINXmlTransfer.readXmlTINFromBuffer(buf));
    }
}
