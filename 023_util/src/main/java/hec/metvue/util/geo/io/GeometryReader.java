/*
 * Reads spatial data files in two ways: one method walks a shapefile's records into a list of JTS
 * geometries, and the other asks GeoTools for a matching DataStore and returns every feature of
 * its first type. The two methods share no state and can be called in any order.
 */
package hec.metvue.util.geo.io;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geotools.data.DataStore;
import org.geotools.data.DataStoreFinder;
import org.geotools.data.FeatureSource;
import org.geotools.data.shapefile.files.ShpFiles;
import org.geotools.data.shapefile.shp.ShapefileReader;
import org.geotools.feature.FeatureCollection;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.filter.Filter;

/**
 * Class with methods to read geometric objects from spatial data files.
 */
public class GeometryReader {
    /**
     * Extracts the Geometries from a Shapefile
     *
     * @param path  path to the shp-file
     * @return jts Geometries
     * @throws IOException
     */
    public static List<Geometry> getGeometriesFromShapefile(String path) throws IOException {
        // A missing file is not an error; the caller gets this empty list.
        List<Geometry> geoms = new ArrayList<Geometry>();
        Path pathToFile = Paths.get(path);
        if (Files.exists(pathToFile)) {
            // The try block disposes the shapefile set when the block ends, after the inner
            // finally has closed the reader.
            try (final ShpFiles shapeFiles = new DisposableShpFiles(path)) {
                // Opens the reader in non-strict mode without memory mapping, and builds shapes
                // with a default GeometryFactory.
                final ShapefileReader reader = new ShapefileReader(shapeFiles, false, false, new GeometryFactory());
                try {
                    while (reader.hasNext()) {
                        Geometry geometry = (Geometry) reader.nextRecord().shape();
                        geoms.add(geometry);
                    }
                } finally {
                    // Closes the reader even if reading a record throws, so the outer try can then
                    // release the files.
                    reader.close();
                }
            }
        }
        return geoms;
    }

    /**
     * Extracts the FeatureCollection from a Shapefile or GeoJSON
     *
     * @param path path to the shp- or .geojson-file
     * @return the FeatureCollection
     * @throws MalformedURLException
     * @throws IOException
     */
    public static FeatureCollection<SimpleFeatureType, SimpleFeature> getFeatureCollection(String path)
            throws MalformedURLException, IOException {
        File file = new File(path);
        Map<String, Serializable> map = new HashMap<String, Serializable>();
        // The data store factories use this "url" entry to decide whether they can open the file,
        // for example from a .shp or .geojson extension.
        map.put("url", file.toURI().toURL());

        DataStore dataStore = DataStoreFinder.getDataStore(map);
        if (dataStore == null) {
            // DataStoreFinder returns null when no factory accepts the file, so this turns that
            // case into an exception.
            throw new IOException("No data store found for " + path);
        }
        // Only the first feature type is read, which is the only one a shapefile has.
        String typeName = dataStore.getTypeNames()[0];

        FeatureSource<SimpleFeatureType, SimpleFeature> source = dataStore.getFeatureSource(typeName);
        // Filter.INCLUDE matches every feature, so nothing is filtered out.
        return source.getFeatures(Filter.INCLUDE);
    }
}
