/*
 * Declares the settings that every level of the workstation tree shares, linked upward by
 * getParent and downward by getChildren. Most values come as four members: a getter, a plain
 * setter, a setter taking asInherited, and an isXInherited query. Changes reach views through the
 * fire methods and through listeners added with addWeakPropertyChangeListener. getNode exposes the
 * level's Preferences node. The nested enums give the choices for the image rotation center and
 * the DSS file version.
 */
package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBox;
import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.prefs.Preferences;

/**
 * Settings held at each level of the workstation tree (workstation, session, map panel); a level that leaves a value unset inherits its parent's.
 */
public interface ICommonWorkspaceSettings {
    /** Point the displayed TIN image rotates about. */
    enum ImageRotationCenterpointChoice { MapPanelCenter, UserDefined }

    /** Version of the DSS files that are created. */
    enum DSSFileCreateVersion {
        /**
         * Each constant carries its DSS version number, so getVersionId gives 6 for V6 and 7 for
         * V7; ordinal() would give 0 and 1 instead, so read the number from getVersionId.
         */
        V6(6), V7(7);

        private final int _versionId;

        DSSFileCreateVersion(int versionId) {
            _versionId = versionId;
        }

        /** The DSS version number a new file is created with. */
        public int getVersionId() {
            return _versionId;
        }
    }

