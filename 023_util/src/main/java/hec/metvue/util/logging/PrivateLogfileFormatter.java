/*
 * Holds the layout choice, lines with or without a date, for formatters that write a compute's own
 * log file.
 */
package hec.metvue.util.logging;

/**
 * Layout choices of the formatters that write a compute's own log file.
 */
public class PrivateLogfileFormatter {

    /**
     * Whether each line starts with the record's date and time.
     */
    public enum FormatChoice {
        WithDate,
        WithoutDate
    }
}
