// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.io.TimeSeriesCollectionContainer;
import hec.io.TimeSeriesContainer;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Reads and writes one time series. A series is kept as one record; a write merges its values into
 * the stored ones, and a read returns the values in the time window (for a regular interval, every
 * step of the window, missing where nothing is stored). Times are minutes since 31 Dec 1899.
 */
public class HecTimeSeries extends HecTimeSeriesBase
{
	/** Store plan: keep the stored values, only fill where they are missing. */
	private static final int ONLY_REPLACE_MISSING = 1;
	/** Store plan: missing values in the new data do not replace stored ones. */
	private static final int DO_NOT_REPLACE_WITH_MISSING = 4;
	/** The longest interval (a week) that a read fills step by step. */
	private static final int LONGEST_FIXED_INTERVAL = 10080;

	/** The start of the F part of a member of a collection: "C:" and its number, then "|". */
	private static final Pattern COLLECTION_MEMBER = Pattern.compile("^C:\\d+\\|", Pattern.CASE_INSENSITIVE);

	private int _storePlan;

	/** How a write treats the values already stored; see the store-plan constants. */
	public void setRegularIntervalStorePlan(int storePlan)
	{
		_storePlan = storePlan;
	}

	/** Kept for the library's interface: irregular data are always stored as given. */
	public void setIrregularIntervalInFlag(int flag)
	{
	}

	/**
	 * Writes the series under its pathname (tsc.fullName; the D part becomes the date of the first
	 * value), to this handle's file or else the container's, merged with the values already stored.
	 * 0 on success.
	 */
	public int write(TimeSeriesContainer tsc)
	{
		DSSPathname path = new DSSPathname(tsc.fullName);
		if (DSSPathname.parseDssPath(tsc.fullName) == null) {
			return error("Not a valid pathname: " + tsc.fullName);
		}
		if (_dssFileName.isEmpty() && tsc.fileName != null) {
			setDSSFileName(tsc.fileName);
		}
		if (_dssFileName.isEmpty()) {
			return error("No DSS file named for " + tsc.fullName);
		}
		boolean irregular = path.ePart().toUpperCase(Locale.ROOT).startsWith("IR-");
		int interval = getIntervalFromEPart(path.ePart());
		if (!irregular && interval <= 0) {
			interval = tsc.interval;
		}
		int n = Math.min(tsc.numberValues, tsc.values == null ? 0 : tsc.values.length);
		TreeMap<Integer, double[]> merged = new TreeMap<>();
		boolean hasQuality = tsc.quality != null;
		setPathname(tsc.fullName);
		try {
			DssRecordStore.Record old = store().get(tsc.fullName);
			if (old != null && old.data instanceof TimeSeriesContainer) {
				TimeSeriesContainer stored = (TimeSeriesContainer) old.data;
				hasQuality |= stored.quality != null;
				for (int i = 0; i < stored.numberValues; i++) {
					merged.put(stored.times[i], new double[] {stored.values[i], stored.quality == null ? 0 : stored.quality[i]});
				}
			}
		}
		catch (java.io.IOException e) {
			return error(e.getMessage());
		}
		for (int i = 0; i < n; i++) {
			int t = tsc.times != null ? minutes(tsc, tsc.times[i]) : minutes(tsc, tsc.startTime) + i * interval;
			double[] was = merged.get(t);
			boolean missing = tsc.values[i] == DssRecordStore.MISSING;
			if (was != null && (_storePlan == ONLY_REPLACE_MISSING && was[0] != DssRecordStore.MISSING
					|| _storePlan == DO_NOT_REPLACE_WITH_MISSING && missing)) {
				continue;
			}
			merged.put(t, new double[] {tsc.values[i], tsc.quality == null ? 0 : tsc.quality[i]});
		}
		TimeSeriesContainer stored = new TimeSeriesContainer();
		DssRecordStore.copyFields(tsc, stored);
		stored.timeGranularitySeconds = 60;
		stored.julianBaseDate = 0;
		fill(stored, merged, hasQuality);
		if (!irregular) {
			stored.interval = interval;
		}
		String date = merged.isEmpty() ? "" : DssRecordStore.formatDate(merged.firstKey());
		stored.fullName = "/" + path.aPart() + "/" + path.bPart() + "/" + path.cPart() + "/" + date + "/" + path.ePart() + "/" + path.fPart() + "/";
		stored.fileName = _dssFileName;
		stored.modified = false;
		return writeRecord(stored.fullName, irregular ? DssRecordStore.IRREGULAR_TIME_SERIES : DssRecordStore.REGULAR_TIME_SERIES,
				stored, stored.numberValues);
	}

