/*
 * A mutable pair of dates with inclusive and exclusive membership tests and a length in
 * milliseconds. The range keeps the caller's Date objects rather than copies, so changing one of
 * them changes the range, its equality and its hash.
 */
package hec.metvue.util.util;

import java.util.Date;
import java.util.Objects;

/**
 * A span of time from a start date to an end date. Two ranges with the same dates are equal.
 */
public class DateRange {

    private Date _startDate;
    private Date _endDate;

    /**
     * The order is not checked; a start after the end makes every range test false.
     */
    public DateRange(Date start, Date end) {
        setDates(start, end);
    }

    public Date getStartDate() {
        return _startDate;
    }

    public void setStartDate(Date start) {
        _startDate = start;
    }

    public Date getEndDate() {
        return _endDate;
    }

    public void setEndDate(Date end) {
        _endDate = end;
    }

    public void setDates(Date start, Date end) {
        _startDate = start;
        _endDate = end;
    }

    /**
     * @return the end time less the start time in milliseconds
     */
    public long getTimeSpanInMs() {
        // Negative when the end is before the start. A null date throws NullPointerException.
        return _endDate.getTime() - _startDate.getTime();
    }

    /**
     * @return true if the date lies between the start and end dates, both included
     */
    public boolean isInRange(Date date) {
        long t = date.getTime();
        // With start 10 and end 20 (ms), both 10 and 20 are in range.
        return t >= _startDate.getTime() && t <= _endDate.getTime();
    }

    /**
     * @return true if the date lies strictly between the start and end dates
     */
    public boolean isInRangeExclusive(Date date) {
        long t = date.getTime();
        // With the same range, 10 and 20 are out and only 11 to 19 are in.
        return t > _startDate.getTime() && t < _endDate.getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DateRange)) {
            return false;
        }
        DateRange r = (DateRange) o;
        // Objects.equals lets ranges with null dates compare without throwing.
        return Objects.equals(_startDate, r._startDate) && Objects.equals(_endDate, r._endDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_startDate, _endDate);
    }

    @Override
    public String toString() {
        return _startDate + " - " + _endDate;
    }
}
