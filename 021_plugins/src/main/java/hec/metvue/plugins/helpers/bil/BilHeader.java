/*
 * Describes the text header that sits beside a raw BIL, BIP or BSQ grid file: it reads one from
 * disk, builds one from grid metadata, writes one out, and turns map points or column/row/band
 * triples into cell or byte positions. The file-reading constructor never throws; every problem
 * goes into an error list, and parsing stops early on the first fatal one, so extents stay null
 * unless the whole header was accepted. Callers should check isValidHeader before using the extent
 * getters or the offset methods. getNumberType and getNumberTypeAsEnum share a lazily filled cache
 * that the first call to either one fills.
 */
package hec.metvue.plugins.helpers.bil;

import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.io.PrintWriter;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Level;

public class BilHeader {

    /**
     * Interpretation of each sample's bits; the reader upper-cases the header token before
     * matching it to these names.
     */
    public static enum PixelType {

        UNSIGNEDINT,
        FLOAT,
        SIGNEDINT
    }

    /**
     * Band arrangement in the data file; the constants are lowercase because the reader lowercases
     * the LAYOUT token before valueOf.
     */
    public static enum Layout {

        bil("Band Interleaved by Line"),
        bip("Band Interleaved by Pixel"),
        bsq("Band Sequential");

        private final String description;

