// Stand-in for GeoTools' GeoTiffIIOMetadataDecoder (gt-geotiff): the GeoTIFF tags of a TIFF image.
package org.geotools.coverage.grid.io.imageio.geotiff;

import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;

/**
 * Reads the GeoTIFF tags (ModelPixelScale 33550, ModelTiepoint 33922, GeoKeyDirectory 34735 with its
 * double and ASCII parameters 34736/34737) and GDAL's NoData tag 42113 from an image's TIFF directory.
 */
public class GeoTiffIIOMetadataDecoder {

    private final TIFFDirectory _dir;

    /**
     * Built from the TIFF directory itself, where GeoTools' decoder is built from the image's
     * IIOMetadata.
     */
    public GeoTiffIIOMetadataDecoder(TIFFDirectory dir) {
        _dir = dir;
    }

    /** The NoData value (GDAL_NODATA tag), or NaN when there is none. */
    public double getNoData() {
        TIFFField f = _dir.getTIFFField(42113);
        return f == null ? Double.NaN : Double.parseDouble(f.getAsString(0).trim());
    }

    /** The values of a tag as doubles, or null when the tag is absent. */
    public double[] getDoubles(int tag) {
        TIFFField f = _dir.getTIFFField(tag);
        if (f == null) {
            return null;
        }
        double[] values = new double[f.getCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = f.getAsDouble(i);
        }
        return values;
    }

    /**
     * The value of a GeoKey: an Integer for a key held in the directory, a Double or a String for one
     * held in the double or ASCII parameters; null when the key is absent.
     */
    public Object getGeoKey(int key) {
        // Keys give an Integer, Double or String here, where GeoTools' getGeoKey returns every
        // value as a String.
        double[] dir = getDoubles(34735);
        for (int i = 4; dir != null && i + 3 < dir.length; i += 4) {
            if ((int) dir[i] != key) {
                continue;
            }
            int location = (int) dir[i + 1];
            int count = (int) dir[i + 2];
            int offset = (int) dir[i + 3];
            if (location == 0) {
                return offset;
            } else if (location == 34736) {
                return getDoubles(34736)[offset];
            } else if (location == 34737) {
                String ascii = _dir.getTIFFField(34737).getAsString(0);
                return ascii.substring(offset, Math.min(ascii.length(), offset + count)).replaceAll("[|\\s]+$", "");
            }
        }
        return null;
    }
}
