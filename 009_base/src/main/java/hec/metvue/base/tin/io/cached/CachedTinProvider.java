/*
 * Keeps TIN grids in memory, keyed by the hash code of the ITINProviderManager that produced them,
 * and serves them back through the TinProviderBase read and write methods. getInstance lazily
 * creates a shared instance, and the constructor registers that instance with
 * TinProviderContainer. Callers fill the cache with addCallbackData and read grids and metadata
 * through CachedTinDescriptor keys. writeTinGrid stores new z values when the incoming grid's
 * points match the cached source grid. removeCallbackData hands the saved edit transactions back
 * to a TinTransformer and drops the entry, while clearStaleCallbackData and clearCache prune or
 * empty the map.
 */
package hec.metvue.base.tin.io.cached;

import hec.metvue.util.edit.EditTransaction;
import hec.metvue.util.edit.TinTransformer;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinObjectBase;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinProviderContainer;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.primitives.Util;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.LatchedInvoker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class CachedTinProvider extends TinProviderBase {
    
    /**
     * Set by getInstance; it stays null if construction failed, so a later call tries again.
     */
    public static CachedTinProvider instance = null;
    
    /**
     * Holds one TinGridCache per provider manager, keyed by ITINProviderManager.hashCode().
     * writeTinGrid turns a manager destination into the same key, so every path into this map must
     * use that hash.
     */
    private final Map<Integer, TinGridCache> cachedEntries = new HashMap<>();

    /**
     * Created on the first call to getWriteSettings and reused after that.
     */
    public static CachedTinWriteSettings writeSettings = null;
    
    /**
     * Registers this provider with TinProviderContainer only when no provider with the same
     * canonical class name is listed yet, so building a second instance does not add a duplicate.
     * Any registration exception propagates to the caller.
     */
    public CachedTinProvider(boolean registerSettings) throws Exception{
        super();
        
        List<String> names = TinProviderContainer.getIOProviderClassNames();
        
        try{
            if ( !names.contains(this.getClass().getCanonicalName()) ){
                TinProviderContainer.addIOProvider(this, registerSettings);
            }
        }
        catch(Exception e){
            // rethrow it
            throw e;
        }
    }
    
    /**
     * Returns null, after logging, if the constructor throws.
     */
    public static CachedTinProvider getInstance(){
        if ( instance == null){
            try{
                instance = new CachedTinProvider (true);
            }
            catch(Exception e){
                Logger.getLogger(CachedTinProvider.class.getName()).log(Level.SEVERE, "Unable to get cached provider.", e);
            }            
        }
        
        return instance;
    }
    
    /**
     * On the first call for a manager, builds a TinGridCache from the grid, duration, edits, TIN
     * index and the manager's active read settings providers. Later calls only store the grid's z
     * values under its metadata begin time in milliseconds. Returns false only when building the
     * cache throws.
     */
    public boolean addCallbackData(ITINProviderManager tinProvider, ITINGrid grid, Long durationInMillis, List<EditTransaction> edits, int tinIndex){
        TinGridCache tp = this.cachedEntries.get(tinProvider.hashCode());
        if (  tp == null ){
            // new data, create cache entry
            try {
                tp = new TinGridCache ( grid, durationInMillis, edits, tinIndex, tinProvider.getActiveReadSettingsProviders());
                this.cachedEntries.put(tinProvider.hashCode(), tp);
            } catch (Exception ex) {
                Logger.getLogger(CachedTinProvider.class.getName()).log(Level.SEVERE, "Unable to cache TIN", ex);
                return false;
            }
        }
        else{
            // an entry was found
            tp.putZValuesFromGrid(grid.getTINMetaData().getImageBegTime().getTime(), grid);
        }
        
        return true;
    }
    
    public boolean containsCachedResources ( Integer key ){
        return this.cachedEntries.containsKey(key);
    }
    
    /**
     * Replaces any entry already stored under the key.
     */
    public void addCallbackData ( Integer key, TinGridCache entry){
        this.cachedEntries.put(key, entry);
    }
    
    /**
     * Keys are removed in a second loop because removing from the map while iterating its keySet
     * would throw ConcurrentModificationException. Example: keys {1,2,3} with keysInUse [2] leaves
     * only 2, and an empty keysInUse empties the cache.
     */
    public void clearStaleCallbackData(List<Integer> keysInUse){       
        Set<Integer> oldKeys = new HashSet<>();
        for ( Integer key : this.cachedEntries.keySet() ){
            if ( !keysInUse.contains(key)){
                oldKeys.add(key);
            }
        }
        
        for ( Integer key : oldKeys){
            this.cachedEntries.remove(key);
        }
    }
    
    /**
     * Restores the manager's active read provider to the one saved in the cache entry and pushes
     * the saved edits into the transformer. Returns the hash code of the transaction just before
     * the insert position, or -1 when there is no entry or no transformer, or when the position is
     * out of range. The entry is removed whether or not it existed.
     */
    public synchronized int removeCallbackData(ITINProviderManager tinProvider, TinTransformer transformer){
        int retval = -1;
        if ( this.cachedEntries.containsKey(tinProvider.hashCode()) ){
            //  reset the TIN to the original TIN, transformer will now have clean set of EditTransactions
            
            // reset the active read provider
            try {
                // A failure here is logged, and the edits are still restored.
                tinProvider.setActiveReadProvider(this.cachedEntries.get(tinProvider.hashCode()).readSettings.getProviderReadSettingsName());
            } catch (Exception ex) {
                Logger.getLogger(CachedTinProvider.class.getName()).log(Level.SEVERE, null, ex);
            }
            
            // now set EditTransactions into the transformer while viewing is paused
            final List<EditTransaction> edits = this.cachedEntries.get(tinProvider.hashCode()).edits;
            // position is tinIndex minus one. Example: tinIndex 3 gives position 2, and the insert
            // position is set back to 3. When edits hold at least 2 transactions, the returned
            // hash is that of the transaction at index 1 of the transformer's list.
            final int position = this.cachedEntries.get(tinProvider.hashCode()).tinIndex-1;
            if ( transformer != null ){
                // The transformer is updated through LatchedInvoker before its transaction list is
                // read back below.
                LatchedInvoker.InvokeLaterButBlock(() -> {

                    transformer.setEditTxns(edits);
                    transformer.setTxnInsertPosition(position+1);
                });
                
                // Requires position between 1 and edits.size(), so a tinIndex of 1 or less yields
                // -1.
                if ( position > 0 && position <= edits.size() ){
                    List<EditTransaction> txns = transformer.getEditTxns(true, true);                    
                    retval = txns.get(position-1).hashCode();
                }

            }
        }
        
        // remove from cache now that it has been set into the transformer
        this.cachedEntries.remove(tinProvider.hashCode());
        
        
        return retval;
    }
    
    private void refreshTinGrid(ITINProviderManager tinProvider){
        SwingUtilities.invokeLater(() ->{
            try{
                tinProvider.setFirePropertyChanges(false);
                tinProvider.getTinGrid(true, false, false, true);

            }
            finally{
                tinProvider.setFirePropertyChanges(true);
                tinProvider.setTinGrid(tinProvider.getTinGrid(), true, true);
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

    @Override
    public ITINGrid readTinGrid(ITINIdentifier key, TinReadOptions readConstraints, List<ErrorMessage > errors, AtomicBoolean cancel, ITINGrid previousGrid) throws Exception {
        ITINGrid tinGrid = null;
        
        // Other key types return null. The descriptor's _tinId selects the cache entry, and
        // _tinInMillis selects the time within it.
        if ( key instanceof CachedTinDescriptor ){
            CachedTinDescriptor identifier = (CachedTinDescriptor)key;
            // return the layer based on the tin index
            tinGrid = this.cachedEntries.get(identifier._tinId).getGrid(identifier._tinInMillis);
        }
        
        return tinGrid;
    }

    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier key, ReadConstraints readConstraints, List<ErrorMessage> errors) throws Exception {
        ITINMetaData metaData = null;
        
        if ( key instanceof CachedTinDescriptor ){
            CachedTinDescriptor identifier = (CachedTinDescriptor)key;
            
            // return the layer based on the tin index
            metaData = this.cachedEntries.get(identifier._tinId).getMetadata(identifier._tinInMillis);
        }
        
        return metaData;
    }

    /**
     * Empties the whole cache of this instance, not just one entry.
     */
    public void releaseCachedResources() {
        CachedTinProvider.clearCache(this);
    }
    
    /**
     * Resets the entry's time window and returns its working grid; the key must already be cached.
     */
    public ITINGrid expandTimeWindow(Integer key){
        TinGridCache entry = this.cachedEntries.get(key);
        entry.resetTimeWindow();
        
        return entry.workingGrid;
    }

    @Override
    public boolean writeTinGrid(Object destination, ITINGrid grid, int position, ITINIdentifier identifier, WriteConstraints writeConstraints, List<ErrorMessage> errors) {
        // locate the key that matches the grid that is supplied
        if ( destination instanceof ITINProviderManager ){
            // A manager destination becomes its hash code, the same key addCallbackData uses. An
            // Integer destination is used as the key directly, and anything else returns false.
            ITINProviderManager tp = (ITINProviderManager)destination;
            destination = tp.hashCode();
        }        
        
        if ( !(destination instanceof Integer) ){
            return false;
        }
        
        // Only a WrappedLongTinIdentifier carries the time under which the z values are stored.
        if ( !(identifier instanceof WrappedLongTinIdentifier) ){
            return false;
        }
        WrappedLongTinIdentifier tIdentifier = (WrappedLongTinIdentifier)identifier;
        
        // update translated data if translations are strictly 1 to 1 translations
        ITINGrid sourceGrid = grid;
        ITINGrid targetGrid = this.cachedEntries.get((Integer)destination).sourceGrid;
        
        // Z values are copied only when the grid is consistent with the cached source grid. The
        // metadata is checked first with Util.isConsistentGrid, and if that fails the points are
        // compared one by one. Otherwise false is returned and nothing is stored.
        if ( Util.isConsistentGrid( sourceGrid.getTINMetaData(), targetGrid.getTINMetaData()) ){
            this.cachedEntries.get((Integer)destination).putZValuesFromGrid ( tIdentifier.getTimeInMillis(), grid);
            return true;
        }
        else{
            // check that the point locations of both TINs match
            if ( isConsistentIrregularData ( grid, this.cachedEntries.get((Integer)destination).sourceGrid) ){
                this.cachedEntries.get((Integer)destination).putZValuesFromGrid ( tIdentifier.getTimeInMillis(), grid);
                return true;
            }
        }
        
        return false;
    }

    /**
     * Compares each point of targetGrid with the point at the same index in originalGrid, and both
     * latitude and longitude must differ by no more than 0.000001. Example: 40.0000005 against
     * 40.0 differs by 0.0000005 and matches, while 40.000002 does not. Only targetGrid's point
     * count is walked, so extra points in originalGrid are not checked. An exception, such as
     * originalGrid having fewer points, is logged and gives false.
     */
    public static boolean isConsistentIrregularData(ITINGrid targetGrid, ITINGrid originalGrid) {
        try {
            boolean isConsistant = true;
            
            for (int i = 0; i < targetGrid.getTinPoints().size(); i++) {
                ITINPoint p1 = targetGrid.getTinPoints().get(i);
                ITINPoint p2 = originalGrid.getTinPoints().get(i);
                
                if ( Math.abs(p1.getLat() - p2.getLat()) > 0.000001 || Math.abs(p1.getLon() - p2.getLon()) > 0.000001 ){
                    isConsistant = false;
                    break;
                }
            }
            return isConsistant;
        } catch (Exception ex) {
            Logger.getLogger(CachedTinProvider.class.getName()).log(Level.SEVERE, "Error while checking TINs " + targetGrid.getTINMetaData().getStorageObject().toString() + " and " + originalGrid.getTINMetaData().getStorageObject().toString(), ex);
        }
        return false;
    }

    /**
     * Only begDate is used; the other arguments are ignored.
     */
    @Override
    public ITINIdentifier getWriteObjectFromCommandLineOptions(List<String> options, String previousDSSFile, Date begDate, Date endDate) {
        // use the begDate to find the object
        return WrappedLongTinIdentifier.getTinStorageObject(begDate.getTime());
    }
    
    /**
     * Goes through getInstance, so it may create and register the shared instance; other instances
     * are not cleared.
     */
    public static void clearCache(){
        CachedTinProvider.getInstance().cachedEntries.clear();
    }
    
    public static void clearCache(CachedTinProvider provider){
        provider.cachedEntries.clear();
    }
    
    /**
     * An unknown key gives an empty list rather than null.
     */
    public List<ITINIdentifier> getDescriptors(Integer key){
        TinGridCache grid = this.cachedEntries.get(key);
        
        if ( grid == null ){
            return new ArrayList<>();
        }
        
        return grid.listIdentifiers(key);
    }

    /**
     * Returns null after logging if construction fails, and tries again on the next call.
     */
    public static CachedTinWriteSettings getWriteSettings() {
        if ( writeSettings == null )
        try {
            writeSettings = new CachedTinWriteSettings();
        } catch (Exception ex) {
            Logger.getLogger(CachedTinProvider.class.getName()).log(Level.SEVERE, "Unable to get cache write settings.", ex);
        }
        return writeSettings;
    }

    /**
     * Names a cached TIN by its begin time in milliseconds.
     */
    public static class WrappedLongTinIdentifier extends TinObjectBase {

        /**
         * Serves as the stored time key, the displayed date and the last written time.
         */
        private final long _timeInMillis;

        public WrappedLongTinIdentifier(long timeInMillis) {
            _timeInMillis = timeInMillis;
        }

        public static WrappedLongTinIdentifier getTinStorageObject(long timeInMillis) {
            return new WrappedLongTinIdentifier(timeInMillis);
        }

        public long getTimeInMillis() {
            return _timeInMillis;
        }

        @Override
        public ITINIdentifier getTinStorageObject(Date start, Date end, int group, TimeZone tz) {
            return getTinStorageObject(start.getTime());
        }

        @Override
        public String getDisplayName(ITINIdentifier tinId, ITINIdentifier binId, TimeZone tz) {
            return toString();
        }

        @Override
        public String getTooltip(ITINIdentifier tinId, ITINIdentifier binId, TimeZone tz) {
            return toString();
        }

        @Override
        public long getLastWrittenTimeMs(boolean reCheck) {
            return _timeInMillis;
        }

        @Override
        public String toString() {
            // Date.toString formats in the JVM default time zone, not the tz passed to
            // getDisplayName or getTooltip.
            return "Cached TIN at " + new Date(_timeInMillis);
        }
    }
}
