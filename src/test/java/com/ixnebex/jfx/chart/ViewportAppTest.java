/*
 * Writes a daily series of 120 values, each equal to its index, into a new DSS file, then reads it
 * back through the shared file manager for a three-month window. A read of a path not in the file
 * gives null; the written path gives only the values inside the window.
 */
package com.ixnebex.jfx.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ixnebex.io.DssFileManagerAccess;

import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The viewport reads its series from a DSS file through DssFileManagerAccess in one time window. */
class ViewportAppTest
{
	@TempDir
	Path dir;

	@Test
	void readsTheSeriesOfTheFileInTheWindow()
	{
		String file = new File(dir.toFile(), "sample.dss").getPath();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/SIN/RESULTS/FLOW//1DAY/0X71/";
		tsc.fileName = file;
		tsc.interval = 1440;
		tsc.numberValues = 120;
		tsc.times = new int[120];
		tsc.values = new double[120];
		// Day 0 is 01DEC1949 at 2400; times are in minutes, so each step of 1440 is one day.
		int start = new HecTime("01DEC1949", "2400").value();
		for (int i = 0; i < 120; i++) {
			tsc.times[i] = start + i * 1440;
			tsc.values[i] = i;
		}
		assertEquals(0, DssFileManagerAccess.getDssFileManager().write(tsc));

		DSSIdentifier id = new DSSIdentifier(file, "/LINEDIPLINE/EXPECTED_RESULTS/FLOW//1DAY/ALL/");
		id.setTimeWindow("30DEC1949 2400;30MAR1950 2400");
		assertNull(DssFileManagerAccess.getDssFileManager().readTS(id, true), "no such record");
		id.setDSSPath("/SIN/RESULTS/FLOW//1DAY/0X71/");
		TimeSeriesContainer read = DssFileManagerAccess.getDssFileManager().readTS(id, true);
		// 30DEC1949 is day 29 and 30MAR1950 is day 119 (31 days of December, 31 of January, 28 of
		// February 1950, then 30 of March), so 119 - 29 + 1 = 91 values, running from 29 to 119.
		assertEquals(91, read.numberValues);
		assertEquals(29, read.values[0], 0);
		assertEquals(119, read.values[90], 0);
	}
}
