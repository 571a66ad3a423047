/*
 * Holds what every TIN identifier shares (its time span, provider class and spatial aggregation
 * group) and compares its span with its neighbours' spans. Every constructor and the span setter
 * replace a null span with an open DateRange, so readers always get a range object, even before
 * the TIN is read. The copy constructor takes all three values from another identifier, and
 * ordering is left to ITINIdentifier's static compareTo.
 */
package hec.metvue.util.ioprovider;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.util.DateRange;

import java.io.Serializable;
import java.util.Date;

/**
 * Keeps what every TIN identifier holds: its time span, its provider class and its spatial
 * aggregation group. Subclasses name the storage.
 */
public abstract class TinObjectBase implements ITINIdentifier, Serializable {
    private static final long serialVersionUID = 1L;

    private DateRange _tinTimespan;
    private Class<? extends ITINProvider> _tinProviderClass;
    /**
     * This stays -1 until a group is assigned, and the copy constructor carries it over.
     */
    private int _spatialAggregationGroupNumber = -1;

    protected TinObjectBase() {
        this((DateRange) null);
    }

    /** Without a time span the identifier gets an open one, which a read of its TIN fills. */
    protected TinObjectBase(DateRange tinTimespan) {
        _tinTimespan = tinTimespan == null ? new DateRange(null, null) : tinTimespan;
    }

    /** Copies the time span, provider class and group of another identifier. */
    protected TinObjectBase(TinObjectBase copyObject) {
        // This goes through the span constructor, so a null span is replaced by an open one;
        // otherwise the new identifier shares the same DateRange instance.
        this(copyObject._tinTimespan);
        _tinProviderClass = copyObject._tinProviderClass;
        _spatialAggregationGroupNumber = copyObject._spatialAggregationGroupNumber;
    }

    @Override
    public DateRange getTinTimespan() {
        return _tinTimespan;
    }

    @Override
    public void setTinTimespan(DateRange tinTimespan) {
        _tinTimespan = tinTimespan == null ? new DateRange(null, null) : tinTimespan;
    }

    @Override
    public Class<? extends ITINProvider> getTinProviderClass() {
        return _tinProviderClass;
    }

    @Override
    public void setTinProviderClass(Class<? extends ITINProvider> tinProviderClass) {
        _tinProviderClass = tinProviderClass;
    }

    @Override
    public int getSpatialAggregationGroupNumber() {
        return _spatialAggregationGroupNumber;
    }

    @Override
    public void setSpatialAggregationGroupNumber(int spatialAggregationGroupNumber) {
        _spatialAggregationGroupNumber = spatialAggregationGroupNumber;
    }

    /**
     * Overlap when the previous span ends after this one starts or the next starts before this
     * one ends; gap when they leave time between.
     */
    @Override
    public LapOrGap getLapOrGapIndicator(ITINIdentifier previousTin, ITINIdentifier nextTin) {
        Date start = _tinTimespan == null ? null : _tinTimespan.getStartDate();
        Date end = _tinTimespan == null ? null : _tinTimespan.getEndDate();
        boolean overlap = false;
        boolean gap = false;
        // Equal instants set neither flag, and a missing neighbour or missing end skips that
        // comparison. Example: this span runs from hour 10 to hour 20, the previous span ends at
        // 12 (overlap) and the next starts at 25 (gap), which gives OverlapAndGap.
        Date prevEnd = previousTin == null || previousTin.getTinTimespan() == null ? null : previousTin.getTinTimespan().getEndDate();
        if (prevEnd != null && start != null) {
            overlap = prevEnd.after(start);
            gap = prevEnd.before(start);
        }
        Date nextStart = nextTin == null || nextTin.getTinTimespan() == null ? null : nextTin.getTinTimespan().getStartDate();
        if (nextStart != null && end != null) {
            overlap |= nextStart.before(end);
            gap |= nextStart.after(end);
        }
        // Overlap outranks gap: both flags give OverlapAndGap, a single flag gives its own value,
        // and neither gives None.
        if (overlap) {
            return gap ? LapOrGap.OverlapAndGap : LapOrGap.Overlap;
        }
        return gap ? LapOrGap.Gap : LapOrGap.None;
    }

    @Override
    public int compareTo(ITINIdentifier o) {
        return ITINIdentifier.compareTo(this, o);
    }
}
