/*
 * Holds the six values that lay out an animation legend behind the IWorkstationManager interface,
 * so it can be passed to code typed against that interface. The six values are whether it is
 * tiled, the tile side, the tile width and height, a layered rectangle, and whether the layered
 * background is transparent. Values arrive either through the setters or through the copy
 * constructor, which snapshots them from another manager and takes its own copy of the rectangle.
 * The legend getters and setters read and write plain fields, with no checks and no change events.
 * Of the other methods, a few return fixed results or do nothing, and the rest throw
 * UnsupportedOperationException, so code that receives this object must keep to the legend members
 * and those few.
 */
package hec.metvue.gui.dialogs.animate;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.interfaces.attribute.IAttributeManager;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemManager;
import hec.metvue.util.interfaces.palette.IPaletteManager;
import hec.metvue.util.interfaces.pattern.IPatternManager;
import hec.metvue.util.interfaces.pattern.ITemporalTransformationManager;
import hec.metvue.util.interfaces.prefs.IAggregationOptions;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings.ImageRotationCenterpointChoice;
import hec.metvue.util.interfaces.prefs.IDepthAreaDurationOptions;
import hec.metvue.util.interfaces.prefs.IGage2TinOptions;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.ITimeSeriesSaveOptions;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.scale.IScaleManager;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.util.UnitConversion.UNITFAMILY;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import javafx.geometry.Side;

import javax.swing.JComponent;

/**
 * An object of this class stands in for a workstation manager only as far as the legend members
 * go. Methods such as saveSettings, getNode and getWorkSessions throw, so it must not be handed to
 * code that persists settings or walks the session tree.
 */
public class AnimateLegendSettings implements IWorkstationManager {
    /**
     * Whether the legend is drawn as a tile; false after the no-argument constructor.
     */
    private boolean animateTileLegend;
    /**
     * Side of the view the tile sits on, using the JavaFX Side enum; null after the no-argument
     * constructor and may be set back to null, so readers must handle null.
     */
    private Side animateLegendTileSide;
    /**
     * Tile width; no range is enforced, so zero or negative values pass through the setter and the
     * copy constructor unchanged.
     */
    private int animateLegendTileXSize;
    /**
     * Tile height; same rules as the width, and 0 after the no-argument constructor.
     */
    private int animateLegendTileYSize;
    /**
     * Bounds for the layered legend; non-null after the no-argument constructor, but both the copy
     * constructor and the setter can leave it null.
     */
    private Rectangle animateLegendLayeredRect;
    /**
     * Whether the layered legend background is transparent; false by default.
     */
    private boolean animateLegendLayerBkgTransparent;
    
    /**
     * Leaves the flags false, the sizes 0 and the side null, and gives the rectangle an empty
     * instance at x 0, y 0, width 0, height 0.
     */
    public AnimateLegendSettings() {
        // Allocating here means a freshly built object returns a usable Rectangle from
        // getAnimateLegendLayeredRect rather than null.
        animateLegendLayeredRect = new Rectangle();
    }
    
    /**
     * Snapshot of another manager's legend values; o must not be null, since the first call on it
     * would throw NullPointerException. Only the six legend getters are called, so another
     * AnimateLegendSettings works as a source even though most of its other methods throw.
     */
    public AnimateLegendSettings(IWorkstationManager o) {
        this.animateTileLegend = o.isAnimateTileLegend();
        this.animateLegendTileSide = o.getAnimateLegendTileSide();
        this.animateLegendTileXSize = o.getAnimateLegendTileXSize();
        this.animateLegendTileYSize = o.getAnimateLegendTileYSize();
        // The source getter is called twice, once for the null test and once for the copy. new
        // Rectangle(Rectangle) copies x, y, width and height, so a source rectangle of (10, 20,
        // 300, 40) becomes a separate (10, 20, 300, 40) that later edits on either side do not
        // reach. A null source rectangle stays null.
        this.animateLegendLayeredRect = (o.getAnimateLegendLayeredRect() == null) ? null : new Rectangle(o.getAnimateLegendLayeredRect());
        this.animateLegendLayerBkgTransparent = o.isAnimateLegendLayerBkgTransparent();
    }

