// Stand-in for GeoTools' ShapefileDataStore (gt-shapefile): a shapefile's features (the_geom plus the .dbf fields).
package org.geotools.data.shapefile;

import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.sis.referencing.CRS;
import org.geotools.data.collection.CollectionDataStore;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.shapefile.dbf.DbaseFileHeader;
import org.geotools.data.shapefile.dbf.IndexedDbaseFileReader;
import org.geotools.data.shapefile.files.ShpFileType;
import org.geotools.data.shapefile.files.ShpFiles;
import org.geotools.data.shapefile.shp.ShapeType;
import org.geotools.data.shapefile.shp.ShapefileReader;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** Reads a shapefile's records, attributes and .prj CRS into one feature type named after the file. */
public class ShapefileDataStore extends CollectionDataStore {
    /** The charset of .dbf text fields. */
    public static final Charset DEFAULT_STRING_CHARSET = StandardCharsets.ISO_8859_1;

    private final ShpFiles shpFiles;
    private FeatureCollection<SimpleFeatureType, SimpleFeature> features;

    public ShapefileDataStore(URL url) throws IOException {
        super(null, toUri(url));
        shpFiles = new ShpFiles(url);
    }

    private static java.net.URI toUri(URL url) throws IOException {
        try {
            return url.toURI();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    @Override
    protected synchronized FeatureCollection<SimpleFeatureType, SimpleFeature> getCollection() throws IOException {
        if (features == null) {
            // All features are read into memory on first use and kept until dispose, where
            // GeoTools reads them from the files as a query iterates over them.
            features = read();
        }
        return features;
    }

    private FeatureCollection<SimpleFeatureType, SimpleFeature> read() throws IOException {
        ShapefileReader shapes = new ShapefileReader(shpFiles, false, false, new GeometryFactory());
        IndexedDbaseFileReader dbf = shpFiles.exists(ShpFileType.DBF) ? new IndexedDbaseFileReader(shpFiles, false, DEFAULT_STRING_CHARSET) : null;
        try {
            String name = shpFiles.getFile(ShpFileType.SHP).getName();
            SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
            builder.setName(name.substring(0, name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.')));
            builder.setCRS(readCrs());
            ShapeType type = shapes.getHeader().getShapeType();
            builder.add("the_geom", type.isPointType() ? Point.class : type.isMultiPointType() ? MultiPoint.class
                    : type.isLineType() ? MultiLineString.class : MultiPolygon.class);
            DbaseFileHeader header = dbf == null ? new DbaseFileHeader() : dbf.getHeader();
            for (int i = 0; i < header.getNumFields(); i++) {
                builder.add(header.getFieldName(i), binding(header, i));
            }
            SimpleFeatureType schema = builder.buildFeatureType();
            List<SimpleFeature> list = new ArrayList<>();
            while (shapes.hasNext()) {
                Object[] values = new Object[schema.getAttributeCount()];
                values[0] = shapes.nextRecord().shape();
                if (dbf != null && dbf.hasNext()) {
                    Object[] row = dbf.readEntry();
                    System.arraycopy(row, 0, values, 1, row.length);
                }
                list.add(SimpleFeatureBuilder.build(schema, values, schema.getTypeName() + "." + (list.size() + 1)));
            }
            return new ListFeatureCollection(schema, list);
        } finally {
            shapes.close();
            if (dbf != null) {
                dbf.close();
            }
        }
    }

    private static Class<?> binding(DbaseFileHeader header, int i) throws IOException {
        switch (header.getFieldType(i)) {
            case 'N':
            case 'F':
                if (header.getFieldDecimalCount(i) == 0) {
                    return header.getFieldLength(i) < 10 ? Integer.class : header.getFieldLength(i) < 19 ? Long.class : Double.class;
                }
                return Double.class;
            case 'L':
                return Boolean.class;
            case 'D':
                return Date.class;
            default:
                return String.class;
        }
    }

    /** The CRS of the .prj file, or null when there is none or it cannot be parsed. */
    private CoordinateReferenceSystem readCrs() {
        if (!shpFiles.exists(ShpFileType.PRJ)) {
            return null;
        }
        try {
            // The WKT is parsed with Apache SIS, where GeoTools uses its own referencing parser,
            // so the CRS is an SIS object.
            return CRS.fromWKT(Files.readString(shpFiles.getFile(ShpFileType.PRJ).toPath(), StandardCharsets.ISO_8859_1).trim());
        } catch (Exception e) {
            Logger.getLogger(ShapefileDataStore.class.getName()).log(Level.INFO, "Cannot parse " + shpFiles.get(ShpFileType.PRJ), e);
            return null;
        }
    }

    /** Drops the features read; they are read again when next asked for. */
    @Override
    public synchronized void dispose() {
        features = null;
    }
}
