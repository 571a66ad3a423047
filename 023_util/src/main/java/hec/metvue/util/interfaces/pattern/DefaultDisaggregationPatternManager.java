/*
 * Gives only a uniform split: getPatternForDuration ignores the duration and returns
 * numDestinationPeriods equal weights of 1/n, which sum to one within rounding. Every
 * pattern-catalog method throws UnsupportedOperationException, and setInputAndOutputIntervals does
 * nothing, so the manager keeps no state.
 */
package hec.metvue.util.interfaces.pattern;

import java.util.Collections;
import java.util.List;

public class DefaultDisaggregationPatternManager implements IDisaggregationPatternManager {

    public List<Double> getPatternForDuration(long duration, int numDestinationPeriods) {
        // For 4 periods this gives [0.25, 0.25, 0.25, 0.25]. A count of 0 yields an empty list and
        // a negative count makes nCopies throw IllegalArgumentException. The list is immutable, so
        // callers cannot edit the weights in place.
        return Collections.nCopies(numDestinationPeriods, 1.0 / (double) numDestinationPeriods);
    }

    //<editor-fold defaultstate="collapsed" desc="Not Implemented Methods">
    public IPatternManager clone() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String[] getPatternNames(boolean includeDefaults) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public IPatternDefinition getPattern(String patternName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public IPatternDefinition clonePattern(String original, String clone)
            throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void refreshPatternsFromCache(boolean clearChanged) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void updatePrefs(boolean doUpdate)
            throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deletePattern(String patternname)
            throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void addPattern(IPatternDefinition pattern)
            throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    //</editor-fold>

    public void setInputAndOutputIntervals(Long minimumInputInterval, Long maximumOutputInterval) {
    }
}