	/** A time of the container (in its granularity, from its base day) in minutes since 31 Dec 1899. */
	private static int minutes(TimeSeriesContainer tsc, int time)
	{
		int granularity = tsc.timeGranularitySeconds > 0 ? tsc.timeGranularitySeconds : 60;
		return (int) Math.floorDiv(tsc.julianBaseDate * 86400L + (long) time * granularity, 60L);
	}

	/**
	 * Splits a profile series (values at several depths for each time) into one series a depth,
	 * named by its depth in the sub-parameter.
	 */
	public static Vector expandProfileContainer(TimeSeriesContainer tsc)
	{
		Vector<TimeSeriesContainer> series = new Vector<>();
		for (int d = 0; d < tsc.numberDepths; d++) {
			TimeSeriesContainer one = new TimeSeriesContainer();
			DssRecordStore.copyFields(tsc, one);
			one.numberDepths = 0;
			one.profileDepths = null;
			one.profileValues = null;
			one.values = new double[tsc.numberValues];
			for (int i = 0; i < tsc.numberValues; i++) {
				one.values[i] = tsc.profileValues[i][d];
			}
			one.subParameter = "Depth " + tsc.profileDepths[d];
			series.add(one);
		}
		return series;
	}

	/** Reads the series named by the pathname into the container, limited to the time window. */
	public int read(TimeSeriesContainer tsc, boolean allowInterpolation)
	{
		DssRecordStore.Record r = readRecord();
		if (r == null) {
			return -1;
		}
		if (!(r.data instanceof TimeSeriesContainer)) {
			return error(r.pathname + " is not a time series");
		}
		DssRecordStore.copyFields(window((TimeSeriesContainer) r.data, _startMinutes, _endMinutes), tsc);
		tsc.fileName = _dssFileName;
		describe(r, tsc);
		fillParts(tsc, new DSSPathname(r.pathname));
		return 0;
	}

	/**
	 * Fills the pathname parts the series was not written with: A the watershed, B the location, C
	 * the parameter, F the version; the text of B or C after a first "-" is the sub-location or
	 * sub-parameter ("RES-D10M" is location "RES", sub-location "D10M").
	 */
	private static void fillParts(TimeSeriesContainer tsc, DSSPathname path)
	{
		String[] b = path.bPart().split("-", 2), c = path.cPart().split("-", 2);
		if (tsc.watershed == null || tsc.watershed.isEmpty()) tsc.watershed = path.aPart();
		if (tsc.location == null || tsc.location.isEmpty()) {
			tsc.location = b[0];
			tsc.subLocation = b.length > 1 ? b[1] : "";
		}
		if (tsc.parameter == null || tsc.parameter.isEmpty()) {
			tsc.parameter = c[0];
			tsc.subParameter = c.length > 1 ? c[1] : "";
		}
		if (tsc.version == null || tsc.version.isEmpty()) tsc.version = path.fPart();
	}

