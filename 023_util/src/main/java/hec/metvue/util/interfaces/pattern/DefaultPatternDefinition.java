/*
 * A pattern definition named "Default" that can only answer smoothing requests. Both
 * getSmoothedPattern forms return n equal weights of 1/n. Every other accessor and mutator throws
 * UnsupportedOperationException, so it holds no stored pattern or changed flag.
 */
package hec.metvue.util.interfaces.pattern;

import java.util.Collections;
import java.util.List;

public class DefaultPatternDefinition implements IPatternDefinition {

    public String getPatternName() {
        return "Default";
    }

    public IPatternDefinition clone(String name) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isChanged() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setChanged(boolean isChanged) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<Double> getPattern() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<Double> getSmoothedPattern(int numDestinationPeriods) {
        return Collections.nCopies(numDestinationPeriods, 1.0 / (double) numDestinationPeriods);
    }

    public int getOrdinalCount() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setPattern(List<Double> pattern) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<Double> getSmoothedPattern(int ordinalCount, boolean smooth, int numDestinationPeriods) {
        // Ignores ordinalCount and smooth, so both overloads give the same uniform weights; 5
        // periods gives five values of 0.2.
        return getSmoothedPattern(numDestinationPeriods);
    }
}
