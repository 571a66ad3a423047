// Stand-in for GeoTools' IndexedDbaseFileReader (gt-shapefile): reads the records of a .dbf file in order or by number.
package org.geotools.data.shapefile.dbf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.geotools.data.shapefile.files.ShpFileType;
import org.geotools.data.shapefile.files.ShpFiles;

/** Reads .dbf records as values: C as String, N/F as Integer, Long or Double, L as Boolean, D as Date. */
public class IndexedDbaseFileReader {
    private DbaseFileHeader header = new DbaseFileHeader();
    private ByteBuffer buffer;
    private final Charset charset;
    private int start;
    private int next;

    public IndexedDbaseFileReader(ShpFiles shpFiles, boolean useMemoryMapped) throws IOException {
        this(shpFiles, useMemoryMapped, StandardCharsets.ISO_8859_1);
    }

    public IndexedDbaseFileReader(ShpFiles shpFiles, boolean useMemoryMapped, Charset charset) throws IOException {
        this.charset = charset;
        // The useMemoryMapped flag is ignored and the whole .dbf is read into memory; GeoTools
        // reads it through a file channel, mapping it when the flag is set.
        buffer = ByteBuffer.wrap(Files.readAllBytes(shpFiles.getFile(ShpFileType.DBF).toPath()));
        header.readHeader(buffer, charset);
        start = buffer.position();
    }

    /** The header, or null once closed. */
    public DbaseFileHeader getHeader() {
        return header;
    }

    /** Moves to the record of that number (1-based). */
    public void goTo(int recordNumber) {
        next = recordNumber - 1;
    }

    public boolean hasNext() {
        return next < header.getNumRecords();
    }

    /** Reads the current record and moves to the next. */
    public Object[] readEntry() throws IOException {
        Object[] values = new Object[header.getNumFields()];
        readEntry(values);
        return values;
    }

    /** Reads the current record into the array and moves to the next. */
    public void readEntry(Object[] values) throws IOException {
        int pos = start + next * header.getRecordLength() + 1;
        if (pos - 1 + header.getRecordLength() > buffer.limit()) {
            throw new java.nio.BufferUnderflowException();
        }
        for (int i = 0; i < header.getNumFields(); i++) {
            byte[] raw = new byte[header.getFieldLength(i)];
            buffer.get(pos, raw);
            pos += raw.length;
            values[i] = parse(new String(raw, charset).trim(), header.getFieldType(i), header.getFieldDecimalCount(i), raw.length);
        }
        next++;
    }

    private static Object parse(String text, char type, int decimals, int length) {
        try {
            switch (type) {
                case 'N':
                case 'F':
                    if (text.isEmpty() || text.startsWith("*")) {
                        return null;
                    }
                    if (decimals == 0 && length < 10) {
                        return Integer.valueOf(text);
                    }
                    if (decimals == 0 && length < 19) {
                        return Long.valueOf(text);
                    }
                    return Double.valueOf(text);
                case 'L':
                    return text.isEmpty() || text.equals("?") ? null : "TtYy".indexOf(text.charAt(0)) >= 0;
                case 'D':
                    return text.isEmpty() ? null : new SimpleDateFormat("yyyyMMdd").parse(text);
                default:
                    return text;
            }
        } catch (NumberFormatException | ParseException e) {
            return null;
        }
    }

    public void close() throws IOException {
        header = null;
        buffer = null;
    }
}
