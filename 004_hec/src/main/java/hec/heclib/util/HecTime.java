/*
 * Stores a time as a day count plus seconds into that day and does all arithmetic on their
 * combined total in seconds, going through LocalDate only for calendar fields. Every timed setter
 * passes through setSeconds, which moves an exact midnight to second 86400 of the day before, so
 * one instant has one stored form. A date without a time is defined but not time-defined and keeps
 * second 0. Parsing tries the numeric and named-month patterns in a fixed order. Java Date and
 * Calendar values are converted as wall-clock times, in UTC or in the given zone.
 */
package hec.heclib.util;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A date and time as DSS keeps it: a day count (julian day 1 is 01Jan1900) and the seconds since
 * midnight of that day (1 to 86400, so that midnight is 2400 of the day before), without a time zone. value() is the time in minutes (or seconds, with
 * SECOND_GRANULARITY) since 31Dec1899 0000. Midnight prints as 2400 of the day before, as in
 * "01Jan2020 2400"; set() reads that form and the other DSS date forms ("1JAN2020", "01Jan20",
 * "January 1, 2020", "1/31/2020", "2020-01-31", each optionally followed by a time "2400", "0830",
 * "8:30" or "08:30:15").
 */
public class HecTime implements Serializable, Cloneable, Comparable<HecTime>
{
	/**
	 * value() returns this for an undefined time, and set(int) accepts it to make a time
	 * undefined.
	 */
	public static final int UNDEFINED_TIME = Integer.MIN_VALUE;
	public static final int SECOND_GRANULARITY = 0;
	public static final int MINUTE_GRANULARITY = 1;
	public static final int HOUR_GRANULARITY = 2;
	public static final int DAY_GRANULARITY = 3;

	/** Minutes in the month and year intervals, which increment by calendar months. */
	public static final int MINUTES_IN_1_MONTH = 43200;
	public static final int MINUTES_IN_1_YEAR = 525600;

	/**
	 * Epoch day of 31Dec1899, which is julian day 0; a julian day is the epoch day minus this, so
	 * 01Jan1900 is 1.
	 */
	private static final long BASE_EPOCH_DAY = LocalDate.of(1899, 12, 31).toEpochDay();
	private static final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
	/**
	 * One- or two-digit hours, an optional colon, two-digit minutes and optional seconds. "830" is
	 * read as 8:30 by backtracking, and "083015" as 08:30:15.
	 */
	private static final Pattern TIME = Pattern.compile("(\\d{1,2}):?(\\d{2})(?::?(\\d{2}))?");
	/**
	 * An optional time tail after spaces, commas or a 'T', captured as the last group of each date
	 * pattern.
	 */
	private static final String T = "(?:[\\s,T]+(.+))?";
	/**
	 * Covers "01Jan2020", "1 JAN 20", "01-Jan-2020" and similar forms; month() checks the month
	 * name afterwards.
	 */
	private static final Pattern DAY_MON_YEAR = Pattern.compile("(\\d{1,2})\\s*-?\\s*([A-Za-z]{3,})\\.?\\s*-?\\s*,?\\s*(\\d{2,4})" + T);
	private static final Pattern MON_DAY_YEAR = Pattern.compile("([A-Za-z]{3,})\\.?\\s+(\\d{1,2}),?\\s*(\\d{2,4})" + T);
	/**
	 * Year-first dates such as "2020-01-31" or "2020/1/31".
	 */
	private static final Pattern YEAR_MON_DAY = Pattern.compile("(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})" + T);
	/**
	 * Numeric month, day, year order, with a two- to four-digit year.
	 */
	private static final Pattern MON_DAY_YEAR_NUM = Pattern.compile("(\\d{1,2})[-/](\\d{1,2})[-/](\\d{2,4})" + T);

