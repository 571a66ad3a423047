/*
 * Reads and writes the header of an ESRI grid with its .prj and .xml sidecars, keeping the values
 * in the fields inherited from TRNMetaDataBase plus the full file size and byte order.
 * readMetaData parses the header keys and turns the lower-left corner into a range between cell
 * centres. It then takes a coordinate converter from the .prj and times, units and title from the
 * .xml, and narrows the grid to a read constraint last, so the file dimensions keep the full size
 * while the inherited row and column counts may change. writeMetaData turns the centre range back
 * into a corner and picks a NODATA value below the data; writePrj and writeXml write the sidecars
 * from the same state. The copy constructor and clone go through copyMetaData, which carries the
 * file dimensions over from a source of this class and otherwise takes them from the copied
 * counts.
 */
package hec.metvue.ioprovider.asciigrid;

import hec.heclib.dss.DssDataType;
import hec.metvue.base.tin.io.TRNMetaDataBase;
import hec.metvue.plugins.helpers.prism.PrismXmlMetadata;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.ErrorMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;

import org.apache.sis.io.wkt.Convention;
import org.apache.sis.io.wkt.WKTFormat;
import org.apache.sis.referencing.CRS;

/**
 * The header of an ESRI grid: an ASCII grid (.asc, the header at the top of the file) or a binary
 * float grid (.flt with its .hdr), with the optional .prj projection and .xml sidecar (times,
 * title, units, parameter, DSS data type). The header gives ncols, nrows, the lower-left corner
 * (xllcorner/yllcorner) or cell centre (xllcenter/yllcenter), cellsize, NODATA_value and, for
 * binary grids, byteorder.
 */
public class EsriAsciiGridMetaData extends TRNMetaDataBase implements ITRNMetaData {

    /** How the grid values are stored. */
    public enum FileFormatType { ASCII, BINARY_LSBFIRST, BINARY_MSBFIRST }

    /**
     * The NODATA value assumed when a header gives none, and the one written when it lies below
     * the data minimum.
     */
    private static final double DEFAULT_NODATA = -9999.0;

    /**
     * Set by readMetaData from the file extension and the byteorder key; only a non-ASCII value
     * makes writeMetaData add a byteorder line.
     */
    private FileFormatType fileFormatType = FileFormatType.ASCII;
    /**
     * The size of the whole grid in the file; readMetaData sets both to -1 before parsing so a
     * missing ncols or nrows is caught afterwards.
     */
    private int numberOfRowsInFile;
    private int numberOfColumnsInFile;

    public EsriAsciiGridMetaData() {
        super();
        _missingValue = DEFAULT_NODATA;
    }

    public EsriAsciiGridMetaData(EsriAsciiGridMetaData source) {
        super();
        // Going through copyMetaData brings the fields of this class along with the base ones.
        copyMetaData(source);
    }

    @Override
    public TRNMetaDataBase clone() {
        return new EsriAsciiGridMetaData(this);
    }

    @Override
    public boolean copyMetaData(ITINMetaData source) {
        boolean copied = super.copyMetaData(source);
        // Only a source of this class has file dimensions to copy; for any other source they
        // follow the row and column counts just copied, and when the base copy fails they are left
        // unchanged.
        if (source instanceof EsriAsciiGridMetaData) {
            EsriAsciiGridMetaData other = (EsriAsciiGridMetaData) source;
            fileFormatType = other.fileFormatType;
            numberOfRowsInFile = other.numberOfRowsInFile;
            numberOfColumnsInFile = other.numberOfColumnsInFile;
        } else if (copied) {
            numberOfRowsInFile = getNumberOfRows();
            numberOfColumnsInFile = getNumberOfColumns();
        }
        return copied;
    }

    public FileFormatType getFileFormatType() {
        return fileFormatType;
    }

    public void setFileFormatType(FileFormatType fileFormatType) {
        this.fileFormatType = fileFormatType;
    }

    /** The rows of the whole file; getNumberOfRows is the part read. */
    public int getNumberOfRowsInFile() {
        return numberOfRowsInFile;
    }

