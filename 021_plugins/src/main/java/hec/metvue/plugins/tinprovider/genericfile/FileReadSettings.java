/*
 * Keeps the generic file provider's read settings as one string, a file path or wildcard mask,
 * stored under a key of the given preferences node, and lists matching files through
 * TinFileSelector with the inherited constraints, time filter and aggregation. Search location and
 * selection mask are not stored apart but split from and joined back into that string, so every
 * setter ends in setFileMask, which marks the settings stale. Changes reach the node only when
 * saveSettings runs.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.base.tin.io.checkers.TinFileSelector;
import hec.metvue.plugins.tinprovider.base.common.TinProviderReadSettings;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioprovider.TinFileObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Action;

/**
 * Read settings of the generic file provider: the path or wildcard mask of the files to read,
 * selected through the time filter.
 */
public class FileReadSettings extends TinProviderReadSettings<TinFileObject> {

    private static final String FILE_MASK_KEY = "filemask";  //NOI18N
    private final Preferences preferences;
    /**
     * Starts empty and stays empty when there is no preferences node; an empty mask lists no files
     * and never touches the disk.
     */
    private String fileMask = "";

    public FileReadSettings(Preferences preferences, String readSettingsName) {
        super(preferences, readSettingsName);
        this.preferences = preferences;
        if (preferences != null) {
            fileMask = preferences.get(FILE_MASK_KEY, fileMask);
        }
    }

    /** A copy of the settings (same node), which a selection dialog edits. */
    public FileReadSettings(FileReadSettings copyFrom) {
        // The copy shares the same preferences node, so saving it writes the same key.
        super(copyFrom.preferences, copyFrom);
        this.preferences = copyFrom.preferences;
        this.fileMask = copyFrom.fileMask;
    }

    @Override
    public void copySettings(ITINProviderReadSettings otherSettings) {
        super.copySettings(otherSettings);
        // Only another FileReadSettings carries a mask; for other settings just the inherited part
        // is copied and the stale flag is left alone.
        if (otherSettings instanceof FileReadSettings) {
            fileMask = ((FileReadSettings) otherSettings).fileMask;
            setStale(true);
        }
    }

    /** Opens the file selection dialog over a copy of these settings; OK takes its choices. */
    @Override
    public Action getReadAction(ICommonWorkspaceSettings workspaceSettings, IMapPanel mapPanel) {
        return new GenericFileSelectionDialog.ReadAction(this, workspaceSettings, mapPanel);
    }

    /** The folder of the mask (the mask itself when it is a folder). */
    @Override
    public String getSearchLocation() {
        File mask = new File(fileMask);
        return mask.isDirectory() ? fileMask : mask.getParent();
    }

    @Override
    public void setSearchLocation(String searchLocation) {
        setFileMask(join(searchLocation, getSelectionMask()));
    }

    /** The file name or wildcard part of the mask ("" when the mask is a folder). */
    @Override
    public String getSelectionMask() {
        File mask = new File(fileMask);
        return fileMask.isEmpty() || mask.isDirectory() ? "" : mask.getName();
    }

    @Override
    public void setSelectionMask(String selectionMask) {
        setFileMask(join(getSearchLocation(), selectionMask));
    }

    /**
     * A null folder, as from a bare name, yields the name alone; an empty or null name yields the
     * folder alone, so a folder mask stays a folder.
     */
    private static String join(String folder, String name) {
        if (folder == null) {
            return name == null ? "" : name;
        }
        return name == null || name.isEmpty() ? folder : new File(folder, name).getPath();
    }

    public String getFileMask() {
        return fileMask;
    }

    public void setFileMask(String fileMask) {
        this.fileMask = fileMask;
        setStale(true);
    }

    @Override
    public void saveSettings() throws Exception {
        super.saveSettings();
        if (preferences != null) {
            preferences.put(FILE_MASK_KEY, fileMask);
        }
    }

    /** The files of the mask that the time filter lets through. */
    @Override
    public List<TinFileObject> getResultantDataObjects() {
        if (fileMask == null || fileMask.isEmpty()) {
            return new ArrayList<>();
        }
        List<TinFileObject> files = new TinFileSelector(fileMask, getReadConstraints(), getTimeFilterOptions(), getAggregationType(),
                new HashMap<>(), new HashMap<>()).selectFiles();
        return files == null ? new ArrayList<>() : files;
    }

    /** The selected files whose time span holds the date. */
    @Override
    public List<TinFileObject> updateSelectedTinObjectListForDate(Date date) {
        List<TinFileObject> files = new ArrayList<>();
        for (TinFileObject file : getResultantDataObjects()) {
            Date start = file.getTinTimespan().getStartDate();
            Date end = file.getTinTimespan().getEndDate();
            // Both bounds are inclusive, files missing either bound never match, and the files are
            // selected afresh on each call.
            if (start != null && end != null && !date.before(start) && !date.after(end)) {
                files.add(file);
            }
        }
        return files;
    }
}
