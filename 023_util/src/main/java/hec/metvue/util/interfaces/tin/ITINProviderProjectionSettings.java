/*
 * Declares a provider's projection settings, which turn a source TIN into a grid in another
 * coordinate system and say where each projection is kept. The converter from
 * getCoordinateConverter defines the x,y in which custom extents are set and read.
 * makeProjectionTIN builds the target grid and takes a shared cancel flag. getTinStorageObject
 * names where the result for a time window and index goes, alongside the file name and projection
 * name held here. Copies are bound to their own preferences node, and the two Component methods
 * build the editing panel and swap it as the chosen option changes.
 */
package hec.metvue.util.interfaces.tin;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;

import java.awt.Component;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

/**
 * A provider's settings for projecting TINs onto its grid: the coordinate system and extents.
 */
public interface ITINProviderProjectionSettings {

    String getProviderProjectionSettingsName();

    /** Keeps the settings in their preferences node. */
    void saveSettings() throws Exception;

    ICoordinateConversion getCoordinateConverter() throws Exception;

    /** Sets the target extents in the converter's x,y. */
    void setCustomCoord(MinMaxBox customBounds);

    /** The target extents in the converter's x,y. */
    MinMaxBox getCustomCoord();

    /**
     * The grid the source TIN is projected onto (its z values still to be interpolated), or null
     * when cancelled.
     */
    ITINGrid makeProjectionTIN(ITINGrid sourceTin, boolean useZUnits, ITINGrid interpolateOnTin, int triangleSideLength,
            AtomicBoolean cancel) throws Exception;

    /** Where the projection of the source TIN for the given times and index is stored. */
    ITINIdentifier getTinStorageObject(ITINIdentifier sourceTin, Date startTime, Date endTime, int index, TimeZone timeZone);

    /** Whether a grid in the coordinate system can be projected with these settings; any can unless the settings say. */
    default boolean canSupport(ICoordinateConversion conversion) {
        // Because this default returns true, implementations that accept every coordinate system
        // need not override it; only restrictive ones must.
        return true;
    }

    void setVersioningInformation(String versioningInformation);

    /** The file name (or pattern) the projections are stored under. */
    String getTINFilename();

    void setTINFilename(String filename);

    /** The name of the projection (coordinate system) the settings project onto. */
    String getProjectionName();

    void setProjectionName(String name);

    /** A copy of these settings kept in the given node. */
    ITINProviderProjectionSettings createCopy(Preferences preferences);

    /** The panel that edits these settings for the chosen option. */
    Component getProjectionOptionsComponent(Object option, ITINGrid sourceTin, ITINProviderManager manager, MinMaxBoxLL regionExtents,
            List<ILatLonPoint> polygon);

    /** The panel to show once another option is chosen (the same one where it still fits). */
    Component providerObjectChanged(Component panel, Object option);
}
