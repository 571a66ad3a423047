/*
 * Turns a BIL raster and its sidecar files into a regular TIN grid, and writes such a grid back
 * out as the same set of files. readTinMetadata builds a PrismTRNMetaData from the parsed header,
 * the projection text and the times, then narrows it to any rectangle constraint. readTinGrid
 * calls readTinMetadata again for every read and then fills the grid row by row from the raw
 * bytes, starting at that metadata's subgrid corner. writeTinGrid derives a header from the grid's
 * metadata and writes the header, the data, the .prj and the .xml in that order. The command-line
 * methods accept only .bil paths, and sidecar links all the files by their base name.
 */
package hec.metvue.ioprovider.prism;

import hec.heclib.dss.DssDataType;
import hec.metvue.plugins.helpers.bil.BilHeader;
import hec.metvue.plugins.helpers.prism.PrismXmlFilenameParser;
import hec.metvue.plugins.helpers.prism.PrismXmlMetadata;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINGrid.GridType;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINPoint.POINTSTATUS;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProvider.ITINProviderConstants;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Point;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import org.openide.util.lookup.ServiceProvider;
import org.openide.util.lookup.ServiceProviders;

/**
 * The PRISM provider: reads and writes PRISM grids kept as BIL rasters (.bil with its .hdr
 * header, an optional .prj projection and an optional .xml sidecar with times, title and units).
 * Without a sidecar the times and the data type come from the PRISM file name; without a .prj the
 * grid is geographic lon/lat.
 */
@ServiceProviders({@ServiceProvider(service = ITINProvider.class, position = 150), @ServiceProvider(service = CommandLineEnabledTINProvider.class, position = 150)})
public class c extends TinProviderBase implements CommandLineEnabledTINProvider {

    // The one write format that canWriteWithDialog offers, paired with FORMAT_DESCRIPTION as a key
    // and display text.
    private static final String FORMAT_KEY = "PRISM_BIL";
    private static final String FORMAT_DESCRIPTION = "<html>This stores a <b>BIL raster</b> (bil) as PRISM does.<br>It also creates a <b>hdr</b> header, a <b>prj</b> file with the coordinate projection and an <b>xml</b> file with timespans, title and units.</html>";

    @Override
    public String getProviderName() {
        return "PRISM";
    }

    @Override
    public String getProviderDescription() {
        return "PRISM BIL raster file processor (bil, hdr, prj, xml)";
    }

