/*
 * Keeps time-indexed Z values for one TIN and replays them onto a single reusable working grid
 * cloned from a source grid. Callers store a value array per epoch-millisecond key with putZValues
 * or putZValuesFromGrid. getGrid then loads a key's values into the working grid and stamps its
 * time window from the key to the key plus duration. getMetadata rewrites the times of the shared
 * metadata wrapper before cloning it. Keys stay sorted, so listIdentifiers and resetTimeWindow see
 * times in ascending order.
 */
package hec.metvue.base.tin.io.cached;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.util.edit.EditTransaction;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITRNMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.TreeMap;

public class TinGridCache {

    public ITINGrid sourceGrid;
    /**
     * The single grid instance that getGrid returns every time. Each call overwrites its values,
     * so a caller holding an earlier result sees it change.
     */
    public ITINGrid workingGrid;
    public List<EditTransaction> edits;
    public int tinIndex;
    public ITINProviderReadSettings readSettings;
    WrappedTinMetaData metaData;
    /**
     * Sorted by time so that firstKey and lastKey give the overall span.
     */
    NavigableMap<Long, double[]> zValuesByTime = new TreeMap<>();
    Long lastTime = 0L;
    Long metaDataTime = 0L;
    /**
     * Length of each time step in milliseconds, added to a key to get its end time. A null value
     * makes every end-time computation throw NullPointerException.
     */
    Long duration;

    public TinGridCache(ITINGrid _sourceGrid, Long _duration, List<EditTransaction> edits, int tinIndex, List<ITINProviderReadSettings> readSettings)
            throws Exception {
        this.sourceGrid = _sourceGrid;
        this.workingGrid = _sourceGrid.clone(null,
                TINFactory.getLazyGridPointThreshold(),
                true,
                true,
                true,
                sourceGrid.getTINMetaData().getStorageToLLConverter());
        this.edits = edits;
        this.tinIndex = tinIndex;
        // Only the first read-settings entry is kept; with an empty list the field stays null.
        if (!readSettings.isEmpty()) {
            this.readSettings = readSettings.get(0);
        }
        try {
            // The wrapper's type follows the source metadata so that the TRN grid accessors stay
            // available.
            if (_sourceGrid.getTINMetaData() instanceof ITRNMetaData) {
                metaData = new WrappedTrnMetaData((ITRNMetaData) _sourceGrid.getTINMetaData());
            } else {
                metaData = new WrappedTinMetaData(_sourceGrid.getTINMetaData());
            }
        } catch (Exception ex) {
            throw wrapException(ex);
        }
        // Both time markers start at the source grid's begin time, so getMetadata for that key
        // clones without rewriting the times.
        lastTime = _sourceGrid.getTINMetaData().getImageBegTime().getTime();
        metaDataTime = lastTime;
        duration = _duration;
    }
    
    public void putZValuesFromGrid(Long time, ITINGrid grid) {
        // Copies the incoming grid's DSS data type onto the working grid's metadata before the
        // values are stored.
        workingGrid.getTINMetaData().setDssDataType(grid.getTINMetaData().getDssDataType());
        double[] zvalues = new double[grid.getTinPoints().size()];
        for (int i = 0; i < zvalues.length; i++){
            zvalues[i] = grid.getTinPointZForPoint(i);
        }
        putZValues(time, zvalues);
    }

    /**
     * For any key other than the one the shared metaData times were last set for, those times are
     * rewritten before cloning. For
     * example, key 3600000 with duration 3600000 gives begin 3600000 and end 7200000. A null key
     * throws on unboxing. This method does not update lastTime; only getGrid does.
     */
    public ITINMetaData getMetadata(Long key) {
        if (Objects.equals(key, metaDataTime)) {
            return metaData.clone();
        }
        metaData.setImageBegTime(new Date(key));
        metaData.setImageEndTime(new Date(key + duration));
        metaDataTime = key;
        return metaData.clone();
    }

    public ITINGrid getGrid(Long key) {
        // A stored key also resets the units from the source grid. An unknown key sets every point
        // to NaN with Missing status and leaves the units as they were. Either way, with a
        // duration of 3600000, key 7200000 gets begin 7200000 and end 10800000.
        if (zValuesByTime.containsKey(key)){
            double[] points = zValuesByTime.get(key);
            // Each stored value becomes that point's Z; NaN entries are marked Missing and all
            // others Active.
            for (int i = 0; i < points.length; i++){
                workingGrid.setTinPointZForPoint(i, points[i], (Double.isNaN(points[i]) ? ITINPoint.POINTSTATUS.Missing : ITINPoint.POINTSTATUS.Active));
            }
            workingGrid.getTINMetaData().setImageBegTime(new Date(key));
            workingGrid.getTINMetaData().setImageEndTime(new Date(key + duration));
            workingGrid.getTINMetaData().setZUnits(sourceGrid.getTINMetaData().getZUnits());
            workingGrid.getTINMetaData().setZUnitsOriginal(sourceGrid.getTINMetaData().getZUnitsOriginal());
            workingGrid.setGridZUnits(sourceGrid.getGridZUnits());
            lastTime = key;
            return workingGrid;
        } else {
            for (int i = 0; i < workingGrid.getTinPoints().size(); i++){
                workingGrid.setTinPointZForPoint(i, Double.NaN, ITINPoint.POINTSTATUS.Missing);
            }
            workingGrid.getTINMetaData().setImageBegTime(new Date(key));
            workingGrid.getTINMetaData().setImageEndTime(new Date(key + duration));
            
            lastTime = key;
            return workingGrid;
        }
    }
    
    public void putZValues(Long key, double[] analTime) {
        // The copy is sized to the source grid's point count. A shorter array is padded with 0.0,
        // so three values for five points store [a, b, c, 0.0, 0.0]; a longer array is truncated.
        // Storing under an existing key replaces its values.
        zValuesByTime.put(key, Arrays.copyOf(analTime, sourceGrid.getTinPoints().size()));
    }
    
    /**
     * The parameter shadows the tinIndex field, so the descriptors carry the caller's index.
     */
    public List<ITINIdentifier> listIdentifiers(Integer tinIndex){
        List<ITINIdentifier> retval = new ArrayList<>();
        for (Long aLong: zValuesByTime.keySet()){
            retval.add(new CachedTinDescriptor(tinIndex, aLong));
        }
        return retval;
    }

    public void resetTimeWindow() {
        // Spans from the earliest stored key to the latest key plus one duration. With no stored
        // values, firstKey throws NoSuchElementException.
        workingGrid.getTINMetaData().setImageBegTime(new Date(zValuesByTime.firstKey()));
        workingGrid.getTINMetaData().setImageEndTime(new Date(zValuesByTime.lastKey() + duration));
    }
    
    /**
     * Returns the exception unchanged, so the constructor rethrows the original.
     */
    private static Exception wrapException(Exception ex){
        return ex;
    }

}
