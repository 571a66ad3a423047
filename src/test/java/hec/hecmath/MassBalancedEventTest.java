/*
 * Checks that MassBalancedEvent finds each duration's highest-average window in an hourly series,
 * then scales the series so each peak average meets its target.
 * computePeakDurationTimeWindowInformation runs before the magnitude and window maps are read, and
 * balanceEvent before getBalancedValues. Durations are in milliseconds while series times are
 * HecTime minutes, hence the factor 60000 when window starts are compared.
 */
package hec.hecmath;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import org.junit.jupiter.api.Test;

class MassBalancedEventTest
{
	/**
	 * Averages v from index from to index to, both ends included.
	 */
	private static double mean(double[] v, int from, int to)
	{
		double s = 0;
		for (int i = from; i <= to; i++) s += v[i];
		return s / (to - from + 1);
	}

	/** An hourly series of the values from 01Jun2020 0100. */
	private static TimeSeriesContainer hourly(double[] values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		HecTime t = new HecTime("01Jun2020 0100");
		int[] times = new int[values.length];
		for (int i = 0; i < times.length; i++) {
			times[i] = t.value();
			t.add(60);
		}
		// values is cloned, so the array the caller passed stays as it was.
		tsc.set(values.clone(), times);
		tsc.interval = 60;
		return tsc;
	}

	@Test
	void scalesTheEventSoEachDurationPeakMeetsItsTarget() throws Exception
	{
		double[] values = {0, 1, 2, 4, 8, 5, 3, 2, 1, 0, 0, 0};
		TimeSeriesContainer tsc = hourly(values);
		long hour = 3600000L;
		double[] targets = {10, 7, 5};
		long[] durations = {hour, 3 * hour, 6 * hour};

		MassBalancedEvent event = new MassBalancedEvent(tsc, hour, targets, durations, DataType.PerAvg);
		event.computePeakDurationTimeWindowInformation();
		// The one-hour peak is the single largest value, 8, at index 4.
		assertEquals(8.0, event.getDurationMagnitudeMap().get(hour), 1e-9);
		// The best three-hour window is 4, 8, 5 at indexes 3 to 5, averaging 17/3.
		assertEquals((4 + 8 + 5) / 3.0, event.getDurationMagnitudeMap().get(3 * hour), 1e-9);
		long[] peak = event.getTimeWindowMap().get(hour);
		// The one-hour window starts at the time of index 4.
		assertEquals((tsc.times[4]) * 60000L, peak[0]);

		event.balanceEvent();
		double[] balanced = event.getBalancedValues();
		assertEquals(10, balanced[4], 1e-3);
		// The targets are checked over the spans that held the peaks: indexes 3 to 5 for three
		// hours and 2 to 7 for six hours, where 2+4+8+5+3+2 = 24 beats every other six-hour sum.
		assertEquals(7, mean(balanced, 3, 5), 1e-3);
		assertEquals(5, mean(balanced, 2, 7), 1e-3);
	}

	/** A shorter duration is searched over the whole primary window, its last sample included. */
	@Test
	void shorterDurationPeakMayEndThePrimaryWindow() throws Exception
	{
		double[] values = {0, 0, 5, 5, 6, 0, 0, 0};
		TimeSeriesContainer tsc = hourly(values);
		long hour = 3600000L;
		MassBalancedEvent event = new MassBalancedEvent(tsc, hour, new double[] {10, 7}, new long[] {hour, 3 * hour},
				DataType.PerAvg);
		event.setPrimaryDuration(3 * hour);
		event.computePeakDurationTimeWindowInformation();
		// The best three-hour window is 5, 5, 6 at indexes 2 to 4, averaging 16/3.
		assertEquals(16 / 3.0, event.getDurationMagnitudeMap().get(3 * hour), 1e-9);
		assertEquals(6.0, event.getDurationMagnitudeMap().get(hour), 1e-9);
		// The 6 at index 4, the last sample of that window, is the one-hour peak.
		assertEquals(tsc.times[4] * 60000L, event.getTimeWindowMap().get(hour)[0]);
	}
}