	/**
	 * Days since 31Dec1899 (day 0); an exact midnight belongs to the day that ends there.
	 */
	private int _julian;
	/**
	 * Seconds into the day, 1 to 86400 once a time is set; 0 only for a date without a time or for
	 * an undefined time.
	 */
	private int _seconds;
	private boolean _defined;
	/**
	 * False for a date read without a time; time() then prints "".
	 */
	private boolean _timeDefined;
	private int _granularity = MINUTE_GRANULARITY;
	/**
	 * 104 is the mixed-case "01Jan2020" style; a style of 1000 or more makes toString() print only
	 * the date.
	 */
	private int _defaultDateStyle = 104;
	/**
	 * Affects printing only: date() and time() show a midnight as 0000 of the next day.
	 */
	private boolean _beginningOfDay;

	public HecTime()
	{
	}

	/** An undefined time whose value() counts in the given granularity. */
	public HecTime(int granularity)
	{
		_granularity = granularity;
	}

	/** A time of value in the given granularity (SECOND_GRANULARITY or MINUTE_GRANULARITY ...). */
	public HecTime(int value, int granularity)
	{
		// The granularity is set first because set(int) converts the value with it.
		_granularity = granularity;
		set(value);
	}

	public HecTime(String dateAndTime)
	{
		set(dateAndTime);
	}

	public HecTime(String date, String time)
	{
		set(date, time);
	}

	public HecTime(HecTime other)
	{
		set(other);
		// Granularity and date style are copied as well, unlike in set(HecTime), which copies only
		// the time; the midnight display flag is not copied.
		_granularity = other._granularity;
		_defaultDateStyle = other._defaultDateStyle;
	}

	/** The wall-clock time of the calendar, in the calendar's own zone. */
	public HecTime(Calendar calendar)
	{
		set(calendar);
	}

	/** The wall-clock time of the date in UTC. */
	public HecTime(Date date)
	{
		// Date.getTime() counts milliseconds since 1970 UTC, so the time becomes the UTC wall
		// clock of that instant.
		setTimeInMillis(date.getTime());
	}

	// --- setting ---

	/** Sets the date and time from a DSS date/time string; returns 0, or -1 when it cannot be read. */
	public int set(String dateAndTime)
	{
		// Only a null or blank string clears the time. Any other unreadable string returns -1 and
		// leaves the time as it was.
		if (dateAndTime == null || dateAndTime.trim().isEmpty()) {
			setUndefined();
			return -1;
		}
		String s = dateAndTime.trim();
		Matcher m;
		int y, mo, d;
		String time;
		// The patterns are tried in this order and the first full match wins; "1/31/2020 0830"
		// matches the numeric month/day/year form with time "0830".
		if ((m = YEAR_MON_DAY.matcher(s)).matches()) {
			y = Integer.parseInt(m.group(1)); mo = Integer.parseInt(m.group(2)); d = Integer.parseInt(m.group(3)); time = m.group(4);
		}
		else if ((m = MON_DAY_YEAR_NUM.matcher(s)).matches()) {
			mo = Integer.parseInt(m.group(1)); d = Integer.parseInt(m.group(2)); y = year(m.group(3)); time = m.group(4);
		}
		else if ((m = DAY_MON_YEAR.matcher(s)).matches()) {
			d = Integer.parseInt(m.group(1)); mo = month(m.group(2)); y = year(m.group(3)); time = m.group(4);
		}
		else if ((m = MON_DAY_YEAR.matcher(s)).matches()) {
			mo = month(m.group(1)); d = Integer.parseInt(m.group(2)); y = year(m.group(3)); time = m.group(4);
		}
		else {
			return -1;
		}
		// A day past the month's length, a month over 12, or month 0 from an unknown name gives
		// UNDEFINED_TIME, so 31Feb2020 fails.
		int julian = julianFromYearMonthDay(y, mo, d);
		if (julian == UNDEFINED_TIME) return -1;
		int seconds = 0;
		if (time != null) {
			seconds = parseTime(time);
			if (seconds < 0) return -1;
		}
		if (time != null) {
			// setSeconds normalizes midnight: "01Jan2020 2400" and "02Jan2020 0000" both end up as
			// the julian of 01Jan2020 with 86400 seconds.
			setSeconds(julian * 86400L + seconds);
		}
		else {
			// A date alone is stored with second 0 and no time, so time() and dateAndTime() print
			// only the date.
			_julian = julian;
			_seconds = 0;
			_defined = true;
			_timeDefined = false;
		}
		return 0;
	}

