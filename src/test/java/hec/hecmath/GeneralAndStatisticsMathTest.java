package hec.hecmath;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hec.heclib.util.HecDouble;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import org.junit.jupiter.api.Test;

/** The math window's General and Statistics tabs: the operations their cards run. */
class GeneralAndStatisticsMathTest
{
	private static final double M = TimeSeriesMath.MISSING;

	private static TimeSeriesMath series(double... values) throws HecMathException
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		int[] times = new int[values.length];
		for (int i = 0; i < times.length; i++) {
			times[i] = 36525 * 1440 + i * 1440;
		}
		tsc.set(values, times);
		tsc.fullName = "/R/B/FLOW/01JAN2000/1DAY/OBS/";
		tsc.units = "CFS";
		tsc.interval = 1440;
		return new TimeSeriesMath(tsc);
	}

	private static double[] values(HecMath m) throws HecMathException
	{
		return ((TimeSeriesContainer) m.getData()).values;
	}

	@Test
	void generalOperations() throws Exception
	{
		TimeSeriesMath ts = series(10, M, 30, M, M, 60, -5);
		// gaps up to the length asked are filled linearly; longer ones stay missing
		assertArrayEquals(new double[] {10, 20, 30, M, M, 60, -5}, values(ts.estimateForMissingValues(1)));
		assertArrayEquals(new double[] {10, 20, 30, 40, 50, 60, -5}, values(ts.estimateForMissingValues(2)));
		// cumulative precipitation is not filled where it falls
		assertArrayEquals(new double[] {5, M, 3}, values(series(5, M, 3).estimateForMissingPrecipValues(1)));
		// screening: below the minimum or changing too fast is set to missing and flagged rejected
		TimeSeriesContainer screened = (TimeSeriesContainer) ts.screenWithMaxMin(0, 100, 25, true, M, "R").getData();
		assertArrayEquals(new double[] {10, M, 30, M, M, M, M}, screened.values);
		assertEquals(1 | 16, screened.quality[5]);
		assertEquals(1 | 2, screened.quality[0]);
		// blank replaced value stands for missing values
		assertArrayEquals(new double[] {10, 0, 30, 0, 0, 60, -5}, values(ts.replaceSpecificValues(new HecDouble(""), new HecDouble(0))));
		assertArrayEquals(new double[] {1230, 1230, 0.01}, values(series(1234.5, 1225, 0.012345).roundOff(3, -2)));
		assertArrayEquals(new double[] {1.2, -2.6}, values(series(1.234, -2.56).roundOff(5, -1)));
		assertArrayEquals(new double[] {1, -2}, values(series(1.9, -2.7).truncate()));
		assertEquals("cms", ((TimeSeriesContainer) ts.convertToMetricUnits().getData()).units);
		// merging fills the missing values from the other series
		assertArrayEquals(new double[] {10, 2, 30, 4, 5, 60, -5}, values(ts.mergeTimeSeries(series(1, 2, 3, 4, 5, 6, 7))));
		assertThrows(HecMathException.class, () -> ts.estimateForMissingValues(0));
	}

	/** 42.4: a value is compared with the valid value before it, not with one screened out. */
	@Test
	void screeningChangeLimitSkipsRejectedValues() throws Exception
	{
		assertArrayEquals(new double[] {5, 7, M, 6, M, 8}, values(series(5, 7, 500, 6, -3, 8).screenWithMaxMin(0, 100, 10, true, M, "")));
	}

	/** Extraction at a time of day takes, within the window, the first value stamped after it on each day. */
	@Test
	void extractionForATimeOfDayTakesTheFirstValueWithinTheWindow() throws Exception
	{
		int day = 36525 * 1440;
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.set(new double[] {1, 2, 3, 4, 5}, new int[] {day + 481, day + 496, day + 1440 + 479, day + 1440 + 482, day + 2880 + 500});
		tsc.fullName = "/R/B/FLOW/01JAN2000/IR-MONTH/OBS/";
		TimeSeriesContainer out = (TimeSeriesContainer) new TimeSeriesMath(tsc).extractTimeSeriesDataForTimeSpecification("DAY", "0800", true, 10, true).getData();
		assertArrayEquals(new double[] {1, 4}, out.values);
		assertArrayEquals(new int[] {day + 481, day + 1440 + 482}, out.times);
	}

	@Test
	void pairedDataOperations() throws Exception
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = "/R/B/STAGE-FLOW///RATING/";
		pdc.setValues(new double[] {3, 1, 2}, new double[][] {{30, 10, 20}, {300, 100, 200}});
		PairedDataMath pd = (PairedDataMath) HecMath.createInstance(pdc);
		PairedDataContainer sorted = (PairedDataContainer) pd.pairedDataOps(true, 0, false, new int[] {1}, 0).getData();
		assertArrayEquals(new double[] {1, 2, 3}, sorted.xOrdinates);
		assertEquals(1, sorted.numberCurves);
		PairedDataContainer resampled = (PairedDataContainer) pd.pairedDataOps(false, 5, false, new int[0], 0).getData();
		assertArrayEquals(new double[] {10, 15, 20, 25, 30}, resampled.yOrdinates[0]);
		PairedDataMath other = (PairedDataMath) HecMath.createInstance(sorted);
		other.setCurve(0);
		assertEquals(3, ((PairedDataContainer) pd.mergePairedDataSets(other).getData()).numberCurves);
		assertThrows(HecMathException.class, () -> pd.pairedDataOps(false, 0, false, new int[] {0, 1}, 0));
		PairedDataContainer pairs = (PairedDataContainer) series(3, 1, 2).generateDataPairs(series(30, 10, M), true).getData();
		assertArrayEquals(new double[] {1, 3}, pairs.xOrdinates);
		assertArrayEquals(new double[] {10, 30}, pairs.yOrdinates[0]);
	}

	@Test
	void statistics() throws Exception
	{
		LinearRegressionStatistics lr = series(1, 2, 3, 4).correlationCoefficients(series(3, 5, 7, 9));
		assertEquals(2.0, lr.regressionCoefficient, 1e-12);
		assertEquals(1.0, lr.regressionConstant, 1e-12);
		assertEquals(1.0, lr.determinationCoefficient, 1e-12);
		assertThrows(HecMathException.class, () -> series(1, 2).correlationCoefficients(series(1, 2)));
		HecMath[] cyclic = series(1, 2, 3).cyclicAnalysis();
		assertEquals("/R/B/FLOW-AVE/01JAN2000/1DAY/OBS CYCLIC/", cyclic[0].getPath());
		assertArrayEquals(new double[] {1, 1, 1}, values(cyclic[4]));
	}

	/** Time functions: a value stamped at a month's end falls in that month; a pattern's periods take the function asked. */
	@Test
	void transformsOverMonthsAndPatternPeriods() throws Exception
	{
		// 31Dec1999 2400, 02Jan2000 and 03Jan2000
		assertArrayEquals(new double[] {5, 3}, values(series(5, 1, 2).transformTimeSeries("1MONTH", "", "ACC", false)));
		TimeSeriesContainer pattern = new TimeSeriesContainer();
		pattern.set(new double[] {0}, new int[] {36527 * 1440});
		pattern.fullName = "/R/B/FLOW/01JAN2000/IR-MONTH/OBS/";
		TimeSeriesMath ts = series(5, 1, 2);
		assertArrayEquals(new double[] {5}, values(ts.transformTimeSeries(new TimeSeriesMath(pattern), "MAX", true)));
		assertThrows(HecMathException.class, () -> ts.transformTimeSeries(new TimeSeriesMath(pattern), "MAXX", true));
	}
}
