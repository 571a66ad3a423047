/*
 * A pattern holds raw weights over ordinal positions. getSmoothedPattern resamples them to a
 * requested number of periods, and the changed flag marks edits.
 */
package hec.metvue.util.interfaces.pattern;

import java.util.List;

/**
 * A named pattern of weights by which a total is spread over periods.
 */
public interface IPatternDefinition {

    String getPatternName();

    /** A copy of this pattern under another name. */
    IPatternDefinition clone(String name);

    boolean isChanged();

    void setChanged(boolean isChanged);

    List<Double> getPattern();

    void setPattern(List<Double> pattern);

    /** The count of ordinal positions the pattern is given in. */
    int getOrdinalCount();

    /** The pattern spread over the number of periods, summing to 1. */
    List<Double> getSmoothedPattern(int numDestinationPeriods);

    /**
     * A variant that takes a start point, a direction flag and an ordinal count instead of a
     * destination period count.
     */
    List<Double> getSmoothedPattern(int startPoint, boolean reverseDirection, int ordinalCount);
}
