/*
 * Static helpers for the grid loaders that read header time strings into Dates and turn Dates into
 * HecTime, both taking times as UTC.
 */
package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.util.HecTime;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date helpers of the grid loaders: times in NetCDF headers are UTC.
 */
public class Util
{
	/** The date of the first format (SimpleDateFormat, UTC) that reads the whole string, or null. */
	public static Date parseTimeString(String[] formats, String str)
	{
		if (str == null) return null;
		String text = str.trim();
		for (String format : formats) {
			// A fresh parser for each format on each call shares no SimpleDateFormat state.
			// Non-lenient parsing rejects dates such as 31 February instead of rolling them over.
			SimpleDateFormat parser = new SimpleDateFormat(format);
			parser.setTimeZone(TimeZone.getTimeZone("UTC"));
			parser.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = parser.parse(text, position);
			// A format that parses only a prefix is skipped: "yyyy-MM-dd" stops at index 10 of
			// "2020-01-31 06:00", short of 16, so the next format is tried.
			if (date != null && position.getIndex() == text.length()) return date;
		}
		return null;
	}

	/** The UTC wall-clock time of a date; undefined for null. */
	public static HecTime javaDateToHecTime(Date date)
	{
		return date == null ? new HecTime() : new HecTime(date);
	}
}
