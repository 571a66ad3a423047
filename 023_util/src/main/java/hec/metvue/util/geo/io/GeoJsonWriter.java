package hec.metvue.util.geo.io;

import java.io.IOException;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.geotools.feature.FeatureCollection;
import org.geotools.geojson.feature.FeatureJSON;
import org.opengis.feature.simple.SimpleFeature;

/**
 * Writes geometries to GeoJSON
 */
public class GeoJsonWriter {

    /**
     * write featurecollection to geoJSON
     * @param example unused
     * @param featureCollection the feature collection to write
     * @param filename path/filename
     * @return true if successful
     */
    public static boolean writeFeatureCollectionToGeoJSON(SimpleFeature example, FeatureCollection featureCollection, String filename)
    {
        // PrintStream(String) creates or truncates the file, and try-with-resources closes it
        // after writing.
        try (PrintStream print = new PrintStream(filename)) {
            new FeatureJSON().writeFeatureCollection(featureCollection, print);
            return true;
        } catch (IOException ex) {
            Logger.getLogger(GeoJsonWriter.class.getName()).log(Level.SEVERE, "Unable to write Feature Collection to " + filename, ex);
        }
        return false;
    }
}