        private Layout(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Filled together with the numberType string by getNumberType.
     */
    public static enum VariableType {

        BYTE,
        INTEGER,
        SHORT,
        LONG,
        FLOAT,
        DOUBLE
    }
    /**
     * NaN marks an upper-left coordinate the header did not give; the reader replaces it with a
     * default after parsing.
     */
    private double ulxMap = Double.NaN;
    private double ulyMap = Double.NaN;
    private double xIncrement = 1.0;
    private double yIncrement = 1.0;
    /**
     * -1 marks a byte count to be derived from the other fields once parsing ends.
     */
    private int bandRowBytes = -1;
    private int totalRowBytes = -1;
    private int bandGapBytes = 0;
    /**
     * Counts left at -1 or set to zero or less make the reader record an error.
     */
    private int columnCount = -1;
    private int rowCount = -1;
    private int bandCount = 1;
    private int bitCount = 8;
    private PixelType pixelType = PixelType.UNSIGNEDINT;
    private Layout layout = Layout.bil;
    private int skipBytes = 0;
    private double noDataValue = -9999.0;
    private ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;
    /**
     * Stays null until a header is fully accepted or built from metadata.
     */
    private MinMaxBox extents = null;
    private final List<ErrorMessage> errors = new ArrayList<>();
    /**
     * Lazy cache filled by getNumberType; neither the copy constructor nor writeHeader carries it.
     */
    private String numberType = null;
    private VariableType variableType = null;

    /**
     * Convenience for writers: describes the metadata as a single-band float grid and writes the
     * matching .hdr file.
     */
    public static void writeHeader(File file, ITRNMetaData dataInfo) throws Exception {
        BilHeader writer = new BilHeader(dataInfo);
        writer.writeHeader(file);
    }

    /**
     * Creates a header for the given dataInfo. Uses 32-bit floats if the data
     * range allows it, 64-bit floats otherwise.
     *
     * @param dataInfo the metadata of the grid to describe
     */
    public BilHeader(ITRNMetaData dataInfo) {
        // The upper-left corner combines the minimum x with the maximum y of the XY range.
        ulxMap = dataInfo.getXYRange().min().getX();
        ulyMap = dataInfo.getXYRange().max().getY();
        xIncrement = dataInfo.getXIncrement();
        yIncrement = dataInfo.getYIncrement();
        int size;
        try {
            bitCount = Float.SIZE;
            pixelType = PixelType.FLOAT;
            // Negated comparisons send NaN bounds to the 64-bit branch too. Float.MIN_VALUE is the
            // smallest positive float, so a minimum of zero or below, e.g. 0.0, also selects
            // 8-byte doubles; pixelType stays FLOAT in both branches.
            if (!(dataInfo.getZRange().getMin() > Float.MIN_VALUE) || !(dataInfo.getZRange().getMax() < Float.MAX_VALUE)) {
                size = 8;
                bitCount = Double.SIZE;
            } else {
                size = 4;
                bitCount = Float.SIZE;
            }
            skipBytes = 0;
            bandCount = 1;
            bandGapBytes = 0;
            // One band, so band and total row bytes match, e.g. 100 columns of 8-byte doubles give
            // 800.
            bandRowBytes = dataInfo.getNumberOfColumns() * size;
            totalRowBytes = dataInfo.getNumberOfColumns() * size * bandCount;
            columnCount = dataInfo.getNumberOfColumns();
            rowCount = dataInfo.getNumberOfRows();
            layout = Layout.bil;
            noDataValue = -9999.0;
            // Keeps -9999 unless the data could reach it; e.g. a minimum of -10000.5 gives
            // floor(-10001.5) = -10002, below every data value.
            noDataValue = dataInfo.getZRange().getMin() > noDataValue ? noDataValue : Math.floor(dataInfo.getZRange().getMin() - 1.0);
            byteOrder = ByteOrder.BIG_ENDIAN;
            extents = new MinMaxBox(dataInfo.getXYRange());
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
    }

    /**
     * Copy constructor
     *
     * @param header BilHeader to copy
     */
    public BilHeader(BilHeader header) {
        ulxMap = header.ulxMap;
        ulyMap = header.ulyMap;
        xIncrement = header.xIncrement;
        yIncrement = header.yIncrement;
        bandRowBytes = header.bandRowBytes;
        totalRowBytes = header.totalRowBytes;
        bandGapBytes = header.bandGapBytes;
        columnCount = header.columnCount;
        rowCount = header.rowCount;
        bandCount = header.bandCount;
        bitCount = header.bitCount;
        pixelType = header.pixelType;
        layout = header.layout;
        skipBytes = header.skipBytes;
        noDataValue = header.noDataValue;
        byteOrder = header.byteOrder;
        // The error list is not copied, so the copy always starts with no errors.
        extents = header.extents == null ? null : new MinMaxBox(header.extents);
    }

    /**
     * Accepts either the data file or its header and reads the sibling .hdr file; failures are
     * recorded in the error list instead of thrown.
     */
    public BilHeader(File file) {
        try {
            final String name = file.getName();
            String newName = name;
            // e.g. "dem.bil" becomes "dem.hdr" and "dem" becomes "dem.hdr", while ".bil" (dot at
            // index 0) becomes ".bil.hdr".
            if (!newName.toLowerCase().endsWith(".hdr")) {
                int index = newName.lastIndexOf(".");
                if (index > 0) {
                    newName = newName.substring(0, index) + ".hdr";
                } else {
                    newName += ".hdr";
                }
            }
            final File headerFile = new File(file.getParentFile(), newName);

            // A missing header, or one of 10000 bytes or more, is not read; the counts stay at -1
            // and the check below records an error.
            if (headerFile.exists() && headerFile.length() < 10000) {
                Scanner fileScanner = new Scanner(headerFile);
                // The end-of-input delimiter makes next() return the whole file as one token; an
                // empty file makes next() throw, which the outer catch records.
                fileScanner = fileScanner.useDelimiter("\\Z");
                String fileLines;
                try {
                    fileLines = fileScanner.next();
                } finally {
                    fileScanner.close();
                }
                String[] lines = fileLines.split("[\\r\\n]+");
                for (String line : lines) {
                    // A line with leading whitespace yields an empty first token, so its key
                    // matches no case and is ignored.
                    final String[] tokens = line.split("[ \\t]+");
                    if (tokens.length < 2) {
                        continue;
                    }
                    // Keys match case-insensitively, unknown keys are skipped, and a repeated key
                    // keeps its last value.
                    switch (tokens[0].toLowerCase()) {
                        case "ncols":
                            columnCount = Integer.parseInt(tokens[1]);
                            break;
                        case "nrows":
                            rowCount = Integer.parseInt(tokens[1]);
                            break;
                        case "nbands":
                            bandCount = Integer.parseInt(tokens[1]);
                            break;
                        case "nbits":
                            bitCount = Integer.parseInt(tokens[1]);
                            break;
                        case "byteorder":
                            final String value = tokens[1].toLowerCase();
                            switch (value) {
                                case "m":
                                    byteOrder = ByteOrder.BIG_ENDIAN;
                                    break;
                                case "i":
                                    byteOrder = ByteOrder.LITTLE_ENDIAN;
                                    break;
                                default:
                                    errors.add(new ErrorMessage(Level.SEVERE, "BIL/BIP/BSQ Header file " + headerFile
                                            + " BYTEORDER cannot be decoded properly."));
                                    // Stops parsing at once, so later checks and the extents are
                                    // skipped.
                                    return;
                            }
                            break;
                        case "layout":
                            // An unknown layout name throws from valueOf; the outer catch turns
                            // that into an error entry.
                            layout = Layout.valueOf(tokens[1].toLowerCase());
                            break;
                        case "skipbytes":
                            skipBytes = Integer.parseInt(tokens[1]);
                            break;
                        case "ulxmap":
                            ulxMap = Double.parseDouble(tokens[1]);
                            break;
                        case "ulymap":
                            ulyMap = Double.parseDouble(tokens[1]);
                            break;
                        case "xdim":
                            xIncrement = Double.parseDouble(tokens[1]);
                            break;
                        case "ydim":
                            yIncrement = Double.parseDouble(tokens[1]);
                            break;
                        case "bandrowbytes":
                            bandRowBytes = Integer.parseInt(tokens[1]);
                            break;
                        case "totalrowbytes":
                            totalRowBytes = Integer.parseInt(tokens[1]);
                            break;
                        case "bandgapbytes":
                            bandGapBytes = Integer.parseInt(tokens[1]);
                            break;
                        case "nodata_value":
                        case "nodata":
                            noDataValue = Double.parseDouble(tokens[1]);
                            break;
                        case "pixeltype":
                            pixelType = PixelType.valueOf(tokens[1].toUpperCase());
                            break;
                    }
                }
            }
            // make sure that all values have legitimate values or update or return an error

            if (columnCount <= 0 || rowCount <= 0) {
                errors.add(new ErrorMessage(Level.SEVERE, "BIL/BIP/BSQ Header file " + headerFile + " cannot be decoded properly."));
                return;
            }

            // Only BSQ stores bands in separate blocks, so only it has gaps between bands.
            if (layout != Layout.bsq && bandGapBytes > 0) {
                errors.add(new ErrorMessage(Level.SEVERE, "BIL/BIP/BSQ Header file " + headerFile + " is a '" + this.layout.getDescription()
                        + " which does not support a 'bandgapbytes' definition other than 0"));
                return;
            }

            // Sub-byte samples would need bit-level addressing, which the offset methods do not
            // do.
            if (bitCount < 8) {
                errors.add(new ErrorMessage(Level.SEVERE, "BIL/BIP/BSQ Header file " + headerFile + " has nbits set to a legitimate value but is not supported by this class."));
                return;
            }

            // With the default 1.0 spacing these defaults place the lower-left cell center at (0,
            // 0).
            if (Double.isNaN(ulxMap)) {
                ulxMap = 0;
            }

            if (Double.isNaN(ulyMap)) {
                ulyMap = rowCount - 1;
            }

            // Rounds bits up to whole bytes, e.g. 12 bits × 5 columns = 60 bits gives 7 bytes plus
            // 1 = 8.
            if (bandRowBytes < 0) {
                bandRowBytes = bitCount * columnCount / 8;
                if ((bitCount * columnCount % 8) != 0) {
                    bandRowBytes++;
                }
            }

            // BIL rows hold every band's row in turn, while BIP packs all bands of each pixel; BSQ
            // leaves -1 because its offset math uses only bandRowBytes.
            if (totalRowBytes < 0) {
                if (layout == Layout.bil) {
                    totalRowBytes = bandCount * bandRowBytes;
                } else if (layout.equals(Layout.bip)) {
                    totalRowBytes = bitCount * columnCount * bandCount / 8;
                    if ((bitCount * columnCount * bandCount % 8) != 0) {
                        totalRowBytes++;
                    }
                }
            }

            extents = new MinMaxBox();
            // Extents span cell centers, e.g. ULXMAP 100, ULYMAP 500, 10 columns, 20 rows, spacing
            // 2 give min (100, 462) and max (118, 500).
            extents.min().setXY(ulxMap, ulyMap - (rowCount - 1) * yIncrement);
            extents.max().setXY(ulxMap + (columnCount - 1) * xIncrement, ulyMap);
        } catch (Exception ex) {
            // Catches parse errors from number formats, enum names and file access, so
            // construction itself never fails.
            errors.add(new ErrorMessage(Level.SEVERE, "BIL Header file could not be processed", ex));
        }
    }

    /**
     * Uses the same .hdr naming as the reading constructor and overwrites any existing header
     * there.
     */
    public void writeHeader(File file) throws Exception {

        PrintWriter hdrStream = null;
        try {
            final String name = file.getName();
            String newName = name;
            if (!newName.toLowerCase().endsWith(".hdr")) {
                int index = newName.lastIndexOf(".");
                if (index > 0) {
                    newName = newName.substring(0, index) + ".hdr";
                } else {
                    newName += ".hdr";
                }
            }
            final File headerFile = new File(file.getParentFile(), newName);
            hdrStream = new PrintWriter(headerFile);
            hdrStream.println("BYTEORDER      " + (byteOrder == ByteOrder.LITTLE_ENDIAN ? 'I' : 'M'));
            // Written in upper case; the reader lowercases it back before valueOf.
            hdrStream.println("LAYOUT         " + layout.name().toUpperCase());
            hdrStream.println("NROWS          " + rowCount);
            hdrStream.println("NCOLS          " + columnCount);
            hdrStream.println("NBANDS         " + bandCount);
            hdrStream.println("NBITS          " + bitCount);
            hdrStream.println("BANDROWBYTES   " + bandRowBytes);
            hdrStream.println("TOTALROWBYTES  " + totalRowBytes);
            // Zero-valued optional keys are left out because the reader already defaults them to
            // zero.
            if (bandGapBytes != 0) {
                hdrStream.println("BANDGAPBYTES   " + bandGapBytes);
            }
            hdrStream.println("PIXELTYPE      " + pixelType);
            if (skipBytes != 0) {
                hdrStream.println("SKIPBYTES      " + skipBytes);
            }
            hdrStream.println("ULXMAP         " + ulxMap);
            hdrStream.println("ULYMAP         " + ulyMap);
            hdrStream.println("XDIM           " + xIncrement);
            hdrStream.println("YDIM           " + yIncrement);
            // Written as NODATA, one of the two spellings the reader accepts.
            hdrStream.println("NODATA         " + noDataValue);
        } finally {
            if (hdrStream != null) {
                hdrStream.close();
            }
        }
    }

    /**
     * @return the columnCount
     */
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * @return the rowCount
     */
    public int getRowCount() {
        return rowCount;
    }

    /**
     * The extent getters need extents set, which holds only after a successful read or the
     * metadata constructor.
     */
    public double getLowerLeftX() {
        return extents.min().getX();
    }

    public double getLowerLeftY() {
        return extents.min().getY();
    }

    public double getUpperRightX() {
        return extents.max().getX();
    }

    public double getUpperRightY() {
        return extents.max().getY();
    }

    public double getXinc() {
        return xIncrement;
    }

    public double getYinc() {
        return yIncrement;
    }

    public MinMaxBox getExtents() {
        return extents;
    }

    public double getNoDataValue() {
        return noDataValue;
    }

    /**
     * @return the byteOrder
     */
    public ByteOrder getByteOrder() {
        return byteOrder;
    }

    /**
     * Maps pixel type and bit width to a Java number type, e.g. FLOAT with 64 bits gives "Double".
     * Signed and unsigned integers map to the same type. An unsupported width throws before the
     * cache is set, so every later call throws again.
     */
    public String getNumberType() {
        if (numberType == null) {
            switch (pixelType) {
                case UNSIGNEDINT:
                case SIGNEDINT:
                    switch (bitCount) {
                        case 8:
                            numberType = Byte.class.getSimpleName();
                            variableType = VariableType.BYTE;
                            break;
                        case 16:
                            numberType = Short.class.getSimpleName();
                            variableType = VariableType.SHORT;
                            break;
                        case 32:
                            numberType = Integer.class.getSimpleName();
                            variableType = VariableType.INTEGER;
                            break;
                        case 64:
                            numberType = Long.class.getSimpleName();
                            variableType = VariableType.LONG;
                            break;
                        default:
                            throw new IllegalArgumentException("Cannot reconcile pixel type '" + pixelType + "' and bit width '" + bitCount + "' from BIL Header.");
                    }
                    break;
                case FLOAT:

                    switch (bitCount) {
                        case 32:
                            numberType = Float.class.getSimpleName();
                            variableType = VariableType.FLOAT;
                            break;
                        case 64:
                            numberType = Double.class.getSimpleName();
                            variableType = VariableType.DOUBLE;
                            break;
                        default:
                            throw new IllegalArgumentException("Cannot reconcile pixel type '" + pixelType + "' and bit width '" + bitCount + "' from BIL Header.");
                    }
                    break;
            }
        }
        return numberType;
    }

    /**
     * Delegates to getNumberType, which fills both caches.
     */
    public VariableType getNumberTypeAsEnum() {
        if (variableType == null) {
            getNumberType();
        }
        return variableType;
    }

    public boolean containsPoint(IXYPoint point) {
        return extents.contains(point);
    }

    /**
     * Get the offset (well the 'count' offset) for the tile index from a
     * floating point number
     *
     * @param point the x y point used to locate the data starting point.
     * @return the long array index of the array.
     * @throws
     * java.lang.IndexOutOfBoundsException if the point is not inside the data.
     */
    public long getGridOffsetIndexForXY(IXYPoint point) throws IndexOutOfBoundsException {
        // Rounds to the nearest cell center, measuring columns from the left and rows from the
        // top; e.g. min x 100, spacing 2 and x 103.1 give 1.55, so column 2.
        final int col = (int) Math.round((point.getX() - extents.min().getX()) / xIncrement);
        final int row = (int) Math.round((extents.max().getY() - point.getY()) / yIncrement);
        if (col < 0 || col >= columnCount || row < 0 || row >= rowCount) {
            throw new IndexOutOfBoundsException("Point is outside of defined bounds of the data.");
        }
        // A cell count, not a byte offset, in row-major order; e.g. row 3, column 2 in a 10-column
        // grid gives 32.
        return row * columnCount + col;
    }

    /**
     * Get the offset in the data file for the given column, row and band.
     *
     * @param col the column of the file
     * @param row the row of the file
     * @param band the band of the file
     * @return the offset in the data file.
     * @throws
     * java.lang.IndexOutOfBoundsException if the column or row is not inside
     * the data.
     */
    public long getFileOffsetIndexForColRowBand(int col, int row, int band) throws IndexOutOfBoundsException {
        if (col < 0 || col >= columnCount || row < 0 || row >= rowCount) {
            throw new IndexOutOfBoundsException("Point is outside of defined bounds of the data.");
        }
        // Every layout starts after the SKIPBYTES prefix.
        long indexLocation = (long) skipBytes;
        switch (layout) {
            case bil: //(nrows x nbands x ncols)
                // e.g. 32-bit samples, 40-byte band rows, 3 bands (120 total row bytes), row 2,
                // band 1, column 5 give 240 + 40 + 20 = 300.
                indexLocation = indexLocation + (long) row * totalRowBytes + (long) band * bandRowBytes + (bitCount * col / 8);
                break;
            case bip: //(nrows x ncols x nbands)
                // Each pixel holds all bands together; e.g. 16-bit samples with 3 bands, column 4,
                // band 2 give (192 + 32) / 8 = 28 bytes into the row.
                indexLocation = indexLocation + (long) row * totalRowBytes + (bitCount * bandCount * col + bitCount * band) / 8;
                break;
            case bsq: //(nbands x nrows x ncols)
                // Each band is a block of rowCount band rows followed by the band gap, and the row
                // and column are then located inside that block.
                indexLocation = indexLocation + band * ((long) rowCount * bandRowBytes + bandGapBytes) + (long) row * bandRowBytes + bitCount * col / 8;
                break;
            default:
                break;
        }
        return indexLocation;
    }

    /**
     * @return the errors
     */
    public List<ErrorMessage> getErrors() {
        return errors;
    }

    /**
     * True only when no error was recorded while reading.
     */
    public boolean isValidHeader() {
        return errors.isEmpty();
    }

}
