/*
 * Declares the coordinator that owns the grid on view and the read-settings providers behind it.
 * setTinGrid's flags choose whether edits are reset and whether a change is fired. The flagged
 * getTinGrid rereads through the active read settings, and
 * getResultantDataObjectsForActiveReadProviders lists the identifiers those settings select.
 */
package hec.metvue.util.interfaces.tin;

import java.util.List;

/**
 * Holds the grid on view and the read settings in use.
 */
public interface ITINProviderManager {

    ITINGrid getTinGrid();

    void setTinGrid(ITINGrid grid);

    void setTinGrid(ITINGrid grid, boolean resetEdits, boolean fireChange);

    /** Reads the grid again from the active read settings, the flags steering the read; returns it. */
    ITINGrid getTinGrid(boolean reread, boolean useCache, boolean showProgress, boolean applyEdits);

    void setFirePropertyChanges(boolean fire);

    String getLastValidProjectionProviderSelectionName();

    String getLastValidWriteProviderSelectionName();

    void saveSettings() throws Exception;

    List<ITINProviderReadSettings> getActiveReadSettingsProviders();

    void setActiveReadProvider(String readSettingsName);

    List<ITINIdentifier> getResultantDataObjectsForActiveReadProviders();
}
