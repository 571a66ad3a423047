/*
 * Declares the root of the settings tree. It holds the program-wide display, mouse, printing and
 * image-saving options, the list of work sessions, and the managers for scales, palettes,
 * attributes, patterns, temporal transformations and coordinate systems. Work sessions are added
 * and removed here. The fire methods announce focus changes of sessions and map panels, each with
 * the Swing component involved. Almost every option is a getter and setter pair, while the
 * preference file and the project directories can only be read.
 */
package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.interfaces.attribute.IAttributeManager;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemManager;
import hec.metvue.util.interfaces.palette.IPaletteManager;
import hec.metvue.util.interfaces.pattern.IPatternManager;
import hec.metvue.util.interfaces.pattern.ITemporalTransformationManager;
import hec.metvue.util.interfaces.scale.IScaleManager;
import hec.metvue.util.util.UnitConversion.UNITFAMILY;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.util.List;
import javafx.geometry.Side;
import javax.swing.JComponent;

/**
 * The workstation: the root of the project settings, its work sessions and the program-wide options.
 */
public interface IWorkstationManager extends ICommonWorkspaceSettings {
    /** What the overview map zooms to. */
    enum ZoomOverviewChoice { FullExtents, CurrentView }

    /** What a mouse drag on the map does. */
    enum MouseModeChoice { Pan, Zoom, Select }

    /** Whether annotations are drawn above or below the data. */
    enum AnnotationLayerChoice { AboveData, BelowData }

    /** When colours switch to black and white for printing. */
    enum SwitchBlackAndWhite { Never, Always }

    boolean isAnimateTileLegend();
    void setAnimateTileLegend(boolean animate);
    /**
     * The tile side uses the JavaFX Side enum (TOP, BOTTOM, LEFT, RIGHT), although the rest of
     * this interface uses AWT and Swing types.
     */
    Side getAnimateLegendTileSide();
    void setAnimateLegendTileSide(Side side);
    int getAnimateLegendTileXSize();
    void setAnimateLegendTileXSize(int x);
    int getAnimateLegendTileYSize();
    void setAnimateLegendTileYSize(int y);
    /**
     * The layered legend area is a single AWT Rectangle, so its location and size are read and set
     * together.
     */
    Rectangle getAnimateLegendLayeredRect();
    void setAnimateLegendLayeredRect(Rectangle rect);
    void setAnimateLegendLayerBkgTransparent(boolean trans);
    boolean isAnimateLegendLayerBkgTransparent();
    File getPreferencesFile();
    /**
     * A separate getter serves saving, so the directory used for writing need not be the one used
     * for reading.
     */
    File getProjectDirectory();
    File getProjectDirectoryForSave();
    String getRootPreferencesPath();
    void setForceSave(boolean force);
    boolean isForceSave();
    void setSavePathsAsRelative(boolean asRelative);
    boolean isSavePathsAsRelative();
    /**
     * Sessions are listed, added and removed here, while IWorkSession handles only its own map
     * panels.
     */
    List<IWorkSession> getWorkSessions();
    boolean addWorkSession(IWorkSession session);
    boolean removeWorkSession(IWorkSession session);
    /**
     * Each focus event names the session or panel and the Swing component that gained or lost
     * focus.
     */
    void fireWorkSessionGainedFocus(IWorkSession session, JComponent component);
    void fireWorkSessionLostFocus(IWorkSession session, JComponent component);
    void fireMapPanelGainedFocus(IMapPanelSettings mapPanel, JComponent component);
    void fireMapPanelLostFocus(IMapPanelSettings mapPanel, JComponent component);
    /**
     * The TIN data change event takes a plain Object, so this interface does not fix the type of
     * its payload.
     */
    void fireMapPanelTinDataChanged(Object o);
    IWorkstationManager.ZoomOverviewChoice getZoomOverviewChoice();
    void setZoomOverviewChoice(IWorkstationManager.ZoomOverviewChoice choice);
    IWorkstationManager.MouseModeChoice getMouseMode();
    void setMouseMode(IWorkstationManager.MouseModeChoice choice);
    IWorkstationManager.AnnotationLayerChoice getAnnotationLayerChoice();
    void setAnnotationLayerChoice(IWorkstationManager.AnnotationLayerChoice choice);
    UNITFAMILY getUnitSystem();
    void setUnitSystem(UNITFAMILY preference);
    void setEnableMouseTracking(boolean enabled);
    boolean isEnableMouseTracking();
    void setMimicMouseCursor(boolean enabled);
    boolean isMimicMouseCursor();
    IWorkstationManager.SwitchBlackAndWhite getPrintingSwitchBlackAndWhite();
    void setPrintingSwitchBlackAndWhite(IWorkstationManager.SwitchBlackAndWhite choice);
    boolean isPrintingAddTitle();
    void setPrintingAddTitle(boolean selected);
    Font getPrintingTitleFont();
    void setPrintingTitleFont(Font font);
    Color getPrintingFontColor();
    void setPrintingFontColor(Color color);
    boolean isPrintingIncludeLegend();
    void setPrintingIncludeLegend(boolean selected);
    int getPrintingBorderWidth();
    void setPrintingBorderWidth(int width);
    Color getPrintingBorderColor();
    void setPrintingBorderColor(Color color);
    boolean isImageSizeOptimized();
    void setImageSizeOptimized(boolean optimize);
    int getImageSaveWidth();
    void setImageSaveWidth(int width);
    int getImageSaveHeight();
    void setImageSaveHeight(int height);
    /**
     * The image type is a free-form format name String, not an enum, so any text can be stored.
     */
    String getImageSaveType();
    void setImageSaveType(String formatName);
    String getImageSaveDirectory();
    void setImageSaveDirectory(String dir);
    boolean isImageFilenameGeneratedFromTinName();
    void setImageFilenameGeneratedFromTinName(boolean yes);
    String getDefaultImageFilename();
    void setDefaultImageFilename(String filename);
    boolean isGenerateUniqueImageFilename();
    void setGenerateUniqueImageFilename(boolean unique);
    /**
     * The Gage2Tin options, the temporal transformation manager and the coordinate system manager
     * have getters only. The scale, palette, attribute and pattern managers can also be replaced
     * through setters.
     */
    IGage2TinOptions getGage2TinOptions();
    IScaleManager getScaleManager();
    void setScaleManager(IScaleManager manager);
    IPaletteManager getPaletteManager();
    void setPaletteManager(IPaletteManager manager);
    IAttributeManager getAttributeManager();
    void setAttributeManager(IAttributeManager manager);
    IPatternManager getPatternManager();
    void setPatternManager(IPatternManager manager);
    ITemporalTransformationManager getTemporalTransformationPatternManager();
    ICoordinateSystemManager getCoordinateSystemManager();
    boolean isReverseMouseWheel();
    void setReverseMouseWheel(boolean reverse);
    boolean isShowDms();
    void setShowDms(boolean showDms);
    boolean isAutoEncompassMapsWhenAdded();
    void setAutoEncompassMapsWhenAdded(boolean autoEncompass);
    boolean isAllowOptimizedDrawing();
    void setAllowOptimizedDrawing(boolean draw);
    /**
     * The pixels-per-cell limit is an int stored next to the isAllowOptimizedDrawing switch.
     */
    int getOptimizedDrawingPixelsPerCellLimit();
    void setOptimizedDrawingPixelsPerCellLimit(int limit);
}

