/*
 * Declares a work session that owns a list of map-panel settings, saves and loads its own
 * settings, and holds session-wide values that can be pushed down to those panels. Most setters
 * take a cascade flag that chooses between setting the value only here and also applying it to
 * every child panel. The fire methods announce changes to listeners, so a new scale, palette or
 * attribute schema definition is set first and then fired. getMapPanels and getChildren both
 * return List<IMapPanelSettings>.
 */
package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.util.ErrorMessage;
import java.awt.Color;
import java.util.List;
import java.util.TimeZone;

/**
 * A work session of the workstation: its map panels and the settings they inherit.
 */
public interface IWorkSession extends ICommonWorkspaceSettings {
    boolean isTinDataModified();
    void setTinDataModified(boolean tinDataModified);
    String getListingOfModifiedChildren();
    LogSourceIdentifier getDescriptiveName();
    /**
     * Copying reports problems in two ways: problems added to the caller's errors list, and
     * exceptions for the rest.
     */
    IWorkSession cloneWorkSession(String sessionName, List<ErrorMessage> errors) throws Exception;
    /**
     * Loading returns its problems as a list while saving throws, so callers of loadSettings must
     * check the returned list instead of waiting for an exception.
     */
    List<ErrorMessage> loadSettings();
    void saveSettings() throws Exception;
    void deleteSettings();
    List<IMapPanelSettings> getMapPanels();
    boolean addMapPanel(IMapPanelSettings mapPanel);
    boolean removeMapPanel(IMapPanelSettings mapPanel);
    void fireUnitSystemChangedEvent();
    void setScaleName(String value, boolean cascade);
    void fireScaleDefinitionChangedEvent();
    void setPaletteName(String value, boolean cascade);
    void firePaletteDefinitionChangedEvent();
    void setAttributeSchemaName(String value, boolean cascade);
    void fireAttributeSchemaDefinitionChangedEvent();
    void setMapWindowBackgroundColor(Color value, boolean cascade);
    void setTimeZoneForDisplay(TimeZone value, boolean cascade);
    void setLayerControl(ILayerControlSettings settings, boolean cascade);
    void setTimeSeriesSaveOptions(ITimeSeriesSaveOptions settings, boolean cascade);
    void setBordersAndLayers(List<IVectorDataReader> theValue, boolean cascade);
    void setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(Boolean value, boolean cascade);
    void setRotationCenterpointChoice(ICommonWorkspaceSettings.ImageRotationCenterpointChoice choice, boolean cascade);
    void includeBordersAndLayersInView(List<IVectorDataReader> theLayers);
    /**
     * Three overloads choose the area to zoom to: one layer, a list of layers, or an explicit box
     * with the converter for its coordinates. Each also takes forceChange.
     */
    void fireZoomToMapEvent(IVectorDataReader theLayer, boolean forceChange);
    void fireZoomToMapEvent(List<IVectorDataReader> theLayers, boolean forceChange);
    void fireZoomToMapEvent(MinMaxBox theMinMax, ICoordinateConversion coordinateConverter, boolean forceChange);
    void setBasinAverageBordersAndLayers(List<IVectorDataReader> theValue, boolean cascade);
    void includeBasinAverageBordersAndLayersInView(List<IVectorDataReader> theLayers);
    void setMapProjectionCoordinateConverter(ICoordinateConversion converter, boolean cascade);
    void setProjectionCoordinatesAdjustedForData(Boolean choice, boolean cascade);
    void setActive(boolean isActive);
    void setHidden(boolean isHidden);
    void setZipFileUnzipLocation(String theValue, boolean cascade);
    void setMapFilesLocation(String theValue, boolean cascade);
    void setBasinAverageMapFilesLocation(String theValue, boolean cascade);
    IRadarCalibrationToolSettings getRadarCalibrationToolSettings();
    void setRadarCalibrationToolSettings(IRadarCalibrationToolSettings toolSettings);
    List<IMapPanelSettings> getChildren();
}

