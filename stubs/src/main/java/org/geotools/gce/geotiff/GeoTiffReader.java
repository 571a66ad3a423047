// Stand-in for GeoTools' GeoTiffReader (gt-geotiff): a GeoTIFF's grid and georeferencing, through the JDK's ImageIO TIFF reader and Apache SIS.
package org.geotools.gce.geotiff;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFImageReadParam;
import javax.imageio.stream.ImageInputStream;

import org.apache.sis.io.wkt.Convention;
import org.apache.sis.io.wkt.FormattableObject;
import org.apache.sis.referencing.CRS;
import org.apache.sis.referencing.CommonCRS;
import org.apache.sis.referencing.crs.AbstractCRS;
import org.apache.sis.referencing.cs.AxesConvention;
import org.geotools.coverage.grid.GridEnvelope2D;
import org.geotools.coverage.grid.io.imageio.geotiff.GeoTiffIIOMetadataDecoder;
import org.geotools.geometry.GeneralEnvelope;
import org.opengis.coverage.grid.GridEnvelope;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Reads the header of a GeoTIFF file: the size of its grid, the cell size and placement (ModelPixelScale,
 * ModelTiepoint) and the coordinate reference system (GeoKeyDirectory: an EPSG code, an ESRI WKT citation or
 * a user-defined Albers equal-area projection). The file holds one coverage, named after the file.
 */
public class GeoTiffReader {

    private static final int USER_DEFINED = 32767;

    private final File _file;
    private final int _width;
    private final int _height;
    private final GeoTiffIIOMetadataDecoder _metadata;
    private final CoordinateReferenceSystem _crs;
    private final GeneralEnvelope _envelope;
    private final double _scaleX;
    private final double _scaleY;

    /**
     * Reads the header of the GeoTIFF file (a File or a path).
     *
     * @throws IOException if the file is not a TIFF, or lacks the GeoTIFF tags or a known system
     */
    public GeoTiffReader(Object input) throws IOException {
        // Any input that is not a File is taken as a path through toString. GeoTools also accepts
        // inputs such as URLs and image input streams, and a file URL passed here would not name
        // the file.
        _file = input instanceof File ? (File) input : new File(input.toString());
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("tiff");
        ImageReader reader = readers.next();
        try (ImageInputStream in = ImageIO.createImageInputStream(_file)) {
            if (in == null) {
                throw new IOException("Cannot open " + _file);
            }
            reader.setInput(in);
            // the GDAL NoData tag is not among the JDK's tag sets: unknown tags are read too
            TIFFImageReadParam param = new TIFFImageReadParam();
            param.setReadUnknownTags(true);
            param.setSourceRegion(new Rectangle(0, 0, 1, 1));
            reader.read(0, param);
            _width = reader.getWidth(0);
            _height = reader.getHeight(0);
            _metadata = new GeoTiffIIOMetadataDecoder(TIFFDirectory.createFromMetadata(reader.getImageMetadata(0)));
        } finally {
            reader.dispose();
        }
        double[] scale = _metadata.getDoubles(33550);
        double[] tie = _metadata.getDoubles(33922);
        // A file placed only by a ModelTransformation tag is refused here, while GeoTools reads
        // that tag as well.
        if (scale == null || tie == null) {
            throw new IOException(_file + " has no ModelPixelScale and ModelTiepoint tags");
        }
        _scaleX = scale[0];
        _scaleY = scale[1];
        double minX = tie[3] - tie[0] * _scaleX;
        double maxY = tie[4] + tie[1] * _scaleY;
        if (Integer.valueOf(2).equals(_metadata.getGeoKey(1025))) {
            // PixelIsPoint: the tie point is a cell centre
            minX -= _scaleX / 2;
            maxY += _scaleY / 2;
        }
        try {
            _crs = AbstractCRS.castOrCopy(readCRS()).forConvention(AxesConvention.RIGHT_HANDED);
        } catch (Exception e) {
            throw new IOException("Unknown coordinate reference system in " + _file + ": " + e.getMessage(), e);
        }
        _envelope = new GeneralEnvelope(new double[]{minX, maxY - _height * _scaleY}, new double[]{minX + _width * _scaleX, maxY});
        _envelope.setCoordinateReferenceSystem(_crs);
    }

