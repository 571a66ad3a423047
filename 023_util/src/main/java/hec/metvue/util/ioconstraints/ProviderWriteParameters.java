/*
 * A plain mutable holder, filled either all at once by the three-argument constructor or field by
 * field through the setters. The no-argument form leaves every field null. Nothing is copied, so
 * the array passed in and the array returned are the same object, and changing either changes the
 * stored constants.
 */
package hec.metvue.util.ioconstraints;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;

/**
 * What a provider needs to know of the spatial edits made to a grid before writing it: the
 * converter they were made in, the grid type before them and their rotation, scaling and
 * translation constants.
 */
public class ProviderWriteParameters {
    private ICoordinateConversion _ccUsedForEdits;
    private ITINGrid.GridType _originalGridType;
    private double[] _rotationScalingTranslationConstants;

    public ProviderWriteParameters() {
    }

    public ProviderWriteParameters(ICoordinateConversion ccUsedForEdits, ITINGrid.GridType originalGridType,
            double[] rotationScalingTranslationConstants) {
        _ccUsedForEdits = ccUsedForEdits;
        _originalGridType = originalGridType;
        _rotationScalingTranslationConstants = rotationScalingTranslationConstants;
    }

    public ICoordinateConversion getCcUsedForEdits() {
        return _ccUsedForEdits;
    }

    public void setCcUsedForEdits(ICoordinateConversion ccUsedForEdits) {
        _ccUsedForEdits = ccUsedForEdits;
    }

    public ITINGrid.GridType getOriginalGridType() {
        return _originalGridType;
    }

    public void setOriginalGridType(ITINGrid.GridType originalGridType) {
        _originalGridType = originalGridType;
    }

    /** {rotation in radians, scaling, x translation, y translation}, or null without edits. */
    public double[] getRotationScalingTranslationConstants() {
        return _rotationScalingTranslationConstants;
    }

    /**
     * The array is kept by reference, and its four entries must follow the order described at the
     * getter.
     */
    public void setRotationScalingTranslationConstants(double[] constants) {
        _rotationScalingTranslationConstants = constants;
    }
}
