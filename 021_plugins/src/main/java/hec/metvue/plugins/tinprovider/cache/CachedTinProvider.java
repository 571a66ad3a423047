/*
 * Keeps per-manager caches of TIN grids, together with their edit transactions and read settings,
 * and serves them back as a TIN provider. Each cache is a TinGridCache keyed by an Integer manager
 * id, and most lookups assume the key is present. addCallbackData creates the cache on its first
 * call for a manager and adds z values on later calls; writeTinGrid adds further time steps only
 * when they match the cached source grid. readTinGrid and readTinMetadata serve stored time steps
 * through CachedTinDescriptor ids. removeCallbackData restores the manager's read provider and
 * edits, then drops the entry.
 */
package hec.metvue.plugins.tinprovider.cache;

import hec.metvue.base.tin.io.cached.CachedTinDescriptor;
import hec.metvue.base.tin.io.cached.CachedTinProvider.WrappedLongTinIdentifier;
import hec.metvue.base.tin.io.cached.CachedTinWriteSettings;
import hec.metvue.base.tin.io.cached.TinGridCache;
import hec.metvue.util.edit.EditTransaction;
import hec.metvue.util.edit.TinTransformer;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinProviderContainer;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.primitives.Util;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.LatchedInvoker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class CachedTinProvider extends TinProviderBase {

    /**
     * Lazily filled singleton, set by getInstance; it is public and mutable, so other code can
     * replace it.
     */
    public static CachedTinProvider instance = null;
    
    /**
     * Map of all cached TINs. The Integer key is the hash code of
     * the provider manager holding the TIN grid.
     */
    private final Map<Integer, TinGridCache> cachedTins = new HashMap<Integer, TinGridCache>();
    
    /**
     * Lazily created by getWriteSettings and shared by all callers.
     */
    public static CachedTinWriteSettings writeSettings = null;
    
    /**
     * Not synchronized: concurrent first calls can each build a provider. If the constructor
     * throws, the error is logged, null is returned, and the next call tries again.
     */
    public static CachedTinProvider getInstance() {
        if(instance == null) {
            try {
                instance = new CachedTinProvider(true);
            } catch (Exception ex) {
                Logger.getLogger(CachedTinProvider.class.getName()).log(Level.SEVERE, "Unable to get cached provider.", ex);
            }
        }
        
        return instance;
    }
    
    /**
     * Registers this object with TinProviderContainer only when no provider with this class's
     * canonical name is listed yet, which keeps a second instance from being added twice;
     * addProvider is passed through unchanged.
     */
    public CachedTinProvider(boolean addProvider) throws Exception {
        List<String> providers = TinProviderContainer.getIOProviderClassNames();
        if(!providers.contains(getClass().getCanonicalName())) {
            TinProviderContainer.addIOProvider(this, addProvider);
        }
    }

    /**
     * On the first call for a manager it builds a cache from the grid, offset, edits, current
     * index and the manager's active read settings providers. Later calls only add the grid's z
     * values, stored under its image begin time in milliseconds. Returns false only when building
     * the cache throws.
     */
    public boolean addCallbackData(ITINProviderManager providerManager, ITINGrid grid, Long tinOffset,
                                   List<EditTransaction> editTxns, int currentIndex) {
        TinGridCache cachedTin = cachedTins.get(providerManager.hashCode());
        
        if(cachedTin == null) {
            try {
                cachedTin = new TinGridCache(grid, tinOffset, editTxns, 
                                                currentIndex, providerManager.getActiveReadSettingsProviders());
                cachedTins.put(providerManager.hashCode(), cachedTin);
            } catch (Exception ex) {
                Logger.getLogger(CachedTinProvider.class.getName()).log(Level.SEVERE,
                                                                 "Unable to cache TIN", ex);
                return false;
            }
        } else {
            // An existing cache keeps its original edits and index; only this time step's values
            // are added.
            cachedTin.putZValuesFromGrid(grid.getTINMetaData().getImageBegTime().getTime(), grid);
        }
        
        return true;
    }
    
    /**
     * The id is the same Integer key that addCallbackData derives from the manager's hashCode.
     */
    public boolean containsCachedResources(Integer tinManagerId) {
        return cachedTins.containsKey(tinManagerId);
    }
    
    /**
     * Replaces any cache already stored under the id without merging.
     */
    public void addCallbackData(Integer tinManagerId, TinGridCache tin) {
        cachedTins.put(tinManagerId, tin);
    }

    /**
     * Returns -1 when nothing is cached for the manager, when editProvider is null, or when the
     * roll index falls outside the cached edits. Otherwise it returns the hashCode of the edit
     * transaction at that index, read back from editProvider.
     */
    public int removeCallbackData(ITINProviderManager providerManager, TinTransformer editProvider) {
        if(!cachedTins.containsKey(providerManager.hashCode())) {
            return -1;
        }
        
        try {
            // Switches the manager back to the read provider recorded when the cache was built; a
            // failure is logged and the restore continues.
            providerManager.setActiveReadProvider(cachedTins.get(providerManager.hashCode()).readSettings.getProviderReadSettingsName());
        } catch (Exception ex) {
            Logger.getLogger(CachedTinProvider.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        //Null the TIN grid of the manager
        providerManager.setTinGrid(null);
        // The reload is only queued on the Swing event thread, so it runs after this grid has been
        // cleared.
        refreshManagerGrid(providerManager);
        
        //Restore the cached edits and roll them forward to the cached index.
        List<EditTransaction> edits = cachedTins.get(providerManager.hashCode()).edits;
        // tinIndex counts applied edits, so the last applied edit sits at tinIndex - 1. For
        // example, tinIndex 3 gives rollIndex 2, three rollforward calls and the transaction at
        // index 2.
        final int rollIndex = cachedTins.get(providerManager.hashCode()).tinIndex - 1;
                
        if(editProvider != null) {
            // The edits are set and rolled forward inside this call before getEditTxns is read
            // below.
            LatchedInvoker.InvokeLaterButBlock(() -> {
                editProvider.setEditTxns(edits);
            
                for(int i = 0; i < rollIndex + 1; i++) {
                    editProvider.rollforward(true);
                }
            });
        }
        
        int retVal = -1;
        // When tinIndex is 0, rollIndex is -1, so no transaction is looked up and -1 is returned.
        if(editProvider != null && rollIndex >= 0 && rollIndex < edits.size()) {
           retVal = editProvider.getEditTxns(true, true).get(rollIndex).hashCode();
        }
        
        //Lastly, remove the cached resources for this manager. 
        cachedTins.remove(providerManager.hashCode());
        
        return retVal;
    }
    
    /**
     * Reloads the manager's grid on the event thread with property changes switched off. The
     * finally block turns them back on and sets the reloaded grid with its flags even if the
     * reload throws.
     */
    private void refreshManagerGrid(ITINProviderManager providerManager) {
        SwingUtilities.invokeLater(() -> {
            try {
                //We don't want to fire property changes here.
                providerManager.setFirePropertyChanges(false);
                
                providerManager.getTinGrid(true, false, false, true);
            } finally {
                providerManager.setFirePropertyChanges(true);
                providerManager.setTinGrid(providerManager.getTinGrid(), true, true);
            }
        });
    }

    @Override
    public String getProviderName() {
        return "Cached TIN Provider";
    }

    public String getProviderDescription() {
        return "This provider caches TINs that are spatially consistent";
    }

    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns null for any descriptor other than CachedTinDescriptor. Otherwise the grid comes
     * from the cache under _tinId, for the time step _tinInMillis.
     */
    public ITINGrid readTinGrid(ITINIdentifier descriptor, TinReadOptions readOptions, List<ErrorMessage> errorMessages, AtomicBoolean cancelled, ITINGrid writeTo) throws Exception {
        if(!(descriptor instanceof CachedTinDescriptor)) {
            return null;
        }
        
        CachedTinDescriptor cachedTinDescriptor = (CachedTinDescriptor)descriptor;
        return cachedTins.get(cachedTinDescriptor._tinId).getGrid(cachedTinDescriptor._tinInMillis);
    }

    /**
     * Follows the same descriptor check and lookup as readTinGrid, but returns metadata for the
     * time step.
     */
    public ITINMetaData readTinMetadata(ITINIdentifier descriptor, ReadConstraints readConstraints, List<ErrorMessage> errorMessages) throws Exception {
        if(!(descriptor instanceof CachedTinDescriptor)) {
            return null;
        }
        
        CachedTinDescriptor cachedTinDescriptor = (CachedTinDescriptor)descriptor;
        return cachedTins.get(cachedTinDescriptor._tinId).getMetadata(cachedTinDescriptor._tinInMillis);
    }

    /**
     * Clears only this instance's map, not the one held by the static singleton if the two differ.
     */
    public void releaseCachedResources() {
        clearCache(this);
    }

    /**
     * Resets the cache's time window and returns its working grid; the id must already have a
     * cache.
     */
    public ITINGrid expandTimeWindow(Integer tinManagerId) {
        final TinGridCache tin = cachedTins.get(tinManagerId);
        tin.resetTimeWindow();
        return tin.workingGrid;
    }

    /**
     * storage may be a provider manager, turned into its hashCode key, or an Integer key. Any
     * other storage, or a descriptor other than WrappedLongTinIdentifier, returns false. The z
     * values are stored under the descriptor's time in milliseconds.
     */
    public boolean writeTinGrid(Object storage, ITINGrid tin, int id, ITINIdentifier descriptor, WriteConstraints writeConstraints, List<ErrorMessage> errorMessages) {
        if(storage instanceof ITINProviderManager) {
            storage = ((ITINProviderManager)storage).hashCode();
        }
            
        if(!(storage instanceof Integer)) {
            return false;
        }
        
        if(!(descriptor instanceof WrappedLongTinIdentifier)) {
            return false;
        }
        
        //The cached grid is only updated when the new grid is consistent with
        //the originally cached grid; otherwise false is returned.
        if(Util.isConsistentGrid(tin.getTINMetaData(),
                cachedTins.get((Integer)storage).sourceGrid.getTINMetaData())) {
            cachedTins.get((Integer)storage).putZValuesFromGrid(((WrappedLongTinIdentifier)descriptor).getTimeInMillis(),
                                                                tin);
        } else if(isConsistentIrregularData(tin, cachedTins.get((Integer)storage).sourceGrid)) {
            cachedTins.get((Integer)storage).putZValuesFromGrid(((WrappedLongTinIdentifier)descriptor).getTimeInMillis(),
                                                                tin);
        } else {
            return false;
        }
        
        return true;
    }
    
    /**
     * Compares points by index across grid1's point count. Extra points in grid2 are not examined.
     * If grid2 has fewer points, the lookup throws, and the logged exception yields false.
     */
    public static boolean isConsistentIrregularData(ITINGrid grid1, ITINGrid grid2) {
        try {
            for(int i = 0; i < grid1.getTinPoints().size(); i++) {
                ITINPoint p1 = grid1.getTinPoints().get(i);
                ITINPoint p2 = grid2.getTinPoints().get(i);

                //Return false if the points differ by more than .000001 in latitude or longitude
                if(Math.abs(p1.getLat() - p2.getLat()) > .000001 ||
                   Math.abs(p1.getLon() - p2.getLon()) > .000001) {
                    return false;
                }
            }
        } catch(Exception ex) {
            Logger.getLogger(CachedTinProvider.class.getName()).log(Level.SEVERE, "Error while checking TINs "+
                    grid1.getTINMetaData().getStorageObject().toString() + " and " + grid2.getTINMetaData()
                            .getStorageObject().toString(), ex);
            return false;
        }
        
        return true;
    }
    
    /**
     * Only the trigger time is used; the file names, version and now are ignored.
     */
    public ITINIdentifier getWriteObjectFromCommandLineOptions(List<String> fileNames, String version,
                                                               Date trigger, Date now) {
        return WrappedLongTinIdentifier.getTinStorageObject(trigger.getTime());
    }
    
    /**
     * Clear the TIN cache completely.
     */
    public static void clearCache() {
        // Goes through getInstance, so it creates the singleton if none exists yet.
        getInstance().cachedTins.clear();
    }
    
    public static void clearCache(CachedTinProvider provider) {
        provider.cachedTins.clear();
    }
    
    /**
     * Get a list of read/write descriptors from a cached TIN.
     */
    public List<ITINIdentifier> getDescriptors(Integer tinManagerId) {
        // Returns an empty list rather than null when no cache exists for the id.
        final TinGridCache cachedTin = cachedTins.get(tinManagerId);
        
        if(cachedTin == null) {
            return new ArrayList<>();
        }
        
        return cachedTin.listIdentifiers(tinManagerId);
    }

    /**
     * Lazily created and not synchronized; it returns null and retries on the next call if
     * construction throws.
     */
    public static CachedTinWriteSettings getWriteSettings() {
        if(writeSettings == null) {
            try {
                writeSettings = new CachedTinWriteSettings();
            } catch (Exception ex) {
                Logger.getLogger(CachedTinProvider.class.getName()).log(Level.SEVERE,
                                                                 "Unable to get cache write settings.", ex);
            }
        }
        
        return writeSettings;
    }
}
