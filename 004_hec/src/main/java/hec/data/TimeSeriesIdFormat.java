/*
 * Formats the offset of a regular series' values into their interval as signed hours and minutes.
 */
package hec.data;

/** Texts of the parts of a time series identifier. */
public class TimeSeriesIdFormat {
    private TimeSeriesIdFormat() {
    }

    /**
     * The offset (seconds) of a regular time series' values into their interval as "+H:MM"; "Undefined" for
     * Integer.MIN_VALUE and MAX_VALUE, which mark no offset.
     */
    public static String getIntervalOffsetString(int offsetSeconds) {
        // These sentinels are caught first, which also keeps Integer.MIN_VALUE away from Math.abs,
        // where it would stay negative.
        if (offsetSeconds == Integer.MIN_VALUE || offsetSeconds == Integer.MAX_VALUE) {
            return "Undefined";
        }
        int minutes = Math.abs(offsetSeconds) / 60;
        // Leftover seconds are dropped: -5400 gives "-1:30", and 59 gives "+0:00".
        return (offsetSeconds < 0 ? "-" : "+") + minutes / 60 + ":" + String.format("%02d", minutes % 60);
    }
}
