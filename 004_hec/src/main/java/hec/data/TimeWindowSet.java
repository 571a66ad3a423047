/*
 * Collects time windows in insertion order, and each window can test whether a date falls inside
 * it with each end counted or not.
 */
package hec.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Time windows, each with its ends included or left out (the spans of values to delete). */
public class TimeWindowSet
{
	/** One window: start and end with their inclusion. */
	public static class TimeWindow
	{
		public final Date start, end;
		public final boolean startIncluded, endIncluded;

		TimeWindow(Date start, boolean startIncluded, Date end, boolean endIncluded)
		{
			this.start = start;
			this.end = end;
			this.startIncluded = startIncluded;
			this.endIncluded = endIncluded;
		}

		public boolean contains(Date d)
		{
			int s = d.compareTo(start), e = d.compareTo(end);
			// With start 00:00 excluded and end 06:00 included, 00:00 is outside and 06:00 inside;
			// a start after the end contains nothing.
			return (s > 0 || s == 0 && startIncluded) && (e < 0 || e == 0 && endIncluded);
		}
	}

	private final List<TimeWindow> _windows = new ArrayList<>();

	public void addTimeWindow(Date start, boolean startIncluded, Date end, boolean endIncluded)
	{
		_windows.add(new TimeWindow(start, startIncluded, end, endIncluded));
	}

	public List<TimeWindow> getTimeWindows()
	{
		// The internal list itself, so changes by the caller change this set.
		return _windows;
	}
}