    /** The columns of the whole file; getNumberOfColumns is the part read. */
    public int getNumberOfColumnsInFile() {
        return numberOfColumnsInFile;
    }

    /**
     * Reads the header of the grid file (the .hdr beside a .flt), its .prj and .xml, and narrows
     * the grid to the read constraint's rectangle. Returns false, with the error, when the header
     * cannot be read.
     */
    public boolean readMetaData(File file, ReadConstraints readConstraints, List<ErrorMessage> errors) {
        // A .flt or .hdr name means a binary grid whose header is the .hdr beside it; any other
        // name is read as an ASCII grid with the header at its top.
        String lower = file.getName().toLowerCase();
        boolean binary = lower.endsWith(".flt") || lower.endsWith(".hdr");
        File headerFile = binary ? sidecar(file, ".hdr") : file;
        if (!headerFile.exists()) {
            errors.add(new ErrorMessage(Level.SEVERE, "ESRI grid header file " + headerFile + " does not exist."));
            return false;
        }
        // Binary grids are taken as MSB first until a byteorder key says otherwise.
        fileFormatType = binary ? FileFormatType.BINARY_MSBFIRST : FileFormatType.ASCII;
        // The NaN values and -1 counts act as markers, so the check after the loop can tell which
        // keys never appeared.
        double x = Double.NaN, y = Double.NaN, cellSize = Double.NaN;
        boolean corner = true;
        numberOfColumnsInFile = -1;
        numberOfRowsInFile = -1;
        _missingValue = DEFAULT_NODATA;
        try (BufferedReader reader = new BufferedReader(new FileReader(headerFile))) {
            // an ASCII grid's header has 5 or 6 lines; a .hdr may hold more keys
            for (int i = 0; binary || i < 6; i++) {
                // For an ASCII file the loop stops after six lines, so it does not run on into the
                // data values; a .hdr is read to its end.
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Keys and values are split on runs of spaces or tabs, and a blank line or a lone
                // token is skipped.
                String[] tokens = line.trim().split("[ \\t]+");
                if (tokens.length < 2) {
                    continue;
                }
                // Keys match without regard to case, so NODATA_value matches nodata_value.
                switch (tokens[0].toLowerCase()) {
                    case "ncols": numberOfColumnsInFile = Integer.parseInt(tokens[1]); break;
                    case "nrows": numberOfRowsInFile = Integer.parseInt(tokens[1]); break;
                    // Only the x key decides between corner and centre, and corner holds when
                    // neither x key appears.
                    case "xllcorner": x = Double.parseDouble(tokens[1]); corner = true; break;
                    case "xllcenter": x = Double.parseDouble(tokens[1]); corner = false; break;
                    case "yllcorner": y = Double.parseDouble(tokens[1]); break;
                    case "yllcenter": y = Double.parseDouble(tokens[1]); break;
                    case "cellsize": cellSize = Double.parseDouble(tokens[1]); break;
                    case "nodata_value": _missingValue = Double.parseDouble(tokens[1]); break;
                    case "byteorder":
                        // A value starting with LSB, or the single letter I, selects LSB first;
                        // every other value selects MSB first.
                        fileFormatType = tokens[1].toUpperCase().startsWith("LSB") || tokens[1].equalsIgnoreCase("I")
                                ? FileFormatType.BINARY_LSBFIRST : FileFormatType.BINARY_MSBFIRST;
                        break;
                    default:
                        // An unknown key in the first five lines of an ASCII file fails the read;
                        // an unknown sixth line is taken as the first data row and ignored, and a
                        // .hdr accepts any extra key.
                        if (!binary && i < 5) {
                            errors.add(new ErrorMessage(Level.SEVERE, "ESRI grid header of " + file + " has the unknown key " + tokens[0] + "."));
                            return false;
                        }
                }
            }
        } catch (Exception e) {
            // A malformed number also lands here, because parseInt and parseDouble throw, so one
            // bad value fails the whole read.
            errors.add(new ErrorMessage(Level.SEVERE, "ESRI grid header of " + file + " could not be read.", e));
            return false;
        }
        // !(cellSize > 0) also rejects the NaN that a missing cellsize leaves.
        if (numberOfColumnsInFile <= 0 || numberOfRowsInFile <= 0 || Double.isNaN(x) || Double.isNaN(y) || !(cellSize > 0)) {
            errors.add(new ErrorMessage(Level.SEVERE, "ESRI grid header of " + file + " lacks ncols, nrows, the lower-left corner or cellsize."));
            return false;
        }
        // the XY range runs between cell centres
        double half = corner ? cellSize / 2.0 : 0.0;
        // Example: xllcorner 100, yllcorner 200, cellsize 10, ncols 3 and nrows 2 give half = 5
        // and a range from (105, 205) to (125, 215).
        MinMaxBox range = new MinMaxBox(new XYPoint(x + half, y + half),
                new XYPoint(x + half + (numberOfColumnsInFile - 1) * cellSize, y + half + (numberOfRowsInFile - 1) * cellSize));
        // The header has one cellsize, so both increments are the same.
        setXIncrement(cellSize);
        setYIncrement(cellSize);
        setXYRange(range);
        // Range and available range both start as the whole file, and the subgrid starts at the
        // lower-left cell.
        setXYRangeAvailable(range);
        setNumberOfColumns(numberOfColumnsInFile);
        setNumberOfRows(numberOfRowsInFile);
        _subgridIndexLowerLeft.setLocation(0, 0);
        try {
            File prjFile = sidecar(file, ".prj");
            if (prjFile.exists()) {
                // The whole .prj text goes to the converter factory, and the converter's units
                // become the XY units.
                setStorageToLLConverter(GeotoolsCoordinateConverter.getCoordinateConverter(new String(Files.readAllBytes(prjFile.toPath()))));
                setXYUnits(getStorageToLLConverter().getUnits());
            }
        } catch (Exception e) {
            // A failed .prj gives only a warning and leaves the converter as it was; later steps
            // use lon/lat wherever it is null.
            errors.add(new ErrorMessage(Level.WARNING, "The projection file of " + file + " could not be read; lon/lat is taken.", e));
        }
        File xmlFile = sidecar(file, ".xml");
        if (xmlFile.exists()) {
            // The constraint's alternate zone is passed only when the constraint asks for it;
            // otherwise null is passed together with GMT.
            TimeZone window = readConstraints != null && readConstraints.isUseAlternateTimeZoneForRead() ? readConstraints.getTzData() : null;
            PrismXmlMetadata xml = new PrismXmlMetadata(xmlFile, TimeZone.getTimeZone("GMT"), window);
            xml.readXmlFile(errors);
            if (xml.getTimeZoneToUse() != null) {
                setTimezoneOfDataEncoding(xml.getTimeZoneToUse());
            }
            // Times are set only as a pair, so a single time leaves both unchanged.
            if (xml.getImageBegTime() != null && xml.getImageEndTime() != null) {
                setImageBegTime(xml.getImageBegTime());
                setImageEndTime(xml.getImageEndTime());
            }
            setTitle(xml.getTitle());
            setZUnits(xml.getZUnits());
            setZUnitsOriginal(xml.getZUnits());
            setDataType(xml.getParameter());
            if (xml.getDataType() != null) {
                setDssDataType(DssDataType.fromString(xml.getDataType()));
            }
        }
        // When neither the .xml nor earlier state gave a title, the file name is used.
        if (getTitle() == null) {
            setTitle(file.getName());
        }
        if (readConstraints != null) {
            // The constraint is applied last, after the full-file range and converter are set, and
            // the rectangle is asked for with the converter, or lon/lat when there is none.
            adjustMetadataForRectangleConstraint(readConstraints.getRectConstraint(getStorageToLLConverter() == null ? new Geographic() : getStorageToLLConverter()),
                    readConstraints.isRectIsUnion());
        }
        return true;
    }

