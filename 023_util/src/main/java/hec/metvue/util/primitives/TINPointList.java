/*
 * Saves a list of TIN points as fixed-size binary records and rebuilds it from them, with the
 * stream pair and the buffer pair sharing one layout. Each record takes 32 bytes after the 4-byte
 * count, so 10 points take 324 bytes. The buffer forms match the stream forms only while the
 * buffer's byte order is big-endian, which is a ByteBuffer's default.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.interfaces.tin.ITINPoint;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * A list of TIN points with a binary codec: a point count (int) followed by each point's
 * longitude, latitude and z (doubles), triangle seed index (int), status ordinal and point type
 * (shorts), big-endian. Reading replaces the list's contents.
 */
public class TINPointList extends ArrayList<ITINPoint> {
    private static final long serialVersionUID = 1L;

    /** Writes the list to the stream; the stream is flushed, not closed. */
    public void writeExternal(OutputStream os) throws IOException {
        DataOutputStream out = new DataOutputStream(os);
        // Tags, contigs and any subclass data are not written, so a round trip loses them.
        out.writeInt(size());
        for (ITINPoint p : this) {
            out.writeDouble(p.getLon());
            out.writeDouble(p.getLat());
            out.writeDouble(p.getZ());
            out.writeInt(p.getTriangleSeedIndex());
            // Status is stored as its ordinal, so reading back depends on the POINTSTATUS
            // constants keeping their order.
            out.writeShort(p.getPointStatus().ordinal());
            out.writeShort(p.getPointType());
        }
        out.flush();
    }

    /** Reads a list written by writeExternal. */
    public void readExternal(InputStream is) throws IOException {
        DataInputStream in = new DataInputStream(is);
        // The old points are dropped before reading starts, even if the read then fails partway.
        clear();
        int count = in.readInt();
        // A negative count leaves the list empty, since ensureCapacity ignores it and the loop
        // does not run.
        ensureCapacity(count);
        for (int i = 0; i < count; i++) {
            // Java evaluates arguments left to right, so the three doubles are read as lon, lat
            // and z in the order they were written.
            TINPoint p = new TINPoint(in.readDouble(), in.readDouble(), in.readDouble());
            p.setTriangleSeedIndex(in.readInt());
            // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
            p.setPointStatus(ITINPoint.POINTSTATUS.values()[in.readShort()]);
            p.setPointType(in.readShort());
            add(p);
        }
    }

    /** Writes the list at the buffer's position in the format of writeExternal. */
    public void writeTINtoBuffer(ByteBuffer buf) {
        // The buffer needs 4 + 32 bytes per point remaining, else it throws
        // BufferOverflowException; its position ends just after the last point.
        buf.putInt(size());
        for (ITINPoint p : this) {
            buf.putDouble(p.getLon()).putDouble(p.getLat()).putDouble(p.getZ());
            buf.putInt(p.getTriangleSeedIndex());
            buf.putShort((short) p.getPointStatus().ordinal()).putShort(p.getPointType());
        }
    }

    /** Reads a list from the buffer's position in the format of writeExternal. */
    public void readTINFromBuffer(ByteBuffer buf) {
        clear();
        int count = buf.getInt();
        ensureCapacity(count);
        for (int i = 0; i < count; i++) {
            // Arguments are read left to right, as lon, lat and z.
            TINPoint p = new TINPoint(buf.getDouble(), buf.getDouble(), buf.getDouble());
            p.setTriangleSeedIndex(buf.getInt());
            p.setPointStatus(ITINPoint.POINTSTATUS.values()[buf.getShort()]);
            p.setPointType(buf.getShort());
            add(p);
        }
    }
}
