/*
 * Checks the tile URLs built by two internet map tile sources, and the pairwise transform cache. A
 * local helper computes slippy-map tile indices from a longitude and latitude, so the expected
 * columns and rows follow from the tile maths rather than being typed in. A minimal
 * CoordinateReferenceSystem stub gives the cache test distinct keys; the test checks that the
 * first transform stored for a pair is kept and that (a, b) and (b, a) are separate entries.
 */
package hec.map.osm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import hec.map.crs.CoordinateReferenceSystem;
import hec.map.crs.Transform;
import hec.map.osm.tilesources.GoogleStreetMapTileSource;
import hec.map.osm.tilesources.GoogleTerrainTileSource;

import org.junit.jupiter.api.Test;

/** The tile URLs of the internet map layer's sources, and the cached CRS transforms. */
class TileSourcesTest {

    /** The slippy-map tile (x, y) that holds a longitude and latitude at a zoom level (Web Mercator). */
    private static int[] tile(double lon, double lat, int zoom) {
        // n is the number of tiles across at this zoom, 2^zoom; at zoom 10 that is 1024.
        double n = 1 << zoom;
        double phi = Math.toRadians(lat);
        // Longitude maps linearly onto columns: (-121.4944 + 180) / 360 * 1024 is about 166.4,
        // floored to 166.
        int x = (int) Math.floor((lon + 180) / 360 * n);
        // Latitude goes through the Mercator term ln(tan φ + sec φ), scaled so that the equator is
        // row n/2 and rows grow southward; at 38.5816 degrees and zoom 10 this is about 392.9,
        // floored to 392.
        int y = (int) Math.floor((1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2 * n);
        return new int[] {x, y};
    }

    @Test
    void tileUrlsFollowTheTileMaths() throws Exception {
        // Sacramento at zoom 10 is tile 166/392; at zoom 17, five-digit columns stay ungrouped.
        int[] t = tile(-121.4944, 38.5816, 10);
        assertEquals(166, t[0]);
        assertEquals(392, t[1]);
        GoogleTerrainTileSource terrain = new GoogleTerrainTileSource();
        assertEquals("Google Terrain", terrain.getName());
        assertEquals("https://mts1.googleapis.com/vt?lyrs=t@131,r@229000000&src=api&hl=en-US&z=10&x=166&y=392",
                terrain.getTileUrl(10, t[0], t[1]));
        int[] t17 = tile(-121.4944, 38.5816, 17);
        GoogleStreetMapTileSource street = new GoogleStreetMapTileSource();
        assertEquals("Google Street Map", street.getName());
        // At zoom 17 the same longitude falls about 0.1625 of the way across 131072 columns,
        // giving column 21301, which must appear in the URL as plain digits.
        assertEquals("http://mt1.google.com/vt/lyrs=8bit,m@174000000&hl=en&src=app&s=Galil&z=17&x=" + t17[0]
                + "&y=" + t17[1], street.getTileUrl(17, t17[0], t17[1]));
        assertEquals(21301, t17[0]);
    }

    /**
     * Minimal system whose WKT carries only its name, enough to give the cache two distinct keys A
     * and B.
     */
    private static final class Crs implements CoordinateReferenceSystem {
        private final String name;

        Crs(String name) {
            this.name = name;
        }

        @Override
        public String toWKT() {
            return "GEOGCS[\"" + name + "\"]";
        }

        public String getName() {
            return name;
        }
    }

    @Test
    void transformCacheKeepsTheFirstTransformOfAPair() {
        TransformCache cache = new TransformCache();
        CoordinateReferenceSystem a = new Crs("A");
        CoordinateReferenceSystem b = new Crs("B");
        Transform first = new Transform() { };
        Transform second = new Transform() { };
        assertNull(cache.get(a, b));
        // putIfAbsent leaves an existing entry alone, so the second call for (a, b) keeps first;
        // (b, a) is a separate key and takes second.
        cache.putIfAbsent(a, b, first);
        cache.putIfAbsent(a, b, second);
        cache.putIfAbsent(b, a, second);
        assertSame(first, cache.get(a, b));
        assertSame(second, cache.get(b, a));
        assertNotSame(cache.get(a, b), cache.get(b, a));
        // A pair that was never stored gives null, including a system paired with itself.
        assertNull(cache.get(a, a));
    }
}
