package hec.metvue.util.ioconstraints;

/**
 * Holds the kinds of time span filtering used by TimeFilterSettings.
 */
public interface TimeFilterOptions {

    /**
     * Which part of a TIN's span must fall in the filter window: its start time, any part of it
     * (union) or all of it (intersection).
     */
    enum TimeSpanFilteringType { StartTime, Union, Intersection }
}
