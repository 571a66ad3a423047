/*
 * Holds one time series as parallel int times and double values. Time conversion depends on
 * timeGranularitySeconds and julianBaseDate: getStartTime, setStartTime and the HecTimeArray form
 * of set all read these two fields, so they must be set before times are converted and left alone
 * afterwards. getJulianDateAndTimeGranularity picks such a pair for a given set of times. clone
 * copies every array, and clone(DataContainer) uses it to give another container its own copies.
 */
package hec.io;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

/**
 * One time series record: times (minutes since 31Dec1899 0000, or timeGranularitySeconds units
 * from julianBaseDate) and their values, with quality flags, notes and the header fields DSS keeps.
 */
public class TimeSeriesContainer extends DataContainer
{
	/** Value of a missing data point. */
	public static final double UNDEFINED_DOUBLE = -3.4028234663852886E38;

	public int[] times;
	public double[] values;
	public int numberValues;
	/** Interval in minutes; 0 for irregular data. */
	public int interval;
	public String timeZoneID;
	public int timeZoneRawOffset;
	/** "INST-VAL", "PER-AVER", "PER-CUM", ... */
	public String type = "";
	public String units = "";
	public int[] quality;
	public int[][] quality7;
	public int sizeEachQuality7;
	public int[][] inotes;
	public String[] cnotes;
	public int sizeEachNote;
	public int precision = -1;
	/** First and last time, in the units of times. */
	public int startTime;
	public int endTime;
	/** The time window asked for when read. */
	public HecTime startHecTime;
	public HecTime endHecTime;
	/** The julian day times count from, and the seconds in one unit of times. */
	public int julianBaseDate;
	/**
	 * With julianBaseDate 0, the default of 60 makes times count minutes; with a granularity of 1
	 * they count seconds from julianBaseDate.
	 */
	public int timeGranularitySeconds = 60;
	/** Profile data: depths of each profile and values[time][depth]. */
	public int numberDepths;
	public double[] profileDepths;
	public double[][] profileValues;

	public TimeSeriesContainer()
	{
	}

	public int getTimeGranularitySeconds()
	{
		return timeGranularitySeconds;
	}

	public int getJulianBaseDate()
	{
		return julianBaseDate;
	}

	/**
	 * The julian base date and granularity (seconds) that hold the first count times in ints:
	 * {0, 60} (minutes since 31Dec1899) when all are whole minutes, else {the first day, 1}
	 * (seconds from that day). Null when none of them is defined.
	 */
	public static int[] getJulianDateAndTimeGranularity(HecTimeArray times, int count)
	{
		HecTime first = null;
		boolean seconds = false;
		// The count is clamped to the array's size and undefined times are skipped, so the first
		// defined time sets the base day.
		for (int i = 0; i < Math.min(count, times.numberElements()); i++) {
			HecTime t = times.elementAt(i);
			if (!t.isDefined()) continue;
			if (first == null) first = t;
			// One time off a whole minute is enough: 0100:00 and 0100:30 of one day give {that
			// day's julian, 1}, while 0100:00 and 0200:00 give {0, 60}.
			seconds |= t.second() != 0;
		}
		if (first == null) return null;
		return seconds ? new int[] {first.julian(), 1} : new int[] {0, 60};
	}

	/** The first time as a HecTime. */
	public HecTime getStartTime()
	{
		HecTime time = new HecTime();
		// Reads startTime with the container's current granularity and base date, so changing them
		// after setStartTime shifts the time this returns.
		time.set(startTime, timeGranularitySeconds, julianBaseDate);
		return time;
	}

	/** The last time as a HecTime. */
	public HecTime getEndTime()
	{
		HecTime time = new HecTime();
		time.set(endTime, timeGranularitySeconds, julianBaseDate);
		return time;
	}

	public void setStartTime(HecTime time)
	{
		startTime = time.value(timeGranularitySeconds, julianBaseDate);
	}

	public void setEndTime(HecTime time)
	{
		endTime = time.value(timeGranularitySeconds, julianBaseDate);
	}

	/** Sets times and values together, and the first and last time. */
	public void set(double[] values, int[] times)
	{
		this.values = values;
		this.times = times;
		// numberValues follows values, not times; both arrays are kept, not copied.
		numberValues = values.length;
		// With an empty times array, startTime and endTime keep their previous values.
		if (times.length > 0) {
			startTime = times[0];
			endTime = times[times.length - 1];
		}
	}

	/** Sets the values and their times (taken in this container's granularity and base date). */
	public void set(double[] values, HecTimeArray times)
	{
		int[] t = new int[times.numberElements()];
		// Each time becomes a count in this container's current granularity and base date, so
		// those fields must be set first.
		for (int i = 0; i < t.length; i++) t[i] = times.elementAt(i).value(timeGranularitySeconds, julianBaseDate);
		set(values, t);
	}

	/** Copies the header fields into another container and, into a time series, a copy of the series too. */
	@Override
	public void clone(DataContainer to)
	{
		super.clone(to);
		if (!(to instanceof TimeSeriesContainer)) {
			return;
		}
		// clone() is called once so that every array given to the target is a fresh copy; the
		// HecTime fields, by contrast, are given as the same objects.
		TimeSeriesContainer t = (TimeSeriesContainer) to, c = (TimeSeriesContainer) clone();
		t.times = c.times;
		t.values = c.values;
		t.numberValues = numberValues;
		t.interval = interval;
		t.timeZoneID = timeZoneID;
		t.timeZoneRawOffset = timeZoneRawOffset;
		t.type = type;
		t.units = units;
		t.quality = c.quality;
		t.quality7 = c.quality7;
		t.sizeEachQuality7 = sizeEachQuality7;
		t.inotes = c.inotes;
		t.cnotes = c.cnotes;
		t.sizeEachNote = sizeEachNote;
		t.precision = precision;
		t.startTime = startTime;
		t.endTime = endTime;
		t.startHecTime = startHecTime;
		t.endHecTime = endHecTime;
		t.julianBaseDate = julianBaseDate;
		t.timeGranularitySeconds = timeGranularitySeconds;
		t.numberDepths = numberDepths;
		t.profileDepths = c.profileDepths;
		t.profileValues = c.profileValues;
	}

	@Override
	public Object clone()
	{
		TimeSeriesContainer c = (TimeSeriesContainer) super.clone();
		if (times != null) c.times = times.clone();
		if (values != null) c.values = values.clone();
		if (quality != null) c.quality = quality.clone();
		// The two-dimensional arrays are copied row by row, so no row is shared with the original.
		if (quality7 != null) c.quality7 = deepCopy(quality7);
		if (inotes != null) c.inotes = deepCopy(inotes);
		if (cnotes != null) c.cnotes = cnotes.clone();
		if (profileDepths != null) c.profileDepths = profileDepths.clone();
		if (profileValues != null) {
			c.profileValues = new double[profileValues.length][];
			for (int i = 0; i < profileValues.length; i++) c.profileValues[i] = profileValues[i].clone();
		}
		return c;
	}

	static int[][] deepCopy(int[][] a)
	{
		// Null rows stay null: {{1, 2}, null} copies to a new {{1, 2}, null}.
		int[][] c = new int[a.length][];
		for (int i = 0; i < a.length; i++) c[i] = a[i] == null ? null : a[i].clone();
		return c;
	}
}
