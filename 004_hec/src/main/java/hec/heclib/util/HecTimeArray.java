/*
 * Holds a list of HecTime values in the data's zone and shifts them between that zone and a view
 * zone on each read and write. element() and set(int, HecTime) are the only paths that convert.
 * The int-array setters, getIntArray, index and resizeWithInterval all work on the stored values
 * as they are. The view zone is the array's own setting, else a static zone shared by every array,
 * so setting the global one changes what all arrays without their own show. A shift happens only
 * when both zones are set, their rules differ and the time is defined.
 */
package hec.heclib.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * A growable array of HecTime. The times are kept in the data's time zone; with a view time zone
 * set, element() returns them moved to that zone and set() takes them from it.
 */
public class HecTimeArray implements Serializable
{
	/**
	 * Shared by all instances; read on every element() and set(int, HecTime) call of an array
	 * whose own view zone is null.
	 */
	private static TimeZone _globalViewTimeZone;

	private final List<HecTime> _times = new ArrayList<>();
	private TimeZone _timeZone;
	private TimeZone _viewTimeZone;
	/**
	 * Applied only to the time element() returns; the times held in _times are left as they are.
	 */
	private boolean _beginningOfDay;

	public HecTimeArray()
	{
	}

	/** The view time zone of arrays that set none of their own. */
	public static void setGlobalViewTimeZone(TimeZone zone)
	{
		_globalViewTimeZone = zone;
	}

	/** A short name of a zone for column headings, such as "PST" or "GMT-08:00". */
	public static String getZoneDisplayString(TimeZone zone)
	{
		if (zone == null) return "";
		return zone.getDisplayName(false, TimeZone.SHORT);
	}

	public int numberElements()
	{
		return _times.size();
	}

	/** The time at an index, in the view time zone. */
	public HecTime element(int index)
	{
		HecTime time = _times.get(index);
		TimeZone view = getViewTimeZone();
		// Zones with the same rules, or an undefined time, need no shift, so the stored object is
		// returned as is unless the flag below applies.
		if (_timeZone != null && view != null && !view.hasSameRules(_timeZone) && time.isDefined()) {
			time = HecTime.convertToTimeZone(time.value(), _timeZone, view);
		}
		if (_beginningOfDay) {
			// A new HecTime carries the flag, so the element held in _times keeps its own display.
			time = new HecTime(time);
			time.showTimeAsBeginningOfDay(true);
		}
		return time;
	}

	public HecTime elementAt(int index)
	{
		return element(index);
	}

	/** Sets the time at an index from a time in the view time zone, growing the array as needed. */
	public void set(int index, HecTime time)
	{
		while (_times.size() <= index) _times.add(new HecTime());
		// The array holds a new object built from the argument, not the argument itself; the loop
		// above first pads with undefined times, so setting index 5 of an empty array makes six
		// elements.
		HecTime stored = new HecTime(time);
		TimeZone view = getViewTimeZone();
		if (_timeZone != null && view != null && !view.hasSameRules(_timeZone) && time.isDefined()) {
			// Shifts the other way from element(): from the view zone into the data zone.
			stored = HecTime.convertToTimeZone(time.value(), view, _timeZone);
		}
		_times.set(index, stored);
	}

	public void setElementAt(HecTime time, int index)
	{
		set(index, time);
	}

	/** Sets the array to times in minutes. */
	public void set(int[] times)
	{
		_times.clear();
		// The zones are left as they were; each int is taken as a count of minutes.
		for (int t : times) _times.add(new HecTime(t, HecTime.MINUTE_GRANULARITY));
	}

	/** Sets the array to times in a granularity of seconds from a julian base day. */
	public void set(int[] times, int timeGranularitySeconds, int julianBaseDate)
	{
		_times.clear();
		for (int t : times) {
			HecTime time = new HecTime();
			time.set(t, timeGranularitySeconds, julianBaseDate);
			_times.add(time);
		}
	}

