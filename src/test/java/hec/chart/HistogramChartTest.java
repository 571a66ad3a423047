/*
 * Builds a HistogramChart from seven values and checks the HistDist it makes, first by number of
 * bins, then by bin size, then with a lower bound.
 */
package hec.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import rma.stats.HistDist;

/** The histogram window's chart counts the sample in bins by number or size, between the bounds set. */
class HistogramChartTest
{
	@Test
	void binsByNumberSizeAndBounds()
	{
		// Only 5 of the 7 values are counted: the NaN and the very large negative value are left
		// out, which is why the minimum is 1.0.
		HistogramChart chart = new HistogramChart(Arrays.asList(1.0, 2.0, 2.5, 3.0, 9.0, -3.4028234663852886E38, Double.NaN), 0, 0);
		chart.setNumBins(4);
		HistDist h = chart.getHistogram();
		assertEquals(1.0, h.min());
		assertEquals(9.0, h.max());
		// Four bins over 1 to 9 give size (9 - 1) / 4 = 2; the first bin, 1 to 3, holds 1, 2 and
		// 2.5, and the last holds 9.
		assertEquals(2.0, chart.getBinSize());
		assertEquals(5, h.getNumObs());
		assertEquals(3, h.getCount(0));
		assertEquals(1, h.getCount(3));
		// by size: the bins from the minimum, as many as reach the maximum
		chart.setBinSize(3.0);
		chart.setBinType(1);
		// Size 3 from 1 gives bins ending at 4, 7 and 10; three reach 9, so the top becomes 10.
		assertEquals(3, chart.getNumBins());
		assertEquals(10.0, chart.getHistogram().max());
		// a lower bound leaves the smaller values out
		chart.setXmin(2.0);
		// With the lower bound at 2.0, the value 1 drops out and four remain.
		assertEquals(4, chart.getHistogram().getNumObs());
	}
}
