/*
 * Adds disaggregation rules on top of the preferences-backed pattern manager. A missing pattern
 * falls back to a uniform one-value pattern. Pattern names are filtered to those whose ordinal
 * count equals the ratio of input to output interval. Successive patterns can alternate between
 * normal and reversed order through an "alternating" flag read from preferences.
 * setInputAndOutputIntervals must be called before getPatternNames.
 */
package hec.metvue.gui.prefs.patterns;

import hec.heclib.dss.DssDataType;
import hec.metvue.client.interfaces.IDateTimeHelper$DURATIONCHOICES;
import hec.metvue.util.interfaces.pattern.IDisaggregationPatternManager;
import hec.metvue.util.interfaces.pattern.IPatternDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.prefs.Preferences;

public class DisaggregationPatternManager extends PrefsPatternManager implements IDisaggregationPatternManager {
    private String alternatingKey = "alternating";
    
    DssDataType dataType = DssDataType.PER_CUM;
    
    // Whether successive patterns alternate between normal and reversed order.
    private boolean alternating = false;

    // Toggled on each request while alternating is enabled.
    private boolean reversed = false;

    private Long inputInterval;
    private Long outputInterval;
    
    public DisaggregationPatternManager(Preferences parentNode, boolean projectContext) {
        super(parentNode, projectContext);
        // Reads the stored flag and falls back to false when no value is stored.
        this.alternating = this._prefs.getBoolean(alternatingKey, this.alternating);
    }
    
    DisaggregationPatternManager()
    {
        super(null, false);
    }

    @Override
    public IPatternDefinition getPattern(String name) {
        IPatternDefinition def = super.getPattern(name);
        if (def == null) {
            //default: just create uniform distribution
            def = new PatternDefinition();
            // A single ordinal of 1.0 spreads evenly when it is smoothed; for example, asking for
            // 4 ordinals gives 0.25 in each.
            def.setPattern(Collections.singletonList(1.0));
        }
        return def;
    }  

    @Override
    public String[] getPatternNames(boolean encodingNeeded) {
        List<String> matchingKeys = new ArrayList<>();
        // Integer division truncates. For example, an input interval of 21600000 and an output
        // interval of 3600000 give 6, so only six-ordinal patterns are listed.
        int ordinals = (int)(inputInterval/outputInterval);
        for (String k: super.getPatternNames(encodingNeeded)) {
            if (ordinals == this.getPattern(k).getOrdinalCount()) {
                matchingKeys.add(k);
            }
        }
        
        return matchingKeys.toArray(new String[matchingKeys.size()]);
    }  

    public List<Double> getPatternForDuration(long duration, int ordinals) {
        IPatternDefinition patternForDuration = this.getPattern(IDateTimeHelper$DURATIONCHOICES.durationStringFromMs(duration, false, false, null, true, true));
        if(this.alternating)
        {
            // Flips before the pattern is used, so with alternating on the first call gives
            // reversed order, the second gives normal order, and so on; this one flag is shared by
            // all durations.
            this.reversed = !reversed;
        }
        // A peak ordinal of 0 means the smoothed pattern is not rotated.
        return patternForDuration.getSmoothedPattern(0, reversed, ordinals);
    }

    public void setInputAndOutputIntervals(Long ms, Long ms2)
    {
        this.inputInterval = ms;
        this.outputInterval = ms2;
    }

}
