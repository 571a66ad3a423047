// Stand-in for GeoTools' DbaseFileWriter (gt-shapefile): writes the records of a dBase III .dbf file.
package org.geotools.data.shapefile.dbf;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/** Writes the header on construction, then one record a call, and the end-of-file mark on close. */
public class DbaseFileWriter {
    private final DbaseFileHeader header;
    private final WritableByteChannel out;
    private final Charset charset;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public DbaseFileWriter(DbaseFileHeader header, WritableByteChannel out) throws IOException {
        this(header, out, null);
    }

    public DbaseFileWriter(DbaseFileHeader header, WritableByteChannel out, Charset charset) throws IOException {
        this(header, out, charset, null);
    }

    public DbaseFileWriter(DbaseFileHeader header, WritableByteChannel out, Charset charset, TimeZone timeZone) throws IOException {
        this.header = header;
        this.out = out;
        this.charset = charset == null ? StandardCharsets.ISO_8859_1 : charset;
        if (timeZone != null) {
            dateFormat.setTimeZone(timeZone);
        }
        header.writeHeader(out, this.charset);
    }

    /** Writes one record, the values in field order. */
    public void write(Object[] record) throws IOException {
        if (record.length != header.getNumFields()) {
            throw new DbaseFileException("Wrong number of fields " + record.length + " expected " + header.getNumFields());
        }
        ByteBuffer buffer = ByteBuffer.allocate(header.getRecordLength());
        buffer.put((byte) ' ');
        for (int i = 0; i < record.length; i++) {
            buffer.put(format(record[i], header.getFieldType(i), header.getFieldLength(i), header.getFieldDecimalCount(i)));
        }
        write(buffer.flip());
    }

    private byte[] format(Object value, char type, int length, int decimals) {
        String text;
        boolean right = false;
        if (value == null) {
            text = "";
        } else if (type == 'N' || type == 'F') {
            right = true;
            text = value instanceof Number
                    ? new BigDecimal(value.toString()).setScale(decimals, RoundingMode.HALF_UP).toPlainString() : "";
        } else if (type == 'L') {
            text = Boolean.TRUE.equals(value) ? "T" : "F";
        } else if (type == 'D') {
            text = value instanceof Date ? dateFormat.format((Date) value) : "";
        } else {
            text = value.toString();
        }
        byte[] bytes = text.getBytes(charset);
        byte[] field = new byte[length];
        Arrays.fill(field, (byte) ' ');
        int n = Math.min(bytes.length, length);
        System.arraycopy(bytes, 0, field, right ? length - n : 0, n);
        return field;
    }

    private void write(ByteBuffer buffer) throws IOException {
        while (buffer.hasRemaining()) {
            out.write(buffer);
        }
    }

    /** Writes the end-of-file mark and closes the channel. */
    public void close() throws IOException {
        // Writes the 0x1a end-of-file mark before closing the channel; GeoTools' own writer leaves
        // this optional mark out and only closes the channel.
        write(ByteBuffer.wrap(new byte[] {0x1a}));
        out.close();
    }
}
