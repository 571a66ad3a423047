/*
 * Abstract base of the tile sources. It keeps only the immutable name, and each subclass maps a
 * zoom level and a tile column and row to an image URL, possibly failing with an IOException.
 */
package hec.map.osm.tilesources;

import java.io.IOException;

/**
 * A named source of slippy-map tiles for the internet background map layer: a tile at a zoom level and
 * column/row (x, y counted from the top-left tile of the Web Mercator world) has one image URL.
 * The layer's settings name the source by {@link #getName()}.
 */
public abstract class GoogleTileSource {
    private final String name;

    protected GoogleTileSource(String name) {
        this.name = name;
    }

    /** The name the map settings store for this source. */
    public String getName() {
        return name;
    }

    /** The URL of the tile's image. */
    public abstract String getTileUrl(int zoom, int x, int y) throws IOException;
}
