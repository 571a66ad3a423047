package hec.metvue.util.interfaces;

import hec.metvue.util.interfaces.tin.ITINGrid;

/**
 * A TIN that holds a sequence of sub-interval images (its metadata is an IDiscreteMetaDataProvider).
 */
public interface IDiscreteImageProvider extends ITINGrid {

    /** The values of image i, in the order of the TIN's points. */
    double[] getImageValueArray(int i);

    /** Image i as a TIN, filled into reuse where it fits. */
    ITINGrid getDiscreteImage(int i, ITINGrid reuse);
}
