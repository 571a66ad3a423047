package hec.metvue.gui.maplayer;

/**
 * A layer drawn as part of the TIN's picture (the hillshade): an image editor bakes it into the image it
 * transforms.
 */
public interface PaintableLayerS {
}
