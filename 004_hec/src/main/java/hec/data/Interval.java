/*
 * Maps a standard interval between its name and its length in minutes through two parallel tables.
 * An instance holds only its index into them, which also decides equality and the hash code.
 */
package hec.data;

/**
 * A regular DSS time interval, known by its E part name ("1Hour") and its length in minutes.
 */
public class Interval
{
	/**
	 * NAMES and MINUTES must stay the same length and in the same order, because an index found in
	 * one is used in the other.
	 */
	private static final String[] NAMES = {"1Minute", "2Minute", "3Minute", "4Minute", "5Minute", "6Minute",
		"10Minute", "12Minute", "15Minute", "20Minute", "30Minute", "1Hour", "2Hour", "3Hour", "4Hour", "6Hour",
		"8Hour", "12Hour", "1Day", "1Week", "Tri-Month", "Semi-Month", "1Month", "1Year"};
	private static final int[] MINUTES = {1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60, 120, 180, 240, 360, 480, 720,
		1440, 10080, 14400, 21600, 43200, 525600};

	private final int _index;

	/** The interval of a length in minutes; only the standard lengths are accepted. */
	public Interval(int minutes) throws DataSetIllegalArgumentException
	{
		// A length that is not in the table throws: 60 gives index 11 and the name 1Hour, while 90
		// throws.
		for (int i = 0; i < MINUTES.length; i++) {
			if (MINUTES[i] == minutes) {
				_index = i;
				return;
			}
		}
		throw new DataSetIllegalArgumentException("Not a standard interval: " + minutes + " minutes");
	}

	/** The interval of an E part name, case ignored. */
	public Interval(String name) throws DataSetIllegalArgumentException
	{
		for (int i = 0; i < NAMES.length; i++) {
			// Surrounding spaces and case are ignored, so 1hour matches 1Hour; null is treated as
			// empty and throws.
			if (NAMES[i].equalsIgnoreCase(name == null ? "" : name.trim())) {
				_index = i;
				return;
			}
		}
		throw new DataSetIllegalArgumentException("Not a standard interval: " + name);
	}

	/** The names of all standard intervals, shortest first. */
	public static String[] getAvailableIntervals()
	{
		// Returns a copy, so callers can't change the table.
		return NAMES.clone();
	}

	/** The E part name, such as "1Hour". */
	public String getInterval()
	{
		return NAMES[_index];
	}

	public int getMinutes()
	{
		return MINUTES[_index];
	}

	public long getMillis()
	{
		// Uses long arithmetic; 60 minutes give 3,600,000.
		return MINUTES[_index] * 60000L;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Interval && ((Interval) o)._index == _index;
	}

	@Override
	public int hashCode()
	{
		return _index;
	}

	@Override
	public String toString()
	{
		return getInterval();
	}
}
