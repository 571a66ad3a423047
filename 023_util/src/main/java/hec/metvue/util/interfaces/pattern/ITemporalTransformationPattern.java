/*
 * Splits a span's total across shorter periods. getPatternForDuration gives the weights for a span
 * and a period count. Custom patterns are stored per interval in milliseconds and saved to
 * Preferences. The static helpers build the built-in DefaultPattern shapes without any stored
 * data.
 */
package hec.metvue.util.interfaces.pattern;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.prefs.Preferences;

/**
 * How a value over a time span is distributed over shorter periods: a default shape, or custom
 * patterns for given intervals.
 */
public interface ITemporalTransformationPattern {

    /**
     * The built-in shapes. Peaked shapes weigh a period by 1/(1+d) (_1) or 1/(1+d)^2 (_2), where d
     * is its distance in periods from the peak at the start, centre or end.
     */
    enum DefaultPattern { Uniform, Peaked_Start_1, Peaked_Start_2, Peaked_Center_1, Peaked_Center_2, Peaked_End_1,
        Peaked_End_2, Triangular, Linear_Descending, Linear_Ascending }

    /** Weights for the periods of a span, summing to 1. */
    List<Double> getPatternForDuration(long fTimeSpanMilliSeconds, int numDestinationPeriods, boolean removeIntervalsTooSmallForPattern);

    String getPatternName();

    String getPatternNameForInterval(long intervalMilliSeconds);

    void saveSettings(Preferences prefs);

    Set<Long> getIntervalsWithCustom();

    void clearCustomPattern(long intervalMilliSeconds);

    void addCustomPattern(long intervalMilliSeconds, String utPctEncoded);

    /** A pattern that always gives the default shape. */
    static ITemporalTransformationPattern getDefaultPattern(DefaultPattern pattern) {
        return new DefaultTemporalTransformationPattern(pattern);
    }

    /** The weights of the default shape over the count of periods, summing to 1; reversed in time when asked. */
    static List<Double> getDefaultDistribution(DefaultPattern pattern, int numDestinationPeriods, boolean reverse) {
        // A negative count makes the ArrayList constructor throw IllegalArgumentException, while
        // zero yields an empty list, because neither loop runs and nothing is divided.
        List<Double> weights = new ArrayList<>(numDestinationPeriods);
        // last is the index of the final period; with one period it is 0, so every shape gives the
        // single weight 1.
        int last = numDestinationPeriods - 1;
        double sum = 0;
        for (int i = 0; i < numDestinationPeriods; i++) {
            double w;
            switch (pattern) {
                case Peaked_Start_1:
                    // For 3 periods this gives 1, 0.5, 0.333, whose sum 1.833 normalises to 0.545,
                    // 0.273, 0.182.
                    w = 1d / (1 + i);
                    break;
                case Peaked_Start_2:
                    w = Math.pow(1d / (1 + i), 2);
                    break;
                case Peaked_Center_1:
                    // The peak sits at last/2. With 4 periods that is 1.5, giving 1/2.5, 1/1.5,
                    // 1/1.5, 1/2.5, so an even count peaks evenly on the two middle periods.
                    w = 1d / (1 + Math.abs(i - last / 2d));
                    break;
                case Peaked_Center_2:
                    w = Math.pow(1d / (1 + Math.abs(i - last / 2d)), 2);
                    break;
                case Peaked_End_1:
                    // This mirrors Peaked_Start_1, so reversing a start shape gives the matching
                    // end shape.
                    w = 1d / (1 + last - i);
                    break;
                case Peaked_End_2:
                    w = Math.pow(1d / (1 + last - i), 2);
                    break;
                case Triangular:
                    // With 4 periods this is 1, 2, 2, 1, normalised by 6 to 1/6, 1/3, 1/3, 1/6.
                    w = Math.min(i + 1, numDestinationPeriods - i);
                    break;
                case Linear_Descending:
                    // Counts down from numDestinationPeriods to 1; with 3 periods it gives 3, 2, 1
                    // over 6.
                    w = numDestinationPeriods - i;
                    break;
                case Linear_Ascending:
                    w = i + 1;
                    break;
                case Uniform:
                // Any value not listed above also falls back to equal weights.
                default:
                    w = 1;
                    break;
            }
            weights.add(w);
            sum += w;
        }
        // Dividing by the sum makes the weights add up to 1 whatever the raw scale of the shape.
        for (int i = 0; i < numDestinationPeriods; i++) {
            weights.set(i, weights.get(i) / sum);
        }
        // Reversing after normalising keeps the sum at 1; reversed Linear_Ascending equals
        // Linear_Descending.
        if (reverse) {
            Collections.reverse(weights);
        }
        return weights;
    }
}
