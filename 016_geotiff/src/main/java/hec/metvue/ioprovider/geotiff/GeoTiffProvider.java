/*
 * Reading starts in readTinMetadata, which checks that the identifier names an existing file, lets
 * GeoTools open it and builds GeoTiffMetaData from it. It then fills in the title, XY units,
 * provider, DSS type and timespan. readTinGrid repeats that header read, builds an empty grid from
 * the metadata and copies band 0 of the first image into it, flipping rows and marking missing
 * cells. Writing goes the other way: writeTinGrid copies the grid's metadata and fills a float
 * raster bottom-up. addGeoTags then adds georeferencing fields to the writer's default TIFF
 * directory, and the image is written before its .xml sidecar. No state is kept between calls.
 */
package hec.metvue.ioprovider.geotiff;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINGrid.GridType;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINPoint.POINTSTATUS;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Point;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.apache.sis.io.wkt.Convention;
import org.apache.sis.io.wkt.WKTFormat;
import org.apache.sis.referencing.CRS;
import org.geotools.gce.geotiff.GeoTiffReader;

/**
 * Reads and writes GeoTIFF grids: the header through GeoTiffMetaData (with its optional .xml
 * sidecar), the pixels of the first band through ImageIO's TIFF plug-in. Grids are written as
 * 32-bit float GeoTIFFs (cell size, tie point, coordinate system as GeoKeys, GDAL's NoData tag)
 * with the .xml sidecar beside them.
 */
public class GeoTiffProvider extends TinProviderBase {

    private static final String FORMAT_KEY = "GEOTIFF";
    private static final String FORMAT_DESCRIPTION = "<html>This stores a <b>GeoTIFF</b> file (tif) of 32-bit floats.<br>It also creates a file with an <b>xml</b> extension (non standard addition) to store timespans, titles, etc.</html>";
    /**
     * TIFF tag numbers for GeoTIFF's model pixel scale, model tie point, GeoKey directory and
     * GeoKey ASCII parameters, and for GDAL's NoData tag; USER_DEFINED is the GeoKey value for a
     * user-defined coordinate system.
     */
    private static final int MODEL_PIXEL_SCALE = 33550;
    private static final int MODEL_TIEPOINT = 33922;
    private static final int GEO_KEY_DIRECTORY = 34735;
    private static final int GEO_ASCII_PARAMS = 34737;
    private static final int GDAL_NODATA = 42113;
    private static final int USER_DEFINED = 32767;

    @Override
    public String getProviderName() {
        return "GeoTIFF";
    }

    @Override
    public String getProviderDescription() {
        return "GeoTIFF file processor with optional XML metadata file";
    }

