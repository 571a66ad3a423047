/*
 * Holds the hyetograph surface tool's settings for one map panel, reached through getParent.
 * Location information can come from DSS path metadata, from a shapefile with a named column for
 * the B part, or from an aggregate image. Gage interpolation takes a control file, an optional DSS
 * input override and log settings. A separate set of members marked _volatile carries image time
 * overrides, the gage DSS paths and the pattern ordinal count.
 */
package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.ioprovider.DssDataObject;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Settings of the hyetograph surface tool of a map panel.
 */
public interface IHyetographSurfaceToolSettings {
    /** How the extents of the resulting image are chosen. */
    enum ImageExtents { DefinedByIndexHyetographs }

    /** How the surface is adjusted in time. */
    enum TemporalAdjustmentType { UseHyetographs }

    ITINProviderManager getTINProviderManager();
    IMapPanelSettings getParent();
    void setParent(IMapPanelSettings parent);
    boolean isProcessAsAggregateTIN();
    /**
     * The setter is spelled setProcessAsAggrgegateTIN, unlike the getter, so a search for one name
     * will not find the other.
     */
    void setProcessAsAggrgegateTIN(boolean processAsAggregateTin);
    double getHyetographOrdinateMaxMissingRatio();
    /**
     * A double; this interface sets no range on it.
     */
    void setHyetographOrdinateMaxMissingRatio(double ratio);
    boolean isUseDssPathMetadataForLocationInformation();
    void setUseDssPathMetadataForLocationInformation( boolean useDssPathMetadata);
    /**
     * The three location sources have separate boolean switches, and nothing in the interface
     * makes them exclusive.
     */
    boolean isUseShapefileForLocationInformation();
    void setUseShapefileForLocationInformation(boolean useShapefile);
    String getShapefileForLocationInformation();
    void setShapefileForLocationInformation(String path);
    String getShapefileColumnNameForBPart();
    void setShapefileColumnNameForBPart(String columnName);
    boolean isUseAggregateImageForLocationInformation();
    String getCacheFileNameNoPath();
    void setUseAggregateImageForLocationInformation( boolean useAggregateImage);
    /**
     * ImageExtents has only DefinedByIndexHyetographs, so that is the only non-null value this can
     * return.
     */
    ImageExtents getResultantImageExtents();
    void setResultantImageExtents(ImageExtents extents);
    /**
     * The increment is a long count of milliseconds.
     */
    long getIncrementalSurfaceTinDurationInMs();
    void setIncrementalSurfaceTinDurationInMs(long durationInMs);
    String getGageInterpControlFile();
    void setGageInterpControlFile(String path);
    String getGageInterpDssInputFileOverride();
    void setGageInterpDssInputFileOverride(String path);
    boolean isUseLogFile();
    void setUseLogFile(boolean useFile);
    String getLogFile();
    void setLogFile(String path);
    Level getLogLevel();
    void setLogLevel(Level level);
    /**
     * TemporalAdjustmentType has only UseHyetographs, so that is the only non-null choice.
     */
    TemporalAdjustmentType getTemporalAdjustmentType();
    void setTemporalAdjustmentType(TemporalAdjustmentType type);
    String getPatternName();
    void setPatternName(String name);
    boolean isSmoothPattern();
    void setSmoothPattern(boolean smooth);
    Date getImageStartTimeOverride_volatile();
    void setImageStartTimeOverride_volatile(Date date);
    Date getImageEndTimeOverride_volatile();
    void setImageEndTimeOverride_volatile(Date date);
    List<DssDataObject> getDssDataObjects();
    void setDssDataObjects(List<DssDataObject> objects);
    /**
     * The wildcard inside Map.Entry lets one list mix entries whose point is any ILatLonPoint
     * subtype, but each point is read back only as ILatLonPoint.
     */
    List<Map.Entry<ITINIdentifier, ? extends ILatLonPoint>> getGageInterpDssPaths_volatile();
    void setGageInterpDssPaths_volatile(List<Map.Entry<ITINIdentifier, ? extends ILatLonPoint>> paths);
    int getPatternOrdinalCount_volatile();
    void setPatternOrdinalCount_volatile(int count);
}

