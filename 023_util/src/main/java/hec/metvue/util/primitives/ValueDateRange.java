package hec.metvue.util.primitives;

import hec.metvue.util.util.DateRange;

import java.util.Date;

/**
 * Represents a value contional on a date range
 */
public class ValueDateRange extends DateRange implements Comparable<ValueDateRange>
{
    private double _value;
    private boolean _enabled = false;

    public ValueDateRange(double value, Date start, Date end)
    {
        super(start, end);
        _value = value;
    }

    /**
     * Copies the value and both dates.
     */
    public ValueDateRange(ValueDateRange copy)
    {
        this(copy.getValue(), copy.getStartDate(), copy.getEndDate());
    }

    public double getValue()
    {
        return _value;
    }

    public void setValue(double value)
    {
        _value = value;
    }

    /**
     * Returns the fraction of this range's time span that overlaps the specified interval.
     * Returns 1.0 if the interval fully encompasses this range.
     *
     * @param interval the interval to compare against
     * @return the fraction of this range within the interval
     */
    public double getFractionOfRangeValueWithinInterval(DateRange interval)
    {
        double fraction = 0;

        // A positive onStartDelta means the interval starts after this range starts; a positive
        // onEndDelta means this range ends after the interval ends.
        long onStartDelta = interval.getStartDate().getTime() - this.getStartDate().getTime();
        long onEndDelta = this.getEndDate().getTime() - interval.getEndDate().getTime();
        
        // new interval fully encompasses range, or exactly matches it - 100%
        if (onStartDelta <= 0 && onEndDelta <= 0) {
            fraction = 1.0;
        }
        else
        {
            // backTrack is the part of this range outside the interval; if no case below applies,
            // the whole span is subtracted and the fraction is 0.
            double backTrack = this.getTimeSpanInMs();
            // new range falls inside original, but doesn't overlap edges       
            if (onStartDelta > 0 && onEndDelta > 0) {
                backTrack = onStartDelta + onEndDelta;
            }
            else if (isInRange(interval.getStartDate()) 
                && !getEndDate().equals(interval.getStartDate()) 
                && onStartDelta > 0)
            {
                backTrack = onStartDelta;
            }
            else if (isInRange(interval.getEndDate())
                && !getStartDate().equals(interval.getEndDate()) 
                && onEndDelta > 0)
            {
                backTrack = onEndDelta;
            }
            // Example: range 0-100 ms, interval 25-75 ms gives deltas 25 and 25, backTrack 50,
            // fraction 0.5.
            fraction = this.getTimeSpanInMs() == 0 ? 0
                : (this.getTimeSpanInMs() - backTrack) / this.getTimeSpanInMs();
        }
        return fraction;
    }

    /** True for an instantaneous value: its range starts and ends at the same time. */
    public boolean isInst()
    {
        return getStartDate().equals(getEndDate());
    }

    /**
     * True when this range overlaps the other for some time; an instantaneous value overlaps a
     * range holding its time, ends included.
     */
    public boolean intersects(DateRange range)
    {
        if (isInst())
        {
            return range.isInRange(getStartDate());
        }
        return getStartDate().before(range.getEndDate()) && getEndDate().after(range.getStartDate());
    }

    /** Orders by start date, then by end date. */
    @Override
    public int compareTo(ValueDateRange other)
    {
        int c = getStartDate().compareTo(other.getStartDate());
        return c != 0 ? c : getEndDate().compareTo(other.getEndDate());
    }
}
