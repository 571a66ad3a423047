/*
 * Writes DSS records into a temporary file and reads them back through the program's own readers.
 * Each writer is closed with done before the file is opened again. DssTimeWindows then reports
 * where good data begins and ends inside a requested window. The second test does this under a
 * German default locale and a Chicago default time zone, and restores both defaults afterwards.
 */
package hec.heclib.dss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.GridContainer;
import hec.io.TimeSeriesContainer;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.DssTimeWindows;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.util.RMAConst;

/**
 * A time series and a grid written through hec.heclib.dss come back through the program's readers:
 * the time series through DssTimeWindows, the grid through HecDss as the DSS mesh readers call it
 * (open, get, done).
 */
class DssRoundTripTest
{
	/**
	 * JUnit gives each test a fresh directory, so no file carries over between tests.
	 */
	@TempDir
	Path dir;

	@Test
	void timeSeriesAndGridComeBack() throws Exception
	{
		String file = dir.resolve("roundtrip.dss").toString();

		HecTime first = new HecTime("01Jan2000 0100");
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/BASIN/GAGE/PRECIP//1HOUR/OBS/";
		// Times are HecTime values in minutes: adding 60, 120 and 480 puts values at 0200, 0300
		// and, after a gap, 0900.
		tsc.set(new double[] {1, 2, 3, 9}, new int[] {first.value(), first.value() + 60, first.value() + 120, first.value() + 480});
		HecTimeSeries writer = new HecTimeSeries();
		writer.setDSSFileName(file);
		assertEquals(0, writer.write(tsc));
		writer.done();

		AlbersInfo info = new AlbersInfo();
		// The cell counts 3 and 2 multiply to the six values of the GridData below.
		info.setCellInfo(10, 20, 3, 2, 2000f);
		info.setGridTimes("01Jan2000 0000", "01Jan2000 0100");
		GridContainer grid = new GridContainer();
		grid.fullName = "/SHG/BASIN/PRECIP/01JAN2000:0000/01JAN2000:0100/RADAR/";
		grid.gridData = new GridData(new float[] {1, 2, 3, 4, 5, 6}, info);
		HecDss out = HecDss.open(file, false);
		out.put(grid);
		out.done();

		// The window ends before the value at 0900 and reaches three steps past the one at 0300;
		// those steps come back missing.
		SimpleDateFormat df = new SimpleDateFormat("ddMMMyyyy HHmm");
		// The path asks for the 01JAN2000 block, while the name that was written left that part
		// empty.
		Date[] windows = DssTimeWindows.getTimeWindowsForPaths(
				List.of(new DssDataObject(file, "/BASIN/GAGE/PRECIP/01JAN2000/1HOUR/OBS/", TimeZone.getDefault())),
				df.parse("01Jan2000 0000"), df.parse("01Jan2000 0600"));
		assertEquals(df.parse("01Jan2000 0000"), windows[DssTimeWindows.BEG_ANYGOODDATA]);
		assertEquals(df.parse("01Jan2000 0300"), windows[DssTimeWindows.END_ANYGOODDATA]);
		assertEquals(df.parse("01Jan2000 0300"), windows[DssTimeWindows.END_ALLGOODDATA]);

		HecDss dss = HecDss.open(file, true);
		GridContainer back = (GridContainer) dss.get(grid.fullName);
		dss.done();
		assertEquals(GridInfo.ALBERS, back.getGridInfo().getGridType());
		// Cell (2, 1) is expected to hold 6, the last of the six values.
		assertEquals(6f, back.getGridData().getValueAt(2, 1));
	}

	@Test
	void timeWindowOfALongSeriesUnderAnotherLocale() throws Exception
	{
		// hourly from 01Mar2021 0100, missing for the first 31 days: the first value ends at
		// 01Apr2021 0100, after the change to daylight saving time
		String file = dir.resolve("long.dss").toString();
		int first = new HecTime("01Mar2021 0100").value();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/BASIN/GAGE/PRECIP/01MAR2021/1HOUR/OBS/";
		// 45 days of hourly values make 1080 entries.
		tsc.set(new double[45 * 24], new int[45 * 24]);
		for (int i = 0; i < tsc.times.length; i++) {
			tsc.times[i] = first + 60 * i;
			// The first 744 hours, which are 31 days, are written as the undefined value.
			tsc.values[i] = i < 31 * 24 ? RMAConst.UNDEF_DOUBLE : 1;
		}
		HecTimeSeries writer = new HecTimeSeries();
		writer.setDSSFileName(file);
		assertEquals(0, writer.write(tsc));
		writer.done();

		Locale locale = Locale.getDefault();
		TimeZone zone = TimeZone.getDefault();
		try {
			Locale.setDefault(Locale.GERMANY);
			TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
			// The parse format is fixed to English, so month names still parse under the German
			// default.
			SimpleDateFormat df = new SimpleDateFormat("ddMMMyyyy HHmm", Locale.ENGLISH);
			Date[] windows = DssTimeWindows.getTimeWindowsForPaths(List.of(new DssDataObject(file, tsc.fullName, TimeZone.getDefault())),
					df.parse("01Mar2021 0000"), df.parse("15Apr2021 0000"));
			// Good data is expected to begin at 0000, one hour before the 0100 stamp of the first
			// defined value, as the 0100 value at 0000 did in the first test.
			assertEquals(df.parse("01Apr2021 0000"), windows[DssTimeWindows.BEG_ALLGOODDATA]);
		} finally {
			// Restoring in finally keeps the changed defaults from reaching later tests, even when
			// the assertion fails.
			Locale.setDefault(locale);
			TimeZone.setDefault(zone);
		}
	}
}
