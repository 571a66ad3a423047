/*
 * Holds one polygon's time-ranged values and resamples them into evenly spaced arrays.
 * getCurveType works out, once, whether the data is instantaneous, period-average or
 * period-cumulative, from zero-length ranges and the output data type, and getCurve dispatches on
 * that answer. getCurveStartDate and getCurveEndDate supply the bounds getCurve expects.
 * convertTreeSetToSpecifiedDuration chains all three to replace the stored values with evenly
 * spaced ones. The cumulative flag records whether the stored values currently hold running
 * totals, which the period-cumulative path changes in place.
 */
package hec.metvue.util.geometry;

import hec.data.DataSetException;
import hec.heclib.dss.DssDataType;
import hec.io.TimeSeriesContainer;
import hec.metvue.util.interfaces.IHyetographContainer;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.DssDataObject.CurveType;
import hec.metvue.util.primitives.ValueDateRange;

import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HyetographData extends PolygonOverlapContainer implements IHyetographContainer 
{

    /**
     * The curve builders walk these values forward in iteration order and rely on that order
     * running by start time.
     */
    RangeValueContainer values = new RangeValueContainer();
    /**
     * True once convertToCumulative has replaced each value with a running total.
     * convertToIncremental and convertTreeSetToSpecifiedDuration set it back to false.
     */
    private boolean cumulative = false;
    /**
     * Cached result of getCurveType. Null means either not yet resolved or resolved as mixed or
     * empty, and in both cases the next call scans the values again.
     */
    private DssDataObject.CurveType curveType = null;
    /**
     * Only read for period data. PER_AVER selects the period-average path, and any other value
     * selects the period-cumulative one.
     */
    private DssDataType outputDataType = DssDataType.PER_CUM;
    
    public HyetographData() {
    }
    
    public HyetographData(PolygonOverlapContainer p) {
        super(p);
    }
    
    @Override
    public void addValue(ValueDateRange v) 
    {
        values.add(v);
    }
    
    @Override
    public void removeValue(ValueDateRange v) 
    {
        // floor is the greatest stored value not after v in the container's ordering. It is
        // removed only when its start date equals v's, so a lookup that lands on an earlier range
        // removes nothing.
        ValueDateRange floor = values.floor(v);
        if (floor != null) 
        {
            if (floor.getStartDate().equals(v.getStartDate())) 
            {
                values.remove(floor);
            }
        }
    }

    @Override
    public RangeValueContainer getValues() 
    {
        return values;
    }

    @Override
    public void convertTreeSetToSpecifiedDuration(long duration) throws Exception {
        Date curveStartDate = getCurveStartDate(duration, 0, false);
        Date curveEndDate = getCurveEndDate(curveStartDate, duration);
        CurveType resolvedCurveType = getCurveType();
        double[] curve = getCurve(curveStartDate, curveEndDate, duration, true, Double.NaN);
        TreeSet<ValueDateRange> newValues = new TreeSet<>(new ValueDateRangeSorter().byStartDate);
        // curve[0] is the sample at the start instant, so period types skip it, and each later
        // slot i becomes the range ending at start + i·duration. Hourly steps from 00:00 to 03:00
        // give four slots, which yield 00–01, 01–02 and 02–03.
        if (resolvedCurveType == DssDataObject.CurveType.PerCum || resolvedCurveType == DssDataObject.CurveType.PerAver) 
        {
            for (int i = 1; i < curve.length; i++) 
            {
                newValues.add(
                    new ValueDateRange(
                        curve[i],
                        new Date(curveStartDate.getTime() + duration * (i - 1)),
                        new Date(curveStartDate.getTime() + duration * i)
                    )
                );
            }
        }
        else if (resolvedCurveType == DssDataObject.CurveType.InstVal) 
        {
            // Instantaneous samples become zero-length ranges, so getCurveType still sees them as
            // InstVal.
            for (int i = 0; i < curve.length; i++) 
            {
                newValues.add(
                    new ValueDateRange(
                        curve[i],
                        new Date(curveStartDate.getTime() + duration * i),
                        new Date(curveStartDate.getTime() + duration * i)
                    )
                );
            }
        }
        else
        {
            throw new Exception("Cannot determine curve type");
        }
        values.clear();
        values.addAll(newValues);
        // The new values are per-step amounts, not running totals, so the flag is cleared;
        // otherwise a later convertToCumulative would return without summing.
        cumulative = false;
    }
    
    @Override
    public void roundResults(int decimalPlaces) 
    {
        // Rounds with Math.round at the given number of places. With 2 places, 1.236 × 100 =
        // 123.6, which rounds to 124 and divides back to 1.24. NaN values are left as they are.
        double times = Math.pow(10, decimalPlaces);
        for (ValueDateRange v : values) 
        {
            if (!Double.isNaN(v.getValue())) 
            {
                v.setValue(Math.round(v.getValue() * times) / times);
            }
        }
    }
    
    /**
     * Undoes convertToCumulative by walking from the latest value to the earliest and subtracting
     * each earlier total from the one after it, so totals 1, 3, 6 become 1, 2, 3. Going backwards
     * means each subtraction still reads an unmodified earlier total.
     */
    private void convertToIncremental() 
    {
        if (!cumulative) 
        {
            return;
        }
        ValueDateRange last = null;
        for (Iterator<ValueDateRange> iterator = values.descendingIterator(); iterator.hasNext();) 
        {
            ValueDateRange next = iterator.next();
            if (last != null) 
            {
                last.setValue((last.getValue() - next.getValue()));
            }
            last = next;
        }
        cumulative = false;
    }
    
    /**
     * Turns the values into running totals in place, so 1, 2, 3 becomes 1, 3, 6. last already
     * holds the updated total, which is what makes the sum accumulate, and the flag guard stops a
     * second call from summing twice.
     */
    private void convertToCumulative() 
    {
        if (cumulative) 
        {
            return;
        }
        ValueDateRange last = null;
        for (ValueDateRange next : values) 
        {
            if (last != null) 
            {
                next.setValue((last.getValue() + next.getValue()));
            }
            last = next;
        }
        cumulative = true;
    }
    
    @Override
    public Date getCurveStartDate(long duration, long alignmentPoint, boolean makeExclusive) {
        CurveType resolvedCurveType = getCurveType();
        if (resolvedCurveType == DssDataObject.CurveType.InstVal) {
            return new Date(values.first().getStartDate().getTime());
        }
        long d = values.first().getStartDate().getTime();
        if (makeExclusive) {
            d += duration;
        }
        return new Date(d);
    }

    @Override
    public Date getCurveEndDate(Date curveStartTime, final long duration) {
        CurveType resolvedCurveType = getCurveType();
        if (resolvedCurveType == DssDataObject.CurveType.InstVal) {
            return new Date(values.last().getStartDate().getTime());
        }
        ValueDateRange valueDateRange = values.last();
        long maxTime = valueDateRange.getEndDate().getTime();
        long time2 = curveStartTime.getTime();
        long timeOffset = (maxTime - time2) % duration;
        long newEndTime = 0 - timeOffset;
        return new Date(valueDateRange.getEndDate().getTime() + newEndTime);
    }

    @Override
    public double[] getCurve(Date curveStartDate, Date curveEndDate, long duration, boolean makeIncremental, double missingValue) throws Exception {
        CurveType resolvedCurveType = getCurveType();
        if (resolvedCurveType == DssDataObject.CurveType.PerCum) 
        {
            return getPeriodCumulativeCurve(curveStartDate, curveEndDate, duration, makeIncremental, missingValue);
        } 
        else if (resolvedCurveType == DssDataObject.CurveType.PerAver) 
        {
            return getPeriodAverageCurve(curveStartDate, curveEndDate, duration, missingValue);
        }
        else if (resolvedCurveType == DssDataObject.CurveType.InstVal) 
        {
            return getInstantaneousCurve(curveStartDate, curveEndDate, duration, missingValue);
        }
        else
        {
           throw new Exception("Curve contains both Period Cumulative and Instantaneous Value records. Cannot normalize curve."); 
        }
    }

    @Override
    public CurveType getCurveType() 
    {
        if (curveType != null) 
        {
            return curveType;
        }
        boolean isPeriod = false;
        boolean isInstantaneous = false;
        for (ValueDateRange value : values) 
        {
            if (value.getStartDate().equals(value.getEndDate())) 
            {
                isInstantaneous = true;
            } 
            else 
            {
                isPeriod = true;
            }
        }
        // a mixed or empty curve leaves the type unresolved (null)
        if (isInstantaneous) 
        {
            if (!isPeriod) 
            {
                curveType = DssDataObject.CurveType.InstVal;
            }
        } 
        else if (isPeriod) 
        {
            if (DssDataType.PER_AVER.equals(getOutputDataType())) 
            {
                curveType = DssDataObject.CurveType.PerAver;
            }
            else
            {
                curveType = DssDataObject.CurveType.PerCum;
            }
        }
        return curveType;
    }
    
        
    /**
     * Converts the stored values to running totals in place and leaves them that way. After this
     * call, getValues returns cumulative amounts until the values are replaced.
     */
    private double[] getPeriodCumulativeCurve(Date curveStartDate, Date curveEndDate, long duration, boolean makeIncremental, double missingValue) 
    {
        convertToCumulative();
        long startTime = curveStartDate.getTime();
        long endTime = curveEndDate.getTime();
        int n = 0;
        if (duration <= 0) {
            throw new IllegalArgumentException("Attmpting to generate instantaneous data curve and the interval duration is "+duration+". Interval duration muse be > 0.");
        }
        // One slot per step from start to end inclusive, so 00:00 to 02:00 hourly gives 3 slots.
        int arrayLength = 1 + (int)((endTime - startTime) / duration);
        double[] curve = new double[arrayLength];
        double lastValue = 0;
        for (Iterator<ValueDateRange> iterator = values.iterator(); iterator.hasNext() & n < curve.length;) 
        {
            ValueDateRange v = iterator.next();
            while (startTime < v.getStartDate().getTime() && n < curve.length) 
            {
                curve[n] = missingValue;
                n++;
                startTime += duration;
            }
            while (startTime <= v.getEndDate().getTime() && n < curve.length) 
            {
                // Inside a range, times are interpolated linearly from the previous total at the
                // range start to this range's total at its end. A single range with total 2.0 over
                // 00:00–02:00, sampled hourly, gives 0, 1, 2, or 0, 1, 1 as incremental values. A
                // time on a shared boundary goes to the earlier range.
                curve[n] = lastValue + (v.getValue() - lastValue) * (startTime - v.getStartDate().getTime()) / (v.getEndDate().getTime() - v.getStartDate().getTime());
                n++;
                startTime += duration;
            }
            lastValue = v.getValue();
        }
        while (n < curve.length) 
        {
            curve[n] = missingValue;
            n++;
            startTime += duration;
        }
        if (makeIncremental) 
        {
            differenceCurve(curve, missingValue);
        }
        return curve;
    }
    
    /**
     * Slot i covers the step from start + (i − 1)·duration to start + i·duration, so slot 0 covers
     * the step before the curve start. A range that contains the step sets the slot to its value.
     * Ranges lying inside the step add their value weighted by their share of the step, starting
     * from the array's zero default, so half-hour values 2.0 and 4.0 within one hour give 1.0 +
     * 2.0 = 3.0. Ranges that only partly overlap the step add nothing.
     */
    private double[] getPeriodAverageCurve(Date curveStartDate, Date curveEndDate, long duration, double missingValue) 
    {
        long startTime = curveStartDate.getTime();
        long endTime = curveEndDate.getTime();
        if (duration <= 0) {
            throw new IllegalArgumentException("Attmpting to generate instantaneous data curve and the interval duration is "+duration+". Interval duration muse be > 0.");
        }
        int arrayLength = 1 + (int)((endTime - startTime) / duration);
        double[] curve = new double[arrayLength];
        for (int i = 0; i < curve.length; i++) 
        {
            boolean found = false;
            long start = (curveStartDate.getTime() + (i - 1) * duration);
            long end = (start + duration);
            for (ValueDateRange v : values) 
            {
                if (start >= v.getStartDate().getTime() && end <= v.getEndDate().getTime()) 
                {
                    found = true;
                    curve[i] = v.getValue();
                }
                else if (start <= v.getStartDate().getTime() && end >= v.getEndDate().getTime()) 
                {
                    found = true;
                    curve[i] += (v.getValue() * (v.getEndDate().getTime() - v.getStartDate().getTime()) / duration);
                }
            }
            if (!found) 
            {
                curve[i] = missingValue;
            }
        }
        return curve;
    }
    
    /**
     * Samples by linear interpolation between consecutive points. With duration above zero, fewer
     * than two points leave every slot at missingValue.
     */
    private double[] getInstantaneousCurve(Date curveStartDate, Date curveEndDate, long duration, double missingValue) 
    {
        ValueDateRange last = null;
        long startTime = curveStartDate.getTime();
        long endTime = curveEndDate.getTime();
        int n = 0;
        double[] curve;
        // A zero duration returns one slot holding the first point inside the start and end
        // bounds, or missingValue if there is none.
        if (duration == 0) {
            curve = new double[1];
            curve[n] = missingValue;
            for (Iterator<ValueDateRange> iterator = values.iterator(); iterator.hasNext() & n < curve.length;) 
            {
                ValueDateRange valueDateRange = iterator.next();
                if ((valueDateRange.getStartDate().getTime() >= curveStartDate.getTime())
                    && (valueDateRange.getEndDate().getTime() <= curveEndDate.getTime())) 
                {
                    curve[n] = valueDateRange.getValue();
                    break;
                }
            }
            return curve;
        }
        else
        {
            int arrayLength = 1 + (int)((endTime - startTime) / duration);
            curve = new double[arrayLength];
        }
        for (Iterator<ValueDateRange> iterator = values.iterator(); iterator.hasNext() & n < curve.length;) 
        {
            // next is the earlier point of the pair and curr the later one. The first pass only
            // records a point.
            ValueDateRange next = last;
            ValueDateRange curr = iterator.next();
            last = curr;
            if (next == null) 
            {
                continue;
            }
            while (startTime < next.getStartDate().getTime() && n < curve.length) 
            {
                curve[n] = missingValue;
                n++;
                startTime += duration;
            }
            while (startTime <= curr.getEndDate().getTime() && n < curve.length) 
            {
                // Points 1.0 at 00:00 and 3.0 at 02:00, sampled hourly, give 1.0, 2.0, 3.0.
                curve[n] = next.getValue() + (curr.getValue() - next.getValue()) * (startTime - next.getStartDate().getTime()) / (curr.getStartDate().getTime() - next.getStartDate().getTime());
                n++;
                startTime += duration;
            }
        }
        while (n < curve.length) 
        {
            curve[n] = missingValue;
            n++;
            startTime += duration;
        }
        return curve;
    }

    /**
     * Replaces each non-missing running total with its increase over the previous non-missing
     * total, starting from 0. Missing slots are skipped and do not reset that base. Double.compare
     * treats NaN as equal to NaN, so a NaN missingValue is still recognised.
     */
    private void differenceCurve(double[] curve, double missingValue) 
    {
        double lastValue = 0;
        for (int i = 0; i < curve.length; i++) 
        {
            if (Double.compare(curve[i], missingValue) != 0) 
            {
                double temp = curve[i];
                curve[i] -= lastValue;
                lastValue = temp;
            }
        }
    }

    @Override
    public void setOutputDataType(DssDataType outputDataType) {
        this.outputDataType = outputDataType;
    }

    @Override
    public DssDataType getOutputDataType() 
    {
        return outputDataType;
    }

    @Override
    public void fillOutTimeSeriesContainerWithData(TimeSeriesContainer tsc, Long startTime, Long endTime, long durationInMinutes, DssDataType dataType, TimeZone timeZone) throws IllegalArgumentException, DataSetException 
    {
        tsc.timeZoneID = timeZone.getDisplayName(false, TimeZone.SHORT);
        tsc.timeZoneRawOffset        = timeZone.getRawOffset();
        tsc.type                     = dataType.toString();
        tsc.units               = getZUnits() == null ? "" : getZUnits().toUpperCase();
        getValues().fillTimeSeriesContainerWithValues(timeZone, startTime, endTime, durationInMinutes, tsc, dataType);
    }

    @Override
    public void addValueIfNonExistant(ValueDateRange vdr)
    {
        try {
            addValue(vdr);
        }
        catch (IllegalArgumentException ex) 
        {
            Logger.getLogger(HyetographData.class.getName()).log(Level.FINEST, "No need to add value because it exists.", ex);
        }
    }
    
}
