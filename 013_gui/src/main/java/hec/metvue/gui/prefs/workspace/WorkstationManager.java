/*
 * Holds the program-wide settings as one lazily made singleton on a fixed node of the preferences
 * root, with a child node for each manager and one for every work session. Construction only
 * builds the managers; loadSettings then reads the inherited values, the unit aliases and the
 * sessions, and saveSettings writes the same parts back, with the sessions last. Most options go
 * straight through the node, with a default on each get, so a value that is set is seen by the
 * next get before any save. Session changes, focus moves and unit-system changes are announced
 * through the inherited property change handler, and the TIN-modified flag and unit changes are
 * passed down to every session.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.base.util.UnitAliasFactory;
import hec.metvue.gui.prefs.ProjectPreferences;
import hec.metvue.gui.prefs.coordinates.PrefsCoordinateSystemManager;
import hec.metvue.gui.prefs.attributes.PrefsAttributeManager;
import hec.metvue.gui.prefs.palette.PrefsPaletteManager;
import hec.metvue.gui.prefs.palette.PrefsScaleManager;
import hec.metvue.gui.prefs.patterns.DisaggregationPatternManager;
import hec.metvue.gui.prefs.patterns.TemporalTransformationManager;
import hec.metvue.util.interfaces.attribute.IAttributeManager;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemManager;
import hec.metvue.util.interfaces.palette.IPaletteManager;
import hec.metvue.util.interfaces.pattern.IPatternManager;
import hec.metvue.util.interfaces.pattern.ITemporalTransformationManager;
import hec.metvue.util.interfaces.prefs.IGage2TinOptions;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.scale.IScaleManager;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.UnitConversion.UNITFAMILY;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javafx.geometry.Side;

import javax.swing.JComponent;

/**
 * The workstation: the root of the project settings tree, kept in the node
 * {@link #ROOT_PREFERENCES_PATH} of the project file's preferences (Preferences.userRoot(), which
 * FilePreferencesFactory points at the project file). It holds the work sessions, the managers of
 * the named palettes, scales, patterns and coordinate systems, and the program-wide options; the
 * sessions and their map panels inherit its settings.
 */
public class WorkstationManager extends BaseWorkSettings implements IWorkstationManager {

    /** The workstation's node under the preferences root. */
    public static final String ROOT_PREFERENCES_PATH = "hec/mpvt/workstationSettings_v1";

    /**
     * Guarded by the class lock of the two static synchronized methods below.
     */
    private static WorkstationManager instance;

    /**
     * Kept in load or add order, which sets the order of saving, of unit-change notification and
     * of the modified listing.
     */
    private final List<IWorkSession> workSessions = new ArrayList<>();
    private final ICoordinateSystemManager coordinateSystemManager;
    private final ITemporalTransformationManager temporalTransformationManager;
    private IPatternManager patternManager;
    private IScaleManager scaleManager;
    private IPaletteManager paletteManager;
    private IAttributeManager attributeManager;
    private IGage2TinOptions gage2TinOptions;
    private ITINProviderManager tinProviderManager;
    private boolean forceSave;
    private boolean preventDataLoading;

    /**
     * The workstation of the open project, made from the preferences root on first use and again
     * after {@link #clearWorkstationManager()}.
     */
    public static synchronized WorkstationManager getWorkstationManager() {
        if (instance == null) {
            // kept before its sessions are read, since their settings ask the workstation for the project folder
            instance = new WorkstationManager(Preferences.userRoot().node(ROOT_PREFERENCES_PATH));
            // Load problems are logged one by one instead of thrown, so a project with a damaged
            // session still opens with the sessions that could be read.
            for (ErrorMessage error : instance.loadSettings()) {
                MetVueLogger.log(WorkstationManager.class.getName(), instance.getDescriptiveName(), error.getLevel(), error.getMessage());
            }
        }
        return instance;
    }