    /**
     * With getChildren, this link lets code walk the tree in both directions.
     */
    ICommonWorkspaceSettings getParent();
    IDepthAreaDurationOptions getDepthAreaDurationOptions();
    IAggregationOptions getAggregationOptions();
    String getName();
    Preferences getNode();
    /**
     * Declared to throw any Exception, so every caller must catch or pass on a failed save.
     */
    void saveSettings() throws Exception;
    void deleteSettings();
    void fireUnitSystemChangedEvent();
    String getScaleName();
    boolean isScaleNameInherited();
    void setScaleName(String scaleName);
    /**
     * The two-argument setter pairs with isScaleNameInherited; when changing how one of the three
     * treats inheritance, keep the others in step.
     */
    void setScaleName(String scaleName, boolean asInherited);
    /**
     * Takes no argument, so listeners learn only that the scale definition changed and must read
     * the new value back through getScaleName.
     */
    void fireScaleDefinitionChangedEvent();
    String getPaletteName();
    void setPaletteName(String paletteName);
    void setPaletteName(String paletteName, boolean asInherited);
    boolean isPaletteNameInherited();
    void firePaletteDefinitionChangedEvent();
    String getAttributeSchemaName();
    void setAttributeSchemaName(String attributeManagerName);
    void setAttributeSchemaName(String attributeManagerName, boolean asInherited);
    boolean isAttributeSchemaNameInherited();
    void fireAttributeSchemaDefinitionChangedEvent();
    String getTempfilesLocation();
    ICommonWorkspaceSettings.DSSFileCreateVersion getDssFileCreateVersion();
    void setDssFileCreateVersion(ICommonWorkspaceSettings.DSSFileCreateVersion version);
    void setDssFileCreateVersion(ICommonWorkspaceSettings.DSSFileCreateVersion version, boolean asInherited);
    boolean isDssFileCreateVersionInherited();
    String getZipFileUnzipLocation();
    void setZipFileUnzipLocation(String location);
    void setZipFileUnzipLocation(String location, boolean asInherited);
    boolean isZipFileUnzipLocationInherited();
    /**
     * Borders and layers are passed as IVectorDataReader objects, not as file paths.
     */
    List<IVectorDataReader> getBordersAndLayers();
    void setBordersAndLayers(List<IVectorDataReader> readers);
    void setBordersAndLayers(List<IVectorDataReader> readers, boolean asInherited);
    void fireBordersAndLayersPropertyChangedEvent();
    boolean isBordersAndLayersInherited();
    void includeBordersAndLayersInView(List<IVectorDataReader> readers);
    List<IVectorDataReader> getBasinAverageBordersAndLayers();
    void setBasinAverageBordersAndLayers(List<IVectorDataReader> readers);
    void setBasinAverageBordersAndLayers(List<IVectorDataReader> readers, boolean asInherited);
    void fireBasinAverageBordersAndLayersPropertyChangedEvent();
    boolean isBasinAverageBordersAndLayersInherited();
    void includeBasinAverageBordersAndLayersInView(List<IVectorDataReader> readers);
    Color getMapWindowBackgroundColor();
    void setMapWindowBackgroundColor(Color color);
    void setMapWindowBackgroundColor(Color color, boolean asInherited);
    boolean isMapWindowBackgroundColorInherited();
    TimeZone getTimeZoneForDisplay();
    void setTimeZoneForDisplay(TimeZone tz);
    void setTimeZoneForDisplay(TimeZone tz, boolean asInherited);
    boolean isTimeZoneForDisplayInherited();
    ICoordinateConversion getMapProjectionCoordinateConverter();
    void setMapProjectionCoordinateConverter(ICoordinateConversion converter);
    void setMapProjectionCoordinateConverter(ICoordinateConversion converter, boolean asInherited);
    boolean isMapProjectionCoordinateConverterInherited();
    boolean isProjectionCoordinatesAdjustedForData();
    /**
     * The setter takes a boxed Boolean while the getter returns a primitive boolean, and its
     * two-argument form names the flag inherit rather than asInherited.
     */
    void setProjectionCoordinatesAdjustedForData(Boolean isAdjust);
    void setProjectionCoordinatesAdjustedForData(Boolean isAdjust, boolean inherit);
    boolean isProjectionCoordinatesAdjustedForDataInherited();
    ILayerControlSettings getLayerControl();
    void setLayerControl(ILayerControlSettings options);
    void setLayerControl(ILayerControlSettings options, boolean asInherited);
    boolean isLayerControlInherited();
    void setTimeSeriesSaveOptions(ITimeSeriesSaveOptions saveOptions);
    ITimeSeriesSaveOptions getTimeSeriesSaveOptions();
    boolean isTimeSeriesSaveOptionsInherited();
    void setTimeSeriesSaveOptions(ITimeSeriesSaveOptions saveOptions, boolean asInherited);
    /**
     * Named get rather than is, though it returns boolean; the setters again take a boxed Boolean.
     */
    boolean getGriddedDataPolygonAvgCompMethodUsingGridCellAvg();
    void setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(Boolean isUsingGridCellAvg);
    boolean isGriddedDataPolygonAvgCompMethodUsingGridCellAvgInherited();
    void setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(Boolean isUsingGridCellAvg, boolean asInherited);
    ImageRotationCenterpointChoice getRotationCenterpointChoice();
    void setRotationCenterpointChoice(ImageRotationCenterpointChoice choice);
    void setRotationCenterpointChoice(ImageRotationCenterpointChoice choice, boolean asInherited);
    boolean isRotationCenterpointChoiceInherited();
    /**
     * Unlike most properties here, this one has no asInherited setter and no inherited query;
     * changes are announced through fireTinProviderSettingsChangedEvent.
     */
    ITINProviderManager getTinProviderManager();
    void setTinProviderManager(ITINProviderManager manager);
    void fireTinProviderSettingsChangedEvent();
    String getMapFilesLocation();
    void setMapFilesLocation(String location);
    void setMapFilesLocation(String location, boolean asInherited);
    boolean isMapFilesLocationInherited();
    String getBasinAverageMapFilesLocation();
    void setBasinAverageMapFilesLocation(String location);
    void setBasinAverageMapFilesLocation(String location, boolean asInherited);
    boolean isBasinAverageMapFilesLocationInherited();
    String getAnnotationFilesLocation();
    void setAnnotationFilesLocation(String location);
    void setAnnotationFilesLocation(String location, boolean asInherited);
    boolean isAnnotationFilesLocationInherited();
    /**
     * This is the only getter that takes an inheritance flag; its matching query is
     * isAnnotationLayerInherited, not an annotation-files name.
     */
    List<IAnnotationFile> getAnnotationFiles(boolean useInherited);
    void setAnnotationFiles(List<IAnnotationFile> file);
    void setAnnotationFiles(List<IAnnotationFile> file, boolean asInherited);
    boolean isAnnotationLayerInherited();
    void fireAnnotationLayerPropertyChangedEvent();
    /**
     * isTreeActive stands apart from isActive, and only isActive has a setter here.
     */
    boolean isTreeActive();
    boolean isActive();
    void setActive(boolean active);
    boolean isHidden();
    void setHidden(boolean hidden);
    /**
     * The three fireZoomToMapEvent overloads zoom to one reader, a list of active readers, or a
     * bounding box given with the converter for its coordinates; each one passes willPrompt
     * through.
     */
    void fireZoomToMapEvent(IVectorDataReader reader, boolean willPrompt);
    void fireZoomToMapEvent(List<IVectorDataReader> allActiveReaderList, boolean willPrompt);
    /**
     * Returns a String-to-Object map; the two weak listener methods that follow take java.beans
     * PropertyChangeListener objects, and each listener is removed through the matching remove
     * method.
     */
    Map<String, Object> getWeakProperties();
    void addWeakPropertyChangeListener(PropertyChangeListener listener);
    void removeWeakPropertyChangeListener(PropertyChangeListener listener);
    /**
     * Units have a general getter and one keyed by parameterName, but only a general setter, and
     * no inherited forms.
     */
    String getPreferredDisplayUnits();
    String getPreferredDisplayUnits(String parameterName);
    void setPreferredDisplayUnits(String units);
    /**
     * The animation settings are plain get/set pairs with no inherited forms: image format,
     * filename prefix, and three switches.
     */
    String getAnimationImageSaveType();
    void setAnimationImageSaveType(String format);
    String getAnimationFilenameTemplatePrefix();
    void setAnimationFilenameTemplatePrefix(String prefix);
    boolean isAnimationKeepImages();
    void setAnimationKeepImages(boolean keep);
    boolean isAnimationModeAccumulate();
    void setAnimationModeAccumulate(boolean accumulate);
    boolean isAnimationShowLegend();
    void setAnimationShowLegend(boolean show);
    /**
     * IMapPanelSettings declares this again with the same signature.
     */
    boolean isTinDataModified();
    void setTinDataModified(boolean modified);
    /**
     * Takes only a property name, so this call gives listeners no old or new value.
     */
    void firePropertyChange(String prop);
    String getListingOfModifiedChildren();
    LogSourceIdentifier getDescriptiveName();
    List<? extends ICommonWorkspaceSettings> getChildren();
    void fireZoomToMapEvent(MinMaxBox boundingBox, ICoordinateConversion converter, boolean willPrompt);
    /**
     * A query despite its verb-like name; setPreventDataLoading changes it.
     */
    boolean preventDataLoading();
    void setPreventDataLoading(boolean prevent);
}