	/** Sets the date and the time from two strings; returns 0, or -1 when either cannot be read. */
	public int set(String date, String time)
	{
		// The date is set before the time, so a time string that fails still leaves the new date
		// in place.
		if (setDate(date) != 0) return -1;
		return setTime(time);
	}

	/** Sets the date only, keeping the time of day; returns 0, or -1 when it cannot be read. */
	public int setDate(String date)
	{
		// These are saved before the parse because the fields are overwritten below and the old
		// time of day is applied again to the new date.
		int seconds = _seconds;
		boolean timeDefined = _timeDefined;
		HecTime t = new HecTime();
		// Strings that carry a time are rejected; setTime handles the time part.
		if (date == null || t.set(date) != 0 || t._timeDefined) return -1;
		_julian = t._julian;
		_seconds = 0;
		_defined = true;
		_timeDefined = false;
		// A time of 2400 is applied again through setSeconds, which keeps it on the new date as
		// second 86400.
		if (timeDefined) setSeconds(_julian * 86400L + seconds);
		return 0;
	}

	/** Sets the time of day ("2400", "0830", "8:30", "08:30:15"); returns 0, or -1 when it cannot be read. */
	public int setTime(String time)
	{
		int seconds = time == null ? -1 : parseTime(time.trim());
		if (seconds < 0) return -1;
		// Uses the current day count, which is 0 (31Dec1899) when the time is undefined.
		setSeconds(_julian * 86400L + seconds);
		return 0;
	}

	/** Sets the time from a value in this time's granularity. */
	public void set(int value)
	{
		if (value == UNDEFINED_TIME) {
			setUndefined();
			return;
		}
		// In minute granularity, 1500 is 90000 seconds: julian 1 (01Jan1900) at 0100.
		setSeconds((long) value * unitSeconds());
	}

	/** Sets the time from a value in the given granularity of seconds, counted from a julian base day. */
	public void set(int value, int timeGranularitySeconds, int julianBaseDate)
	{
		if (value == UNDEFINED_TIME) {
			setUndefined();
			return;
		}
		// Value 2 with 3600-second units from base day 10 gives day 10 at 0200.
		setSeconds((long) value * timeGranularitySeconds + (long) julianBaseDate * 86400L);
	}

	public void set(HecTime other)
	{
		_julian = other._julian;
		_seconds = other._seconds;
		_defined = other._defined;
		_timeDefined = other._timeDefined;
	}