    /**
     * Writes the header: ncols, nrows, xllcorner, yllcorner, cellsize and NODATA_value, and for a
     * binary grid its byteorder. A grid from elsewhere gets a NODATA value below its data.
     */
    public void writeMetaData(PrintWriter writer, List<ErrorMessage> errors) {
        // NODATA is replaced when it is not strictly below the data minimum, is infinite or equals
        // -Float.MAX_VALUE. Example: a minimum of 3.2 gives -9999, and a minimum of -12000.5 gives
        // floor(-12001.5) = -12002.
        if (!(getMissingValue() < getZRange().getMin()) || Double.isInfinite(getMissingValue()) || getMissingValue() == -Float.MAX_VALUE) {
            _missingValue = getZRange().getMin() > DEFAULT_NODATA ? DEFAULT_NODATA : Math.floor(getZRange().getMin() - 1.0);
        }
        writer.println("ncols         " + getNumberOfColumns());
        writer.println("nrows         " + getNumberOfRows());
        // The range holds cell centres, so half a cell is taken off. A grid read with centre keys
        // is therefore always written back with corner keys.
        writer.println("xllcorner     " + (getXYRange().min().getX() - getXIncrement() / 2.0));
        writer.println("yllcorner     " + (getXYRange().min().getY() - getYIncrement() / 2.0));
        writer.println("cellsize      " + getXIncrement());
        writer.println("NODATA_value  " + getMissingValue());
        if (fileFormatType != FileFormatType.ASCII) {
            writer.println("byteorder     " + (fileFormatType == FileFormatType.BINARY_LSBFIRST ? "LSBFIRST" : "MSBFIRST"));
        }
    }

