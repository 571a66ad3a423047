/*
 * Keeps three HecTime values and a step, and expands them into the list of compute times. Setters
 * parse text through HecTime.set and report false for null text or a nonzero result. getTimes uses
 * only the lookback and end times; the start time is stored, formatted and copied but plays no
 * part in the step list. copy takes another window's values into this window's own HecTime
 * objects.
 */
package hec.model;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * The time window of a simulation: the lookback time (where a compute starts), the start time (the forecast time)
 * and the end time, stepped by a time step of a number of minutes, hours or days. Times are given and returned as
 * "02JAN2020, 0100".
 */
public class RunTimeWindow implements Serializable {
    private static final long serialVersionUID = 1L;
    private final HecTime _lookback = new HecTime();
    private final HecTime _start = new HecTime();
    private final HecTime _end = new HecTime();
    /**
     * The default step is one hour.
     */
    private int _timeStep = 1;
    private int _timeStepType = HecTime.HOUR_GRANULARITY;

    /** Formats a time as the window keeps it, "02JAN2020, 0100". */
    public static String format(HecTime time) {
        return time.date(4) + ", " + time.time();
    }

    private static boolean set(HecTime time, String text) {
        // Null is refused before parsing; any nonzero return of HecTime.set counts as failure.
        return text != null && time.set(text) == 0;
    }

    public boolean setLookbackTime(String time) {
        return set(_lookback, time);
    }

    public boolean setStartTime(String time) {
        return set(_start, time);
    }

    public boolean setEndTime(String time) {
        return set(_end, time);
    }

    public String getLookbackTime() {
        return format(_lookback);
    }

    public String getStartTime() {
        return format(_start);
    }

    public String getEndTime() {
        return format(_end);
    }

    /** The time step: a count of HecTime.MINUTE_GRANULARITY, HOUR_GRANULARITY or DAY_GRANULARITY units. */
    public void setTimeStep(int timeStep, int timeStepType) {
        _timeStep = timeStep;
        _timeStepType = timeStepType;
    }

    public int getTimeStep() {
        return _timeStep;
    }

    public int getTimeStepType() {
        return _timeStepType;
    }

    /** The time step in minutes. */
    public int getTimeStepMinutes() {
        // Example: a 2-hour step gives 120 and a 1-day step gives 1440; any other type, minutes
        // included, is used as it stands.
        switch (_timeStepType) {
            case HecTime.DAY_GRANULARITY:
                return _timeStep * 1440;
            case HecTime.HOUR_GRANULARITY:
                return _timeStep * 60;
            default:
                return _timeStep;
        }
    }

    /** The compute's times: from the lookback time to the end time, a time step apart. */
    public HecTime[] getTimes() {
        int step = getTimeStepMinutes();
        // No times for a zero or negative step, an undefined lookback or end, or an end before the
        // lookback.
        if (step <= 0 || !_lookback.isDefined() || !_end.isDefined() || _end.lessThan(_lookback)) {
            return new HecTime[0];
        }
        // Whole minutes from lookback to end, divided by the step, plus one to count both ends:
        // lookback 0000, end 0600 and a 60-minute step give 360/60+1 = 7 times. A remainder
        // shorter than a step is dropped, so the last time can fall before the end.
        long minutes = (_end.getTimeInMillis() - _lookback.getTimeInMillis()) / 60000L;
        HecTime[] times = new HecTime[(int) (minutes / step) + 1];
        for (int i = 0; i < times.length; i++) {
            // Each entry is a new copy of the lookback moved on by i steps, so the array shares no
            // HecTime with the window.
            times[i] = new HecTime(_lookback);
            times[i].add(i * step);
        }
        return times;
    }

    /** Takes the times and the time step of another window. */
    public void copy(RunTimeWindow other) {
        _lookback.set(other._lookback);
        _start.set(other._start);
        _end.set(other._end);
        setTimeStep(other._timeStep, other._timeStepType);
    }

    @Override
    public String toString() {
        return getLookbackTime() + " - " + getStartTime() + " - " + getEndTime();
    }
}
