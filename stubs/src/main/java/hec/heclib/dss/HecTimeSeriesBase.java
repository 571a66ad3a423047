// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import java.util.Locale;
import java.util.Vector;

/** The base of the time-series handles: the intervals (E parts) of time series. */
public class HecTimeSeriesBase extends HecDataManager
{
	private static final String[] E_PARTS = {"1MINUTE", "2MINUTE", "3MINUTE", "4MINUTE", "5MINUTE", "6MINUTE",
			"10MINUTE", "12MINUTE", "15MINUTE", "20MINUTE", "30MINUTE", "1HOUR", "2HOUR", "3HOUR", "4HOUR", "6HOUR",
			"8HOUR", "12HOUR", "1DAY", "1WEEK", "TRI-MONTH", "SEMI-MONTH", "1MONTH", "1YEAR",
			"IR-DAY", "IR-MONTH", "IR-YEAR", "IR-DECADE", "IR-CENTURY"};
	private static final int[] INTERVALS = {1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60, 120, 180, 240, 360, 480, 720,
			1440, 10080, 14400, 21600, 43200, 525600};

	/** The E parts of time series: the regular intervals, shortest first, then the irregular blocks. */
	public static Vector getListOfEParts()
	{
		Vector<String> v = new Vector<>();
		for (String e : E_PARTS) {
			v.add(e);
		}
		return v;
	}

	/**
	 * The interval in minutes of a regular E part ("1HOUR" is 60; a month counts 30 days, a year
	 * 365); 0 for an irregular one ("IR-MONTH"), -1 for text that is no E part.
	 */
	public static int getIntervalFromEPart(String ePart)
	{
		if (ePart == null) {
			return -1;
		}
		String e = ePart.trim().toUpperCase(Locale.ROOT);
		if (e.startsWith("IR-") || e.startsWith("~")) {
			return 0;
		}
		for (int i = 0; i < INTERVALS.length; i++) {
			if (E_PARTS[i].equals(e)) {
				return INTERVALS[i];
			}
		}
		return -1;
	}
}
