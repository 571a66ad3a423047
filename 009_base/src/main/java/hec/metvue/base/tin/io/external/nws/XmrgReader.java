/*
 * readFile walks the records in order through readRecord, which learns the byte order from the
 * first length mark and keeps it in _order once set. The header record fixes the HRAP cell layout,
 * units and data type in _hrapInfo. The valid time comes from the second record or, when it fails
 * the format check, from timeFromName, and the row records then fill _data.
 */
package hec.metvue.base.tin.io.external.nws;

import hec.heclib.grid.GridInfo;
import hec.metvue.util.ioconstraints.ReadConstraints;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an NWS XMRG file: Fortran sequential records (each framed by its byte length, in either
 * byte order). The first holds the HRAP x and y of the south-west cell and the column and row
 * counts; the second the operator, save time, process flag and valid time; then one record of
 * 16-bit integers per row, from south to north, in hundredths of millimetres (negative is missing).
 * Files without a valid time in the second record take it from their name (xmrgMMDDYYHHz).
 */
public class XmrgReader extends HRAPBase {

    /**
     * find() takes the first run anywhere in the name of four two-digit groups followed by 'z',
     * read as month, day, year and hour.
     */
    private static final Pattern NAME_TIME = Pattern.compile("(\\d{2})(\\d{2})(\\d{2})(\\d{2})z", Pattern.CASE_INSENSITIVE);

    private ByteOrder _order;

    @Override
    public void readFile(String filename, boolean headerOnly, ReadConstraints readConstraints, AtomicBoolean cancelFlag) throws Exception {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(openStream(filename)))) {
            ByteBuffer header = readRecord(in);
            int xOrigin = header.getInt();
            int yOrigin = header.getInt();
            int columns = header.getInt();
            int rows = header.getInt();
            // Zero or negative counts cannot be a grid, so the file is rejected before anything is
            // stored.
            if (columns <= 0 || rows <= 0) {
                throw new IOException("Not an XMRG file: " + filename);
            }
            _hrapInfo.setCellInfo(xOrigin, yOrigin, columns, rows, HRAP_CELL_SIZE);
            _hrapInfo.setDataUnits("MM");
            _hrapInfo.setDataType(GridInfo.PER_CUM);
            byte[] second = readRecord(in).array();
            // The time text is read only when the second record holds at least 58 bytes, and is
            // trimmed before the format check below.
            _validTime = second.length >= 58 ? new String(second, 38, 19, StandardCharsets.US_ASCII).trim() : null;
            if (_validTime == null || !_validTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
                _validTime = timeFromName(new File(filename).getName());
            }
            // A header-only read leaves _data as it was, null if no full read came before.
            if (headerOnly) {
                return;
            }
            // Row by row from the south, at row * columns + col: with 10 columns, row 2 column 3
            // lands at 23, and index 0 is the south-west cell.
            _data = new float[columns * rows];
            for (int row = 0; row < rows; row++) {
                // Checked once per row; a cancelled read returns with the rows not yet read left
                // at zero.
                if (cancelFlag != null && cancelFlag.get()) {
                    return;
                }
                ByteBuffer values = readRecord(in);
                for (int col = 0; col < columns; col++) {
                    short value = values.getShort();
                    // Hundredths become millimetres: 1234 gives 12.34, and any negative value
                    // gives NaN.
                    _data[row * columns + col] = value < 0 ? Float.NaN : value / 100f;
                }
            }
        }
    }

    private static String timeFromName(String name) throws IOException {
        Matcher m = NAME_TIME.matcher(name);
        if (!m.find()) {
            throw new IOException("No valid time in XMRG file " + name);
        }
        int year = Integer.parseInt(m.group(3));
        // A two-digit year below 70 becomes 20YY, from 70 up 19YY; minutes and seconds are always
        // zero.
        return String.format("%d-%s-%s %s:00:00", year < 70 ? 2000 + year : 1900 + year, m.group(1), m.group(2), m.group(4));
    }

    /** Reads one record, taking the byte order from the first record's length. */
    private ByteBuffer readRecord(DataInputStream in) throws IOException {
        byte[] mark = new byte[4];
        in.readFully(mark);
        if (_order == null) {
            // The first record holds four 4-byte integers, so its length mark is 16; bytes 10 00
            // 00 00 read big-endian give 268435456, not 16, and little-endian is chosen.
            _order = ByteBuffer.wrap(mark).getInt() == 16 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
        }
        int length = ByteBuffer.wrap(mark).order(_order).getInt();
        // A negative length or one above 1 << 24 bytes is taken as a bad record instead of
        // allocating for it.
        if (length < 0 || length > 1 << 24) {
            throw new EOFException("Bad XMRG record length " + length);
        }
        byte[] body = new byte[length];
        in.readFully(body);
        // The trailing length mark is read over to reach the next record; its value is not
        // compared.
        in.readFully(mark);
        return ByteBuffer.wrap(body).order(_order);
    }
}
