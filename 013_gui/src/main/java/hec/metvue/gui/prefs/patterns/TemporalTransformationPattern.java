/*
 * Represents a named temporal transformation that maps durations to the names of disaggregation
 * patterns and uses the base uniform behaviour for any duration with no custom entry. It is stored
 * as a node named after the pattern. That node holds the name under "patternName" and a
 * "durationNode" child whose keys are durations written as decimal strings and whose values are
 * pattern names. A custom name is resolved first in the workstation's pattern manager, then as a
 * built-in DefaultPattern constant, and otherwise by the base class.
 */
package hec.metvue.gui.prefs.patterns;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.pattern.DefaultTemporalTransformationPattern;
import hec.metvue.util.interfaces.pattern.IPatternDefinition;
import hec.metvue.util.interfaces.pattern.ITemporalTransformationPattern;
import hec.metvue.util.interfaces.pattern.ITemporalTransformationPattern.DefaultPattern;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class TemporalTransformationPattern extends DefaultTemporalTransformationPattern implements ITemporalTransformationPattern {

    public static final String NAME         = "patternName";
    private static final String durationNodeName = "durationNode";

    private String patternName;
    
    private boolean dirty                   = false;
    private boolean loaded                  = false;

    /**
     * Maps each duration to the name of the pattern used for exactly that duration.
     */
    Map<Long, String> customPatterns = new HashMap<>();
    
    public TemporalTransformationPattern(String patternName) {
        super(DefaultPattern.Uniform);
        this.patternName = patternName;
    }
    
    public TemporalTransformationPattern(Preferences patternNode, String nodeName) {
        super(DefaultPattern.Uniform);
        try {
            this.patternName = nodeName;
            // A load failure is logged, and the object keeps whatever was read before the failure.
            this.load(patternNode);

        } catch (BackingStoreException ex) {
            Logger.getLogger(TemporalTransformationPattern.class.getName()).log(Level.SEVERE, "Unable to parse temporal transformation pattern for " + patternNode.name(), ex);
        }
    }

    @Override
    public String getPatternName() {
        return this.patternName;
    }

    @Override
    public String getPatternNameForInterval(long interval) {
        // A custom entry for the interval takes priority over the base class answer.
        if (customPatterns.containsKey(interval)) {
            return customPatterns.get(interval);
        } else {
            return super.getPatternNameForInterval(interval);
        }
    }
    

    @Override
    public List<Double> getPatternForDuration(long duration, int ordinalCount, boolean reverseOrdinals) {
        //try to get the pattern from preference
        //if pattern isn't found, try to get the default
        //default default is uniform
        List<Double> defaultDist = null;
        // The lookup matches the exact duration. For example, if only 3600000 is mapped, a request
        // for 7200000 goes to the base class.
        String name = customPatterns.get(duration);
        IPatternDefinition customDist = null;
        if (name != null) {
            WorkstationManager wsManager = WorkstationManager.getWorkstationManager();
            customDist = wsManager.getPatternManager().getPattern(name);
            if (customDist == null) {
                //pattern with matching name not found, try default distribution
                try {
                    // valueOf needs the exact name of an enum constant; any other name throws
                    // IllegalArgumentException, which is logged, and the request then falls
                    // through to the base class.
                    defaultDist = ITemporalTransformationPattern.getDefaultDistribution(DefaultPattern.valueOf(name), ordinalCount, reverseOrdinals);
                } catch (IllegalArgumentException ex) {
                    Logger.getLogger(TemporalTransformationPattern.class.getName()).log(Level.SEVERE, "Disaggregation pattern: {0}, references pattern definition named \"{1}\" for duration {2} but the pattern does not exist.", new Object[]{this.patternName, name, duration});
                }
            }
        }
        
        //short circuit with default distribution
        if (defaultDist != null) {
            return defaultDist;
        }
        
        //this pattern may not define a custom pattern for this duration or 
        //may reference a custom pattern that does not exist
        //so if custom distribution wasn't found call the super method
        if (customDist == null) 
        {
            defaultDist = super.getPatternForDuration(duration, ordinalCount, reverseOrdinals);
            return defaultDist;
        }
        // The smoothed pattern is built to ordinalCount values, reversed when asked, and not
        // rotated, since the peak ordinal is 0.
        return customDist.getSmoothedPattern(0, reverseOrdinals, ordinalCount);

    }   
    
    private void load(Preferences _prefs) throws BackingStoreException {
        // A stored name overrides the node name passed to the constructor.
        this.patternName =_prefs.get(NAME, this.patternName);
        
        //load patterns for different durations
        Preferences durations = _prefs.node(durationNodeName);
        for (String k: durations.keys()) {
            String patternName = durations.get(k, null);
            if (patternName != null) {
                // Each key must parse as a long; saveSettings writes keys with String.valueOf, so
                // they parse back to the same values.
                customPatterns.put(Long.parseLong(k), patternName);
            }
        }
    }

    @Override
    public Set<Long> getIntervalsWithCustom() {
        // Returns the live key set, so removing a key through it also removes that mapping.
        return customPatterns.keySet();
    }
    
    @Override
    public void clearCustomPattern(long duration) {
        customPatterns.remove(duration);
    }

    @Override
    public void addCustomPattern(long duration, String patternName) {
        customPatterns.put(duration, patternName);
    }

    @Override
    public void saveSettings(Preferences _prefs) {
        // node creates the child named after the current pattern name if it does not exist yet.
        Preferences prefeq = _prefs.node(patternName);

        prefeq.put(NAME, patternName);
        
        //custom patterns for specific durations
        Preferences durations = prefeq.node(durationNodeName);
        //remove old ones
        try {
            // Old keys are cleared first, so durations dropped through clearCustomPattern do not
            // survive in the store.
            String[] keys = durations.keys();
            for (String key : keys)
                durations.remove(key);
        } catch (BackingStoreException ex) {
            // If clearing fails, the current entries are still written and stale keys may remain.
            Logger.getLogger(TemporalTransformationPattern.class.getName()).log(Level.INFO, "Unable to clear olde durations from temporal transformation pattern", ex);
        }
        
        
        
        for (Map.Entry<Long, String> custom: customPatterns.entrySet()) {
            // Keys are written as decimal strings, the form load parses back with Long.parseLong.
            durations.put(String.valueOf(custom.getKey()), custom.getValue());
        }
    }

    
}