    private CoordinateReferenceSystem readCRS() throws Exception {
        Object geographic = _metadata.getGeoKey(2048);
        CoordinateReferenceSystem geog = geographic == null || geographic.equals(USER_DEFINED)
                ? CommonCRS.WGS84.geographic() : CRS.forCode("EPSG:" + geographic);
        if (!Integer.valueOf(1).equals(_metadata.getGeoKey(1024))) {
            return geog;
        }
        Object projected = _metadata.getGeoKey(3072);
        if (projected != null && !projected.equals(USER_DEFINED)) {
            return CRS.forCode("EPSG:" + projected);
        }
        for (int key : new int[]{3073, 1026}) {
            Object citation = _metadata.getGeoKey(key);
            if (citation instanceof String && ((String) citation).contains("PROJCS[")) {
                return CRS.fromWKT(((String) citation).substring(((String) citation).indexOf("PROJCS[")));
            }
        }
        if (!Integer.valueOf(11).equals(_metadata.getGeoKey(3075))) {
            throw new IOException("only EPSG codes, ESRI WKT citations and Albers equal-area projections are read");
        }
        Object unit = _metadata.getGeoKey(3076);
        String unitWkt = unit == null || unit.equals(9001) ? "UNIT[\"metre\",1]"
                : unit.equals(9002) ? "UNIT[\"foot\",0.3048]" : "UNIT[\"US survey foot\",0.304800609601219]";
        return CRS.fromWKT("PROJCS[\"Albers\"," + ((FormattableObject) geog).toString(Convention.WKT1)
                + ",PROJECTION[\"Albers_Conic_Equal_Area\"]"
                + ",PARAMETER[\"standard_parallel_1\"," + key(3078) + "],PARAMETER[\"standard_parallel_2\"," + key(3079)
                + "],PARAMETER[\"latitude_of_center\"," + key(3085, 3081) + "],PARAMETER[\"longitude_of_center\"," + key(3084, 3088, 3080)
                + "],PARAMETER[\"false_easting\"," + key(3082, 3086) + "],PARAMETER[\"false_northing\"," + key(3083, 3087) + "],"
                + unitWkt + "]");
    }

    /* The first of the keys present, as a number; 0 when none is. */
    private double key(int... keys) {
        for (int k : keys) {
            Object v = _metadata.getGeoKey(k);
            if (v instanceof Number) {
                return ((Number) v).doubleValue();
            }
        }
        return 0;
    }

    /** The names of the coverages: the file's name without its extension. */
    public String[] getGridCoverageNames() {
        String name = _file.getName();
        return new String[]{name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name};
    }

    /** The cell width and height of each resolution level, the full resolution first. */
    public double[][] getResolutionLevels(String coverageName) {
        // Only the full resolution is given; GeoTools adds one entry for each overview level of
        // the file.
        return new double[][]{{_scaleX, _scaleY}};
    }

    /** The file read. */
    public Object getSource() {
        return _file;
    }

    /** The GeoTIFF tags. */
    public GeoTiffIIOMetadataDecoder getMetadata() {
        return _metadata;
    }

    /** The columns and rows of the grid. */
    public GridEnvelope getOriginalGridRange(String coverageName) {
        return new GridEnvelope2D(0, 0, _width, _height);
    }

    /** The coordinate reference system, x before y (longitude before latitude). */
    public CoordinateReferenceSystem getCoordinateReferenceSystem(String coverageName) {
        return _crs;
    }

    /** The outer edges of the grid's cells, in the coordinate reference system. */
    public GeneralEnvelope getOriginalEnvelope(String coverageName) {
        return _envelope;
    }
}
