/*
 * Keeps the TIN grid shown by one map panel or tool, and the read settings of every registered
 * provider, and rereads that grid through the provider that is active. Each provider's read
 * settings live in their own child of the preferences node and are built once, in the constructor.
 * getTinGrid(true, ...) collects identifiers from the settings whose name matches the active
 * provider, may replace them by spatial aggregates, reads the first one and installs it through
 * setTinGrid. setTinGrid notifies both the listeners held here and the map panel. The three
 * provider names are held in fields and go back to the node only when saveSettings runs.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.tin.spatialUtil.SpatialAggregateTask;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioprovider.TinProviderContainer;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.util.WeakPropertyChangeSupport;

import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.prefs.Preferences;

/**
 * The TIN of a map panel (or tool) and the read settings of the registered providers that it is
 * read through, kept under the given preferences node (one child a provider). The provider whose
 * read settings are active is stored under "activereadprovider".
 */
public class TINProviderManagerImpl implements ITINProviderManager {

    /**
     * Key under the node itself, beside the per-provider child nodes; saveSettings removes it when
     * no provider is active.
     */
    private static final String ACTIVE_READ = "activereadprovider";

    final ICommonWorkspaceSettings mapPanel;
    final List<ITINProviderReadSettings> readSettings = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile, so other threads see the flag while a read runs; it is set only for the span of a
     * read or a dated load.
     */
    volatile boolean loading;
    private final Preferences node;
    private final WeakPropertyChangeSupport changeSupport = new WeakPropertyChangeSupport(this);
    private String activeReadProvider;
    private String lastProjectionProvider;
    private String lastWriteProvider;
    private ITINGrid grid;
    private boolean fireChanges = true;

    /**
     * Builds the read settings of every registered provider under the node (when includeRead is
     * set); the write and projection settings are made on demand by the providers' dialogs.
     */
    public TINProviderManagerImpl(ICommonWorkspaceSettings parent, Preferences node, boolean includeWrite,
            boolean includeRead, boolean includeProjection) {
        this.mapPanel = parent;
        this.node = node;
        // Each stored name falls back to null when the node has no entry, which means no provider
        // is chosen yet.
        this.activeReadProvider = node.get(ACTIVE_READ, null);
        this.lastProjectionProvider = node.get("lastprojectionprovider", null);
        this.lastWriteProvider = node.get("lastwriteprovider", null);
        if (includeRead) {
            for (ITINProvider provider : TinProviderContainer.getIOProviders()) {
                try {
                    // Each provider gets the child node named after itself, so two providers never
                    // share keys; a provider that returns null settings is left out of the list.
                    ITINProviderReadSettings settings = provider.getTinProviderReadSettings(node.node(provider.getProviderName()));
                    if (settings != null) {
                        readSettings.add(settings);
                    }
                } catch (Exception | LinkageError e) {
                    MetVueLogger.log(TINProviderManagerImpl.class.getName(), parent.getDescriptiveName(), Level.WARNING,
                            "Read settings of provider " + provider.getProviderName() + " are not available", e);
                }
            }
        }
    }

    /** A copy of other's grid, active provider and read settings, kept under the given node. */
    public TINProviderManagerImpl(ICommonWorkspaceSettings parent, ITINProviderManager other, Preferences node) {
        // Always builds read settings only, so that the other manager's values have settings of
        // the same name to be copied into.
        this(parent, node, false, true, false);
        this.grid = other.getTinGrid();
        this.lastProjectionProvider = other.getLastValidProjectionProviderSelectionName();
        this.lastWriteProvider = other.getLastValidWriteProviderSelectionName();
        for (ITINProviderReadSettings otherSettings : other.getActiveReadSettingsProviders()) {
            for (ITINProviderReadSettings settings : readSettings) {
                // Settings are paired by name; the other manager's active list holds only settings
                // under its one active name, so activeReadProvider ends as that name when a match
                // exists and keeps the stored value otherwise.
                if (settings.getProviderReadSettingsName().equals(otherSettings.getProviderReadSettingsName())) {
                    settings.copySettings(otherSettings);
                    activeReadProvider = settings.getProviderReadSettingsName();
                }
            }
        }
    }

    /** Listeners hear "tingridchanged" when the grid is replaced. */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public ITINGrid getTinGrid() {
        return grid;
    }

    @Override
    public void setTinGrid(ITINGrid grid) {
        setTinGrid(grid, true, true);
    }

    @Override
    public void setTinGrid(ITINGrid grid, boolean resetEdits, boolean fireChange) {
        // The grid is replaced even when no event is fired, so getTinGrid always answers the
        // latest value.
        ITINGrid old = this.grid;
        this.grid = grid;
        // Both the per-call flag and the manager-wide switch from setFirePropertyChanges must be
        // true; either one being false silences both the local listeners and the map panel.
        if (fireChange && fireChanges) {
            changeSupport.firePropertyChange("tingridchanged", old, grid);
            mapPanel.firePropertyChange("tingridchanged");
        }
    }

