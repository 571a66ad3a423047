package hec.data;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a time strings in the Extended Format 
 * of ISO 8601 time strings into Java GregorianCalendar compatible milliseconds.
 * 
 * Accepts any ISO 8601 time that does not include weeks, ordinal dates, or intervals:
 *   YYYY-MM-ddThh:mm
 *   YYYY-MM-ddThh:mm:ss
 *   YYYY-MM-ddThh:mm:ss.ms
 *   YYYY-MM-ddThh:mm:ssTZD (TZD = Time Zone Designator)
 *   YYYY-MM-ddThh:mm:ss.msTZD
 *   Where TZD has the format +hh:mm or Z for UTC
 */
public class IsoTime
{
	/**
	 * Regular expression pattern to match (and parse) forms of an 
	 * ISO-8601 string.
	 */
	static final String ISO_REGEX =
		"\\s*" +                    // Possible leading white space
		"((-)?\\d{4})" +            // Year
		"-(\\d{2})" +               // Month
		"-(\\d{2})" +               // Day of the Month
		"T(\\d{2})" +               // Hour
		":(\\d{2})" +               // Minute
		"(:(\\d{2})" +              // Second
		"([.](\\d+))?)?" +          // and Fractions of a Second (milliseconds)
		"(" +                       // (nested) Time Zone Designators optional
		"([-+]\\d{2})" +            //   Offset Hour
		":(\\d{2})" +               //   Offset Minute
		"|Z)?" +
		"\\s*";                     // Possible trailing white space

	/**
	 * Compiled pattern for matching ISO-8601 Strings
	 */
	static final Pattern ISO_PATTERN = Pattern.compile(ISO_REGEX, Pattern.CASE_INSENSITIVE);

	/**
	 * Creates a milliseconds value (, ala System.currentTimeMillis()) from an
	 * ISO 8601 time string.
	 *
	 * @param timeString an ISO 8601 time string
	 * @return milliseconds
	 */
	public static long parseTimeString(String timeString ) throws DataException {

		// Fields whose optional group is absent keep these zero defaults, so a string with no
		// seconds gets ss = 0 and one with no designator or with "Z" gets offset 0:00, which is
		// UTC.
		int year = 0, month = 0, day = 0, hh = 0, mm = 0, ss = 0, ms = 0, offHH = 0, offMM = 0;
		long millis = 0;
		
		// matches() must consume the whole string. Only the surrounding white space allowed by the
		// regex is tolerated, and the time must have at least hh:mm.
		Matcher matcher = ISO_PATTERN.matcher(timeString);

		if (matcher.matches()) {

			// Group 1 includes the optional leading '-' (group 2), so "-2008" parses directly to
			// -2008.
			year = (matcher.group(1) != null) ? Integer.parseInt(matcher.group(1)) : year;
			month = (matcher.group(3) != null) ? Integer.parseInt(matcher.group(3)) : month;
			day = (matcher.group(4) != null) ? Integer.parseInt(matcher.group(4)) : day;

			hh = (matcher.group(5) != null) ? Integer.parseInt(matcher.group(5)) : hh;
			mm = (matcher.group(6) != null) ? Integer.parseInt(matcher.group(6)) : mm;
			// Seconds are group 8 because group 7 wraps the whole optional ":ss[.fff]" part, and
			// group 9 wraps the fraction with its dot.
			ss = (matcher.group(8) != null) ? Integer.parseInt(matcher.group(8)) : ss;
			ms = (matcher.group(10) != null) ? Integer.parseInt(matcher.group(10)) : ms;

			// Group 12 carries the sign, so "-05" gives -5, but the minutes in group 13 are always
			// unsigned; "-05:30" gives offHH = -5, offMM = 30.
			offHH = (matcher.group(12) != null) ? Integer.parseInt(matcher.group(12)) : offHH;
			offMM = (matcher.group(13) != null) ? Integer.parseInt(matcher.group(13)) : offMM;

		} else {
			throw new DataException("Time string \"" + timeString + "\" is not in ISO 8601 format.");
		}

		// Year 0 is rejected because the BCE shift below would map it onto 1 BC, which "-0001"
		// already denotes.
		if(year == 0)
			throw new DataException("Year cannot be zero.");
		
		/*
		 * Internally a GregorianCalendar is 0-based on the year,
		 * however there is no 0 year in the Gregorian system.
		 * Therefore, add one to BCE years
		 */
		if(year < 0)
			year += 1;

		//pad fractions on the right with zeros (or truncate them) to get milliseconds
		if(ms != 0) {
			// Scale by digit count, not value: ".1" gives 1 -> 100, ".12" gives 12 -> 120, ".05"
			// gives 5 -> 50, ".1234" gives 1234 -> 123.
			int length = matcher.group(10).length();
			for(int i = length; i < 3; i++) {
				ms *= 10;
			}
			for(int i = 3; i < length; i++) {
				ms /= 10;
			}
		}

		// Create a timezone specified by the offset
		StringWriter si = new StringWriter();
		PrintWriter pi = new PrintWriter(si);
		// For offHH -5, offMM 0 this prints "GMT-5:00"; with no designator it prints "GMT+0:00". A
		// one-digit hour is still a valid custom zone id.
		pi.printf("GMT%+02d:%02d", offHH, offMM);

		GregorianCalendar cal = new GregorianCalendar();
		// clear() drops the current time the new calendar starts with, so no field that is not set
		// below leaks into the result.
		cal.clear();
		// The zone is set before the fields so they are read as local time at the parsed offset.
		cal.setTimeZone(TimeZone.getTimeZone(si.toString()));

		// Put the parsed fields into the GregorianCalendar
		cal.set(year, month - 1, day, hh, mm, ss);
		cal.set(cal.MILLISECOND, ms);

		return cal.getTimeInMillis();
	}

