/*
 * Exercises StormAnalyzer's steps one at a time, each on small hand-built inputs. The steps are
 * smoothing raw depth-duration-area curves, reducing a storm for its orientation, and ordering
 * six-hour increments by rank, with sub-six-hour increments kept inside their block. They also
 * cover splitting the first six hours by the one-to-six-hour ratio and reporting a missing map
 * file. All durations are milliseconds and every analyzer comes from one factory method.
 */
package hec.metvue.stormprovider.hmr52;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.stormprovider.hmr52.io.TinEllipseMetaDataHMR52.Isohyet;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.util.ErrorMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/** The HMR52 rules: D-A-D smoothing, orientation reduction, increments in time, sub-6-hour increments. */
class StormAnalyzerTest
{
    /**
     * One hour in milliseconds; durations are keyed and passed in these units.
     */
    static final long H = 3600000L;

    static StormAnalyzer analyzer() throws Exception
    {
        // Every test uses an analyzer in the generator's global Albers system.
        return new StormAnalyzer(new LogSourceIdentifier(), null, null, false, HmrStormGenerator.GlobalAlbersCC, false, true);
    }

    @Test
    void smoothedCurvesHaveTwelveDurationsWithIncrementsThatDoNotGrowAndDepthsThatFallWithArea() throws Exception
    {
        // Raw curves keyed by duration, then by area in square miles, to depth in inches.
        TreeMap<Long, TreeMap<Double, Double>> raw = new TreeMap<>();
        // at 10 sq mi the 24-48 hour increment (8) is larger than the 12-24 hour one (2): pooled
        double[][] depths = {{10, 8}, {15, 12}, {17, 13}, {25, 20}, {27, 21}};
        long[] hours = {6, 12, 24, 48, 72};
        for (int i = 0; i < hours.length; i++)
        {
            TreeMap<Double, Double> curve = new TreeMap<>();
            curve.put(10d, depths[i][0]);
            curve.put(1000d, depths[i][1]);
            // a depth larger at 5000 sq mi than at 1000 is taken down to it
            curve.put(5000d, depths[i][1] + 1);
            raw.put(hours[i] * H, curve);
        }

        // The raw five durations come back as twelve, every six hours up to 72.
        TreeMap<Long, TreeMap<Double, Double>> smoothed = analyzer().smoothRawDADCurves(raw, true);

        assertEquals(12, smoothed.size());
        assertEquals(72 * H, smoothed.lastKey());
        for (double area : new double[] {10, 1000, 5000})
        {
            // previous starts at the largest double so the first increment always passes, and
            // before starts at zero so the first increment is the 6-hour depth itself.
            double previous = Double.MAX_VALUE, before = 0;
            for (TreeMap<Double, Double> curve : smoothed.values())
            {
                double increment = curve.get(area) - before;
                assertTrue(increment <= previous + 1e-9, "increments do not grow at " + area);
                previous = increment;
                before = curve.get(area);
            }
        }
        // pooling keeps the 72-hour depth; no depth grows with area
        assertEquals(27, smoothed.get(72 * H).get(10d), 1e-9);
        for (TreeMap<Double, Double> curve : smoothed.values())
        {
            assertEquals(curve.get(1000d), curve.get(5000d), 1e-9);
            assertTrue(curve.get(10d) >= curve.get(1000d));
        }
        // poolIncrements on its own: {4, 10, 11} comes back as {5, 10, 11}.
        assertArrayEquals(new double[] {5, 10, 11}, StormAnalyzer.poolIncrements(new double[] {4, 10, 11}), 1e-9);
    }

    @Test
    void orientationReducesOnlyLargeStormsTurnedMoreThan40Degrees() throws Exception
    {
        StormAnalyzer analyzer = analyzer();
        // 225 and 260 differ by 35 degrees, within 40, so there is no reduction.
        assertEquals(1, analyzer.computeStormReduction(225, 260, 20000), 1e-12);
        // orientations are axes: 225 and 45 are the same
        assertEquals(1, analyzer.computeStormReduction(225, 45, 20000), 1e-12);
        assertEquals(1, analyzer.computeStormReduction(225, 135, 300), 1e-12);
        // At 20000 sq mi and 90 degrees off the preferred axis the factor is 0.85.
        assertEquals(0.85, analyzer.computeStormReduction(225, 135, 20000), 1e-12);
        // 225 and 110 differ by 115 degrees, 65 as axes; 65 is halfway from 40 to 90, and 0.925 is
        // halfway from 1 to 0.85.
        assertEquals(0.925, analyzer.computeStormReduction(225, 110, 20000), 1e-12);
    }

