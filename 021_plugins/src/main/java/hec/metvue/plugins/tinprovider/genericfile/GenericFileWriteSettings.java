/*
 * Holds whether aggregate and discrete TINs are saved, plus a file-name pattern for each, backed
 * by a Preferences node. The constructor loads the values and turns stored relative patterns into
 * absolute paths under the project directory. saveSettings writes them back relative to the save
 * directory. Each setter marks the object dirty, and saveSettings writes only while dirty unless
 * the workstation forces a save. The storage-object methods pass a pattern and the chosen dates to
 * TinFileObject to name output files.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.util.FileHelper;

import java.awt.Component;
import java.io.File;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class GenericFileWriteSettings implements ITINProviderWriteSettings {

    /**
     * The aggregate and discrete defaults are the same pattern string.
     */
    public static final String DEFAULTAGGREGATETINFILEPATTERN = "%t%%durfmt1%_%e:yyyyMMMdd_HHmm%.tin";
    public static final String DEFAULTDISCRETETINFILEPATTERN = "%t%%durfmt1%_%e:yyyyMMMdd_HHmm%.tin";
    private static final String AGGREGATE_SAVE_KEY = "saveaggregatetin";
    private static final String AGGREGATE_PATTERN_KEY = "aggregatetinfilepattern";
    private static final String DISCRETE_SAVE_KEY = "savediscretetins";
    private static final String DISCRETE_PATTERN_KEY = "discretetinfilepattern";
    private final Preferences preferences;
    private final String providerName;
    private boolean saveAggregateTIN = true;
    private String aggregateTINFilePattern = DEFAULTAGGREGATETINFILEPATTERN;
    private boolean saveDiscreteTINs = true;
    private String discreteTINFilePattern = DEFAULTDISCRETETINFILEPATTERN;
    /**
     * Set by setters and by copying; cleared only after a successful load or save.
     */
    private boolean dirty = false;

    public GenericFileWriteSettings(final Preferences preferences, String providerName) {
        this.preferences = preferences;
        this.providerName = providerName;
        loadSettings();
    }

    /**
     * Copies settings but reuses the source's Preferences node.
     */
    public GenericFileWriteSettings(GenericFileWriteSettings toClone) {
        this(toClone.preferences, toClone);
    }

    public GenericFileWriteSettings(final Preferences preferences, GenericFileWriteSettings toClone) {
        this.preferences = preferences;
        this.providerName = toClone.providerName;
        saveAggregateTIN = toClone.saveAggregateTIN;
        aggregateTINFilePattern = toClone.aggregateTINFilePattern;
        saveDiscreteTINs = toClone.saveDiscreteTINs;
        discreteTINFilePattern = toClone.discreteTINFilePattern;
        // A copy starts dirty, so its first saveSettings always writes, even when nothing has
        // changed.
        dirty = true;
    }

    public boolean isModified() {
        return dirty;
    }

    @Override
    public String getProviderWriteSettingsName() {
        return providerName;
    }

    public ITINProviderWriteSettings createCopy(Preferences preferences) {
        return new GenericFileWriteSettings(preferences, this);
    }

    /**
     * Called from the constructor. With null preferences the defaults stay and dirty stays false.
     * Each stored value falls back to the current field value when its key is missing.
     */
    private final void loadSettings() {

        try {

            if (preferences != null) {
                File projectDir = WorkstationManager.getWorkstationManager().getProjectDirectory();
                saveAggregateTIN = preferences.getBoolean(AGGREGATE_SAVE_KEY, saveAggregateTIN);
                aggregateTINFilePattern = preferences.get(AGGREGATE_PATTERN_KEY, aggregateTINFilePattern);
                aggregateTINFilePattern = FileHelper.getAbsolutePath(projectDir, aggregateTINFilePattern);
                saveDiscreteTINs = preferences.getBoolean(DISCRETE_SAVE_KEY, saveDiscreteTINs);
                discreteTINFilePattern = preferences.get(DISCRETE_PATTERN_KEY, discreteTINFilePattern);
                discreteTINFilePattern = FileHelper.getAbsolutePath(projectDir, discreteTINFilePattern);
                dirty = false;
            }

        } catch (Exception ex) {
            // On any load failure the Preferences node is removed; a failure to remove it is only
            // logged.
            Logger.getLogger(getClass().getName()).log(Level.INFO, ex.getMessage(), ex);
            try {
                preferences.removeNode();
            } catch (BackingStoreException ex1) {
                Logger.getLogger(getClass().getName()).log(Level.INFO, ex1.getMessage(), ex1);
            }
        }

    }

    public void saveSettings() throws Exception {
        // Skips writing when nothing has changed, unless the workstation forces a save.
        if (!dirty && !WorkstationManager.getWorkstationManager().isForceSave()) {
            return;
        }
        if (preferences == null) {
            return;
        }

        // Uses the save directory, not the load directory, so patterns are stored relative to
        // where the project is being saved.
        File projectDir = WorkstationManager.getWorkstationManager().getProjectDirectoryForSave();

        preferences.putBoolean(AGGREGATE_SAVE_KEY, saveAggregateTIN);
        String prefpath = FileHelper.getRelativePath(projectDir, aggregateTINFilePattern);
        preferences.put(AGGREGATE_PATTERN_KEY, prefpath);
        preferences.putBoolean(DISCRETE_SAVE_KEY, saveDiscreteTINs);
        prefpath = FileHelper.getRelativePath(projectDir, discreteTINFilePattern);
        preferences.put(DISCRETE_PATTERN_KEY, prefpath);

        dirty = false;
    }

    public ITINIdentifier getAggregateTinStorageObject(ITINIdentifier requestedDescriptor, Date coveredInterval, Date writeTime, int mandtp, TimeZone tz) {
        return createTinStorageObject(getAggregateTINFilePattern(), coveredInterval, writeTime, mandtp, tz);
    }

    @Override
    public ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier requestedDescriptor, Date coveredInterval, Date writeTime, int mandtp, TimeZone tz) {
        return createTinStorageObject(getDiscreteTINFilePattern(), coveredInterval, writeTime, mandtp, tz);
    }

    /**
     * seqNum and requestedDescriptor are not used; this produces the same result as the overload
     * without seqNum.
     */
    public ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier requestedDescriptor, Date coveredInterval, Date writeTime, int mandtp, int seqNum, TimeZone tz) {
        return createTinStorageObject(getDiscreteTINFilePattern(), coveredInterval, writeTime, mandtp, tz);
    }

    /**
     * The key date is coveredInterval if present, else writeTime, else the current time. The end
     * date is writeTime when present, else the key date. For example, a null coveredInterval with
     * writeTime W gives W for both; coveredInterval C with writeTime W gives key C and end W.
     */
    private ITINIdentifier createTinStorageObject(String pattern, Date coveredInterval, Date writeTime, int mandtp, TimeZone tz) {
        Date kdate = null;
        if (coveredInterval != null) {
            kdate = coveredInterval;
        } else {
            kdate = writeTime != null ? writeTime : new Date();
        }

        Date edate = kdate;
        if (writeTime != null) {
            edate = writeTime;
        }
        return TinFileObject.getTinStorageObject(pattern, kdate, edate, mandtp, tz);

    }

    /**
     * The panel receives the count of resultant data objects from the manager's active read
     * providers, and this settings object to edit.
     */
    public Component getWriteOptionsComponent(Object storageObject, ITINGrid inputTin, ITINProviderManager manager, ProviderWriteParameters forceAggregate, boolean containsAggregate, boolean containsDiscretes) {
        return new GenericFileSavePanel(inputTin, manager.getResultantDataObjectsForActiveReadProviders().size(), manager, this, containsAggregate, containsDiscretes);
    }

    /**
     * Returns the existing component unchanged for any provider object.
     */
    public Component providerObjectChanged(Component presentGUI, Object writeProviderUI) {
        return presentGUI;
    }

    public boolean isSaveDiscreteTINs() {
        return saveDiscreteTINs;
    }

    public void setSaveAggregateTIN(boolean saveOutputTIN) {
        this.saveAggregateTIN = saveOutputTIN;
        dirty = true;
    }

    /**
     * Delegates to the pattern setter, so it also marks the settings dirty.
     */
    public void setAggregateTINFilename(String outputTINFilename) {
        setAggregateTINFilePattern(outputTINFilename);
    }

    public void setAggregateTINFilePattern(String outputTINFilename) {
        this.aggregateTINFilePattern = outputTINFilename;
        dirty = true;
    }

    public String getAggregateTINFilePattern() {
        return aggregateTINFilePattern;
    }

    public boolean isSaveAggregateTIN() {
        return saveAggregateTIN;
    }

    public void setSaveDiscreteTINs(boolean saveIntermediateTINs) {
        this.saveDiscreteTINs = saveIntermediateTINs;
        dirty = true;
    }

    /**
     * Delegates to the pattern setter, so it also marks the settings dirty.
     */
    public void setDiscreteTINFilename(String intermediateTINName) {
        setDiscreteTINFilePattern(intermediateTINName);
    }

    public void setDiscreteTINFilePattern(String intermediateTINName) {
        this.discreteTINFilePattern = intermediateTINName;
        dirty = true;
    }

    public String getDiscreteTINFilePattern() {
        return discreteTINFilePattern;
    }

    /**
     * Versioning is not kept: the setter does nothing and the getter returns null.
     */
    public void setVersioningInformation(String versioningInfo) {
    }

    public String getVersioningInformation() {
        return null;
    }

    /**
     * @return the discrete TIN file pattern
     */
    public String getDiscreteTinFileName() {
        return discreteTINFilePattern;
    }

    /**
     * @return the aggregate TIN file pattern
     */
    public String getAggregateTinFileName() {
        return getAggregateTINFilePattern();
    }

}