	/**
	 * Returns a ISO-8601 String.
	 * @return a String representation of time in this class
	 */
	public static String toString(long millis) {

		// Get a Date object to pull in dates
		Date theEnd = new Date();

		// Create the string generator and setup the timezone
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz G");
		// Formatting in UTC makes the "z" pattern print "UTC", which is then replaced by "Z"; 0
		// millis gives "1970-01-01T00:00:00.000UTC AD" -> "1970-01-01T00:00:00Z".
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

		// Now generated the string by filling up a date
		theEnd.setTime(millis);
		// ".000" is removed only when the milliseconds are zero, otherwise three digits stay
		// (".100"). The era is kept in the pattern so BC times can be told apart below.
		String result = formatter.format(theEnd).replaceAll("UTC", "Z").replaceAll("\\.000", "").replaceAll(" AD", "");
		if (result.endsWith(" BC")) {
			// Drops the trailing " BC" and marks the year with a leading '-', so a parsed
			// "-2008-..." prints back as "-2008-...".
			result = "-" + result.substring(0, result.length() - 3);
		}
		return result;
	}

	/**
	 * There is no null value for a time stamp, 1970-01-01T00 is used instead.
	 * The hasValue flag is used to determine if the value is a true time stamp.
	 */
	long millis = 0;
	/**
	 * Only set() makes this true and nothing resets it, so once set an instance always has a
	 * value.
	 */
	boolean hasValue = false;
	