    /**
     * The legend accessors from here down read and write their fields directly: no validation, no
     * copying and no change events.
     */
    @Override
    public boolean isAnimateTileLegend() {
        return animateTileLegend;
    }

    @Override
    public void setAnimateTileLegend(boolean animate) {
        // The value takes effect only for code that reads it back later; nothing is redrawn from
        // here.
        animateTileLegend = animate;
    }

    @Override
    public Side getAnimateLegendTileSide() {
        return animateLegendTileSide;
    }

    @Override
    public void setAnimateLegendTileSide(Side side) {
        // Stores the value as given, null included.
        animateLegendTileSide = side;
    }

    @Override
    public int getAnimateLegendTileXSize() {
        return animateLegendTileXSize;
    }

    @Override
    public void setAnimateLegendTileXSize(int x) {
        // For example, setAnimateLegendTileXSize(-5) stores -5; any range checks belong to
        // callers.
        animateLegendTileXSize = x;
    }

    @Override
    public int getAnimateLegendTileYSize() {
        return animateLegendTileYSize;
    }

    @Override
    public void setAnimateLegendTileYSize(int y) {
        animateLegendTileYSize = y;
    }

    /**
     * Returns the stored reference itself, not a copy. A caller that changes the returned
     * rectangle's width therefore changes this object's state too, unlike the copy constructor,
     * which detaches it.
     */
    @Override
    public Rectangle getAnimateLegendLayeredRect() {
        return animateLegendLayeredRect;
    }

    @Override
    public void setAnimateLegendLayeredRect(Rectangle rect) {
        // Keeps the caller's rectangle by reference, so the caller's later edits show through
        // getAnimateLegendLayeredRect; null is accepted.
        animateLegendLayeredRect = rect;
    }

    @Override
    public void setAnimateLegendLayerBkgTransparent(boolean trans) {
        // Plain field write; no listener is told of the change.
        animateLegendLayerBkgTransparent = trans;
    }

    @Override
    public boolean isAnimateLegendLayerBkgTransparent() {
        return animateLegendLayerBkgTransparent;
    }

