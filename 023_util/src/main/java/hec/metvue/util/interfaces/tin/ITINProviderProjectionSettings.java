package hec.metvue.util.interfaces.tin;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.primitives.MinMaxBox;

/**
 * A provider's settings for projecting TINs onto its grid: the coordinate system and extents.
 */
public interface ITINProviderProjectionSettings {

    String getProviderProjectionSettingsName();

    ICoordinateConversion getCoordinateConverter();

    /** Sets the target extents in the converter's x,y. */
    void setCustomCoord(MinMaxBox customBounds);
}