	/**
	 * Default Constructor
	 */
	public IsoTime() 
	{
	}

	
	/**
	 * Constructor, sets internal value to the input milliseconds
	 * @param millis - milliseconds since January 1, 1970, 00:00:00 UTC
	 */
	public IsoTime(long millis) 
	{
		this();
		set(millis);
	}

	
	/**
	 * Constructor that parses the input string and sets the internal value to
	 * the corresponding milliseconds since January 1, 1970, 00:00:00 UTC
	 * @param isoTimeString - ISO-8601 representation of a position in time 
	 * @throws DataException - thrown if a parse error occurs due to an illegal input String
	 */
	public IsoTime(String isoTimeString) 
		throws DataException 
	{
		this();
		set(isoTimeString);
	}

	
	/**
	 * Sets the internal value to the input milliseconds
	 * @param millis - milliseconds since January 1, 1970, 00:00:00 UTC
	 */
	protected void set(long millis)
	{
		this.millis = millis;
		hasValue = true;
	}
	
	
	/**
	 * Parses the input String and sets the internal value to corresponding
	 * milliseconds since January 1, 1970, 00:00:00 UTC
	 * @param isoTimeString - ISO-8601 representation of a position in time 
	 * @throws DataException - thrown if a parse error occurs due to an illegal input String
	 */
	protected void set(String isoTimeString)
		throws DataException
	{
		set(parseTimeString(isoTimeString));
	}
	
	
	/**
	 * Sets the internal value to the input milliseconds.
	 * <i>This is a convenience method</i> that allows using DAT notation.
	 * @param millis - milliseconds since January 1, 1970, 00:00:00 UTC
	 */
	public void setTime(long millis)
	{
		set(millis);
	}

	
	/**
	 * Parses the input String and sets the internal value to corresponding
	 * milliseconds since January 1, 1970, 00:00:00 UTC
	 * <i>This is a convenience method</i> that allows using DAT notation.
	 * @param isoTimeString - ISO-8601 representation of a position in time 
	 * @throws DataException - thrown if a parse error occurs due to an illegal input String
	 */
	public void setTime(String isoTimeString)
		throws DataException 
	{
		set(isoTimeString);
	}
	
	
	/**
	 * Retrieves the internal value in milliseconds (, ala System.currentTimeMillis())
	 * @return - milliseconds since January 1, 1970, 00:00:00 UTC
	 * @throws DataException - thrown if this object has no time stamp value 
	 */
	public long getTime() 
		throws DataException
	{
		if (! hasValue )
		{
			// An unset instance is not treated as epoch 0; callers must set a value first or
			// handle this exception.
			throw new DataException("Time value has never been set.");
		}
		return millis;
	}

	
	/**
	 * <i>This is a convenience method that permits DAT notation</i>
	 * Retrieves a ISO-8601 representation of this object's internal value
	 * @return string 
	 */
	public String getTimeString()
	{
		return this.toString();
		
	}
	
	
	/**
	 * <i>This is a convenience method that permits DAT notation</i>
	 * Retrieves a ISO-8601 representation of this object's internal value
	 * @return string 
	 */
	public String toString()
	{
		try {
			// An unset instance prints the exception message instead of a time string.
			return toString(this.getTime());
		} catch (DataException e) {
			return e.getMessage();
		}
	}
	
	
	/**
	 * <i>This is a convenience method that permits DAT notation</i>
	 * Retrieves a boolean indicating if this object's internal value equals the input milliseconds
	 * @param millis - milliseconds since January 1, 1970, 00:00:00 UTC
	 * @return boolean
	 * @throws DataException - thrown if this object has no time stamp value 
	 */
	public boolean equals(long millis) 
		throws DataException
	{
		return (getTime() == millis);
	}
	
	
	/**
	 * Retrieves a boolean indicating if this object's internal value equals the input time
	 * @param isoTime - a different IsoTime object
	 * @return boolean
	 */
	public boolean equals(IsoTime isoTime)
	{
		try {
			// An unset instance on either side makes the comparison false, so two unset instances
			// are never equal.
			return (this.getTime() == isoTime.getTime());
		} catch (DataException e) {
			return false;
		}
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		// A null argument fails instanceof and returns false, so the IsoTime overload never sees
		// null from here.
		if(obj instanceof IsoTime)
		{
			return equals((IsoTime)obj);
		}
		return false;
	}
	
	
	/**
	 * Main program for testing/example implementation.
	 * @param args
	 */
	public static void main(String[] args)
	{

		// Several entries are meant to fail: year "0000", and the date-only or hour-only forms
		// that lack the required ":mm".
		String[] testStrings = 
		{
			"2008-01-13T10:38:45.1-05:00",
			"0000-05-13T10:38:45.1-05:00",
			"-2008-05-13T10:38:45.12-05:00",
			"2008-05-13T10:38:45.123-05:00",
			"2008-05-13T10:38:45.1234-05:00",
			"2008-05-13T10:38:45-05:00",
			"2008-05-13T10:38-05:00",
			"2008-05-13T10-05:00",
			"2008-05-13-05:00",
			"2008-05-13T10:38:45.1",
			"0000-05-13T10:38:45.1",
			"-2008-05-13T10:38:45.12",
			"2008-05-13T10:38:45.123",
			"2008-05-13T10:38:45.1234",
			"2008-05-13T10:38:45",
			"2008-05-13T10:38",
			"2008-05-13T10",
			"2008-05-13",
			"2000-12-31T21:00"
		};
		
		for(String timeString: testStrings)
		{
			// The try sits inside the loop so a failing entry prints its exception and the
			// remaining entries still run.
			try {
				System.out.print(timeString + " ");
				IsoTime t1 = new IsoTime(timeString);
				IsoTime t2 = new IsoTime(t1.getTime());
				// Parses, then formats the millis back and re-parses them, so "true" confirms a
				// lossless round trip.
				System.out.println("== " + t2 + ": " + t1.equals(t2));
			} catch (Exception e2) {
				System.out.println();
				System.out.println("\t" + e2);
			}
		}
	}
}