	public void set(Calendar calendar)
	{
		// Reads the calendar's own fields, so its time zone and daylight saving are already
		// applied; milliseconds are dropped.
		LocalDate date = LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		setSeconds((date.toEpochDay() - BASE_EPOCH_DAY) * 86400L
			+ calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND));
	}

	/** Sets the wall-clock time of the date in UTC. */
	public void set(Date date)
	{
		setTimeInMillis(date.getTime());
	}

	/** Sets the day and the minutes past its midnight. */
	public void setJulian(int julian, int minutes)
	{
		// 1440 minutes give 2400 of that day; larger values roll into later days through
		// setSeconds.
		setSeconds(julian * 86400L + minutes * 60L);
	}

	public void setUndefined()
	{
		_julian = 0;
		_seconds = 0;
		_defined = false;
		_timeDefined = false;
	}

	/** Sets the wall-clock time in UTC of a Java time in milliseconds since 1970. */
	public void setTimeInMillis(long millis)
	{
		// floorDiv rounds instants before 1970 down to whole seconds, not toward zero. The day
		// difference moves the origin from 1970 to 31Dec1899.
		setSeconds(Math.floorDiv(millis, 1000L) + (LocalDate.EPOCH.toEpochDay() - BASE_EPOCH_DAY) * 86400L);
	}

	private void setSeconds(long seconds)
	{
		// floorDiv and floorMod keep the seconds in 0 to 86399 even for negative totals; 0 then
		// moves to 86400 of the day before, so 01Jan2020 0000 and 31Dec2019 2400 are one state.
		_julian = (int) Math.floorDiv(seconds, 86400L);
		_seconds = (int) Math.floorMod(seconds, 86400L);
		if (_seconds == 0) {
			_julian--;
			_seconds = 86400;
		}
		_defined = true;
		_timeDefined = true;
	}

	/** Prints a midnight as 0000 of the day after instead of 2400. */
	public void showTimeAsBeginningOfDay(boolean beginningOfDay)
	{
		_beginningOfDay = beginningOfDay;
	}

	public void setGranularity(int granularity)
	{
		_granularity = granularity;
	}

	/** The style date() and toString() use; 1000 added to a style leaves the time out of toString(). */
	public void setDefaultDateStyle(int style)
	{
		_defaultDateStyle = style;
	}

	// --- reading ---

	public boolean isDefined()
	{
		return _defined;
	}

	public boolean isTimeDefined()
	{
		return _defined && _timeDefined;
	}

	/** The time in this time's granularity since 31Dec1899 0000, or UNDEFINED_TIME. */
	public int value()
	{
		if (!_defined) return UNDEFINED_TIME;
		// floorDiv rounds times before the base down. 01Jan1900 0100 is 90000 seconds, which is
		// 1500 in minutes or 25 in hours.
		return (int) Math.floorDiv(totalSeconds(), (long) unitSeconds());
	}

	/** The time in the given granularity of seconds since the julian base day. */
	public int value(int timeGranularitySeconds, int julianBaseDate)
	{
		if (!_defined) return UNDEFINED_TIME;
		return (int) ((totalSeconds() - julianBaseDate * 86400L) / timeGranularitySeconds);
	}

	/** The granularity of value(): SECOND_GRANULARITY, MINUTE_GRANULARITY, ... */
	public int timeIncrement()
	{
		return _granularity;
	}

	public int julian()
	{
		return _julian;
	}

	public int minutesSinceMidnight()
	{
		// Midnight gives 1440, not 0, because the seconds are 86400.
		return _seconds / 60;
	}

	public int dayOfWeek()
	{
		// ISO numbering runs from Monday 1 to Sunday 7; % 7 + 1 turns it into Sunday 1, Monday 2,
		// through Saturday 7.
		return localDate().getDayOfWeek().getValue() % 7 + 1;
	}

	public int secondsSinceMidnight()
	{
		return _seconds;
	}

	public int year()
	{
		// Year, month and day come from the julian day, so a time of 2400 reports the day that
		// ends, not the next one.
		return localDate().getYear();
	}

	public int month()
	{
		return localDate().getMonthValue();
	}

	public int day()
	{
		return localDate().getDayOfMonth();
	}

	public int hour()
	{
		// At 2400 this is 24, while minute() and second() are 0.
		return _seconds / 3600;
	}

	public int minute()
	{
		return (_seconds / 60) % 60;
	}

	public int second()
	{
		return _seconds % 60;
	}

	/** Milliseconds since 1970 of this wall-clock time taken as UTC. */
	public long getTimeInMillis()
	{
		// Moves the origin from 31Dec1899 to 1970 and scales to milliseconds, taking the wall
		// clock as UTC.
		return (totalSeconds() - (LocalDate.EPOCH.toEpochDay() - BASE_EPOCH_DAY) * 86400L) * 1000L;
	}

	/** Milliseconds since 1970 of this wall-clock time in the calendar's time zone. */
	public long getTimeInMillis(Calendar calendar)
	{
		long wall = getTimeInMillis();
		// The zone's offset is looked up at wall minus raw offset, an estimate of the UTC instant.
		// For a zone eight hours behind UTC with summer time, noon is looked up at 20:00 UTC, gets
		// -7 h in summer, and yields 19:00 UTC.
		return wall - calendar.getTimeZone().getOffset(wall - calendar.getTimeZone().getRawOffset());
	}

	/** The Java date of this wall-clock time in a zone the given minutes ahead of UTC. */
	public Date getJavaDate(int offsetMinutes)
	{
		// A positive offset means the zone is ahead of UTC, so it is subtracted: 60 turns a wall
		// clock of 1200 into 1100 UTC.
		return new Date(getTimeInMillis() - offsetMinutes * 60000L);
	}

	/** The Java date of this wall-clock time taken as UTC. */
	public Date getJavaDate()
	{
		return getJavaDate(0);
	}

	/** The wall-clock time of a value in minutes in one zone, moved to another zone. */
	public static HecTime convertToTimeZone(int minutes, TimeZone fromZone, TimeZone toZone)
	{
		HecTime time = new HecTime();
		// The value is read in minutes, the default granularity of a new HecTime.
		time.set(minutes);
		if (minutes == UNDEFINED_TIME || fromZone == null || toZone == null) return time;
		long wall = time.getTimeInMillis();
		// Uses the same instant estimate as getTimeInMillis(Calendar): the wall time becomes a UTC
		// instant, and the target zone's offset at that instant is added back to give its wall
		// clock.
		long utc = wall - fromZone.getOffset(wall - fromZone.getRawOffset());
		time.setTimeInMillis(utc + toZone.getOffset(utc));
		return time;
	}

	// --- arithmetic and comparison ---

	/** Adds minutes. */
	public void add(int minutes)
	{
		// An undefined time stays undefined. The sum is normalized again, so adding 60 minutes to
		// 2300 gives 2400 of the same day.
		if (_defined) setSeconds(totalSeconds() + minutes * 60L);
	}

	public void addSeconds(int seconds)
	{
		if (_defined) setSeconds(totalSeconds() + seconds);
	}

	public void addDays(int days)
	{
		// Only the day moves; the seconds into the day are kept.
		if (_defined) _julian += days;
	}

	/**
	 * Moves the time on by count intervals of the given minutes. Month and year intervals move by
	 * calendar months, keeping the end-of-month day.
	 */
	public void increment(int count, int intervalMinutes)
	{
		if (!_defined) return;
		// Only these two exact intervals step by calendar months; any other interval adds count
		// times its minutes, e.g. 1440 per day.
		if (intervalMinutes == MINUTES_IN_1_MONTH || intervalMinutes == MINUTES_IN_1_YEAR) {
			int months = count * (intervalMinutes == MINUTES_IN_1_YEAR ? 12 : 1);
			LocalDate d = localDate();
			// Remembered so that a month end stays a month end: 30Apr moves to 31May, and 31Jan to
			// the last day of February. The time of day is kept because only _julian changes.
			boolean lastDay = d.getDayOfMonth() == d.lengthOfMonth();
			LocalDate n = d.plusMonths(months);
			if (lastDay) n = n.withDayOfMonth(n.lengthOfMonth());
			_julian = (int) (n.toEpochDay() - BASE_EPOCH_DAY);
		}
		else {
			add(count * intervalMinutes);
		}
	}

	public boolean greaterThan(HecTime other)
	{
		return compareTo(other) > 0;
	}

	public boolean greaterThanEqualTo(HecTime other)
	{
		return compareTo(other) >= 0;
	}

	public boolean lessThan(HecTime other)
	{
		return compareTo(other) < 0;
	}

	public boolean lessThanEqualTo(HecTime other)
	{
		return compareTo(other) <= 0;
	}

	public boolean equalTo(HecTime other)
	{
		return compareTo(other) == 0;
	}

	@Override
	public int compareTo(HecTime other)
	{
		// An undefined time sorts before every defined one.
		if (_defined != other._defined) return _defined ? 1 : -1;
		return Long.compare(totalSeconds(), other.totalSeconds());
	}

	@Override
	public boolean equals(Object o)
	{
		// Equality ignores granularity, style and whether a time was given: a date-only 02Jan2020
		// equals 01Jan2020 2400, since both have the same total seconds.
		return o instanceof HecTime && compareTo((HecTime) o) == 0;
	}

	@Override
	public int hashCode()
	{
		// Built from the same total seconds that compareTo uses, so equal times hash alike.
		return Long.hashCode(totalSeconds());
	}

	// --- printing ---

	/** The date in the default style, "01Jan2020"; midnight counts to the day before. */
	public String date()
	{
		return date(_defaultDateStyle);
	}

	/**
	 * The date in a DSS date style: 0 "January 2, 2020", 1 "Jan 2, 2020", 2 "2 January 2020",
	 * 3 "January 2020", 4 "02JAN2020", 5 "2JAN2020", 6 "JAN2020", 7 "02 JAN 2020", 8 "2 JAN 2020",
	 * 9 "JAN 2020"; 10-19 the same with a two-digit year; 100-119 the same in mixed case
	 * ("02Jan2020"); -1 "1/2/2020", -2 "1-2-2020", -11 "01/02/2020", -12 "01-02-2020",
	 * -13 "2020/01/02", -14 "2020-01-02". An undefined time gives "".
	 */
	public String date(int style)
	{
		if (!_defined) return "";
		// Styles of 1000 and more fold back, so 1104 prints as 104 here.
		style = style % 1000;
		LocalDate d = localDate();
		// With beginning-of-day display, 01Jan2020 2400 prints as 02Jan2020, to match the "0000"
		// from time().
		if (_beginningOfDay && _seconds == 86400) d = d.plusDays(1);
		int y = d.getYear(), m = d.getMonthValue(), day = d.getDayOfMonth();
		if (style < 0) {
			switch (style) {
				case -2: return m + "-" + day + "-" + y;
				case -11: return String.format("%02d/%02d/%d", m, day, y);
				case -12: return String.format("%02d-%02d-%d", m, day, y);
				case -13: return String.format("%d/%02d/%02d", y, m, day);
				case -14: return String.format("%d-%02d-%02d", y, m, day);
				default: return m + "/" + day + "/" + y;
			}
		}
		// The hundreds digit selects mixed case, the tens digit a two-digit year and the units
		// digit the layout: style 112 prints 02Jan2020 as "2 January 20".
		boolean mixed = style >= 100;
		int base = style % 100;
		String yr = base >= 10 ? String.format("%02d", y % 100) : Integer.toString(y);
		base = base % 10;
		String full = d.getMonth().getDisplayName(TextStyle.FULL, Locale.US);
		String abbr = MONTHS[m - 1];
		// The full month name is upper-cased only for layouts 4 and above without mixed case;
		// layouts 0 to 3 keep "January".
		if (mixed) abbr = abbr.charAt(0) + abbr.substring(1).toLowerCase();
		else if (base >= 4) full = full.toUpperCase();
		String dd = String.format("%02d", day);
		switch (base) {
			case 0: return full + " " + day + ", " + yr;
			case 1: return (mixed ? abbr : abbr.charAt(0) + abbr.substring(1).toLowerCase()) + " " + day + ", " + yr;
			case 2: return day + " " + full + " " + yr;
			case 3: return full + " " + yr;
			case 5: return day + abbr + yr;
			case 6: return abbr + yr;
			case 7: return dd + " " + abbr + " " + yr;
			case 8: return day + " " + abbr + " " + yr;
			case 9: return abbr + " " + yr;
			default: return dd + abbr + yr;
		}
	}

	/** The time of day, "0830" or "2400" at midnight ("08:30:15" with seconds); "" when undefined. */
	public String time()
	{
		if (!isTimeDefined()) return "";
		// With beginning-of-day display, 86400 wraps to 0, so midnight prints "0000" instead of
		// "2400".
		int s = _beginningOfDay ? _seconds % 86400 : _seconds;
		int h = s / 3600, mi = (s / 60) % 60, se = s % 60;
		// Seconds are printed only when non-zero: 08:30:15 gives "08:30:15", and 08:30 gives
		// "0830".
		if (se != 0) return String.format("%02d:%02d:%02d", h, mi, se);
		return String.format("%02d%02d", h, mi);
	}

	/** Same as time(); seconds are always shown when asked for. */
	public String time(boolean showSeconds)
	{
		if (!showSeconds || !isTimeDefined()) return time();
		int s = _beginningOfDay ? _seconds % 86400 : _seconds;
		return String.format("%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
	}

	/** "01Jan2020 2400". */
	public String dateAndTime()
	{
		// % 1000 drops the date-only marker, so the time is still printed here.
		return dateAndTime(_defaultDateStyle % 1000);
	}

	/** The date in the style and the time; style 4 gives "02Jan2020, 08:30" (midnight "01Jan2020, 24:00"). */
	public String dateAndTime(int style)
	{
		if (!_defined) return "";
		String time = time();
		// Only style 4 with a four-digit time takes this form. A time with seconds, or no time at
		// all, falls through to the date and a space.
		if (style == 4 && time.length() == 4) return date(104) + ", " + time.substring(0, 2) + ":" + time.substring(2);
		// A date-only time prints just the date, e.g. "01Jan2020" for style 104.
		return time.isEmpty() ? date(style) : date(style) + " " + time;
	}

	public String toString(int style)
	{
		return dateAndTime(style);
	}

	@Override
	public String toString()
	{
		// A style of 1000 or more prints only the date: 1104 gives "01Jan2020".
		if (_defaultDateStyle >= 1000) return date(_defaultDateStyle);
		return dateAndTime(_defaultDateStyle);
	}

	@Override
	public Object clone()
	{
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}

	// --- helpers ---

	private long totalSeconds()
	{
		// A single combined count, so 01Jan2020 2400 and 02Jan2020 0000 give the same total.
		return _julian * 86400L + _seconds;
	}

	private int unitSeconds()
	{
		switch (_granularity) {
			case SECOND_GRANULARITY: return 1;
			case HOUR_GRANULARITY: return 3600;
			case DAY_GRANULARITY: return 86400;
			// Any unknown granularity counts in minutes, the same as MINUTE_GRANULARITY.
			default: return 60;
		}
	}

	private LocalDate localDate()
	{
		return LocalDate.ofEpochDay(BASE_EPOCH_DAY + _julian);
	}

	/** The julian day of a date, or UNDEFINED_TIME when it does not exist. */
	public static int julianFromYearMonthDay(int year, int month, int day)
	{
		// Rejects month 0 (an unknown name) and day 0 before building a LocalDate. Days past the
		// month's end are checked against its length, so 29Feb2021 fails and 29Feb2020 passes.
		if (month < 1 || month > 12 || day < 1) return UNDEFINED_TIME;
		LocalDate first = LocalDate.of(year, month, 1);
		if (day > first.lengthOfMonth()) return UNDEFINED_TIME;
		return (int) (first.plusDays(day - 1).toEpochDay() - BASE_EPOCH_DAY);
	}

	private static int month(String name)
	{
		// Names match on their first three letters, so "January", "Jan" and "JANUARY" all give 1;
		// an unknown name gives 0.
		if (name.length() < 3) return 0;
		String n = name.substring(0, 3).toUpperCase();
		for (int i = 0; i < MONTHS.length; i++) {
			if (MONTHS[i].equals(n)) return i + 1;
		}
		return 0;
	}

	/** A two-digit year is read as 1930-2029. */
	private static int year(String s)
	{
		int y = Integer.parseInt(s);
		// Only one- and two-digit years are shifted: "29" becomes 2029, "30" becomes 1930, and
		// "020" stays 20.
		if (s.length() <= 2) y += y < 30 ? 2000 : 1900;
		return y;
	}

	/** Seconds since midnight of a time string, or -1. */
	private static int parseTime(String s)
	{
		s = s.trim();
		Matcher m = TIME.matcher(s);
		if (!m.matches()) return -1;
		int h = Integer.parseInt(m.group(1)), mi = Integer.parseInt(m.group(2));
		int se = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
		int total = h * 3600 + mi * 60 + se;
		// Times up to 24:00:00 are accepted, so "2400" gives 86400, while "2401" and "2460" fail.
		if (mi > 59 || se > 59 || total > 86400) return -1;
		return total;
	}
}
