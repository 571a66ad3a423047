/*
 * Tests HyetographData, which holds a set of values that each cover a date range.
 * fillOutTimeSeriesContainerWithData spreads period totals evenly over a finer interval. It writes
 * the values, times, units, type and interval into a TimeSeriesContainer, and the output data type
 * decides the curve type reported. Calling getCurve and then convertTreeSetToSpecifiedDuration
 * turns the held values into per-interval increments, and gaps between periods show in the result.
 */
package hec.metvue.util.geometry;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.primitives.ValueDateRange;

import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/** A hyetograph of period totals fills a time series at a finer interval, and an averaged one reads as averages. */
class HyetographDataTest {

    /**
     * One hour in milliseconds; every date below is built from it.
     */
    private static final long HOUR = 3_600_000L;
    private static final long T0 = 1_577_836_800_000L; // 2020-01-01 00:00 UTC

    @Test
    void fillsTimeSeriesContainer() throws Exception {
        HyetographData hyetograph = new HyetographData();
        hyetograph.setZUnits("mm");
        hyetograph.addValue(new ValueDateRange(6, new Date(T0), new Date(T0 + 3 * HOUR)));
        hyetograph.addValue(new ValueDateRange(3, new Date(T0 + 3 * HOUR), new Date(T0 + 6 * HOUR)));
        TimeZone utc = TimeZone.getTimeZone("UTC");

        TimeSeriesContainer tsc = new TimeSeriesContainer();
        // The two null arguments are left unset, and the interval is passed in milliseconds.
        hyetograph.fillOutTimeSeriesContainerWithData(tsc, null, null, HOUR, DssDataType.PER_CUM, utc);
        assertEquals(6, tsc.numberValues);
        // The container's interval is in minutes, so one hour gives 60.
        assertEquals(60, tsc.interval);
        assertEquals("MM", tsc.units);
        assertEquals("PER-CUM", tsc.type);
        // 6 over three hours gives 2 an hour, and 3 over the next three hours gives 1 an hour.
        assertArrayEquals(new double[]{2, 2, 2, 1, 1, 1}, tsc.values, 1e-9);
        // Times stamp the end of each interval, so the first value sits at T0 plus one hour.
        assertEquals(new HecTime(new Date(T0 + HOUR)).value(), tsc.times[0]);
        assertEquals(DssDataObject.CurveType.PerCum, hyetograph.getCurveType());

        HyetographData averages = new HyetographData();
        // Setting PER_AVER as the output type switches the reported curve type to PerAver.
        averages.setOutputDataType(DssDataType.PER_AVER);
        averages.addValue(new ValueDateRange(4, new Date(T0), new Date(T0 + 3 * HOUR)));
        assertEquals(DssDataObject.CurveType.PerAver, averages.getCurveType());
    }

    @Test
    void fillsTimeSeriesContainerAtAThirtyDayInterval() throws Exception {
        HyetographData hyetograph = new HyetographData();
        hyetograph.addValue(new ValueDateRange(60, new Date(T0), new Date(T0 + 60 * 24 * HOUR)));
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        hyetograph.fillOutTimeSeriesContainerWithData(tsc, null, null, 30 * 24 * HOUR, DssDataType.PER_CUM, TimeZone.getTimeZone("UTC"));
        // Thirty days become 30 * 24 * 60 = 43200 minutes.
        assertEquals(30 * 24 * 60, tsc.interval);
    }

    @Test
    void convertsToHourlyIncrementsAfterACurveWasRead() throws Exception {
        HyetographData hyetograph = new HyetographData();
        hyetograph.addValue(new ValueDateRange(6, new Date(T0), new Date(T0 + 3 * HOUR)));
        hyetograph.addValue(new ValueDateRange(3, new Date(T0 + 5 * HOUR), new Date(T0 + 8 * HOUR)));
        hyetograph.getCurve(new Date(T0), new Date(T0 + 8 * HOUR), HOUR, true, Double.NaN); // leaves the values cumulative
        // The conversion runs on the values exactly as getCurve leaves them.
        hyetograph.convertTreeSetToSpecifiedDuration(HOUR);
        hyetograph.roundResults(2);
        // Hours 3 to 5 hold no data and read NaN then 0, while the two periods split into 2 and 1
        // per hour.
        assertArrayEquals(new double[]{2, 2, 2, Double.NaN, 0, 1, 1, 1},
                hyetograph.getValues().stream().mapToDouble(ValueDateRange::getValue).toArray(), 1e-9);
    }
}
