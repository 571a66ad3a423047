package hec.metvue.gui.maplayer;

/**
 * A layer drawn as part of the TIN's picture: an image editor bakes it into the image it
 * transforms.
 */
public interface PaintableLayerI {
}