    /** Writes the grid's coordinate system as one line of ESRI WKT (lon/lat when it has none). */
    public void writePrj(File prjFile, ITINGrid grid, List<ErrorMessage> errors) throws Exception {
        // A grid with no converter gets lon/lat WKT.
        ICoordinateConversion converter = getStorageToLLConverter() == null ? new Geographic() : getStorageToLLConverter();
        String wkt = converter.getWKT();
        try {
            // The converter's WKT is parsed with Apache SIS and written again as single-line WKT 1
            // with common units; when that fails, the converter's text is written unchanged and
            // only a FINE message records it.
            WKTFormat format = new WKTFormat(null, null);
            format.setConvention(Convention.WKT1_COMMON_UNITS);
            format.setIndentation(WKTFormat.SINGLE_LINE);
            wkt = format.format(CRS.fromWKT(wkt));
        } catch (Exception e) {
            errors.add(new ErrorMessage(Level.FINE, "The projection is written as the converter gives it.", e));
        }
        try (PrintWriter writer = new PrintWriter(prjFile)) {
            writer.println(wkt);
        }
    }

    /** Writes the times, title, units, parameter and DSS data type in the zone given (else the data's). */
    public void writeXml(File xmlFile, ITINGrid grid, TimeZone timeZone, List<ErrorMessage> errors) throws Exception {
        // The zone used is the one given, else the data's encoding zone, else GMT.
        TimeZone zone = timeZone != null ? timeZone : getTimezoneOfDataEncoding() != null ? getTimezoneOfDataEncoding() : TimeZone.getTimeZone("GMT");
        PrismXmlMetadata xml = new PrismXmlMetadata(xmlFile, null, zone);
        xml.setImageBegTime(getImageBegTime());
        xml.setImageEndTime(getImageEndTime());
        xml.setTitle(getTitle());
        xml.setZUnits(getZUnits());
        xml.setParameter(getDataType());
        // With no DSS data type, no data type is set on the XML.
        if (getDssDataType() != null) {
            xml.setDataType(getDssDataType().toString());
        }
        xml.writeXml(true, true, errors);
    }

    @Override
    public void updateMetaDataFromGrid(ITINGrid grid) {
        super.updateMetaDataFromGrid(grid);
        // After the base update the file dimensions follow the grid, so a later write or copy sees
        // its current size.
        numberOfRowsInFile = getNumberOfRows();
        numberOfColumnsInFile = getNumberOfColumns();
    }

    /** The file beside the grid file with the same base name and the given extension. */
    private static File sidecar(File file, String extension) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The extension replaces the text after the last dot. A name with no dot, or a dot only at
        // the start, gets the extension appended: rain.asc gives rain.prj, .hidden gives
        // .hidden.prj. The parent comes from the absolute file, so a bare relative name still
        // resolves.
        return new File(file.getAbsoluteFile().getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + extension);
    }
}