    /**
     * From here on, project-file and preference-path queries throw UnsupportedOperationException,
     * so code that resolves files or relative paths through this object fails at the first call.
     */
    public File getPreferencesFile() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public File getProjectDirectory() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public File getProjectDirectoryForSave() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * No preference root path is kept, so there is no string to return and the call throws.
     */
    public String getRootPreferencesPath() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The force-save flag can be neither set nor read here; both directions throw.
     */
    public void setForceSave(boolean force) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isForceSave() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The relative-path flag for saving throws on write and on read alike.
     */
    public void setSavePathsAsRelative(boolean asRelative) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isSavePathsAsRelative() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The work-session list throws, which also makes getChildren throw, since it delegates here.
     */
    @Override
    public List<IWorkSession> getWorkSessions() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Adding or removing a session throws instead of returning false, so callers cannot use the
     * result to test membership.
     */
    public boolean addWorkSession(IWorkSession session) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean removeWorkSession(IWorkSession session) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Focus events for work sessions and map panels are not dispatched; each call throws instead
     * of notifying listeners.
     */
    public void fireWorkSessionGainedFocus(IWorkSession session, JComponent component) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void fireWorkSessionLostFocus(IWorkSession session, JComponent component) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void fireMapPanelGainedFocus(IMapPanelSettings mapPanel, JComponent component) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void fireMapPanelLostFocus(IMapPanelSettings mapPanel, JComponent component) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Notification of TIN data changes throws as well, while isTinDataModified further down
     * reports false.
     */
    @Override
    public void fireMapPanelTinDataChanged(Object o) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Zoom, mouse-mode and annotation-layer choices have no stored value; their getters and
     * setters throw alike.
     */
    public IWorkstationManager.ZoomOverviewChoice getZoomOverviewChoice() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setZoomOverviewChoice(IWorkstationManager.ZoomOverviewChoice choice) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IWorkstationManager.MouseModeChoice getMouseMode() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setMouseMode(IWorkstationManager.MouseModeChoice choice) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IWorkstationManager.AnnotationLayerChoice getAnnotationLayerChoice() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setAnnotationLayerChoice(IWorkstationManager.AnnotationLayerChoice choice) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The unit system is not held here; getUnitSystem throws, so callers wanting a unit family
     * need a full manager.
     */
    @Override
    public UNITFAMILY getUnitSystem() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setUnitSystem(UNITFAMILY preference) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The mouse-tracking and cursor-mimicking flags throw on both read and write.
     */
    public void setEnableMouseTracking(boolean enabled) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isEnableMouseTracking() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setMimicMouseCursor(boolean enabled) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isMimicMouseCursor() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The printing options all throw, and none of them has a default value here. These cover
     * black-and-white switching, the title and its font, font colour, legend inclusion, and border
     * width and colour.
     */
    public IWorkstationManager.SwitchBlackAndWhite getPrintingSwitchBlackAndWhite() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setPrintingSwitchBlackAndWhite(IWorkstationManager.SwitchBlackAndWhite choice) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isPrintingAddTitle() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setPrintingAddTitle(boolean selected) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Font getPrintingTitleFont() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setPrintingTitleFont(Font font) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Color getPrintingFontColor() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setPrintingFontColor(Color color) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isPrintingIncludeLegend() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setPrintingIncludeLegend(boolean selected) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getPrintingBorderWidth() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setPrintingBorderWidth(int width) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Color getPrintingBorderColor() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setPrintingBorderColor(Color color) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Image-save settings throw on read and write, covering size optimisation, width, height,
     * format, directory and file naming.
     */
    public boolean isImageSizeOptimized() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setImageSizeOptimized(boolean optimize) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getImageSaveWidth() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setImageSaveWidth(int width) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getImageSaveHeight() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setImageSaveHeight(int height) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getImageSaveType() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setImageSaveType(String formatName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getImageSaveDirectory() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setImageSaveDirectory(String dir) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isImageFilenameGeneratedFromTinName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setImageFilenameGeneratedFromTinName(boolean yes) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getDefaultImageFilename() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setDefaultImageFilename(String filename) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isGenerateUniqueImageFilename() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setGenerateUniqueImageFilename(boolean unique) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Access to the managers for gage options, scales, palettes, attributes, patterns, temporal
     * transformations and coordinate systems throws; no manager instance is kept.
     */
    @Override
    public IGage2TinOptions getGage2TinOptions() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IScaleManager getScaleManager() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setScaleManager(IScaleManager manager) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IPaletteManager getPaletteManager() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPaletteManager(IPaletteManager manager) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IAttributeManager getAttributeManager() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setAttributeManager(IAttributeManager manager) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IPatternManager getPatternManager() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPatternManager(IPatternManager manager) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ITemporalTransformationManager getTemporalTransformationPatternManager() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ICoordinateSystemManager getCoordinateSystemManager() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Display and drawing preferences from here down to the pixels-per-cell limit throw in both
     * directions.
     */
    public boolean isReverseMouseWheel() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setReverseMouseWheel(boolean reverse) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isShowDms() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setShowDms(boolean showDms) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isAutoEncompassMapsWhenAdded() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setAutoEncompassMapsWhenAdded(boolean autoEncompass) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isAllowOptimizedDrawing() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setAllowOptimizedDrawing(boolean draw) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getOptimizedDrawingPixelsPerCellLimit() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setOptimizedDrawingPixelsPerCellLimit(int limit) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * No parent is known, and getParent throws rather than returning null, so code that climbs the
     * settings tree must not start from this object.
     */
    @Override
    public ICommonWorkspaceSettings getParent() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IDepthAreaDurationOptions getDepthAreaDurationOptions() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IAggregationOptions getAggregationOptions() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Throws rather than giving a Preferences node, so nothing is read from or written to the
     * preferences store through this object.
     */
    @Override
    public Preferences getNode() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Declares a checked Exception but raises the unchecked UnsupportedOperationException. A catch
     * of Exception around the call still catches it, because that class extends RuntimeException.
     */
    public void saveSettings() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deleteSettings() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The change-event trigger for the unit system throws, as do the scale, palette and
     * attribute-schema events below, so no listener hears of such changes through this object.
     */
    public void fireUnitSystemChangedEvent() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Scale, palette and attribute-schema names throw, including their asInherited overloads and
     * their inheritance queries.
     */
    @Override
    public String getScaleName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isScaleNameInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setScaleName(String scaleName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setScaleName(String scaleName, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void fireScaleDefinitionChangedEvent() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getPaletteName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPaletteName(String paletteName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPaletteName(String paletteName, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isPaletteNameInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void firePaletteDefinitionChangedEvent() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getAttributeSchemaName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setAttributeSchemaName(String attributeManagerName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setAttributeSchemaName(String attributeManagerName, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isAttributeSchemaNameInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void fireAttributeSchemaDefinitionChangedEvent() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The temp-file location, the DSS file create version and the unzip location throw, together
     * with their asInherited variants and inheritance queries.
     */
    @Override
    public String getTempfilesLocation() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ICommonWorkspaceSettings.DSSFileCreateVersion getDssFileCreateVersion() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setDssFileCreateVersion(ICommonWorkspaceSettings.DSSFileCreateVersion version) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setDssFileCreateVersion(ICommonWorkspaceSettings.DSSFileCreateVersion version, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isDssFileCreateVersionInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getZipFileUnzipLocation() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setZipFileUnzipLocation(String location) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setZipFileUnzipLocation(String location, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isZipFileUnzipLocationInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The border and layer reader lists, for both the main view and the basin-average view, throw
     * on get, set, include, fire and inheritance query.
     */
    @Override
    public List<IVectorDataReader> getBordersAndLayers() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setBordersAndLayers(List<IVectorDataReader> readers) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setBordersAndLayers(List<IVectorDataReader> readers, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void fireBordersAndLayersPropertyChangedEvent() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isBordersAndLayersInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void includeBordersAndLayersInView(List<IVectorDataReader> readers) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<IVectorDataReader> getBasinAverageBordersAndLayers() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setBasinAverageBordersAndLayers(List<IVectorDataReader> readers) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setBasinAverageBordersAndLayers(List<IVectorDataReader> readers, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void fireBasinAverageBordersAndLayersPropertyChangedEvent() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isBasinAverageBordersAndLayersInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void includeBasinAverageBordersAndLayersInView(List<IVectorDataReader> readers) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Background colour, display time zone, the map projection converter and the
     * coordinate-adjustment flag throw, each with its inherited variants.
     */
    @Override
    public Color getMapWindowBackgroundColor() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setMapWindowBackgroundColor(Color color) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setMapWindowBackgroundColor(Color color, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isMapWindowBackgroundColorInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public TimeZone getTimeZoneForDisplay() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setTimeZoneForDisplay(TimeZone tz) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setTimeZoneForDisplay(TimeZone tz, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isTimeZoneForDisplayInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ICoordinateConversion getMapProjectionCoordinateConverter() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setMapProjectionCoordinateConverter(ICoordinateConversion converter) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setMapProjectionCoordinateConverter(ICoordinateConversion converter, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isMapProjectionCoordinateConverterInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isProjectionCoordinatesAdjustedForData() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setProjectionCoordinatesAdjustedForData(Boolean isAdjust) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setProjectionCoordinatesAdjustedForData(Boolean isAdjust, boolean inherit) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isProjectionCoordinatesAdjustedForDataInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Layer control, time-series save options, the polygon-average method and the rotation
     * centerpoint throw on every accessor listed here.
     */
    @Override
    public ILayerControlSettings getLayerControl() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setLayerControl(ILayerControlSettings options) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setLayerControl(ILayerControlSettings options, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isLayerControlInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setTimeSeriesSaveOptions(ITimeSeriesSaveOptions saveOptions) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ITimeSeriesSaveOptions getTimeSeriesSaveOptions() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isTimeSeriesSaveOptionsInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setTimeSeriesSaveOptions(ITimeSeriesSaveOptions saveOptions, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean getGriddedDataPolygonAvgCompMethodUsingGridCellAvg() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(Boolean isUsingGridCellAvg) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isGriddedDataPolygonAvgCompMethodUsingGridCellAvgInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(Boolean isUsingGridCellAvg, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ImageRotationCenterpointChoice getRotationCenterpointChoice() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setRotationCenterpointChoice(ImageRotationCenterpointChoice choice) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setRotationCenterpointChoice(ImageRotationCenterpointChoice choice, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isRotationCenterpointChoiceInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * No TIN provider manager is held; get, set and the settings-changed event all throw.
     */
    @Override
    public ITINProviderManager getTinProviderManager() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setTinProviderManager(ITINProviderManager manager) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void fireTinProviderSettingsChangedEvent() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Map, basin-average map and annotation file locations throw, as do the annotation file lists
     * for either value of useInherited.
     */
    @Override
    public String getMapFilesLocation() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setMapFilesLocation(String location) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setMapFilesLocation(String location, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isMapFilesLocationInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getBasinAverageMapFilesLocation() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setBasinAverageMapFilesLocation(String location) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setBasinAverageMapFilesLocation(String location, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isBasinAverageMapFilesLocationInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getAnnotationFilesLocation() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setAnnotationFilesLocation(String location) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setAnnotationFilesLocation(String location, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isAnnotationFilesLocationInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<IAnnotationFile> getAnnotationFiles(boolean useInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setAnnotationFiles(List<IAnnotationFile> file) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setAnnotationFiles(List<IAnnotationFile> file, boolean asInherited) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isAnnotationLayerInherited() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void fireAnnotationLayerPropertyChangedEvent() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Tree-active, active and hidden state are not tracked; these calls throw rather than report
     * false.
     */
    public boolean isTreeActive() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isActive() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setActive(boolean active) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isHidden() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setHidden(boolean hidden) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Zoom-to-map events for one reader or for a list throw; the bounding-box overload further
     * down throws too.
     */
    public void fireZoomToMapEvent(IVectorDataReader reader, boolean willPrompt) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void fireZoomToMapEvent(List<IVectorDataReader> allActiveReaderList, boolean willPrompt) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Weak properties and weak listener registration throw, so no listener can be attached;
     * firePropertyChange below does nothing in any case.
     */
    public Map<String, Object> getWeakProperties() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addWeakPropertyChangeListener(PropertyChangeListener listener) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removeWeakPropertyChangeListener(PropertyChangeListener listener) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Preferred display units throw, for both the default lookup and the per-parameter lookup, and
     * for the setter.
     */
    @Override
    public String getPreferredDisplayUnits() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getPreferredDisplayUnits(String parameterName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPreferredDisplayUnits(String units) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The animation options from here, including isAnimationShowLegend, throw. Only the legend
     * layout fields above are held, not whether the legend is shown or how frames are saved.
     */
    @Override
    public String getAnimationImageSaveType() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setAnimationImageSaveType(String format) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getAnimationFilenameTemplatePrefix() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setAnimationFilenameTemplatePrefix(String prefix) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isAnimationKeepImages() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setAnimationKeepImages(boolean keep) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isAnimationModeAccumulate() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setAnimationModeAccumulate(boolean accumulate) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isAnimationShowLegend() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setAnimationShowLegend(boolean show) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Fixed answer: the TIN data is reported unmodified on every call, and because
     * setTinDataModified throws, this answer cannot change.
     */
    public boolean isTinDataModified() {
        return false;
    }

    public void setTinDataModified(boolean modified) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Empty body: the property name is ignored and nothing is notified, so calling it never
     * throws.
     */
    @Override
    public void firePropertyChange(String prop) {
        
    }

    /**
     * Returns an empty string rather than a listing, so no modified children are ever reported.
     */
    public String getListingOfModifiedChildren() {
        return "";
    }

    /**
     * Builds a new LogSourceIdentifier with its no-argument constructor on each call, so two calls
     * give two distinct instances.
     */
    @Override
    public LogSourceIdentifier getDescriptiveName() {
        return new LogSourceIdentifier();
    }

    /**
     * Delegates to getWorkSessions, which throws UnsupportedOperationException, so this method
     * throws too.
     */
    public List<IWorkSession> getChildren() {
        return getWorkSessions();
    }

    /**
     * The bounding-box zoom variant throws like the reader-based variants above.
     */
    public void fireZoomToMapEvent(MinMaxBox boundingBox, ICoordinateConversion converter, boolean willPrompt) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Constant false, and setPreventDataLoading below ignores its argument, so data loading is
     * never reported as prevented.
     */
    @Override
    public boolean preventDataLoading() {
        return false;
    }

    /**
     * Empty body: the flag is discarded, which keeps preventDataLoading fixed at false.
     */
    @Override
    public void setPreventDataLoading(boolean prevent) {
        
    }
    
}