	/** Copies the times and zones of another array. */
	public void set(HecTimeArray other)
	{
		_times.clear();
		// Each element is rebuilt as a new HecTime, so the two arrays do not share element
		// objects.
		for (HecTime t : other._times) _times.add(new HecTime(t));
		_timeZone = other._timeZone;
		_viewTimeZone = other._viewTimeZone;
	}

	/** The times in minutes, in the data's time zone. */
	public int[] getIntArray()
	{
		int[] values = new int[_times.size()];
		// Returns the raw stored values with no view-zone shift, unlike element().
		for (int i = 0; i < values.length; i++) values[i] = _times.get(i).value();
		return values;
	}

	/** Sets the number of elements; new ones are undefined. */
	public void setSize(int size)
	{
		resize(size);
	}

	/** Cuts or grows the array at its end; new elements are undefined. */
	public void resize(int size)
	{
		// Passing the current size as the index makes growth append at the end and shrinking
		// remove from the end.
		resize(size, _times.size());
	}

	/** Grows the array by inserting undefined elements at an index, or shrinks it by removing elements there. */
	public void resize(int size, int at)
	{
		while (_times.size() < size) _times.add(Math.min(at, _times.size()), new HecTime());
		while (_times.size() > size) _times.remove(Math.min(at, _times.size() - 1));
	}

	/**
	 * Inserts count elements before an index, with times one interval (minutes) apart that lead up to
	 * the element that stood there.
	 */
	public void resizeWithInterval(int index, int count, int interval)
	{
		// The neighbour is read before any insert, so every new time counts back from it. With
		// index 2 holding T, count 3 and interval 60, the new elements are T-180, T-120 and T-60
		// at indices 2 to 4, and T moves to 5. Past the end, or before an undefined time, the new
		// elements stay undefined.
		HecTime next = index < _times.size() ? _times.get(index) : null;
		for (int k = 0; k < count; k++) {
			HecTime time = new HecTime();
			if (next != null && next.isDefined()) {
				time.set(next);
				time.increment(-(count - k), interval);
			}
			_times.add(index + k, time);
		}
	}

	/**
	 * The index of a time (given in the data's zone), or -1. With exact false the nearest element
	 * within half an interval (minutes) is taken.
	 */
	public int index(HecTime time, boolean exact, int interval)
	{
		int best = -1;
		long bestDiff = Long.MAX_VALUE;
		for (int i = 0; i < _times.size(); i++) {
			HecTime t = _times.get(i);
			if (!t.isDefined()) continue;
			// Long arithmetic keeps the difference of two int values from overflowing.
			long diff = Math.abs((long) t.value() - time.value());
			// An exact match ends the search at once, even after an approximate candidate has been
			// kept.
			if (diff == 0) return i;
			// Within half an interval means 2*diff <= interval, so with interval 60 a time 30
			// minutes off qualifies and 31 does not. On a tie the earlier index is kept, because
			// diff must be strictly smaller.
			if (!exact && diff * 2 <= interval && diff < bestDiff) {
				best = i;
				bestDiff = diff;
			}
		}
		return best;
	}

	/** The index of the last defined time, or -1. */
	public int lastDefined()
	{
		for (int i = _times.size() - 1; i >= 0; i--) {
			if (_times.get(i).isDefined()) return i;
		}
		return -1;
	}

	public void setTimeZone(TimeZone zone)
	{
		_timeZone = zone;
	}

	public TimeZone getTimeZone()
	{
		return _timeZone;
	}

	public boolean hasTimeZone()
	{
		return _timeZone != null;
	}

	public void setViewTimeZone(TimeZone zone)
	{
		_viewTimeZone = zone;
	}

	/** The view zone of this array, else the global one, else null. */
	public TimeZone getViewTimeZone()
	{
		return _viewTimeZone != null ? _viewTimeZone : _globalViewTimeZone;
	}

	public boolean hasViewTimeZone()
	{
		return getViewTimeZone() != null;
	}

	/** Shows midnight as 0000 of the next day rather than 2400. */
	public void showTimeAsBeginningOfDay(boolean beginningOfDay)
	{
		_beginningOfDay = beginningOfDay;
	}
}
