/*
 * Builds terrain tile URLs for the source named Google Terrain by filling zoom, x and y into one
 * fixed template.
 */
package hec.map.osm.tilesources;

import java.io.IOException;
import java.text.MessageFormat;

public class GoogleTerrainTileSource extends GoogleTileSource {
    public GoogleTerrainTileSource() {
        super("Google Terrain");
    }

    @Override
    public String getTileUrl(int zoom, int x, int y) throws IOException {
        // Arguments go in as strings so MessageFormat adds no digit grouping; zoom 3, x 5, y 2
        // ends the URL in z=3&x=5&y=2.
        return urlFormat.format(new String[]{
            Integer.toString(zoom),
            Integer.toString(x),
            Integer.toString(y)
        });
    }


    MessageFormat urlFormat = new MessageFormat("https://mts1.googleapis.com/vt?lyrs=t@131,r@229000000&src=api&hl=en-US&z={0}&x={1}&y={2}");
}
