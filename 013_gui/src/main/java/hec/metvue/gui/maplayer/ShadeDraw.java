/*
 * Only holds the ShadeType enum; the private constructor prevents instances.
 */
package hec.metvue.gui.maplayer;

/**
 * How a TIN hillshade is shaded.
 */
public final class ShadeDraw {

    /** flat: one grey a triangle, from its normal; ghourad: greys blended from the vertex normals. */
    public enum ShadeType { flat, ghourad }

    private ShadeDraw() {
    }
}
