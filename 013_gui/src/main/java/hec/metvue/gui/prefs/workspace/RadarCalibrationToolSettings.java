package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.IRadarCalibrationToolSettings;
import hec.metvue.util.util.FileHelper;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Preferences for the Radar Calibration Tool wizard
 *
 */
public class RadarCalibrationToolSettings implements IRadarCalibrationToolSettings {

    /**
     * All keys live under the "calibrationinfo" child node. save() writes them only after a change
     * or a forced save. The setters here only set modified and fire no change events.
     */
    private static final String KEY_CALIBRATION_INFO = "calibrationinfo";
    private static final String KEY_RAIN_PANEL_NAME = "rainpanelname";
    private static final String KEY_ORIGINAL_RADAR_PANEL_NAME = "originalradarpanelname";
    private static final String KEY_COPY_ORIGINAL_RADAR_IMAGE = "copyoriginalradarimage";
    private static final String KEY_COPIED_RADAR_PANEL_NAME = "copiedradarpanelname";
    private static final String KEY_RAIN_RAD_DIFF_PANEL_NAME = "rainraddiffpanelname";
    private static final String KEY_OUTSIDE_UMBRELLA_TO_MISSING = "outsideumbrellatomissing";
    private static final String KEY_CREATE_DIFF_IMAGE = "creatediffimage";
    private static final String KEY_CREATE_STATISTICAL_DATA = "createstatisticaldata";
    private static final String KEY_WRITE_TO_TEXT_FILE = "writetotextfile";
    private static final String KEY_TEXT_FILENAME = "textfilename";
    private static final String KEY_WRITE_TO_TEXT_PANE = "writetotextpane";
    private static final String KEY_TILE_PANELS = "tilepanels";


    // Panel names default to null for not present.

    private String rainPanelName = null;
    private String originalRadarPanelName = null;
    private boolean copyOriginalRadarImage = false;
    private String copiedRadarPanelName = null;
    private String rainRadDiffPanelName = null;

    private boolean outsideUmbrellaToMissing = false;

    // Options for diff image and statistical data
    private boolean createDiffImage = false;

    private boolean createStatisticalData = false;
    private boolean writeToTextfile = false;
    private String textFilename = null;
    private boolean writeToTextPane = false;
    private boolean tilePanels = true;

    private Preferences settingsNode;
    private boolean modified = false;

    public RadarCalibrationToolSettings(Preferences prefs) {
        settingsNode = prefs.node(KEY_CALIBRATION_INFO);
        load();
    }

    /**
     * The prototype must be a RadarCalibrationToolSettings, or the cast fails. The node is not
     * read. modified starts true so the first save() writes the copied values. textFilename is
     * copied as held in memory, not in its stored relative form.
     */
    public RadarCalibrationToolSettings(Preferences prefs, IRadarCalibrationToolSettings prototype) {
        settingsNode = prefs.node(KEY_CALIBRATION_INFO);
        RadarCalibrationToolSettings stt = (RadarCalibrationToolSettings) prototype;
        this.rainPanelName = stt.rainPanelName;
        this.originalRadarPanelName = stt.originalRadarPanelName;
        this.copyOriginalRadarImage = stt.copyOriginalRadarImage;
        this.copiedRadarPanelName = stt.copiedRadarPanelName;
        this.rainRadDiffPanelName = stt.rainRadDiffPanelName;
        this.outsideUmbrellaToMissing = stt.outsideUmbrellaToMissing;
        this.createDiffImage = stt.createDiffImage;
        this.createStatisticalData = stt.createStatisticalData;
        this.writeToTextfile = stt.writeToTextfile;
        this.textFilename = stt.textFilename;
        this.writeToTextPane = stt.writeToTextPane;
        this.tilePanels = stt.tilePanels;

        modified = true;
    }