    @Override
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses() {
        // Only PrismTRNMetaData is listed, and readTinGrid casts whatever readTinMetadata returns
        // to that class.
        return Collections.singletonList(PrismTRNMetaData.class);
    }

    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier identifier, ReadConstraints readConstraints, List<ErrorMessage> errors) throws Exception {
        // Only a TinFileObject carries a file; any other identifier, or a file that does not
        // exist, ends the read with a SEVERE error and a null result, which readTinGrid passes on
        // as null.
        File file = identifier instanceof TinFileObject ? ((TinFileObject) identifier).getFile() : null;
        if (file == null || !file.exists()) {
            errors.add(new ErrorMessage(Level.SEVERE, "Not a file: " + identifier));
            return null;
        }
        // The header is parsed from the data file itself, and an invalid header hands its own
        // error list to the caller.
        BilHeader header = new BilHeader(file);
        if (!header.isValidHeader()) {
            errors.addAll(header.getErrors());
            return null;
        }
        PrismTRNMetaData metaData = new PrismTRNMetaData();
        metaData.setBilHeader(header);
        metaData.setStorageObject(identifier);
        metaData.setNumberOfColumns(header.getColumnCount());
        metaData.setNumberOfRows(header.getRowCount());
        metaData.setXIncrement(header.getXinc());
        metaData.setYIncrement(header.getYinc());
        // The full and the available ranges both start as the header's whole extent; only a
        // rectangle constraint further down narrows them.
        metaData.setXYRange(header.getExtents());
        metaData.setXYRangeAvailable(header.getExtents());
        metaData.setMissingValue(header.getNoDataValue());
        metaData.setGridType(GridType.RegularXYGrid);

        // The projection text is read whole with the platform's default charset, and the converter
        // built from it also supplies the XY units.
        File prjFile = sidecar(file, ".prj");
        if (prjFile.exists()) {
            metaData.setStorageToLLConverter(GeotoolsCoordinateConverter.getCoordinateConverter(new String(Files.readAllBytes(prjFile.toPath()))));
            metaData.setXYUnits(metaData.getStorageToLLConverter().getUnits());
        } else {
            metaData.setStorageToLLConverter(new Geographic());
            metaData.setXYUnits("DEGREES");
        }

        // An alternate read time zone applies only when the constraints ask for one; otherwise
        // null goes to the XML reader.
        TimeZone window = readConstraints != null && readConstraints.isUseAlternateTimeZoneForRead() ? readConstraints.getTzData() : null;
        PrismXmlMetadata xml = new PrismXmlMetadata(sidecar(file, ".xml"), PrismTRNMetaData.PrismDefaultTimeZone, window);
        // The sidecar is used only if it exists and readXmlFile reports success; a failed parse
        // falls back to the file name, and the parser's errors stay in the list.
        if (sidecar(file, ".xml").exists() && xml.readXmlFile(errors)) {
            metaData.setImageBegTime(xml.getImageBegTime());
            metaData.setImageEndTime(xml.getImageEndTime());
            metaData.setTitle(xml.getTitle());
            metaData.setZUnits(xml.getZUnits());
            metaData.setDataType(xml.getParameter());
            if (xml.getTimeZoneToUse() != null) {
                metaData.setTimezoneOfDataEncoding(xml.getTimeZoneToUse());
            }
            if (xml.getDataType() != null) {
                metaData.setDssDataType(DssDataType.fromString(xml.getDataType()));
            }
        } else {
            // Times taken from the file name are always read in the fixed PRISM default time zone,
            // and that zone is also recorded as the data's encoding zone.
            PrismXmlFilenameParser name = new PrismXmlFilenameParser(file, PrismTRNMetaData.PrismDefaultTimeZone);
            metaData.setTimezoneOfDataEncoding(PrismTRNMetaData.PrismDefaultTimeZone);
            metaData.setImageBegTime(name.getStartTime());
            metaData.setImageEndTime(name.getEndTime());
            // A null data type means the file name gave no parameter, so the parameter and Z units
            // stay unset here.
            if (name.getDataType() != null) {
                metaData.setDataType(name.getDataType().getParameter());
                metaData.setZUnits(name.getDataType().getUnits());
            }
        }
        // The units as read are kept as the original units, and this runs after both branches so
        // either source can fill them.
        metaData.setZUnitsOriginal(metaData.getZUnits());
        if (metaData.getTitle() == null) {
            metaData.setTitle(file.getName());
        }
        // If either time is missing, both are replaced with one placeholder day, for example
        // 1900-01-01 00:00 up to 00:00 plus 86,400,000 ms, in the JVM's default time zone.
        if (metaData.getImageBegTime() == null || metaData.getImageEndTime() == null) {
            Calendar calendar = new GregorianCalendar(1900, 0, 1, 0, 0);
            metaData.setImageBegTime(calendar.getTime());
            metaData.setImageEndTime(new Date(calendar.getTimeInMillis() + 24 * 60 * 60 * 1000));
        }
        if (readConstraints != null) {
            // The constraint rectangle is asked for in storage coordinates through the converter
            // chosen above, so it must be resolved after the .prj step; readTinGrid later reads
            // exactly the narrowed rows, columns and lower-left index.
            MinMaxBox rect = readConstraints.getRectConstraint(metaData.getStorageToLLConverter());
            if (rect != null) {
                metaData.adjustMetadataForRectangleConstraint(rect, readConstraints.isRectIsUnion());
            }
        }
        metaData.setTINProviderClass(getClass());
        metaData.setDataOrigin(getProviderName());
        // The DSS data type is inferred from the other metadata only where the XML sidecar gave
        // none.
        if (metaData.getDssDataType() == null) {
            metaData.setDssDataType(ITINMetaData.inferDssDataTypeFromMetaData(metaData));
        }
        identifier.setTinProviderClass(getClass());
        // the identifier takes the file's times where it has none
        if (identifier.getTinTimespan().getStartDate() == null || identifier.getTinTimespan().getEndDate() == null) {
            identifier.getTinTimespan().setDates(metaData.getImageBegTime(), metaData.getImageEndTime());
        }
        return metaData;
    }

    @Override
    public ITINGrid readTinGrid(ITINIdentifier identifier, TinReadOptions readOptions, List<ErrorMessage> errors, AtomicBoolean cancel, ITINGrid dataCopyGrid) throws Exception {
        // The metadata is rebuilt on every read so that this call's constraints decide which
        // subgrid is read.
        PrismTRNMetaData metaData = (PrismTRNMetaData) readTinMetadata(identifier, readOptions.getReadConstraints(), errors);
        if (metaData == null) {
            return null;
        }
        // A null grid, for example after a cancel, ends the read before the file is opened.
        ITINGrid grid = metaData.createTINGridFromMetaData(readOptions.isMakeContigs(), readOptions.isTriangulate(), dataCopyGrid,
                readOptions.getLazyGridPointThreshold(), cancel);
        if (grid == null) {
            return null;
        }
        File file = ((TinFileObject) identifier).getFile();
        BilHeader header = metaData.getBilHeader();
        Point lowerLeft = metaData.getSubgridIndexLowerLeft();
        int columns = metaData.getNumberOfColumns();
        int bytes;
        // This is the byte width of one value. LONG and DOUBLE both fall to the default of 8, and
        // INTEGER and FLOAT share 4.
        switch (header.getNumberTypeAsEnum()) {
            case BYTE: bytes = 1; break;
            case SHORT: bytes = 2; break;
            case INTEGER: case FLOAT: bytes = 4; break;
            default: bytes = 8; break;
        }
        // bytes from one cell of band 0 to the next: the bands of a cell lie between them in a bip file
        long first = header.getFileOffsetIndexForColRowBand(lowerLeft.x, 0, 0);
        // The stride is measured from the header's own offsets. In a bil or bsq layout,
        // neighbouring columns of band 0 sit next to each other, so the stride equals bytes; in a
        // bip file with 3 float bands it is 12. A single column has no neighbour to measure
        // against, so the value width is used.
        int stride = columns > 1 ? (int) (header.getFileOffsetIndexForColRowBand(lowerLeft.x + 1, 0, 0) - first) : bytes;
        // The buffer spans from the first column's value to the last column's value. For example,
        // 10 columns with stride 12 and 4 bytes give 9*12+4 = 112 bytes, and the other bands after
        // the last cell are not read.
        byte[] row = new byte[(columns - 1) * stride + bytes];
        // The range starts inverted so that the first active value sets both ends.
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            for (int r = 0; r < metaData.getNumberOfRows(); r++) {
                // Cancel is checked once per row; a cancelled read returns null, and no Z range is
                // set.
                if (cancel != null && cancel.get()) {
                    return null;
                }
                // BIL rows count from the top, grid rows from the bottom
                int fileRow = header.getRowCount() - 1 - (lowerLeft.y + r);
                // Each row is read from the subgrid's first column in that file row, band 0.
                raf.seek(header.getFileOffsetIndexForColRowBand(lowerLeft.x, fileRow, 0));
                raf.readFully(row);
                // decode reads at absolute positions, so the buffer's own position never moves,
                // and the header decides the byte order.
                ByteBuffer values = ByteBuffer.wrap(row).order(header.getByteOrder());
                for (int col = 0; col < columns; col++) {
                    double z = decode(values, col * stride, header.getNumberTypeAsEnum());
                    // Grid points are row-major from the subgrid's bottom row, so row r and column
                    // col land at r*columns+col.
                    int index = r * columns + col;
                    // Missing means an exact match with the header's no-data value, or NaN; such
                    // points are left out of the range.
                    if (z == header.getNoDataValue() || Double.isNaN(z)) {
                        grid.setTinPointZForPoint(index, Double.NaN, POINTSTATUS.Missing);
                    } else {
                        grid.setTinPointZForPoint(index, z, POINTSTATUS.Active);
                        min = Math.min(min, z);
                        max = Math.max(max, z);
                    }
                }
            }
        } catch (Exception e) {
            // Any read failure, such as readFully hitting the end of a short file, becomes a
            // SEVERE error and a null grid.
            errors.add(new ErrorMessage(Level.SEVERE, "PRISM provider cannot read the BIL data of " + file + ": " + e.getMessage(), e));
            return null;
        }
        // If no value was active, min is still above max, so the range is set to 0..0.
        if (min > max) {
            min = 0.0;
            max = 0.0;
        }
        // The range is stored both in the metadata and in the grid.
        metaData.getZRange().setMin(min);
        metaData.getZRange().setMax(max);
        grid.setZRange(min, max);
        return grid;
    }

    /** One value of the BIL row at the byte position, as its header's number type says. */
    private static double decode(ByteBuffer values, int position, BilHeader.VariableType type) {
        switch (type) {
            // BYTE is read as unsigned, so 0xFF gives 255 and not -1; SHORT, INTEGER and LONG are
            // signed.
            case BYTE: return values.get(position) & 0xFF;
            case SHORT: return values.getShort(position);
            case INTEGER: return values.getInt(position);
            case LONG: return values.getLong(position);
            case FLOAT: return values.getFloat(position);
            default: return values.getDouble(position);
        }
    }

    @Override
    public List<Map.Entry<Object, String>> canWriteWithDialog(ITINGrid grid, ProviderWriteParameters writeParameters, boolean hayStack) {
        // A null grid, which is what canProjectWithDialog passes, always gets the format. A grid
        // with no metadata, or one that is not a regular XY grid, gets null and so no format.
        if (grid != null && (grid.getTINMetaData() == null || grid.getTINMetaData().getGridType() != GridType.RegularXYGrid)) {
            return null;
        }
        List<Map.Entry<Object, String>> formats = new ArrayList<>();
        formats.add(new SimpleEntry<>(FORMAT_KEY, FORMAT_DESCRIPTION));
        return formats;
    }

    @Override
    public List<Map.Entry<Object, String>> canProjectWithDialog(ITINGrid grid, boolean hayStack) {
        // The projection dialog is offered the same single format, whatever the grid is.
        return canWriteWithDialog(null, null, hayStack);
    }

    /**
     * Writes a regular grid as a .bil (32-bit floats, or 64-bit where the values need them, big
     * endian, rows top first) with its .hdr, .prj and .xml files.
     */
    @Override
    public boolean writeTinGrid(Object writeFormatKey, ITINGrid grid, int writeMode, ITINIdentifier identifier, WriteConstraints writeConstraints, List<ErrorMessage> errors) {
        // Only a regular grid whose metadata is an ITRNMetaData can be written; anything else
        // fails before any file is touched.
        if (!(grid.getTINMetaData() instanceof ITRNMetaData) || grid.getTINMetaData().getGridType() != GridType.RegularXYGrid) {
            errors.add(new ErrorMessage(Level.SEVERE, "TIN is not a rectangular grid in the given coordinate projection used to store the data."));
            return false;
        }
        // With no identifier given, the grid's own storage object is the target.
        ITINIdentifier target = identifier == null ? grid.getTINMetaData().getStorageObject() : identifier;
        if (!(target instanceof TinFileObject)) {
            errors.add(new ErrorMessage(Level.SEVERE, "No file defined for the PRISM provider."));
            return false;
        }
        File file = ((TinFileObject) target).getFile();
        // The extension check ignores case: "out" becomes "out.bil", while "OUT.BIL" is kept as it
        // is.
        if (!file.getName().toLowerCase().endsWith(".bil")) {
            file = new File(file.getAbsolutePath() + ".bil");
        }
        PrismTRNMetaData metaData = new PrismTRNMetaData();
        // The order matters: the metadata is copied, then refreshed from the grid's current
        // points, and only then is the header derived from it, so the header matches what is
        // written below.
        metaData.copyMetaData(grid.getTINMetaData());
        metaData.updateMetaDataFromGrid(grid);
        metaData.setBilHeader(new BilHeader(metaData));
        BilHeader header = metaData.getBilHeader();
        try {
            // Missing parent directories are created before the header is written.
            if (file.getAbsoluteFile().getParentFile() != null) {
                file.getAbsoluteFile().getParentFile().mkdirs();
            }
            header.writeHeader(file);
            // The width written must match the number type the header declared: doubles only when
            // it chose DOUBLE, floats otherwise. DataOutputStream always writes big-endian.
            boolean doubles = header.getNumberTypeAsEnum() == BilHeader.VariableType.DOUBLE;
            int columns = metaData.getNumberOfColumns();
            List<ITINPoint> points = grid.getTinPoints();
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
                // Grid rows count from the bottom, so the last grid row is written first, giving
                // the top-first order that readTinGrid reverses.
                for (int r = metaData.getNumberOfRows() - 1; r >= 0; r--) {
                    for (int col = 0; col < columns; col++) {
                        ITINPoint point = points.get(r * columns + col);
                        // NaN and deleted points are both written as the header's no-data value.
                        double z = Double.isNaN(point.getZ()) || point.isDeleted() ? header.getNoDataValue() : point.getZ();
                        if (doubles) {
                            out.writeDouble(z);
                        } else {
                            // The cast to float can round a value, for example 0.1 is stored as
                            // about 0.100000001.
                            out.writeFloat((float) z);
                        }
                    }
                }
            }
            // A grid with no converter gets a geographic .prj.
            ICoordinateConversion converter = metaData.getStorageToLLConverter() == null ? new Geographic() : metaData.getStorageToLLConverter();
            metaData.writePrj(sidecar(file, ".prj"), converter, errors);
            metaData.writeXml(sidecar(file, ".xml"), writeConstraints == null ? null : writeConstraints.getTzOverrideForWrite(), errors);
            // The grid is marked unmodified only after all four files are written. Any exception
            // returns false with a SEVERE error, and files already written stay on disk.
            grid.setModified(false);
            return true;
        } catch (Exception e) {
            errors.add(new ErrorMessage(Level.SEVERE, "Error writing PRISM BIL file " + file.getAbsolutePath(), e));
            return false;
        }
    }

    @Override
    public ITINMetaData getMetadataInstance(Object providerOptions, String dataTitle, ITINGrid grid, Double outputUnits) {
        return new PrismTRNMetaData();
    }

    /** The generic file projection settings that tag the grid they make as PRISM. */
    @Override
    public ITINProviderProjectionSettings getTinProviderProjectionSettings(Preferences prefs) {
        return new PrismGenericFileProvider(prefs, getProviderName());
    }

    /** The .bil file that INFILE names; empty for other files. */
    @Override
    public List<? extends ITINIdentifier> getReadObjectFromCommandLineOptions(Map<String, String> parsedOptions, Date startTime, Date endTime) {
        // The option key is matched without regard to case, using the constant's enum name.
        String path = option(parsedOptions, ITINProviderConstants.INFILE);
        // Only a path ending in .bil, in any case, yields an identifier; anything else gives an
        // empty list.
        if (path == null || !path.toLowerCase().endsWith(".bil")) {
            return Collections.emptyList();
        }
        // The identifier gets the absolute path together with the requested time window.
        TinFileObject bilFile = new TinFileObject(new File(path).getAbsolutePath(), startTime, endTime);
        bilFile.setTinProviderClass(getClass());
        return Collections.singletonList(bilFile);
    }

    /** The .bil file that OUTFILE names; null for other files. */
    @Override
    public ITINIdentifier getWriteObjectFromCommandLineOptions(Map<String, String> parsedOptions) {
        String path = option(parsedOptions, ITINProviderConstants.OUTFILE);
        if (path == null || !path.toLowerCase().endsWith(".bil")) {
            return null;
        }
        TinFileObject bilFile = new TinFileObject(new File(path).getAbsolutePath());
        bilFile.setTinProviderClass(getClass());
        return bilFile;
    }

    private static String option(Map<String, String> parsedOptions, ITINProviderConstants name) {
        // The map is scanned in full; if keys differ only in case, the first match in the map's
        // iteration order wins.
        for (Map.Entry<String, String> entry : parsedOptions.entrySet()) {
            if (name.name().equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** The file beside the data file with the same base name and the given extension. */
    private static File sidecar(File file, String extension) {
        String name = file.getName();
        // Only the last dot counts, so "a.b.bil" gives "a.b.prj". A name with no dot, or only a
        // leading one, keeps its whole name, so ".bil" gives ".bil.prj".
        int dot = name.lastIndexOf('.');
        return new File(file.getAbsoluteFile().getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + extension);
    }
}
