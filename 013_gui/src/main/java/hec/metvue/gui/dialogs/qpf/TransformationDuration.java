/*
 * Holds a duration as an Interval, parsed from text such as "1Hour" or built from a minute count,
 * or as bare minutes when Interval rejects that count. getMillis picks whichever is set. compareTo
 * and equals both go by that millisecond value, so durations built different ways but of equal
 * length compare equal. toString prints the Interval's text, or else the largest whole unit.
 */
package hec.metvue.gui.dialogs.qpf;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Interval;

/**
 * Holds a duration either as an interval (e.g. "1Hour") or as a number of
 * minutes.
 */
class TransformationDuration implements Comparable {

    final TemporalTransformationPanel panel;
    Interval interval;
    int minutes;

    public TransformationDuration(TemporalTransformationPanel temporalTransformationPanelIn, int minutes) {
        panel = temporalTransformationPanelIn;
        try {
            // If Interval rejects this count, interval stays null and getMillis and toString fall
            // back to the stored minutes.
            interval = new Interval(minutes);
        } catch (DataSetIllegalArgumentException ex) {
        }
        this.minutes = minutes;
    }

    public TransformationDuration(TemporalTransformationPanel temporalTransformationPanelIn, String str)
            throws DataSetIllegalArgumentException {
        panel = temporalTransformationPanelIn;
        // minutes stays 0 on this path; text that Interval cannot parse throws, so no object is
        // made.
        interval = new Interval(str);
    }

    @Override
    public int compareTo(Object obj) {
        if (obj instanceof TransformationDuration) {
            long objInterval = ((TransformationDuration) obj).getMillis();
            if (objInterval == this.getMillis()) {
                return 0;
            } else {
                if (this.getMillis() < objInterval) {
                    return -1;
                }
                return 1;

            }
        } else {
            // Any object of another type makes this duration sort first.
            return -1;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TransformationDuration) {
            return (this.getMillis() == ((TransformationDuration) obj).getMillis());
        }
        return super.equals(obj);
    }

    /**
     * @return the duration in milliseconds, taken from the interval if it is
     * set, otherwise computed from the minutes.
     */
    public long getMillis() {
        if (interval != null) {
            return interval.getMillis();
        } else {
            // Multiplying by a long keeps large counts from overflowing int, e.g. 90 minutes gives
            // 5,400,000.
            return minutes * 60000L;
        }
    }

    @Override
    public String toString() {
        if (interval != null) {
            return interval.toString();
        } else {
            // Picks the largest exact unit: 2880 gives "2Days", 120 gives "2Hours", 90 gives
            // "90Minutes", and 0 gives "0Days".
            if (minutes % 1440 == 0) { //use days
                 return ((Integer)(minutes / 1440)).toString() + "Days";
            } else if (minutes % 60 == 0) { //use hours
                 return ((Integer)(minutes / 60)).toString() + "Hours";
            } else { //use minutes
                 return ((Integer)(minutes)).toString() + "Minutes";
            }
        }
    }

}