    /**
     * With reread, reads the first object the active read settings select through its provider
     * (TINFactory) and makes it the grid; else answers the grid held. Where they aggregate
     * spatially, the TINs of one time are first joined into one (aggregateSpatially).
     */
    @Override
    public ITINGrid getTinGrid(boolean reread, boolean useCache, boolean showProgress, boolean applyEdits) {
        if (reread) {
            // An empty list (no active settings, nothing selected, or a failed aggregation) skips
            // the read and returns the grid already held.
            List<ITINIdentifier> ids = aggregateSpatially(getResultantDataObjectsForActiveReadProviders(), showProgress);
            if (!ids.isEmpty()) {
                loading = true;
                try {
                    // Only the first identifier is read; for example, three selected TINs at
                    // different times read only the first one listed.
                    ITINGrid read = TINFactory.readTINObject(new TinReadOptions(mapPanel.getDescriptiveName()), ids.get(0),
                            null, new HashMap<>(), new AtomicBoolean());
                    // A null read keeps the previous grid and fires nothing.
                    if (read != null) {
                        setTinGrid(read, true, true);
                    }
                } finally {
                    // Cleared in finally, so an exception from the read cannot leave the manager
                    // flagged as loading.
                    loading = false;
                }
            }
        }
        return grid;
    }

    /**
     * The identifiers to read: where the active read settings aggregate spatially (Spatial or
     * Both), each group of TINs of one time span is replaced by its spatial aggregate, made once by
     * SpatialAggregateTask (with a progress dialog when showProgress) and kept for later reads;
     * none when that was cancelled or failed.
     */
    private List<ITINIdentifier> aggregateSpatially(List<ITINIdentifier> ids, boolean showProgress) {
        List<ITINProviderReadSettings> active = getActiveReadSettingsProviders();
        // Only the first active setting decides the aggregation type; with no active settings the
        // type is null and the identifiers pass through unchanged.
        ITINProviderReadSettings.AggregationType type = active.isEmpty() ? null : active.get(0).getAggregationType();
        if (type != ITINProviderReadSettings.AggregationType.Spatial && type != ITINProviderReadSettings.AggregationType.Both) {
            return ids;
        }
        // The flag passed fifth is true whenever progress was not asked for or no display exists,
        // so a headless run never needs a dialog.
        SpatialAggregateTask task = new SpatialAggregateTask(type, ids, active.get(0).getReadConstraints(), true,
                !showProgress || GraphicsEnvironment.isHeadless(), null);
        if (!task.doTask()) {
            MetVueLogger.log(TINProviderManagerImpl.class.getName(), mapPanel.getDescriptiveName(), Level.WARNING,
                    "Spatial aggregation not done: " + task.getErrors());
            // Returning an empty list makes getTinGrid skip the read rather than show the
            // unaggregated TINs.
            return Collections.emptyList();
        }
        return task.getResultantDataObjectsToRead();
    }

    @Override
    public void setFirePropertyChanges(boolean fire) {
        fireChanges = fire;
    }

    @Override
    public String getLastValidProjectionProviderSelectionName() {
        return lastProjectionProvider;
    }

    @Override
    public String getLastValidWriteProviderSelectionName() {
        return lastWriteProvider;
    }

    public void setLastValidProjectionProviderSelectionName(String name) {
        lastProjectionProvider = name;
    }

    public void setLastValidWriteProviderSelectionName(String name) {
        lastWriteProvider = name;
    }

    /** The node the provider settings are kept under. */
    public Preferences getNode() {
        return node;
    }

    @Override
    public void saveSettings() throws Exception {
        // A null value removes the key rather than storing it, so a cleared choice reloads as null
        // instead of as an old value.
        putOrRemove(ACTIVE_READ, activeReadProvider);
        putOrRemove("lastprojectionprovider", lastProjectionProvider);
        putOrRemove("lastwriteprovider", lastWriteProvider);
    }

    private void putOrRemove(String key, String value) {
        if (value == null) {
            node.remove(key);
        } else {
            node.put(key, value);
        }
    }

    /** The read settings of the active provider (none until one is made active). */
    @Override
    public List<ITINProviderReadSettings> getActiveReadSettingsProviders() {
        List<ITINProviderReadSettings> active = new ArrayList<>();
        // Iterating a synchronized list needs a lock on the list itself; without it a concurrent
        // add could throw ConcurrentModificationException.
        synchronized (readSettings) {
            for (ITINProviderReadSettings settings : readSettings) {
                // A null active name matches nothing, so the result is empty until
                // setActiveReadProvider or a stored name picks a provider.
                if (settings.getProviderReadSettingsName().equals(activeReadProvider)) {
                    active.add(settings);
                }
            }
        }
        return active;
    }

    /** The read settings of every registered provider. */
    public List<ITINProviderReadSettings> getReadSettings() {
        synchronized (readSettings) {
            // A copy is taken under the lock, so callers can iterate it without holding the lock.
            return new ArrayList<>(readSettings);
        }
    }

    @Override
    public void setActiveReadProvider(String readSettingsName) {
        activeReadProvider = readSettingsName;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ITINIdentifier> getResultantDataObjectsForActiveReadProviders() {
        List<ITINIdentifier> result = new ArrayList<>();
        // Identifiers are concatenated in the order of the registered read settings.
        for (ITINProviderReadSettings settings : getActiveReadSettingsProviders()) {
            result.addAll(settings.getResultantDataObjects());
        }
        return result;
    }

    /** Updates the selected objects of every read setting for the date, on this thread. */
    public void loadTinsForDate(java.util.Date date) {
        // Set before the task starts, so code checking the flag during the load sees it as
        // loading.
        loading = true;
        new TinGridLoadTask(this, date).run();
    }
}
