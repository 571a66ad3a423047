/*
 * Adds duration-based weight lookups to the named-pattern store.
 */
package hec.metvue.util.interfaces.pattern;

import java.util.List;

/**
 * Gives the weights by which a total over a duration is split into periods.
 */
public interface IDisaggregationPatternManager extends IPatternManager {

    /** Weights for the periods, summing to 1. */
    List<Double> getPatternForDuration(long duration, int numDestinationPeriods);

    /**
     * Both bounds are boxed Long values, so either can be passed as null.
     */
    void setInputAndOutputIntervals(Long minimumInputInterval, Long maximumOutputInterval);
}
