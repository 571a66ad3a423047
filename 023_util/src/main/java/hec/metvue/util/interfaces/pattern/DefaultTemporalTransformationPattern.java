/*
 * Wraps the one DefaultPattern chosen at construction and hands each distribution request to
 * ITemporalTransformationPattern.getDefaultDistribution with that pattern, ignoring the time span
 * passed in. It keeps no custom patterns: saving and clearing do nothing, the custom interval set
 * is empty, and adding only logs. getPatternNameForInterval answers "Uniform" for every interval,
 * whatever pattern is wrapped.
 */
package hec.metvue.util.interfaces.pattern;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class DefaultTemporalTransformationPattern implements ITemporalTransformationPattern {

    private final DefaultPattern defaultPattern;
    public DefaultTemporalTransformationPattern(DefaultPattern pattern){
        this.defaultPattern = pattern;
    }

    
    public List<Double> getPatternForDuration(long fTimeSpanMilliSeconds, int numDestinationPeriods, boolean removeIntervalsTooSmallForPattern) {
        return ITemporalTransformationPattern.getDefaultDistribution(defaultPattern, numDestinationPeriods, removeIntervalsTooSmallForPattern);
    }

    //<editor-fold defaultstate="collapsed" desc="Not Implemented Methods">
    
    public String getPatternName() {
        return "Default Transformation Pattern";
    }
    
    public String getPatternNameForInterval(long intervalMilliSeconds) {
        return "Uniform";
    }

    
    public void saveSettings(Preferences prefs) {
    }

    
    public Set<Long> getIntervalsWithCustom() {
        // Collections.EMPTY_SET is a shared immutable raw set, so a caller that tries to add to it
        // gets UnsupportedOperationException.
        return Collections.EMPTY_SET;
    }

    
    public void clearCustomPattern(long intervalMilliSeconds) {// There are no custom patterns to clear
    }

    
    public void addCustomPattern(long intervalMilliSeconds, String utPctEncoded) {
        // Logged at FINE rather than thrown, so the call returns normally and the message stays
        // hidden under the default INFO logging level.
        Logger.getLogger(DefaultTemporalTransformationPattern.class.getName()).log(Level.FINE, "Cannot add custom pattern to DefaultTemporalTransformationPattern.");
    }
    
    //</editor-fold>
}