    @Test
    void incrementsArePlacedByTheirRanksAndSubSixHourIncrementsWithinTheirBlock() throws Exception
    {
        StormAnalyzer analyzer = analyzer();
        int[] standard = new hec.metvue.storms.common.dialogs.PatternDef().getOrdinalOrdering();
        TreeMap<Isohyet, double[]> increments = new TreeMap<>();
        // Increments given in rank order, largest first.
        increments.put(Isohyet.A, new double[] {12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1});

        analyzer.applyOrdinalIndices(increments, analyzer.computeOrdinalIndices(standard, 6 * H, false));

        // The largest lands in the seventh block and the next ones alternate before and after it,
        // so the small ones end up at both ends.
        assertArrayEquals(new double[] {1, 3, 5, 7, 9, 11, 12, 10, 8, 6, 4, 2}, increments.get(Isohyet.A));
        // 3-hour increments: the largest 6-hour block's two halves sit in the 7th block, larger one second
        int[] indices = analyzer.computeOrdinalIndices(standard, 3 * H, false);
        // 3-hour increments give 24 slots; slots 12 and 13 are the two halves of the seventh
        // six-hour block.
        assertEquals(24, indices.length);
        assertEquals(1, indices[12]);
        assertEquals(0, indices[13]);
        // 7 hours does not divide a six-hour block and is rejected.
        assertThrows(IllegalArgumentException.class, () -> analyzer.computeOrdinalIndices(standard, 7 * H, false));
    }

    @Test
    void subSixHourCurvesHoldTheOneToSixHourRatio() throws Exception
    {
        StormAnalyzer analyzer = analyzer();
        TreeMap<Isohyet, double[]> increments = new TreeMap<>();
        // Six-hour increments summing to 28, largest first, not reordered.
        increments.put(Isohyet.A, new double[] {10, 5, 3, 2, 1, 1, 1, 1, 1, 1, 1, 1});
        List<ErrorMessage> messages = new ArrayList<>();

        TreeMap<Isohyet, TreeMap<Long, Double>> curves = analyzer.createSmoothedCumulativeDurationCurveForIsohyets(increments, 1000,
                0.4, 1, H, true, messages);
        TreeMap<Isohyet, double[]> hourly = analyzer.createSub6HrIncrementalPrecipCurvesForIsohyets(curves, H);

        assertTrue(messages.isEmpty());
        assertEquals(72, hourly.get(Isohyet.A).length);
        // The first hour holds 0.4 of the first six-hour increment, 0.4 × 10 = 4, and the six
        // hours together still sum to 10.
        assertEquals(4.0, hourly.get(Isohyet.A)[0], 1e-9);
        assertEquals(10.0, java.util.Arrays.stream(hourly.get(Isohyet.A), 0, 6).sum(), 1e-9);
        // the second 6 hours are not subdivided: even
        assertEquals(5 / 6d, hourly.get(Isohyet.A)[6], 1e-9);
        // A ratio above 1 and a 7-hour interval each add one error message, which is why two are
        // counted.
        analyzer.createSmoothedCumulativeDurationCurveForIsohyets(increments, 1000, 1.2, 1, H, true, messages);
        analyzer.createSmoothedCumulativeDurationCurveForIsohyets(increments, 1000, 0.4, 1, 7 * H, true, messages);
        assertEquals(2, ErrorMessage.getErrorCount(messages));
    }

    @Test
    void withoutTheHmr51MapValuesTheAnalysisSaysWhereToGiveThem() throws Exception
    {
        // With no map file named, computing raw curves for a point must fail with a message that
        // names the property to set.
        System.clearProperty(StormAnalyzer.HMR51_PROPERTY);
        Exception e = assertThrows(Exception.class,
                () -> analyzer().computeRawDADCurvesForPoint(new hec.metvue.util.primitives.LatLonPoint(-97, 35)));
        assertTrue(e.getMessage().contains(StormAnalyzer.HMR51_PROPERTY), e.getMessage());
    }
}
