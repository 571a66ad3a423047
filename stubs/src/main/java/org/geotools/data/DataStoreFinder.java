// Stand-in for GeoTools' DataStoreFinder (gt-main): opens the data store for a shapefile or GeoJSON file.
package org.geotools.data;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

import org.geotools.data.collection.CollectionDataStore;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.geojson.feature.FeatureJSON;

/** Finds the data store for the "url" parameter: .shp files and .geojson/.json files. */
public class DataStoreFinder {
    private DataStoreFinder() {
    }

    /** The data store of the file that the "url" parameter (URL, File or String) names, or null. */
    public static DataStore getDataStore(Map<String, ?> params) throws IOException {
        // Only "url" is read, and the store is picked by file extension, with no escape decoded
        // but %20; GeoTools asks each registered factory whether it can process the parameters.
        Object url = params.get("url");
        File file = url instanceof URL ? new File(((URL) url).getPath().replace("%20", " "))
                : url instanceof File ? (File) url : url == null ? null : new File(url.toString());
        if (file == null) {
            return null;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".shp")) {
            return new ShapefileDataStore(file.toURI().toURL());
        }
        if (name.endsWith(".geojson") || name.endsWith(".json")) {
            try (InputStream in = Files.newInputStream(file.toPath())) {
                return new CollectionDataStore(new FeatureJSON().readFeatureCollection(in, file.getName().substring(0, name.lastIndexOf('.'))),
                        file.toURI());
            }
        }
        return null;
    }
}
