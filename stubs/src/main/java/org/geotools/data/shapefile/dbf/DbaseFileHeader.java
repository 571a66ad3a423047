// Stand-in for GeoTools' DbaseFileHeader (gt-shapefile): the field table of a dBase III .dbf file.
package org.geotools.data.shapefile.dbf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The header of a .dbf file: record count and fields (name, type C/N/F/L/D, length, decimals). */
public class DbaseFileHeader {
    private static final class Field {
        final String name;
        final char type;
        final int length;
        final int decimals;

        Field(String name, char type, int length, int decimals) {
            this.name = name;
            this.type = type;
            this.length = length;
            this.decimals = decimals;
        }
    }

    private final List<Field> fields = new ArrayList<>();
    private int numRecords;

    /** Adds a field at the end; names are cut to 10 characters. */
    public void addColumn(String name, char type, int length, int decimals) throws DbaseFileException {
        char t = Character.toUpperCase(type);
        if ("CNFLD".indexOf(t) < 0) {
            throw new DbaseFileException("Unsupported field type " + type);
        }
        if (length <= 0 || length > 254) {
            throw new DbaseFileException("Field length out of range: " + length);
        }
        if (t == 'L') {
            length = 1;
        } else if (t == 'D') {
            length = 8;
        }
        fields.add(new Field(name.length() > 10 ? name.substring(0, 10) : name, t, length, decimals));
    }

    /** Removes the field of that name (ignoring case); returns its index, or -1. */
    public int removeColumn(String name) {
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).name.equalsIgnoreCase(name)) {
                fields.remove(i);
                return i;
            }
        }
        return -1;
    }

    public int getNumFields() {
        return fields.size();
    }

    public String getFieldName(int i) {
        return fields.get(i).name;
    }

    public char getFieldType(int i) throws DbaseFileException {
        return fields.get(i).type;
    }

    public int getFieldLength(int i) {
        return fields.get(i).length;
    }

    public int getFieldDecimalCount(int i) {
        return fields.get(i).decimals;
    }

    public int getNumRecords() {
        return numRecords;
    }

    public void setNumRecords(int numRecords) {
        this.numRecords = numRecords;
    }

    /** The header length in bytes. */
    public int getHeaderLength() {
        return 33 + 32 * fields.size();
    }

    /** The record length in bytes, deletion flag included. */
    public int getRecordLength() {
        int length = 1;
        for (Field f : fields) {
            length += f.length;
        }
        return length;
    }

    /** Reads the header at the buffer's start; the buffer's position is left at the first record. */
    public void readHeader(ByteBuffer buffer, Charset charset) throws IOException {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        fields.clear();
        numRecords = buffer.getInt(4);
        // The record length the file header stores is not read; getRecordLength sums the field
        // lengths instead, where GeoTools keeps the stored value, and the two differ when records
        // hold bytes beyond their fields.
        int headerLength = buffer.getShort(8) & 0xffff;
        for (int pos = 32; pos + 32 <= headerLength && buffer.get(pos) != 0x0d; pos += 32) {
            byte[] name = new byte[11];
            buffer.get(pos, name);
            int end = 0;
            while (end < 11 && name[end] != 0) {
                end++;
            }
            fields.add(new Field(new String(name, 0, end, charset).trim(), (char) buffer.get(pos + 11),
                    buffer.get(pos + 16) & 0xff, buffer.get(pos + 17) & 0xff));
        }
        buffer.position(headerLength);
    }

    /** Writes the header (dBase III, dated today). */
    public void writeHeader(WritableByteChannel out, Charset charset) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(getHeaderLength()).order(ByteOrder.LITTLE_ENDIAN);
        Calendar today = Calendar.getInstance();
        buffer.put((byte) 3).put((byte) (today.get(Calendar.YEAR) - 1900)).put((byte) (today.get(Calendar.MONTH) + 1))
                .put((byte) today.get(Calendar.DAY_OF_MONTH));
        buffer.putInt(numRecords).putShort((short) getHeaderLength()).putShort((short) getRecordLength());
        buffer.position(32);
        for (Field f : fields) {
            byte[] name = f.name.getBytes(charset == null ? StandardCharsets.ISO_8859_1 : charset);
            buffer.put(name, 0, Math.min(name.length, 10));
            buffer.position(buffer.position() + 11 - Math.min(name.length, 10));
            buffer.put((byte) f.type).putInt(0).put((byte) f.length).put((byte) f.decimals);
            buffer.position(buffer.position() + 14);
        }
        buffer.put((byte) 0x0d);
        buffer.flip();
        while (buffer.hasRemaining()) {
            out.write(buffer);
        }
    }
}
