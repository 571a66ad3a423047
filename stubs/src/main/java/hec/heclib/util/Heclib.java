// Stand-in for the DSS library (hec.heclib.util.Heclib, the native library's entry points): plain Java.
package hec.heclib.util;

import hec.heclib.dss.DSSErrorMessage;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeriesBase;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * The entry points of the DSS library: its settings (zset, zquery), its last error, its message
 * units (numbered output files as the library's Fortran code numbers them; unit 6 is the standard
 * output), dates as days since 31 Dec 1899, and text packed four characters to an int.
 */
public class Heclib
{
	private static final int VERSION = 7;
	private static final int MINOR_VERSION = 0;
	private static final int SUB_VERSION = 0;
	private static final Pattern YEARLESS = Pattern.compile("\\d{1,2}\\s*[A-Za-z]{3,}");
	/** Minutes past midnight of the time that names a day (a midnight would count to the day before). */
	private static final int NOON = 720;

	private static final Map<String, Integer> INT_SETTINGS = new HashMap<>();
	private static final Map<String, String> TEXT_SETTINGS = new HashMap<>();
	private static final Map<Integer, PrintWriter> UNITS = new HashMap<>();

	static {
		INT_SETTINGS.put("MLEVEL", 3);
		INT_SETTINGS.put("MUNIT", 6);
	}

	/**
	 * Sets a library parameter (the name is not case sensitive): "MLEVEL" the message level,
	 * "MUNIT" the message unit, "CLEAR" clears the last error; others are kept for zquery.
	 */
	public static synchronized void zset(String parameter, String value, int number)
	{
		String p = parameter.trim().toUpperCase(Locale.ROOT);
		if (p.equals("CLEAR")) {
			new HecDataManager().clearSevereError();
			return;
		}
		INT_SETTINGS.put(p, number);
		TEXT_SETTINGS.put(p, value);
	}

	/**
	 * The value of a library parameter: the number in number[0], the text in value. "VERS" gives
	 * the library's major version; "DATE" the library date.
	 */
	public static synchronized void zquery(String parameter, stringContainer value, int[] number)
	{
		String p = parameter.trim().toUpperCase(Locale.ROOT);
		if (p.equals("VERS")) {
			number[0] = VERSION;
			value.string = VERSION + "." + MINOR_VERSION + "." + SUB_VERSION;
		}
		else if (p.equals("DATE")) {
			number[0] = 0;
			value.string = "(plain Java record store)";
		}
		else {
			Integer n = INT_SETTINGS.get(p);
			number[0] = n == null ? 0 : n;
			String s = TEXT_SETTINGS.get(p);
			value.string = s == null ? "" : s;
		}
	}

	/** Copies the library's last error into the message (severity 0 when there is none). */
	public static void zerrorGet(DSSErrorMessage error)
	{
		DSSErrorMessage last = new HecDataManager().lastSevereErrorMessage();
		error.errorMessage = last.errorMessage;
		error.severity = last.severity;
	}

	public static int getLibraryVersion()
	{
		return VERSION;
	}

	public static int getLibraryMajorVersion()
	{
		return VERSION;
	}

	public static int getLibraryMinorVersion()
	{
		return MINOR_VERSION;
	}

	public static int getLibrarySubVersion()
	{
		return SUB_VERSION;
	}

	/** Opens (and empties) a file as a message unit; 0 on success. */
	public static synchronized int fortranOpen(String fileName, int unit)
	{
		try {
			PrintWriter old = UNITS.put(unit, new PrintWriter(new FileWriter(fileName, false)));
			if (old != null) {
				old.close();
			}
			return 0;
		}
		catch (IOException e) {
			return -1;
		}
	}

	/** Writes a line to a message unit; unit 6, and a unit not opened, write to the standard output. */
	public static synchronized void fortranWrite(String line, int unit)
	{
		PrintWriter out = UNITS.get(unit);
		if (out == null) {
			System.out.println(line);
		}
		else {
			out.println(line);
		}
	}

	/** Writes out what a message unit holds back. */
	public static synchronized void fortranFlush(int unit)
	{
		PrintWriter out = UNITS.get(unit);
		if (out != null) {
			out.flush();
		}
	}

	/**
	 * The day number (days since 31 Dec 1899) of a date such as "01Jan2000" into julian[0]; a date
	 * without a year ("01Jan") is taken in 1900. Returns 0, or -1 with Integer.MIN_VALUE when the
	 * text is no date.
	 */
	public static int Hec_datjul(String date, int[] julian)
	{
		julian[0] = Integer.MIN_VALUE;
		if (date == null) {
			return -1;
		}
		String d = YEARLESS.matcher(date.trim()).matches() ? date.trim() + "1900" : date;
		HecTime t = new HecTime();
		if (t.setDate(d) != 0) {
			return -1;
		}
		julian[0] = t.julian();
		return 0;
	}

	/** The date of a day number (days since 31 Dec 1899) in a date style of {@link HecTime#date(int)}. */
	public static String Hec_juldat(int julian, int style)
	{
		HecTime t = new HecTime();
		t.setJulian(julian, NOON);
		return t.date(style);
	}

	/** The E part of a regular interval in minutes ("1HOUR" for 60); code[0] is 0, or -1 with null when there is none. */
	public static String getEPartFromInterval(int interval, int[] code)
	{
		Vector<?> eParts = HecTimeSeriesBase.getListOfEParts();
		for (Object e : eParts) {
			if (HecTimeSeriesBase.getIntervalFromEPart((String) e) == interval && interval > 0) {
				code[0] = 0;
				return (String) e;
			}
		}
		code[0] = -1;
		return null;
	}

	/** Packs text into ints, four characters to an int, lowest byte first, padded with blanks. */
	public static void StringHol(String text, int length, int[] hol)
	{
		for (int i = 0; i < hol.length && i * 4 < length; i++) {
			int word = 0;
			for (int b = 0; b < 4; b++) {
				int k = i * 4 + b;
				int c = k < length && k < text.length() ? text.charAt(k) & 0xff : ' ';
				word |= c << (8 * b);
			}
			hol[i] = word;
		}
	}

	/** The text of length characters packed in ints by {@link #StringHol}. */
	public static String holString(int[] hol, int length)
	{
		StringBuilder sb = new StringBuilder(length);
		for (int k = 0; k < length && k / 4 < hol.length; k++) {
			sb.append((char) ((hol[k / 4] >>> (8 * (k % 4))) & 0xff));
		}
		return sb.toString();
	}
}