    @Override
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses() {
        return Collections.singletonList(GeoTiffMetaData.class);
    }

    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier identifier, ReadConstraints readConstraints, List<ErrorMessage> errors) throws Exception {
        // Only a TinFileObject names a file; any other identifier, or a file that does not exist,
        // is reported as a severe error and gives null rather than an exception.
        File file = identifier instanceof TinFileObject ? ((TinFileObject) identifier).getFile() : null;
        if (file == null || !file.exists()) {
            errors.add(new ErrorMessage(Level.SEVERE, "Not a file: " + identifier));
            return null;
        }
        GeoTiffReader reader;
        try {
            // Constructing the GeoTools reader is the format check: any failure here is reported
            // as "not a GeoTIFF" and gives null.
            reader = new GeoTiffReader(file);
        } catch (Exception e) {
            errors.add(new ErrorMessage(Level.SEVERE, "Not a GeoTIFF file: " + file + ": " + e.getMessage(), e));
            return null;
        }
        // readMetaData reports its own problems into errors; a null result is passed on without a
        // further message.
        GeoTiffMetaData metaData = (GeoTiffMetaData) GeoTiffMetaData.readMetaData(reader, readConstraints, errors);
        if (metaData == null) {
            return null;
        }
        metaData.setStorageObject(identifier);
        // The XY units are taken from the units of the storage-to-lat/lon converter.
        metaData.setXYUnits(metaData.getStorageToLLConverter().getUnits());
        // The file name is only a fallback, used when the read metadata carries no title.
        if (metaData.getTitle() == null) {
            metaData.setTitle(file.getName());
        }
        metaData.setTINProviderClass(getClass());
        metaData.setDataOrigin(getProviderName());
        if (metaData.getDssDataType() == null) {
            metaData.setDssDataType(ITINMetaData.inferDssDataTypeFromMetaData(metaData));
        }
        identifier.setTinProviderClass(getClass());
        // The identifier's timespan is filled from the image times only when one of its dates is
        // missing, so dates already set on the identifier are kept.
        if (identifier.getTinTimespan().getStartDate() == null || identifier.getTinTimespan().getEndDate() == null) {
            identifier.getTinTimespan().setDates(metaData.getImageBegTime(), metaData.getImageEndTime());
        }
        return metaData;
    }

    @Override
    public ITINGrid readTinGrid(ITINIdentifier identifier, TinReadOptions readOptions, List<ErrorMessage> errors, AtomicBoolean cancel, ITINGrid dataCopyGrid) throws Exception {
        // The header is read again on every grid read; a non-null result means the identifier is
        // an existing TinFileObject, which makes the cast further down hold.
        GeoTiffMetaData metaData = (GeoTiffMetaData) readTinMetadata(identifier, readOptions.getReadConstraints(), errors);
        if (metaData == null) {
            return null;
        }
        ITINGrid grid = metaData.createTINGridFromMetaData(readOptions.isMakeContigs(), readOptions.isTriangulate(), dataCopyGrid,
                readOptions.getLazyGridPointThreshold(), cancel);
        if (grid == null) {
            return null;
        }
        File file = ((TinFileObject) identifier).getFile();
        Raster raster;
        // The first registered TIFF reader is used, and it is disposed in finally whether reading
        // succeeds or not.
        ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            reader.setInput(in);
            // Only image 0 is read, and in full; the subgrid is cut out below by offsetting into
            // this raster.
            raster = reader.read(0).getRaster();
        } catch (Exception e) {
            errors.add(new ErrorMessage(Level.SEVERE, "GeoTIFF provider cannot read the pixels of " + file + ": " + e.getMessage(), e));
            return null;
        } finally {
            reader.dispose();
        }
        Point lowerLeft = metaData.getSubgridIndexLowerLeft();
        int columns = metaData.getNumberOfColumns();
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        // Grid point index is r * columns + col with row 0 at the bottom. Example: with 100 rows
        // in the file and lowerLeft.y = 10, grid row 0 reads image row 100 - 1 - 10 = 89.
        for (int r = 0; r < metaData.getNumberOfRows(); r++) {
            // Cancellation is checked once per row and abandons the read with null, leaving the
            // grid partly filled.
            if (cancel != null && cancel.get()) {
                return null;
            }
            // image rows count from the top, grid rows from the bottom
            int imageRow = metaData.getNumberOfRowsInFileForResolution() - 1 - (lowerLeft.y + r);
            for (int col = 0; col < columns; col++) {
                // getMinX and getMinY are added because a raster's origin need not be (0,0); band
                // 0 is the only band read.
                double z = raster.getSampleDouble(raster.getMinX() + lowerLeft.x + col, raster.getMinY() + imageRow, 0);
                int index = r * columns + col;
                // NaN and the exact missing value both become Missing points with NaN Z and are
                // kept out of the Z range.
                if (Double.isNaN(z) || z == metaData.getMissingValue()) {
                    grid.setTinPointZForPoint(index, Double.NaN, POINTSTATUS.Missing);
                } else {
                    grid.setTinPointZForPoint(index, z, POINTSTATUS.Active);
                    min = Math.min(min, z);
                    max = Math.max(max, z);
                }
            }
        }
        // min > max means no active cell was found (min is still MAX_VALUE), so the range falls
        // back to 0 to 0.
        if (min > max) {
            min = 0.0;
            max = 0.0;
        }
        metaData.getZRange().setMin(min);
        metaData.getZRange().setMax(max);
        grid.setZRange(min, max);
        return grid;
    }

    @Override
    public List<Map.Entry<Object, String>> canWriteWithDialog(ITINGrid grid, ProviderWriteParameters writeParameters, boolean hayStack) {
        // A null grid only asks whether the format exists and always gets it; a grid is refused
        // with null unless its metadata says RegularXYGrid.
        if (grid != null && (grid.getTINMetaData() == null || grid.getTINMetaData().getGridType() != GridType.RegularXYGrid)) {
            return null;
        }
        List<Map.Entry<Object, String>> formats = new ArrayList<>();
        formats.add(new SimpleEntry<>(FORMAT_KEY, FORMAT_DESCRIPTION));
        return formats;
    }

    @Override
    public List<Map.Entry<Object, String>> canProjectWithDialog(ITINGrid grid, boolean hayStack) {
        // Projection offers the same single format, asked without a grid so the grid-type check is
        // skipped.
        return canWriteWithDialog(null, null, hayStack);
    }

    /**
     * Writes a regular grid as a GeoTIFF (.tif added to a name without it) and its .xml sidecar.
     */
    @Override
    public boolean writeTinGrid(Object writeFormatKey, ITINGrid grid, int writeMode, ITINIdentifier identifier, WriteConstraints writeConstraints, List<ErrorMessage> errors) {
        // The ITRNMetaData type is required as well as RegularXYGrid because addGeoTags reads the
        // increments and the XY range through ITRNMetaData.
        if (!(grid.getTINMetaData() instanceof ITRNMetaData) || grid.getTINMetaData().getGridType() != GridType.RegularXYGrid) {
            errors.add(new ErrorMessage(Level.SEVERE, "TIN is not a rectangular grid in the given coordinate projection used to store the data."));
            return false;
        }
        // A null identifier means writing back to the grid's own storage object.
        ITINIdentifier target = identifier == null ? grid.getTINMetaData().getStorageObject() : identifier;
        if (!(target instanceof TinFileObject)) {
            errors.add(new ErrorMessage(Level.SEVERE, "No file defined for the GeoTIFF provider."));
            return false;
        }
        File file = ((TinFileObject) target).getFile();
        String lower = file.getName().toLowerCase();
        // The extension test ignores case; otherwise .tif is appended, so rain becomes rain.tif,
        // which also guarantees the dot the sidecar name relies on.
        if (!lower.endsWith(".tif") && !lower.endsWith(".tiff")) {
            file = new File(file.getAbsolutePath() + ".tif");
        }
        GeoTiffMetaData metaData = new GeoTiffMetaData();
        // The metadata is copied first and then updated from the grid, so values set from the grid
        // take precedence over copied ones.
        metaData.copyMetaData(grid.getTINMetaData());
        metaData.updateMetaDataFromGrid(grid);
        try {
            if (file.getAbsoluteFile().getParentFile() != null) {
                file.getAbsoluteFile().getParentFile().mkdirs();
            }
            // A NaN missing value is replaced by -9999.0, which then fills every missing or
            // deleted cell and is written as the NoData tag.
            double noData = Double.isNaN(metaData.getMissingValue()) ? -9999.0 : metaData.getMissingValue();
            int columns = metaData.getNumberOfColumns();
            int rows = metaData.getNumberOfRows();
            // A single-band, 32-bit float gray image; the same type is given to the writer for its
            // default metadata, so the directory describes these pixels.
            ImageTypeSpecifier type = ImageTypeSpecifier.createBanded(ColorSpace.getInstance(ColorSpace.CS_GRAY), new int[]{0}, new int[]{0}, DataBuffer.TYPE_FLOAT, false, false);
            BufferedImage image = type.createBufferedImage(columns, rows);
            WritableRaster raster = image.getRaster();
            List<ITINPoint> points = grid.getTinPoints();
            for (int r = 0; r < rows; r++) {
                for (int col = 0; col < columns; col++) {
                    // Points are read in row-major order from the bottom row, index r * columns +
                    // col, and grid row r goes to image row rows - 1 - r: with 50 rows, grid row 0
                    // lands on image row 49.
                    ITINPoint point = points.get(r * columns + col);
                    double z = Double.isNaN(point.getZ()) || point.isDeleted() ? noData : point.getZ();
                    raster.setSample(col, rows - 1 - r, 0, (float) z);
                }
            }
            ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
            try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
                writer.setOutput(out);
                // The default TIFF metadata for this image type is turned into a directory so that
                // the GeoTIFF fields can be added before the write.
                IIOMetadata imageMetadata = writer.getDefaultImageMetadata(type, writer.getDefaultWriteParam());
                TIFFDirectory directory = TIFFDirectory.createFromMetadata(imageMetadata);
                addGeoTags(directory, metaData, noData);
                writer.write(null, new IIOImage(image, null, directory.getAsMetadata()), writer.getDefaultWriteParam());
            } finally {
                writer.dispose();
            }
            // The sidecar shares the TIFF's base name in the same directory: rain.tif gives
            // rain.xml.
            File xmlFile = new File(file.getAbsoluteFile().getParentFile(), file.getName().substring(0, file.getName().lastIndexOf('.')) + ".xml");
            metaData.writeXml(xmlFile, grid, writeConstraints == null ? null : writeConstraints.getTzOverrideForWrite(), errors);
            // Only after both files are written is the grid marked unmodified; an exception leaves
            // it as it was and returns false.
            grid.setModified(false);
            return true;
        } catch (Exception e) {
            errors.add(new ErrorMessage(Level.SEVERE, "Error writing GeoTIFF file " + file.getAbsolutePath(), e));
            return false;
        }
    }

    /**
     * The cell size, the upper-left corner as tie point, the coordinate system (EPSG 4326 for
     * lon/lat, else a user-defined system whose ESRI WKT is the citation) and the NoData value.
     */
    private static void addGeoTags(TIFFDirectory directory, ITRNMetaData metaData, double noData) throws Exception {
        // The XY range holds cell centres, so the outer edge lies half a cell beyond them: with
        // min x 100.0 and dx 10.0 the left edge is 95.0, and the top edge is max y plus half of
        // dy.
        double dx = metaData.getXIncrement();
        double dy = metaData.getYIncrement();
        double left = metaData.getXYRange().min().getX() - dx / 2.0;
        double top = metaData.getXYRange().max().getY() + dy / 2.0;
        // The pixel scale holds dx and dy as sizes; the tie point maps raster point (0,0,0), the
        // upper-left corner of the first pixel, to the model point (left, top, 0).
        directory.addTIFFField(new TIFFField(new TIFFTag("ModelPixelScale", MODEL_PIXEL_SCALE, 1 << TIFFTag.TIFF_DOUBLE),
                TIFFTag.TIFF_DOUBLE, 3, new double[]{dx, dy, 0.0}));
        directory.addTIFFField(new TIFFField(new TIFFTag("ModelTiepoint", MODEL_TIEPOINT, 1 << TIFFTag.TIFF_DOUBLE),
                TIFFTag.TIFF_DOUBLE, 6, new double[]{0.0, 0.0, 0.0, left, top, 0.0}));
        ICoordinateConversion converter = metaData.getStorageToLLConverter();
        // A missing converter, missing units, or units containing "deg" are treated as geographic
        // and get code 4326; only the projected case needs a WKT citation.
        boolean geographic = converter == null || converter.getUnits() == null || converter.getUnits().toLowerCase().contains("deg");
        String citation = "";
        if (!geographic) {
            WKTFormat wkt1 = new WKTFormat(null, null);
            wkt1.setConvention(Convention.WKT1_COMMON_UNITS);
            wkt1.setIndentation(WKTFormat.SINGLE_LINE);
            // The storage system's WKT is parsed by Apache SIS and reformatted on one line in the
            // WKT 1 common-units convention; the trailing | ends the string, as GeoAsciiParams
            // strings are delimited.
            citation = wkt1.format(CRS.fromWKT(converter.getWKT())) + "|";
        }
        // The GeoKey directory is a header of four shorts, the last being the key count, followed
        // by four shorts per key: key id, tag location (0 when the value is inline), count, and
        // value or offset. The projected array's last key points into GeoAsciiParams at offset 0
        // with the citation's length.
        char[] keys = geographic
                ? new char[]{1, 1, 0, 3, 1024, 0, 1, 2, 1025, 0, 1, 1, 2048, 0, 1, 4326}
                : new char[]{1, 1, 0, 3, 1024, 0, 1, 1, 1025, 0, 1, 1, 3072, 0, 1, USER_DEFINED, 3073, GEO_ASCII_PARAMS, (char) citation.length(), 0};
        if (!geographic) {
            // The projected array carries four keys (20 shorts = 4 header + 4 × 4), so the count
            // is set to 4, while the geographic array's three keys match its 3.
            keys[3] = 4;
            directory.addTIFFField(new TIFFField(new TIFFTag("GeoAsciiParams", GEO_ASCII_PARAMS, 1 << TIFFTag.TIFF_ASCII),
                    TIFFTag.TIFF_ASCII, 1, new String[]{citation}));
        }
        directory.addTIFFField(new TIFFField(new TIFFTag("GeoKeyDirectory", GEO_KEY_DIRECTORY, 1 << TIFFTag.TIFF_SHORT),
                TIFFTag.TIFF_SHORT, keys.length, keys));
        // GDAL reads NoData as ASCII text, so the value is written with Double.toString, for
        // example -9999.0.
        directory.addTIFFField(new TIFFField(new TIFFTag("GDAL_NODATA", GDAL_NODATA, 1 << TIFFTag.TIFF_ASCII),
                TIFFTag.TIFF_ASCII, 1, new String[]{Double.toString(noData)}));
    }

    @Override
    public ITINMetaData getMetadataInstance(Object providerOptions, String dataTitle, ITINGrid grid, Double outputUnits) {
        // The arguments are not used; a blank GeoTiffMetaData is returned each time.
        return new GeoTiffMetaData();
    }
}