    /**
     * Each key is read with the current field as default. Any exception, including one from the
     * project-directory lookup or path resolution, removes the whole "calibrationinfo" node.
     * Fields read before the failure keep their loaded values, and the rest keep their defaults.
     */
    private void load() {
        try{
            // This lookup comes first, so a failure here skips every read below.
            File projectLocation = WorkstationManager.getWorkstationManager().getProjectDirectory();

            rainPanelName = settingsNode.get(KEY_RAIN_PANEL_NAME, rainPanelName);
            originalRadarPanelName = settingsNode.get(KEY_ORIGINAL_RADAR_PANEL_NAME, originalRadarPanelName);
            copyOriginalRadarImage = settingsNode.getBoolean(KEY_COPY_ORIGINAL_RADAR_IMAGE, copyOriginalRadarImage);
            copiedRadarPanelName = settingsNode.get(KEY_COPIED_RADAR_PANEL_NAME, copiedRadarPanelName);
            rainRadDiffPanelName = settingsNode.get(KEY_RAIN_RAD_DIFF_PANEL_NAME, rainRadDiffPanelName);

            outsideUmbrellaToMissing = settingsNode.getBoolean(KEY_OUTSIDE_UMBRELLA_TO_MISSING, outsideUmbrellaToMissing);

            createDiffImage = settingsNode.getBoolean(KEY_CREATE_DIFF_IMAGE, createDiffImage);
            createStatisticalData = settingsNode.getBoolean(KEY_CREATE_STATISTICAL_DATA, createStatisticalData);
            writeToTextfile = settingsNode.getBoolean(KEY_WRITE_TO_TEXT_FILE, writeToTextfile);
            textFilename = settingsNode.get(KEY_TEXT_FILENAME, textFilename);
            // Stored relative to the project directory.
            textFilename = FileHelper.getAbsolutePath(projectLocation, textFilename);

            writeToTextPane = settingsNode.getBoolean(KEY_WRITE_TO_TEXT_PANE, writeToTextPane);
            tilePanels = settingsNode.getBoolean(KEY_TILE_PANELS, tilePanels);

            modified = false;
        } catch (Exception ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.FINEST, ex.getMessage(), ex);
            try {
                Preferences parent = settingsNode.parent();
                settingsNode.removeNode();
                settingsNode = parent.node(KEY_CALIBRATION_INFO);
            } catch (BackingStoreException ex2) {
                Logger.getLogger(this.getClass().getName()).log(Level.FINEST, ex2.getMessage(), ex2);
            }
        }
    }

    /**
     * A null or empty name or filename removes its key instead of storing "". An empty name
     * therefore loads back as null.
     */
    void save() {
        if (modified || WorkstationManager.getWorkstationManager().isForceSave()) {
            // The filename is stored relative to this directory. load() resolves it against
            // getProjectDirectory() instead.
            File projectLocation = WorkstationManager.getWorkstationManager().getProjectDirectoryForSave();

            if (rainPanelName != null && !rainPanelName.isEmpty()) {
                settingsNode.put(KEY_RAIN_PANEL_NAME, rainPanelName);
            } else
                settingsNode.remove(KEY_RAIN_PANEL_NAME);
            if (originalRadarPanelName != null && !originalRadarPanelName.isEmpty()) {
                settingsNode.put(KEY_ORIGINAL_RADAR_PANEL_NAME, originalRadarPanelName);
            } else
                settingsNode.remove(KEY_ORIGINAL_RADAR_PANEL_NAME);
            if (copiedRadarPanelName != null && !copiedRadarPanelName.isEmpty()) {
                settingsNode.put(KEY_COPIED_RADAR_PANEL_NAME, copiedRadarPanelName);
            } else
                settingsNode.remove(KEY_COPIED_RADAR_PANEL_NAME);
            if (rainRadDiffPanelName != null && !rainRadDiffPanelName.isEmpty()) {
                settingsNode.put(KEY_RAIN_RAD_DIFF_PANEL_NAME, rainRadDiffPanelName);
            } else
                settingsNode.remove(KEY_RAIN_RAD_DIFF_PANEL_NAME);
            // Booleans are always written, even when false, so a stored true is overwritten.
            settingsNode.putBoolean(KEY_COPY_ORIGINAL_RADAR_IMAGE, copyOriginalRadarImage);
            settingsNode.putBoolean(KEY_OUTSIDE_UMBRELLA_TO_MISSING, outsideUmbrellaToMissing);
            settingsNode.putBoolean(KEY_CREATE_DIFF_IMAGE, createDiffImage);
            settingsNode.putBoolean(KEY_CREATE_STATISTICAL_DATA, createStatisticalData);
            settingsNode.putBoolean(KEY_WRITE_TO_TEXT_FILE, writeToTextfile);
            if (textFilename != null && !textFilename.isEmpty()) {
                String textFilePath = FileHelper.getRelativePath(projectLocation, textFilename);
                settingsNode.put(KEY_TEXT_FILENAME, textFilePath);
            } else
                settingsNode.remove(KEY_TEXT_FILENAME);
            settingsNode.putBoolean(KEY_WRITE_TO_TEXT_PANE, writeToTextPane);
            settingsNode.putBoolean(KEY_TILE_PANELS, tilePanels);
            modified = false;
        }
    }

    /**
     * The name of the MetvueDisplayPanel that contains the the data layers for
     * the rainfall grid
     *
     * @return String
     */

    public String getRainPanelName() {
        return rainPanelName;
    }

    /**
     * Sets the name of the MetvueDisplayPanel that contains the the data layers
     * for the rainfall grid
     *
     * @param s The name of the MetvueDisplayPanel
     */
    public void setRainPanelName(String s) {
        // The comparison is null-safe: null to null is no change, while null to a name or back
        // marks modified.
        if (rainPanelName == null ? s != null : !rainPanelName.equals(s)) {
            rainPanelName = s;
            modified = true;
        }

    }
    /**
     * The name of the MetvueDisplayPanel that contains the layer for the original
     * radar grid
     * @return String
     */
    public String getOriginalRadarPanelName() {
        return originalRadarPanelName;
    }

    /**
     * Sets the name of the MetvueDisplayPanel that contains the layer for the
     * original radar grid
     * @param s The name of the MetvueDisplayPanel
     */
    public void setOriginalRadarPanelName(String s) {
        if (originalRadarPanelName == null ? s != null : !originalRadarPanelName.equals(s)) {
            originalRadarPanelName = s;
            modified = true;
        }
    }

    /**
     * True to copy the original radar image
     * @return boolean
     */
    public boolean isCopyOriginalRadarImage() {
        return copyOriginalRadarImage;
    }

    /**
     * Sets to create a copy of the original radar image
     * @param value
     */
    public void setCopyOriginalRadarImage(boolean value) {
        if (copyOriginalRadarImage != value) {
            copyOriginalRadarImage = value;
            modified = true;
        }
    }

    /**
     * Name of the MetvueDisplayPanel where the original radar image
     * is copied
     * @return String
     */
    public String getCopiedRadarPanelName() {
        return copiedRadarPanelName;
    }

    /**
     * Sets the name of the MetvueDisplayPanel where the original radar image
     * is copied
     * @param s String
     */
    public void setCopiedRadarPanelName(String s) {
        if (copiedRadarPanelName == null ? s != null : !copiedRadarPanelName.equals(s)) {
            copiedRadarPanelName = s;
            modified = true;
        }
    }

    /**
     * Name of the MetvueDisplayPanel for the rain/radar difference
     * @return String
     */
    public String getRainRadDiffPanelName() {
        return rainRadDiffPanelName;
    }

    /**
     * Sets the name of the MetvueDisplayPanel for the rain/radar difference
     * @param s String
     */
    public void setRainRadDiffPanelName(String s) {
        if (rainRadDiffPanelName == null ? s != null : !rainRadDiffPanelName.equals(s)) {
            rainRadDiffPanelName = s;
            modified = true;
        }
    }

    /**
     * If true, will cause the areas of the radar grid that are
     * outside the umbrella to be set to missing.
     * @return boolean
     */
    public boolean isOutsideUmbrellaToMissing() {
        return outsideUmbrellaToMissing;
    }

    /**
     * Sets the flag for whether the areas of the radar grid that are
     * outside the umbrella are set to missing
     * @param value
     */
    public void setOutsideUmbrellaToMissing(boolean value) {
        if (outsideUmbrellaToMissing != value) {
            outsideUmbrellaToMissing = value;
            modified = true;
        }
    }

    /**
     * True to create an image of the differnce between the original and
     * calibrated radar grids.
     * @return boolean
     */
    public boolean isCreateDiffImage() {
        return createDiffImage;
    }

    /**
     * Sets whether to create an image of the difference between the original and
     * calibrated radar grids.
     * @param value
     */
    public void setCreateDiffImage(boolean value) {
        if (createDiffImage != value) {
            createDiffImage = value;
            modified = true;
        }
    }

    /**
     * True to create statistical data
     * @return boolean
     */
    public boolean isCreateStatisticalData() {
        return createStatisticalData;
    }

    /**
     * Sets whether to create statistical data
     * @param b boolean
     */
    public void setCreateStatisticalData(boolean b) {
        if (createStatisticalData != b) {
            createStatisticalData = b;
            modified = true;
        }
    }

    /**
     * If true, then write statistical data to a file
     * @return boolean
     */
    public boolean isWriteToTextfile() {
        return writeToTextfile;
    }

    /**
     * Sets whether statistical data is written to a file
     * @param b boolean
     */
    public void setWriteToTextfile(boolean b) {
        if (writeToTextfile != b) {
            writeToTextfile = b;
            modified = true;
        }

    }

    /**
     * Gets the filename to write statistical data to
     * @return String
     */
    public String getTextFilename() {
        return textFilename;
    }

    /**
     * Sets the filename for where to write statistical data to
     * @param fname String
     */
    public void setTextFilename(String fname) {
        // The name is kept as given here and made relative to the project directory only in
        // save().
        if (textFilename == null ? fname != null : !textFilename.equals(fname)) {
            textFilename = fname;
            modified = true;
        }

    }

    /**
     * If true the statistical data will be written to a new
     * MetvueDisplayPanel
     * @return boolean
     */
    public boolean isWriteToTextPane() {
        return writeToTextPane;
    }

    /**
     * Sets whether statistical data will be written to a new
     * MetvueDisplayPanel
     * @param b boolean
     */
    public void setWriteToTextPane(boolean b) {
        if (writeToTextPane != b) {
            writeToTextPane = b;
            modified = true;
        }
    }

    /**
     * If true, panels will be tiled after their creation
     * @return boolean
     */
    public boolean isTilePanels() {
        return tilePanels;
    }

    /**
     * Sets whether to tile panels after their creation
     * @param b boolean
     */
    public void setTilePanels(boolean b) {
        if (tilePanels != b) {
            tilePanels = b;
            modified = true;
        }
    }
}