    /** Forgets the workstation, so that the next call reads the project that is open then. */
    public static synchronized void clearWorkstationManager() {
        // Only the reference is dropped; nothing is saved here, so callers must call saveSettings
        // first if changes are to be kept.
        instance = null;
    }

    /** A workstation on the node; loadSettings reads its values and sessions. */
    protected WorkstationManager(Preferences node) {
        // A null parent makes this the root of the settings tree.
        super(null, node, "Workstation");
        // Each manager owns its own child node, so their keys cannot collide with the
        // workstation's own values.
        coordinateSystemManager = new PrefsCoordinateSystemManager(node.node("coordinatesystems"));
        temporalTransformationManager = new TemporalTransformationManager(node.node("temporaltransformationpatterns"));
        patternManager = new DisaggregationPatternManager(node.node("disaggregationpatterns"), true);
        scaleManager = new PrefsScaleManager(node.node("scales"));
        paletteManager = new PrefsPaletteManager(node.node("palettes"));
        attributeManager = new PrefsAttributeManager(node.node("attributeschemas"));
    }

    /** Reads the workstation's own values, then each work session under its "sessions" node. */
    @Override
    public List<ErrorMessage> loadSettings() {
        // The inherited values are read first, and their errors start the list that the session
        // loaders add to.
        List<ErrorMessage> errors = super.loadSettings();
        // Unit aliases are loaded before the sessions, which may convert units while reading.
        UnitAliasFactory.load(_node.node("unitaliases"));
        // Cleared so that a second call reloads the sessions instead of appending duplicates.
        workSessions.clear();
        try {
            // Every child of the sessions node becomes one session, named after that child.
            for (String name : _node.node(WorkSession.SESSIONSNODENAMEBASE).childrenNames()) {
                workSessions.add(WorkspaceFactory.getWorkSession(this, name, errors, false));
            }
        } catch (Exception e) {
            // An exception here stops the loop, but the sessions already read stay in the list.
            errors.add(new ErrorMessage(Level.SEVERE, "Work sessions could not be read: " + e.getMessage()));
        }
        return errors;
    }

    /** Writes the workstation's values, its managers and every work session to the node. */
    @Override
    public void saveSettings() throws Exception {
        // The workstation's own values are written before the managers and sessions, matching the
        // load order.
        super.saveSettings();
        UnitAliasFactory.save(_node.node("unitaliases"));
        ((PrefsCoordinateSystemManager) coordinateSystemManager).saveSettings();
        temporalTransformationManager.updatePrefs(true);
        patternManager.updatePrefs(true);
        // The setters can install other implementations; those are not written here, because only
        // the preferences-backed types have saveSettings.
        if (scaleManager instanceof PrefsScaleManager) {
            ((PrefsScaleManager) scaleManager).saveSettings();
        }
        if (paletteManager instanceof PrefsPaletteManager) {
            ((PrefsPaletteManager) paletteManager).saveSettings();
        }
        if (attributeManager != null) {
            attributeManager.saveSettings();
        }
        // The options object is made only on first request, so it is written only when something
        // asked for it.
        if (gage2TinOptions != null) {
            ((Gage2TinOptionsImpl) gage2TinOptions).persist();
        }
        // Sessions are saved last, each under its own node.
        for (IWorkSession session : workSessions) {
            session.saveSettings();
        }
    }

    private boolean getBoolean(String key, boolean def) {
        return _node.getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        _node.putBoolean(key, value);
    }

