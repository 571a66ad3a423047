/*
 * Holds the choices for projecting a TIN into files (the extents source, a custom extent box and a
 * file-name pattern) and persists them in a Preferences node. The constructor loads stored values,
 * and the setters mark the settings changed. saveSettings writes them back only when something
 * changed or a save is forced, storing the pattern relative to the project directory.
 * makeProjectionTIN builds the target grid over the custom box with a fixed Lfm projection, and
 * getTinStorageObject turns the pattern plus a date range into a file object.
 */
package hec.metvue.plugins.tinprovider.base.file;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.client.util.DateTimePatternUtil;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.plugins.tinprovider.base.common.AbstractProjectionSettings;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionPanelSettings;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionPanelSettings.TargetExtents;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.FileHelper;

import java.awt.Component;
import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class TinFileProjectionSettings extends AbstractProjectionSettings {

    /**
     * Preference keys; loadSettings and saveSettings must use the same names, or stored values are
     * ignored on load.
     */
    private static final String EXTENTS_FROM_KEY = "extentsfrom";
    private static final String CUSTOM_COORD_X1_KEY = "customcoordx1";
    private static final String CUSTOM_COORD_Y1_KEY = "customcoordy1";
    private static final String CUSTOM_COORD_X2_KEY = "customcoordx2";
    private static final String CUSTOM_COORD_Y2_KEY = "customcoordy2";
    private static final String TIN_FILE_PATTERN_KEY = "tinfilepattern";

    /**
     * May be null, in which case nothing is loaded or saved.
     */
    private final Preferences preferences;
    private final String providerProjectionSettingsName;

    private TargetExtents targetExtents = TargetExtents.SourceTin;
    /**
     * NaN corners mark the box as unset; saveSettings writes the coordinates only when all four
     * are finite.
     */
    private MinMaxBox customCoord = new MinMaxBox(new XYPoint(Double.NaN, Double.NaN), new XYPoint(Double.NaN, Double.NaN));
    /**
     * The default pattern contains '%' tokens, so resolveTinFileObject expands it through
     * DateTimePatternUtil for each date range.
     */
    private String tinFilePattern = "%t%%durfmt1%_%e:yyyyMMMdd_HHmm%.tin";

    /**
     * Set by the setters and by copies, and cleared after a load or save; while it is false,
     * saveSettings skips writing unless a save is forced.
     */
    private boolean settingsChanged = false;

    public TinFileProjectionSettings(Preferences preferences, String providerProjectionSettingsName) {
        this.preferences = preferences;
        this.providerProjectionSettingsName = providerProjectionSettingsName;
        // Stored values overwrite the field defaults above, so the fields must be initialised
        // before this call.
        loadSettings();
    }

    public TinFileProjectionSettings(TinFileProjectionSettings settings) {
        this(settings.preferences, settings);
    }

    public TinFileProjectionSettings(Preferences preferences, TinFileProjectionSettings settings) {
        this.preferences = preferences;
        this.providerProjectionSettingsName = settings.providerProjectionSettingsName;
        this.targetExtents = settings.targetExtents;
        // A new MinMaxBox is built from the source's box rather than sharing the field; null stays
        // null.
        this.customCoord = settings.customCoord == null ? null : new MinMaxBox(settings.customCoord);
        this.tinFilePattern = settings.tinFilePattern;
        // No values are read from preferences here; the copy counts as changed, so the next
        // saveSettings writes all of it to the new node.
        this.settingsChanged = true;
    }

    public String getProviderProjectionSettingsName() {
        return providerProjectionSettingsName;
    }

    public ITINProviderProjectionSettings createCopy(Preferences preferences) {
        return new TinFileProjectionSettings(preferences, this);
    }

    private void loadSettings() {
        try {
            if (preferences != null) {
                WorkstationManager wsManager = WorkstationManager.getWorkstationManager();
                File projDir = wsManager.getProjectDirectory();

                try {
                    // The current value is the default, so a missing key keeps SourceTin; an
                    // unknown stored name makes valueOf throw, and the previous value is kept.
                    String tmpEnumName = preferences.get(EXTENTS_FROM_KEY, targetExtents.toString());
                    targetExtents = ITINProviderProjectionPanelSettings.TargetExtents.valueOf(tmpEnumName);
                } catch (Exception ex) {
                    Logger.getLogger(getClass().getName()).log(Level.FINEST, ex.getMessage(), ex);
                }

                try {
                    // Missing keys leave the NaN defaults in place.
                    customCoord.min().setX(preferences.getDouble(CUSTOM_COORD_X1_KEY, customCoord.min().getX()));
                    customCoord.min().setY(preferences.getDouble(CUSTOM_COORD_Y1_KEY, customCoord.min().getY()));
                    customCoord.max().setX(preferences.getDouble(CUSTOM_COORD_X2_KEY, customCoord.max().getX()));
                    customCoord.max().setY(preferences.getDouble(CUSTOM_COORD_Y2_KEY, customCoord.max().getX()));
                } catch (Exception ex) {
                    // Any failure while reading resets the whole box to NaN, so a half-read box is
                    // not kept.
                    this.customCoord = new MinMaxBox(new XYPoint(Double.NaN, Double.NaN), new XYPoint(Double.NaN, Double.NaN));
                }

                this.tinFilePattern = preferences.get(TIN_FILE_PATTERN_KEY, tinFilePattern);
                // The stored pattern is relative to the project directory; it is made absolute
                // here, the reverse of saveSettings.
                tinFilePattern = FileHelper.getAbsolutePath(projDir, tinFilePattern);

                settingsChanged = false;
            }

        } catch (Exception ex) {
            // if there is a failure, clear the settings from the workspace and start fresh
            Logger.getLogger(getClass().getName()).log(Level.INFO, ex.getMessage(), ex);
            // A failure outside the inner handlers removes the whole node, so the next load starts
            // from defaults; the fields keep whatever was read before the failure.
            try {
                preferences.removeNode();
            } catch (BackingStoreException ex1) {
                Logger.getLogger(getClass().getName()).log(Level.INFO, ex1.getMessage(), ex1);
            }
        }
    }

    public void saveSettings() throws Exception {
        // Returns when nothing changed and no forced save is requested, or when there is no node;
        // && binds tighter than ||, so a null node always returns.
        if (!settingsChanged && !WorkstationManager.getWorkstationManager().isForceSave() || preferences == null) {
            return; // no need to save
        }

        WorkstationManager wsManager = WorkstationManager.getWorkstationManager();
        File projDir = wsManager.getProjectDirectoryForSave();

        // A null choice removes the key, so loading falls back to SourceTin.
        if (targetExtents != null) {
            preferences.put(EXTENTS_FROM_KEY, targetExtents.toString());
        } else {
            preferences.remove(EXTENTS_FROM_KEY);
        }

        // All four coordinates must be finite; otherwise every coordinate key is removed, so a
        // partial box is never stored and loading yields the NaN box.
        if (customCoord != null && !Double.isNaN(customCoord.min().getX()) && !Double.isInfinite(customCoord.min().getX()) && !Double.isNaN(customCoord.min().getY()) && !Double.isInfinite(customCoord.min().getY()) && !Double.isNaN(customCoord.max().getX()) && !Double.isInfinite(customCoord.max().getX()) && !Double.isNaN(customCoord.max().getY()) && !Double.isInfinite(customCoord.max().getY())) {
            preferences.putDouble(CUSTOM_COORD_X1_KEY, customCoord.min().getX());
            preferences.putDouble(CUSTOM_COORD_Y1_KEY, customCoord.min().getY());
            preferences.putDouble(CUSTOM_COORD_X2_KEY, customCoord.max().getX());
            preferences.putDouble(CUSTOM_COORD_Y2_KEY, customCoord.max().getY());
        } else {
            preferences.remove(CUSTOM_COORD_X1_KEY);
            preferences.remove(CUSTOM_COORD_Y1_KEY);
            preferences.remove(CUSTOM_COORD_X2_KEY);
            preferences.remove(CUSTOM_COORD_Y2_KEY);
        }

        // The pattern is stored relative to the project directory used for saving; loadSettings
        // resolves it against the load-time directory.
        String tinFilePatternToSave = FileHelper.getRelativePath(projDir, tinFilePattern);
        preferences.put(TIN_FILE_PATTERN_KEY, tinFilePatternToSave);

        settingsChanged = false;
    }

    public ITINIdentifier getTinStorageObject(ITINIdentifier data, Date startDate, Date endDate, int sequenceNum, TimeZone tz) {
        return resolveTinFileObject(getTinFilePattern(), startDate, endDate, sequenceNum, tz);
    }

    // Missing dates fall back to the other date, then to now; date tokens in the pattern are expanded.
    private ITINIdentifier resolveTinFileObject(String pattern, Date startDate, Date endDate, int sequenceNum, TimeZone tz) {

        // The start date is used if given, else the end date, else now; a missing end then takes
        // that date. For example, a null start with end E gives E for both, and both null gives
        // now for both.
        Date date = startDate == null ? (endDate == null ? new Date() : endDate) : startDate;
        if (endDate == null) {
            endDate = date;
        }

        String tinPath = pattern;

        // Only patterns containing '%' are expanded; a plain path is used as the file name
        // unchanged.
        if (pattern.indexOf('%') >= 0) {
            tinPath = DateTimePatternUtil.getStringFromPattern(pattern, date, endDate, sequenceNum, tz, false);

        }

        return new TinFileObject(tinPath);
    }

    public ITINGrid makeProjectionTIN(ITINGrid sourceTin, boolean overwriteAll, ITINGrid targetTin, int maxThreads, AtomicBoolean cancelFlag) throws Exception {

        // The projection is fixed; its fraction becomes the grid size passed to
        // constructHrapInfoFromInfo.
        Lfm projection = new Lfm(40.0);

        double grdsize = projection.getFraction();

        // we need to make a storage object from the extents:
        MinMaxBox resultantExtInInternal = customCoord;

        // The grid info spans the custom box and takes the source's z units and image time range;
        // INVAL is used as the DSS data type when the source has none.
        HrapInfo rectInfo = Lfm.constructHrapInfoFromInfo(grdsize, resultantExtInInternal, sourceTin.getGridZUnits(), new DateRange(sourceTin.getTINMetaData().getImageBegTime(), sourceTin.getTINMetaData().getImageEndTime()), sourceTin.getTINMetaData().getDssDataType() != null ? sourceTin.getTINMetaData().getDssDataType().value() : DssDataType.INVAL.value());

        // use a Lfm to create this guy:
        ITRNMetaData resultantMetaData = new TINDataFileHeaderV3(null, rectInfo);
        // The metadata converts storage coordinates with the same projection that supplied the
        // grid size.
        resultantMetaData.setStorageToLLConverter(projection);
        resultantMetaData.setDataOrigin("FILEPROV");

        resultantMetaData.setDataType(sourceTin.getTINMetaData().getDataType());
        resultantMetaData.setDataTypeCode(sourceTin.getTINMetaData().getDataTypeCode());

        // stuff to make it look like data came from this dude
        resultantMetaData.setTINProviderClass(TinFileProvider.class);

        // overwriteAll is passed for both boolean arguments; the target TIN, thread limit and
        // cancel flag go through unchanged.
        ITRNGrid resultGrid = resultantMetaData.createTINGridFromMetaData(overwriteAll, overwriteAll, targetTin, maxThreads, cancelFlag);

        // cancelled, regardless of how it was done, bottom out:
        if (cancelFlag != null && cancelFlag.get()) {
            // A set cancel flag yields null instead of a partial grid, whatever the creation call
            // returned.
            return null;
        }

        // Z units are copied onto the grid and its current metadata before that metadata is
        // replaced below with resultantMetaData.
        resultGrid.setGridZUnits(sourceTin.getGridZUnits());
        resultGrid.getTINMetaData().setZUnits(sourceTin.getTINMetaData().getZUnits());

        resultGrid.setTINMetaData(resultantMetaData);

        return resultGrid;
    }

    public Component getProjectionOptionsComponent(Object o, ITINGrid sourceGrid, ITINProviderManager tptm, MinMaxBoxLL sourceExtentLatLon, List<ILatLonPoint> polygonPoints) {
        // Besides these settings, the panel receives the count of resultant data objects from the
        // active read providers.
        return new TinFileProjectionPanel(sourceGrid, tptm.getResultantDataObjectsForActiveReadProviders().size(), this, sourceExtentLatLon, polygonPoints);
    }

    public Component providerObjectChanged(Component projectionException, Object providerResultantDataObject) {

        // Returns the component it was given, whatever the provider object is.
        return projectionException;
    }

    // <editor-fold defaultstate="collapsed" desc="getters/setters">
    public void setTinFilePattern(String s) {
        tinFilePattern = s;

        // Marks a change even when the pattern is the same, so saveSettings will write it.
        settingsChanged = true;
    }

    public String getTinFilePattern() {
        return this.tinFilePattern;
    }

    public TargetExtents getExtentsFrom() {
        return targetExtents;
    }

    public void setExtentsFrom(TargetExtents newTargetExtents) {
        // Only a real change marks the settings dirty, so re-selecting the same option does not
        // force a save.
        if (this.targetExtents != newTargetExtents) {
            this.targetExtents = newTargetExtents;
            settingsChanged = true;
        }
    }

    public MinMaxBox getCustomCoord() {
        return this.customCoord;
    }

    @Override
    public void setCustomCoord(MinMaxBox customCoord) {
        // Stores the given box itself, so later edits to that box change these settings too; a
        // change is always marked.
        this.customCoord = customCoord;

        settingsChanged = true;
    }

    // </editor-fold>
    public void setTINFilename(String s) {
        // Unlike setTinFilePattern, this does not mark a change, so saveSettings stores the value
        // only if another change or a forced save occurs.
        this.tinFilePattern = s;
    }

    public void setVersioningInformation(String projectionFilename) {
    }

    public String getTINFilename() {
        return tinFilePattern;
    }

    public String getProjectionName() {
        ICoordinateConversion coordConversion = new Lfm(40.0);
        return coordConversion.toString();
    }

    public void setProjectionName(String name) {
        // The requested name is ignored and a SEVERE message is logged; the projection remains
        // Lfm.
        Logger.getLogger(TinFileProjectionSettings.class.getName()).log(Level.SEVERE, "TinFileProvider only supports LFM projection.");
    }

    @Override
    public ICoordinateConversion getCoordinateConverter() throws Exception {
        return new Lfm(40.0);
    }
}
