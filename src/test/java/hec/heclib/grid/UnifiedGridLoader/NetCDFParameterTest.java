/*
 * Checks the static helpers of NetCDFParameter: looking up a key to get a description with its
 * data, info and parameter types, parsing a cell size, and parsing header times in several forms.
 */
package hec.heclib.grid.UnifiedGridLoader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import hec.heclib.util.HecTime;

import org.junit.jupiter.api.Test;

class NetCDFParameterTest
{
	@Test
	void describesKeysAndReadsHeaderTimesAndCellSizes()
	{
		NetCDFParameter$DataDescription d = NetCDFParameter.getDescription("amountofprecip.hrapx");
		assertEquals(NetCDFParameter$DataType.INT, d.getDataType());
		assertEquals(NetCDFParameter$InfoType.NumberOfCellsX, d.getInfoType());
		assertEquals(NetCDFParameter$ParameterType.PRECIPITATION,
			NetCDFParameter.getDescription("Total_precipitation").getParameterType());
		// An unknown key gives null rather than throwing.
		assertNull(NetCDFParameter.getDescription("unknown"));

		assertEquals(4000f, NetCDFParameter.parseCellSize("4km*4km"));
		// Text without the asterisk form is expected to give 0 rather than fail.
		assertEquals(0f, NetCDFParameter.parseCellSize("4 km"));

		assertEquals("13May2008 1000", NetCDFParameter.parseTimeString("0513200810").dateAndTime());
		// Both a four-digit year with an hour and a two-digit year with an hour are accepted.
		assertEquals("13May2008 0600", NetCDFParameter.parseTimeString("05130806").dateAndTime());
		HecTime start = NetCDFParameter.parseTimeString("hours since 2011-07-01T00:00:00");
		// Midnight at the start of 01Jul2011 is shown as 2400 of the day before.
		assertEquals("30Jun2011 2400", start.dateAndTime());
		// Text that cannot be parsed gives an undefined time, not an exception.
		assertFalse(NetCDFParameter.parseTimeString("yesterday").isDefined());
	}
}