    /**
     * The default's name doubles as the fallback string, so def must not be null; a stored name
     * that is not a constant of the type yields def, for example "Zoom" stored for the zoom choice
     * gives FullExtents.
     */
    private <E extends Enum<E>> E getEnum(Class<E> type, String key, E def) {
        try {
            return Enum.valueOf(type, _node.get(key, def.name()));
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    /**
     * Stores the constant's name, which getEnum reads back with Enum.valueOf; value must not be
     * null.
     */
    private void putEnum(String key, Enum<?> value) {
        _node.put(key, value.name());
    }

    private Color getColor(String key, Color def) {
        // The int is the ARGB value from getRGB, and the true flag keeps its alpha byte; with
        // nothing stored, Color.BLACK round-trips through -16777216 (0xFF000000).
        return new Color(_node.getInt(key, def.getRGB()), true);
    }

    @Override
    public boolean isAnimateTileLegend() {
        return getBoolean("animatetilelegend", false);
    }

    @Override
    public void setAnimateTileLegend(boolean animate) {
        putBoolean("animatetilelegend", animate);
    }

    @Override
    public Side getAnimateLegendTileSide() {
        String side = _node.get("animatelegendtileside", null);
        // No stored side gives null, meaning no side was chosen; the setter removes the key for
        // null, so the two stay consistent.
        return side == null ? null : Side.valueOf(side);
    }

    @Override
    public void setAnimateLegendTileSide(Side side) {
        if (side == null) {
            _node.remove("animatelegendtileside");
        } else {
            putEnum("animatelegendtileside", side);
        }
    }

    @Override
    public int getAnimateLegendTileXSize() {
        // Zero is answered when no size was stored.
        return _node.getInt("animatelegendtilexsize", 0);
    }

    @Override
    public void setAnimateLegendTileXSize(int x) {
        _node.putInt("animatelegendtilexsize", x);
    }

    @Override
    public int getAnimateLegendTileYSize() {
        return _node.getInt("animatelegendtileysize", 0);
    }

    @Override
    public void setAnimateLegendTileYSize(int y) {
        _node.putInt("animatelegendtileysize", y);
    }

    @Override
    public Rectangle getAnimateLegendLayeredRect() {
        Preferences n = _node.node("animatelegendlayeredrect");
        // Each part defaults to 0, so with nothing stored the answer is an empty rectangle at the
        // origin.
        return new Rectangle(n.getInt("x", 0), n.getInt("y", 0), n.getInt("width", 0), n.getInt("height", 0));
    }

    @Override
    public void setAnimateLegendLayeredRect(Rectangle rect) {
        // The rectangle is kept as four ints in its own child node, not as one string.
        Preferences n = _node.node("animatelegendlayeredrect");
        n.putInt("x", rect.x);
        n.putInt("y", rect.y);
        n.putInt("width", rect.width);
        n.putInt("height", rect.height);
    }

    @Override
    public void setAnimateLegendLayerBkgTransparent(boolean trans) {
        putBoolean("animatelegendlayerbkgtransparent", trans);
    }

    @Override
    public boolean isAnimateLegendLayerBkgTransparent() {
        return getBoolean("animatelegendlayerbkgtransparent", false);
    }

    /** The project file the preferences root is kept in, or null when it is kept in none. */
    @Override
    public File getPreferencesFile() {
        Preferences root = Preferences.userRoot();
        // A file is answered only when the root is the project-backed implementation and has a
        // path; any other preferences store gives null.
        if (root instanceof ProjectPreferences && ((ProjectPreferences) root).getProjectFilePath() != null) {
            return new File(((ProjectPreferences) root).getProjectFilePath());
        }
        return null;
    }

    /** The folder of the project file. */
    @Override
    public File getProjectDirectory() {
        File file = getPreferencesFile();
        // The path is made absolute first, so a bare name such as "proj.xml" still has a parent
        // folder instead of null.
        return file == null ? null : file.getAbsoluteFile().getParentFile();
    }

    /** The folder that saved paths are made relative to, or null when paths are saved as they are. */
    @Override
    public File getProjectDirectoryForSave() {
        // Saved paths are made relative only when that option is on; null tells callers to store
        // paths unchanged.
        return isSavePathsAsRelative() ? getProjectDirectory() : null;
    }

    @Override
    public String getRootPreferencesPath() {
        return ROOT_PREFERENCES_PATH;
    }

    @Override
    public void setForceSave(boolean force) {
        forceSave = force;
    }

    /** True while every setting is written on save, changed or not. */
    @Override
    public boolean isForceSave() {
        return forceSave;
    }

    @Override
    public void setSavePathsAsRelative(boolean asRelative) {
        putBoolean("savepathsasrelative", asRelative);
    }

    @Override
    public boolean isSavePathsAsRelative() {
        return getBoolean("savepathsasrelative", false);
    }

    @Override
    public List<IWorkSession> getWorkSessions() {
        // A read-only view; changes must go through addWorkSession and removeWorkSession so that
        // the events fire.
        return Collections.unmodifiableList(workSessions);
    }

    @Override
    public List<IWorkSession> getChildren() {
        return getWorkSessions();
    }

    /** Adds a session; false when it is already there. */
    @Override
    public boolean addWorkSession(IWorkSession session) {
        // The duplicate check uses the session's equals, and a duplicate fires no event.
        if (workSessions.contains(session)) {
            return false;
        }
        workSessions.add(session);
        // The session is the new value and the old value is null, so listeners can tell additions
        // from removals.
        _propertyChangeHandler.firePropertyChange("worksessionadded", null, session);
        return true;
    }

    /** Removes a session and its stored settings; false when it is not there. */
    @Override
    public boolean removeWorkSession(IWorkSession session) {
        if (!workSessions.remove(session)) {
            return false;
        }
        // The session's stored settings are deleted before the event, so listeners see it already
        // gone from the node as well as from the list.
        session.deleteSettings();
        _propertyChangeHandler.firePropertyChange("worksessionremoved", session, null);
        return true;
    }

    @Override
    public void fireWorkSessionGainedFocus(IWorkSession session, JComponent component) {
        // The focus events carry the component as the old value and the session or map panel as
        // the new one.
        _propertyChangeHandler.firePropertyChange("worksessiongainedfocus", component, session);
    }

    @Override
    public void fireWorkSessionLostFocus(IWorkSession session, JComponent component) {
        _propertyChangeHandler.firePropertyChange("worksessionlostfocus", component, session);
    }

    @Override
    public void fireMapPanelGainedFocus(IMapPanelSettings mapPanel, JComponent component) {
        _propertyChangeHandler.firePropertyChange("mappanelgainedfocus", component, mapPanel);
    }

    @Override
    public void fireMapPanelLostFocus(IMapPanelSettings mapPanel, JComponent component) {
        _propertyChangeHandler.firePropertyChange("mappanellostfocus", component, mapPanel);
    }

    @Override
    public void fireMapPanelTinDataChanged(Object o) {
        _propertyChangeHandler.firePropertyChange("mappaneltindatachanged", null, o);
    }

    @Override
    public ZoomOverviewChoice getZoomOverviewChoice() {
        // Each enum option has its own default, used when nothing or an unknown name is stored.
        return getEnum(ZoomOverviewChoice.class, "zoomoverviewchoice", ZoomOverviewChoice.FullExtents);
    }

    @Override
    public void setZoomOverviewChoice(ZoomOverviewChoice choice) {
        putEnum("zoomoverviewchoice", choice);
    }

    @Override
    public MouseModeChoice getMouseMode() {
        return getEnum(MouseModeChoice.class, "mousemode", MouseModeChoice.Pan);
    }

    @Override
    public void setMouseMode(MouseModeChoice choice) {
        putEnum("mousemode", choice);
    }

    @Override
    public AnnotationLayerChoice getAnnotationLayerChoice() {
        return getEnum(AnnotationLayerChoice.class, "annotationlayerchoice", AnnotationLayerChoice.AboveData);
    }

    @Override
    public void setAnnotationLayerChoice(AnnotationLayerChoice choice) {
        putEnum("annotationlayerchoice", choice);
    }

    @Override
    public UNITFAMILY getUnitSystem() {
        // English units unless another family was stored.
        return getEnum(UNITFAMILY.class, "unitsystem", UNITFAMILY.english);
    }

    /** Sets the unit system and tells the sessions and map panels. */
    @Override
    public void setUnitSystem(UNITFAMILY preference) {
        putEnum("unitsystem", preference);
        // The value is stored before the event fires, so listeners reading getUnitSystem see the
        // new family.
        fireUnitSystemChangedEvent();
    }

    @Override
    public void fireUnitSystemChangedEvent() {
        // The workstation's own listeners are told first, then each session in list order.
        super.fireUnitSystemChangedEvent();
        for (IWorkSession session : workSessions) {
            session.fireUnitSystemChangedEvent();
        }
    }

    @Override
    public void setEnableMouseTracking(boolean enabled) {
        putBoolean("enablemousetracking", enabled);
    }

    @Override
    public boolean isEnableMouseTracking() {
        return getBoolean("enablemousetracking", true);
    }

    @Override
    public void setMimicMouseCursor(boolean enabled) {
        putBoolean("mimicmousecursor", enabled);
    }

    @Override
    public boolean isMimicMouseCursor() {
        return getBoolean("mimicmousecursor", false);
    }

    @Override
    public SwitchBlackAndWhite getPrintingSwitchBlackAndWhite() {
        return getEnum(SwitchBlackAndWhite.class, "printingswitchblackandwhite", SwitchBlackAndWhite.Never);
    }

    @Override
    public void setPrintingSwitchBlackAndWhite(SwitchBlackAndWhite choice) {
        putEnum("printingswitchblackandwhite", choice);
    }

    @Override
    public boolean isPrintingAddTitle() {
        return getBoolean("printingaddtitle", true);
    }

    @Override
    public void setPrintingAddTitle(boolean selected) {
        putBoolean("printingaddtitle", selected);
    }

    @Override
    public Font getPrintingTitleFont() {
        // The string has the form family-STYLE-size that Font.decode parses; with nothing stored,
        // a bold 14-point Dialog font is used.
        return Font.decode(_node.get("printingtitlefont", "Dialog-BOLD-14"));
    }

    @Override
    public void setPrintingTitleFont(Font font) {
        // Builds the same form getPrintingTitleFont decodes; for example, a bold italic 12-point
        // Arial becomes "Arial-BOLDITALIC-12".
        String style = font.isBold() ? (font.isItalic() ? "BOLDITALIC" : "BOLD") : (font.isItalic() ? "ITALIC" : "PLAIN");
        _node.put("printingtitlefont", font.getFamily() + "-" + style + "-" + font.getSize());
    }

    @Override
    public Color getPrintingFontColor() {
        return getColor("printingfontcolor", Color.BLACK);
    }

    @Override
    public void setPrintingFontColor(Color color) {
        // getRGB includes alpha, which getColor restores.
        _node.putInt("printingfontcolor", color.getRGB());
    }

    @Override
    public boolean isPrintingIncludeLegend() {
        return getBoolean("printingincludelegend", true);
    }

    @Override
    public void setPrintingIncludeLegend(boolean selected) {
        putBoolean("printingincludelegend", selected);
    }

    @Override
    public int getPrintingBorderWidth() {
        // A one-pixel border unless another width was stored.
        return _node.getInt("printingborderwidth", 1);
    }

    @Override
    public void setPrintingBorderWidth(int width) {
        _node.putInt("printingborderwidth", width);
    }

    @Override
    public Color getPrintingBorderColor() {
        return getColor("printingbordercolor", Color.BLACK);
    }

    @Override
    public void setPrintingBorderColor(Color color) {
        _node.putInt("printingbordercolor", color.getRGB());
    }

    @Override
    public boolean isImageSizeOptimized() {
        return getBoolean("imagesizeoptimized", true);
    }

    @Override
    public void setImageSizeOptimized(boolean optimize) {
        putBoolean("imagesizeoptimized", optimize);
    }

    @Override
    public int getImageSaveWidth() {
        // 800 by 600 pixels is the default image size until another is stored.
        return _node.getInt("imagesavewidth", 800);
    }

    @Override
    public void setImageSaveWidth(int width) {
        _node.putInt("imagesavewidth", width);
    }

    @Override
    public int getImageSaveHeight() {
        return _node.getInt("imagesaveheight", 600);
    }

    @Override
    public void setImageSaveHeight(int height) {
        _node.putInt("imagesaveheight", height);
    }

    @Override
    public String getImageSaveType() {
        return _node.get("imagesavetype", "png");
    }

    @Override
    public void setImageSaveType(String formatName) {
        _node.put("imagesavetype", formatName);
    }

    @Override
    public String getImageSaveDirectory() {
        // Null means no folder was chosen yet.
        return _node.get("imagesavedirectory", null);
    }

    @Override
    public void setImageSaveDirectory(String dir) {
        _node.put("imagesavedirectory", dir);
    }

    @Override
    public boolean isImageFilenameGeneratedFromTinName() {
        return getBoolean("imagefilenamefromtinname", true);
    }

    @Override
    public void setImageFilenameGeneratedFromTinName(boolean yes) {
        putBoolean("imagefilenamefromtinname", yes);
    }

    @Override
    public String getDefaultImageFilename() {
        return _node.get("defaultimagefilename", "image");
    }

    @Override
    public void setDefaultImageFilename(String filename) {
        _node.put("defaultimagefilename", filename);
    }

    @Override
    public boolean isGenerateUniqueImageFilename() {
        return getBoolean("generateuniqueimagefilename", false);
    }

    @Override
    public void setGenerateUniqueImageFilename(boolean unique) {
        putBoolean("generateuniqueimagefilename", unique);
    }

    @Override
    public IGage2TinOptions getGage2TinOptions() {
        // Made on first use with this workstation as its owner and reused afterwards.
        if (gage2TinOptions == null) {
            gage2TinOptions = new Gage2TinOptionsImpl(this);
        }
        return gage2TinOptions;
    }

    @Override
    public IScaleManager getScaleManager() {
        return scaleManager;
    }

    @Override
    public void setScaleManager(IScaleManager manager) {
        scaleManager = manager;
    }

    @Override
    public IPaletteManager getPaletteManager() {
        return paletteManager;
    }

    @Override
    public void setPaletteManager(IPaletteManager manager) {
        paletteManager = manager;
    }

    @Override
    public IAttributeManager getAttributeManager() {
        return attributeManager;
    }

    @Override
    public void setAttributeManager(IAttributeManager manager) {
        attributeManager = manager;
    }

    @Override
    public IPatternManager getPatternManager() {
        return patternManager;
    }

    @Override
    public void setPatternManager(IPatternManager manager) {
        patternManager = manager;
    }

    @Override
    public ITemporalTransformationManager getTemporalTransformationPatternManager() {
        return temporalTransformationManager;
    }

    @Override
    public ICoordinateSystemManager getCoordinateSystemManager() {
        return coordinateSystemManager;
    }

    @Override
    public boolean isReverseMouseWheel() {
        return getBoolean("reversemousewheel", false);
    }

    @Override
    public void setReverseMouseWheel(boolean reverse) {
        putBoolean("reversemousewheel", reverse);
    }

    @Override
    public boolean isShowDms() {
        return getBoolean("showdms", false);
    }

    @Override
    public void setShowDms(boolean showDms) {
        putBoolean("showdms", showDms);
    }

    @Override
    public boolean isAutoEncompassMapsWhenAdded() {
        return getBoolean("autoencompassmapswhenadded", true);
    }

    @Override
    public void setAutoEncompassMapsWhenAdded(boolean autoEncompass) {
        putBoolean("autoencompassmapswhenadded", autoEncompass);
    }

    @Override
    public boolean isAllowOptimizedDrawing() {
        return getBoolean("allowoptimizeddrawing", true);
    }

    @Override
    public void setAllowOptimizedDrawing(boolean draw) {
        putBoolean("allowoptimizeddrawing", draw);
    }

    @Override
    public int getOptimizedDrawingPixelsPerCellLimit() {
        // Defaults to 2 when no limit is stored.
        return _node.getInt("optimizeddrawingpixelspercelllimit", 2);
    }

    @Override
    public void setOptimizedDrawingPixelsPerCellLimit(int limit) {
        _node.putInt("optimizeddrawingpixelspercelllimit", limit);
    }

    /** The folder for temporary files: the stored one, else the system's. */
    @Override
    public String getTempfilesLocation() {
        // The system temporary folder is the default until a folder is stored.
        return _node.get("tempfileslocation", System.getProperty("java.io.tmpdir"));
    }

    @Override
    public ITINProviderManager getTinProviderManager() {
        return tinProviderManager;
    }

    @Override
    public void setTinProviderManager(ITINProviderManager manager) {
        tinProviderManager = manager;
    }

    @Override
    public String getPreferredDisplayUnits() {
        return _node.get("preferreddisplayunits", null);
    }

    @Override
    public String getPreferredDisplayUnits(String parameterName) {
        // A per-parameter entry in the child node wins; otherwise the overall preferred units are
        // answered, which may be null, so a parameter with no entry follows the overall choice.
        return _node.node("preferreddisplayunits").get(parameterName, getPreferredDisplayUnits());
    }

    @Override
    public void setPreferredDisplayUnits(String units) {
        _node.put("preferreddisplayunits", units);
    }

    @Override
    public String getAnimationImageSaveType() {
        return _node.get("animationimagesavetype", "png");
    }

    @Override
    public void setAnimationImageSaveType(String format) {
        _node.put("animationimagesavetype", format);
    }

    @Override
    public String getAnimationFilenameTemplatePrefix() {
        return _node.get("animationfilenametemplateprefix", "frame");
    }

    @Override
    public void setAnimationFilenameTemplatePrefix(String prefix) {
        _node.put("animationfilenametemplateprefix", prefix);
    }

    @Override
    public boolean isAnimationKeepImages() {
        return getBoolean("animationkeepimages", false);
    }

    @Override
    public void setAnimationKeepImages(boolean keep) {
        putBoolean("animationkeepimages", keep);
    }

    @Override
    public boolean isAnimationModeAccumulate() {
        return getBoolean("animationmodeaccumulate", false);
    }

    @Override
    public void setAnimationModeAccumulate(boolean accumulate) {
        putBoolean("animationmodeaccumulate", accumulate);
    }

    @Override
    public boolean isAnimationShowLegend() {
        return getBoolean("animationshowlegend", true);
    }

    @Override
    public void setAnimationShowLegend(boolean show) {
        putBoolean("animationshowlegend", show);
    }

    /** True when a map panel of any session holds TIN data that was changed and not saved. */
    @Override
    public boolean isTinDataModified() {
        // One modified session is enough to answer true.
        for (IWorkSession session : workSessions) {
            if (session.isTinDataModified()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTinDataModified(boolean modified) {
        // Passed down to every session, for example to clear the flag on all of them after data is
        // saved.
        for (IWorkSession session : workSessions) {
            session.setTinDataModified(modified);
        }
    }

    @Override
    public String getListingOfModifiedChildren() {
        StringBuilder s = new StringBuilder();
        for (IWorkSession session : workSessions) {
            // The sessions' listings are joined in session order with nothing added between them.
            s.append(session.getListingOfModifiedChildren());
        }
        return s.toString();
    }

    @Override
    public LogSourceIdentifier getDescriptiveName() {
        // A new identifier is made on each call, carrying the current name.
        return new LogSourceIdentifier("Workstation", getName());
    }

    @Override
    public boolean preventDataLoading() {
        return preventDataLoading;
    }

    @Override
    public void setPreventDataLoading(boolean prevent) {
        preventDataLoading = prevent;
    }
}
