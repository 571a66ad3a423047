/*
 * Parses ISO 8601 text with IsoTime into milliseconds since the epoch and prints it back in UTC,
 * then checks those milliseconds against HecTime's DSS dates. Text without a time, year zero, and
 * an IsoTime that was never given a time all throw DataException.
 */
package hec.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hec.heclib.util.HecTime;

import org.junit.jupiter.api.Test;

class IsoTimeTest
{
	@Test
	void parsesOffsetsAndPrintsUtcAndAgreesWithDssTimes() throws DataException
	{
		IsoTime t = new IsoTime("2008-01-13T10:38:45.1-05:00");
		// 10:38:45.1 at -05:00 is 15:38:45.1 UTC, and the .1 is 100 ms.
		assertEquals(1200238725100L, t.getTime());
		assertEquals("2008-01-13T15:38:45.100Z", t.toString());
		assertEquals(t, new IsoTime(t.getTime()));

		// DSS prints the midnight that starts 02Jan2020 as 2400 of 01Jan2020
		long midnight = new IsoTime("2020-01-02T00:00Z").getTime();
		HecTime dss = new HecTime("01Jan2020 2400");
		assertEquals(midnight, dss.getTimeInMillis());
		HecTime back = new HecTime();
		// This text has no offset, and HecTime prints it as 0830, so the two agree on how such a
		// time is read.
		back.setTimeInMillis(new IsoTime("2020-03-15T08:30:00").getTime());
		assertEquals("15Mar2020 0830", back.dateAndTime());
		// value() counts in minutes here: 09:00 is 30 more than 08:30.
		assertEquals(back.value() + 30, new HecTime("15 March 2020 09:00").value());

		assertThrows(DataException.class, () -> new IsoTime("2008-05-13"));
		assertThrows(DataException.class, () -> new IsoTime("0000-05-13T10:38"));
		// An IsoTime made without arguments has no time to give.
		assertThrows(DataException.class, () -> new IsoTime().getTime());
	}
}