	/**
	 * Reads the members of a collection into the container, limited to the time window: the series
	 * whose F parts are "C:" and a member number before the F part of the pathname's ("C:000001|OBS"
	 * and "C:000002|OBS" for "OBS" or any member's F part). 0 when one or more were read.
	 */
	public int read(TimeSeriesCollectionContainer tscc, boolean allowInterpolation)
	{
		DSSPathname path = new DSSPathname(_pathname);
		String version = COLLECTION_MEMBER.matcher(path.fPart()).replaceFirst("");
		String mask = "/" + path.aPart() + "/" + path.bPart() + "/" + path.cPart() + "/*/" + path.ePart() + "/C:*|" + version + "/";
		try {
			for (String member : store().search(mask, true)) {
				if (!COLLECTION_MEMBER.matcher(new DSSPathname(member).fPart()).lookingAt()) {
					continue;
				}
				DssRecordStore.Record r = store().get(member);
				if (r != null && r.data instanceof TimeSeriesContainer) {
					TimeSeriesContainer tsc = window((TimeSeriesContainer) r.data, _startMinutes, _endMinutes);
					tsc.fileName = _dssFileName;
					tscc.add(tsc);
				}
			}
		}
		catch (java.io.IOException e) {
			return error(e.getMessage());
		}
		return tscc.size() > 0 ? 0 : error("No collection members for " + _pathname + " in " + _dssFileName);
	}

	/**
	 * The values of a stored series within a window (Integer.MIN_VALUE for an open end). A regular
	 * series of fixed interval gets every step of the window, missing where nothing is stored.
	 */
	static TimeSeriesContainer window(TimeSeriesContainer stored, int start, int end)
	{
		if (start == Integer.MIN_VALUE && end == Integer.MIN_VALUE || stored.numberValues <= 0) {
			return stored;
		}
		int s = start == Integer.MIN_VALUE ? stored.times[0] : start;
		int e = end == Integer.MIN_VALUE ? stored.times[stored.numberValues - 1] : end;
		TreeMap<Integer, double[]> values = new TreeMap<>();
		for (int i = 0; i < stored.numberValues; i++) {
			if (stored.times[i] >= s && stored.times[i] <= e) {
				values.put(stored.times[i], new double[] {stored.values[i], stored.quality == null ? 0 : stored.quality[i]});
			}
		}
		int step = stored.interval;
		boolean regular = !new DSSPathname(stored.fullName).ePart().toUpperCase(Locale.ROOT).startsWith("IR-");
		if (regular && step > 0 && step <= LONGEST_FIXED_INTERVAL && e >= s && (long) (e - s) / step < 10_000_000L) {
			int first = stored.times[0];
			int t = first + (int) Math.ceil((s - (double) first) / step) * step;
			for (; t <= e; t += step) {
				values.putIfAbsent(t, new double[] {DssRecordStore.MISSING, 0});
			}
		}
		TimeSeriesContainer result = new TimeSeriesContainer();
		DssRecordStore.copyFields(stored, result);
		fill(result, values, stored.quality != null);
		return result;
	}

	/** Sets the times, values and quality of the container from the map, in time order. */
	private static void fill(TimeSeriesContainer tsc, TreeMap<Integer, double[]> values, boolean quality)
	{
		int n = values.size();
		tsc.times = new int[n];
		tsc.values = new double[n];
		tsc.quality = quality ? new int[n] : null;
		int i = 0;
		for (Map.Entry<Integer, double[]> entry : values.entrySet()) {
			tsc.times[i] = entry.getKey();
			tsc.values[i] = entry.getValue()[0];
			if (quality) {
				tsc.quality[i] = (int) entry.getValue()[1];
			}
			i++;
		}
		tsc.numberValues = n;
		if (n > 0) {
			tsc.startTime = tsc.times[0];
			tsc.endTime = tsc.times[n - 1];
		}
	}

	/**
	 * The irregular block (E part) that suits times of this density: the shortest of IR-DAY,
	 * IR-MONTH, IR-YEAR, IR-DECADE and IR-CENTURY that holds at most about a hundred values.
	 */
	public static String getAppropriateIrregularBlock(int[] times)
	{
		if (times == null || times.length < 2) {
			return "IR-YEAR";
		}
		double days = Math.max(1, (times[times.length - 1] - times[0]) / 1440.0);
		double perDay = times.length / days;
		if (perDay > 100) {
			return "IR-DAY";
		}
		if (perDay * 30 > 100) {
			return "IR-MONTH";
		}
		if (perDay * 365 > 100) {
			return "IR-YEAR";
		}
		if (perDay * 3650 > 100) {
			return "IR-DECADE";
		}
		return "IR-CENTURY";
	}
}
