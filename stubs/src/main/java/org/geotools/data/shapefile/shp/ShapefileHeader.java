// Stand-in for GeoTools' ShapefileHeader (gt-shapefile): the 100-byte header of .shp and .shx files.
package org.geotools.data.shapefile.shp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The main file header: file length, shape type and bounds. */
public class ShapefileHeader {
    static final int FILE_CODE = 9994;
    static final int VERSION = 1000;

    private int fileLength;
    private ShapeType shapeType = ShapeType.NULL;
    private double minX, minY, maxX, maxY;

    /** Reads a header at the buffer's start. */
    public void read(ByteBuffer buffer, boolean strict) throws ShapefileException {
        buffer.order(ByteOrder.BIG_ENDIAN);
        if (buffer.getInt(0) != FILE_CODE) {
            throw new ShapefileException("Not a shapefile: file code " + buffer.getInt(0));
        }
        fileLength = buffer.getInt(24);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (strict && buffer.getInt(28) != VERSION) {
            throw new ShapefileException("Unknown shapefile version " + buffer.getInt(28));
        }
        shapeType = ShapeType.forID(buffer.getInt(32));
        if (shapeType == null) {
            throw new ShapefileException("Unknown shape type " + buffer.getInt(32));
        }
        minX = buffer.getDouble(36);
        minY = buffer.getDouble(44);
        maxX = buffer.getDouble(52);
        maxY = buffer.getDouble(60);
    }

    /** Writes a header of the given length (in 16-bit words) at the buffer's position. */
    static void write(ByteBuffer buffer, ShapeType type, int lengthInWords, double minX, double minY, double maxX, double maxY) {
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putInt(FILE_CODE);
        for (int i = 0; i < 5; i++) {
            buffer.putInt(0);
        }
        buffer.putInt(lengthInWords);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(VERSION);
        buffer.putInt(type.id);
        buffer.putDouble(minX).putDouble(minY).putDouble(maxX).putDouble(maxY);
        buffer.putDouble(0).putDouble(0).putDouble(0).putDouble(0);
    }

    public ShapeType getShapeType() {
        return shapeType;
    }

    /** The file length in 16-bit words. */
    public int getFileLength() {
        return fileLength;
    }

    public double minX() {
        return minX;
    }

    public double minY() {
        return minY;
    }

    public double maxX() {
        return maxX;
    }

    public double maxY() {
        return maxY;
    }
}
