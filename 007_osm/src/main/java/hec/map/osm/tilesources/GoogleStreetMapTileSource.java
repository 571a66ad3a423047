/*
 * Builds street map tile URLs for the source named Google Street Map by filling zoom, x and y into
 * one fixed template.
 */
package hec.map.osm.tilesources;

import java.io.IOException;
import java.text.MessageFormat;

public class GoogleStreetMapTileSource extends GoogleTileSource {
    public GoogleStreetMapTileSource() {
        super("Google Street Map");
    }

    @Override
    public String getTileUrl(int zoom, int x, int y) throws IOException {
        // Passing strings rather than ints keeps MessageFormat from grouping digits, so x 12345
        // gives x=12345, not x=12,345.
        return urlFormat.format(new String[]{
            Integer.toString(zoom),
            Integer.toString(x),
            Integer.toString(y)
        });
    }


    MessageFormat urlFormat = new MessageFormat("http://mt1.google.com/vt/lyrs=8bit,m@174000000&hl=en&src=app&s=Galil&z={0}&x={1}&y={2}");
}
