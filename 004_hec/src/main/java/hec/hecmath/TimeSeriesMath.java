package hec.hecmath;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.function.DoubleUnaryOperator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Math on a time series: moving averages, transformation to a new interval by a function over
 * each period, shifts in time, interpolation at a regular interval and conversion to irregular.
 * Times are minutes since 31 December 1899 (HecTime values); the DSS missing value marks missing
 * data.
 */
public class TimeSeriesMath extends HecMath
{
	public static final double MISSING = -3.4028234663852886E38;
	private static final Pattern SHIFT = Pattern.compile("\\s*([-+]?\\d+)\\s*([A-Za-z]+)\\s*");

	protected TimeSeriesContainer _tsc;

	public TimeSeriesMath()
	{
	}

	public TimeSeriesMath(TimeSeriesContainer tsc) throws HecMathException
	{
		setData(tsc);
	}

	static boolean valid(double v)
	{
		return v != MISSING && !Double.isNaN(v) && Math.abs(v) < 1e37;
	}

	@Override
	public void setData(DataContainer dc) throws HecMathException
	{
		if (!(dc instanceof TimeSeriesContainer)) {
			throw new HecMathException("Not a time series");
		}
		TimeSeriesContainer tsc = (TimeSeriesContainer) ((TimeSeriesContainer) dc).clone();
		if (tsc.times == null || tsc.values == null) {
			throw new HecMathException("The time series " + tsc.fullName + " holds no data");
		}
		// times in minutes, whatever the granularity of the container
		if (tsc.timeGranularitySeconds != 60 || tsc.julianBaseDate != 0) {
			int[] t = new int[tsc.numberValues];
			for (int i = 0; i < t.length; i++) {
				t[i] = (int) ((long) tsc.times[i] * tsc.timeGranularitySeconds / 60 + tsc.julianBaseDate * 1440L);
			}
			tsc.times = t;
			tsc.timeGranularitySeconds = 60;
			tsc.julianBaseDate = 0;
		}
		_tsc = tsc;
	}

	@Override
	public void getData(DataContainer dc) throws HecMathException
	{
		if (!(dc instanceof TimeSeriesContainer) || _tsc == null) {
			throw new HecMathException("No time series");
		}
		TimeSeriesContainer to = (TimeSeriesContainer) dc;
		TimeSeriesContainer from = (TimeSeriesContainer) _tsc.clone();
		to.fullName = from.fullName;
		to.fileName = from.fileName;
		to.location = from.location;
		to.parameter = from.parameter;
		to.units = from.units;
		to.type = from.type;
		to.interval = from.interval;
		to.timeGranularitySeconds = 60;
		to.julianBaseDate = 0;
		to.timeZoneID = from.timeZoneID;
		to.timeZoneRawOffset = from.timeZoneRawOffset;
		to.quality = from.quality;
		to.set(from.values, from.times);
	}

	@Override
	public DataContainer getData() throws HecMathException
	{
		TimeSeriesContainer dc = new TimeSeriesContainer();
		getData(dc);
		return dc;
	}

	@Override
	public String getPath()
	{
		return _tsc == null ? "" : _tsc.fullName;
	}

	@Override
	public void setPathname(String pathname)
	{
		_tsc.fullName = pathname;
	}

	/** A new series of this one's name and kind with the times and values given. */
	protected TimeSeriesMath result(int[] times, double[] values, String ePart, String fPartSuffix, String type)
	{
		TimeSeriesContainer r = (TimeSeriesContainer) _tsc.clone();
		r.quality = null;
		r.set(values, times);
		DSSPathname path = new DSSPathname(_tsc.fullName);
		if (ePart != null) {
			path.setEPart(ePart);
			int interval = HecTimeSeriesBase.getIntervalFromEPart(ePart);
			r.interval = ePart.toUpperCase(Locale.ROOT).startsWith("IR-") ? 0 : interval;
		}
		if (fPartSuffix != null) {
			path.setFPart(path.fPart() + fPartSuffix);
		}
		r.fullName = path.getPathname();
		if (type != null) {
			r.type = type;
		}
		TimeSeriesMath m = new TimeSeriesMath();
		m._tsc = r;
		return m;
	}

	// ----- smoothing

	/**
	 * The average of the values in a window of number values centred on each value (number odd,
	 * at least 3). With onlyValid the missing values of a window are left out (else a window
	 * holding one gives a missing value); with reduced the ends average the values there are
	 * (else they are missing).
	 */
	public HecMath centeredMovingAverage(int number, boolean onlyValid, boolean reduced) throws HecMathException
	{
		return smooth(number, onlyValid, reduced, false);
	}

	/** As centeredMovingAverage, without the largest and smallest value of each window. */
	public HecMath olympicSmoothing(int number, boolean onlyValid, boolean reduced) throws HecMathException
	{
		return smooth(number, onlyValid, reduced, true);
	}

	private HecMath smooth(int number, boolean onlyValid, boolean reduced, boolean olympic) throws HecMathException
	{
		if (number < 3 || number % 2 == 0) {
			throw new HecMathException("The number to average over must be odd and at least 3: " + number);
		}
		int half = number / 2, n = _tsc.numberValues;
		double[] out = new double[n];
		for (int i = 0; i < n; i++) {
			int from = i - half, to = i + half;
			if (from < 0 || to >= n) {
				if (!reduced) {
					out[i] = MISSING;
					continue;
				}
				int k = Math.min(i, n - 1 - i);
				from = i - k;
				to = i + k;
			}
			List<Double> window = new ArrayList<Double>();
			boolean missing = false;
			for (int j = from; j <= to; j++) {
				if (valid(_tsc.values[j])) {
					window.add(_tsc.values[j]);
				}
				else {
					missing = true;
				}
			}
			if (missing && !onlyValid || window.isEmpty()) {
				out[i] = MISSING;
				continue;
			}
			if (olympic && window.size() > 2) {
				window.remove(java.util.Collections.max(window));
				window.remove(java.util.Collections.min(window));
			}
			out[i] = window.stream().mapToDouble(Double::doubleValue).average().getAsDouble();
		}
		return result(_tsc.times.clone(), out, null, null, null);
	}

	/** The average of each value and the number - 1 before it (missing for the first number - 1). */
	public HecMath forwardMovingAverage(int number) throws HecMathException
	{
		if (number < 2) {
			throw new HecMathException("The number to average over must be at least 2: " + number);
		}
		int n = _tsc.numberValues;
		double[] out = new double[n];
		for (int i = 0; i < n; i++) {
			out[i] = MISSING;
			if (i < number - 1) {
				continue;
			}
			double sum = 0;
			int count = 0;
			for (int j = i - number + 1; j <= i; j++) {
				if (valid(_tsc.values[j])) {
					sum += _tsc.values[j];
					count++;
				}
			}
			if (count > 0) {
				out[i] = sum / count;
			}
		}
		return result(_tsc.times.clone(), out, null, null, null);
	}

	// ----- time

	/** Minutes of an interval string ("1DAY", "6HOUR", "1MONTH"); months and years by the calendar elsewhere. */
	static int intervalMinutes(String interval) throws HecMathException
	{
		int minutes = HecTimeSeriesBase.getIntervalFromEPart(interval == null ? "" : interval.trim().toUpperCase(Locale.ROOT));
		if (minutes <= 0) {
			throw new HecMathException("Not a regular interval: " + interval);
		}
		return minutes;
	}

	private static LocalDateTime toDateTime(int minutes)
	{
		return LocalDateTime.ofEpochSecond(new HecTime(minutes, HecTime.MINUTE_GRANULARITY).getTimeInMillis() / 1000, 0, ZoneOffset.UTC);
	}

	private static int toMinutes(LocalDateTime t)
	{
		HecTime h = new HecTime();
		h.setTimeInMillis(t.toEpochSecond(ZoneOffset.UTC) * 1000);
		return h.value();
	}

	/** Minutes of an offset or shift ("92Days", "-1Hour", "30Minutes"); 0 for an empty one. */
	static int shiftMinutes(String shift) throws HecMathException
	{
		if (shift == null || shift.trim().isEmpty()) {
			return 0;
		}
		Matcher m = SHIFT.matcher(shift);
		if (!m.matches()) {
			throw new HecMathException("Not a time shift: " + shift);
		}
		int count = Integer.parseInt(m.group(1));
		String unit = m.group(2).toUpperCase(Locale.ROOT);
		if (unit.startsWith("MI")) return count;
		if (unit.startsWith("H")) return count * 60;
		if (unit.startsWith("D")) return count * 1440;
		if (unit.startsWith("W")) return count * 10080;
		throw new HecMathException("Not a time shift in minutes, hours, days or weeks: " + shift);
	}

	@Override
	public HecMath shiftInTime(String shift) throws HecMathException
	{
		Matcher m = SHIFT.matcher(shift == null ? "" : shift);
		int[] times = _tsc.times.clone();
		if (m.matches() && m.group(2).toUpperCase(Locale.ROOT).startsWith("MO") || m.matches() && m.group(2).toUpperCase(Locale.ROOT).startsWith("Y")) {
			int count = Integer.parseInt(m.group(1));
			boolean years = m.group(2).toUpperCase(Locale.ROOT).startsWith("Y");
			for (int i = 0; i < times.length; i++) {
				LocalDateTime t = toDateTime(times[i]);
				times[i] = toMinutes(years ? t.plusYears(count) : t.plusMonths(count));
			}
		}
		else {
			int minutes = shiftMinutes(shift);
			for (int i = 0; i < times.length; i++) {
				times[i] += minutes;
			}
		}
		return result(times, _tsc.values.clone(), null, null, null);
	}

	/** The ends of the periods of the interval (shifted by the offset) that the data reach into. */
	private int[] periodEnds(String interval, int offset) throws HecMathException
	{
		int n = _tsc.numberValues;
		if (n == 0) {
			return new int[0];
		}
		String iv = interval.trim().toUpperCase(Locale.ROOT);
		List<Integer> ends = new ArrayList<Integer>();
		int first = _tsc.times[0], last = _tsc.times[n - 1];
		if (iv.endsWith("MONTH") || iv.endsWith("YEAR")) {
			int count = Integer.parseInt(iv.replaceAll("[^0-9]", "").isEmpty() ? "1" : iv.replaceAll("[^0-9]", ""));
			boolean years = iv.endsWith("YEAR");
			LocalDateTime t = toDateTime(first - offset - 1);
			t = years ? LocalDateTime.of(t.getYear(), 1, 1, 0, 0) : LocalDateTime.of(t.getYear(), t.getMonth(), 1, 0, 0);
			int end;
			do {
				t = years ? t.plusYears(count) : t.plusMonths(count);
				end = toMinutes(t) + offset;
				ends.add(end);
			} while (end < last);
		}
		else {
			int step = intervalMinutes(iv);
			int end = Math.floorDiv(first - offset - 1, step) * step + step + offset;
			for (; ; end += step) {
				ends.add(end);
				if (end >= last) {
					break;
				}
			}
		}
		return ends.stream().mapToInt(Integer::intValue).toArray();
	}

	/**
	 * The series over the periods of the new interval (each ending offset after a regular time):
	 * INT the value interpolated at the period's end, MAX, MIN, AVE of the values in it, ACC their
	 * sum, VOL and ITG their sum times their interval in seconds, days, NUM the number of values.
	 */
	@Override
	public HecMath transformTimeSeries(String interval, String offset, String function, boolean irregular) throws HecMathException
	{
		if (function == null) {
			throw new HecMathException("No function given");
		}
		int off = shiftMinutes(offset);
		int[] ends = periodEnds(interval, off);
		double[] out = new double[ends.length];
		int n = _tsc.numberValues, j = 0;
		int step = _tsc.interval > 0 ? _tsc.interval : 1;
		for (int p = 0; p < ends.length; p++) {
			int start = p == 0 ? Integer.MIN_VALUE : ends[p - 1];
			double sum = 0, max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
			int count = 0;
			while (j < n && _tsc.times[j] <= ends[p]) {
				if (_tsc.times[j] > start && valid(_tsc.values[j])) {
					double v = _tsc.values[j];
					sum += v;
					max = Math.max(max, v);
					min = Math.min(min, v);
					count++;
				}
				j++;
			}
			out[p] = periodValue(function, ends[p], sum, max, min, count, step);
		}
		String type = "AVE".equalsIgnoreCase(function) ? "PER-AVER" : "ACC".equalsIgnoreCase(function) ? "PER-CUM"
				: "INT".equalsIgnoreCase(function) ? _tsc.type : "MAX".equalsIgnoreCase(function) || "MIN".equalsIgnoreCase(function) ? "PER-AVER" : _tsc.type;
		TimeSeriesMath r = result(ends, out, interval.trim().toUpperCase(Locale.ROOT), null, type);
		return irregular ? r.convertToIrregular("IR-YEAR") : r;
	}

	/**
	 * The series over the periods of a pattern series' times: each period ends at a time of the
	 * pattern, as transformTimeSeries does for a regular interval.
	 */
	public HecMath transformTimeSeries(HecMath pattern, String function, boolean irregular) throws HecMathException
	{
		if (!(pattern instanceof TimeSeriesMath)) {
			throw new HecMathException("The pattern must be a time series");
		}
		TimeSeriesContainer p = ((TimeSeriesMath) pattern)._tsc;
		double[] out = new double[p.numberValues];
		int step = _tsc.interval > 0 ? _tsc.interval : 1;
		for (int k = 0; k < p.numberValues; k++) {
			int start = k == 0 ? Integer.MIN_VALUE : p.times[k - 1];
			double sum = 0, max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
			int count = 0;
			for (int i = 0; i < _tsc.numberValues; i++) {
				if (_tsc.times[i] > start && _tsc.times[i] <= p.times[k] && valid(_tsc.values[i])) {
					sum += _tsc.values[i];
					max = Math.max(max, _tsc.values[i]);
					min = Math.min(min, _tsc.values[i]);
					count++;
				}
			}
			out[k] = periodValue(function, p.times[k], sum, max, min, count, step);
		}
		return result(p.times.clone(), out, new DSSPathname(p.fullName).ePart(), null, null);
	}

	/**
	 * The value of a period ending at end under the function (null for AVE), from the count valid
	 * values in it, their sum, max and min, and the series' interval step in minutes.
	 */
	private double periodValue(String function, int end, double sum, double max, double min, int count, int step)
			throws HecMathException
	{
		switch (function == null ? "AVE" : function.toUpperCase(Locale.ROOT)) {
			case "INT": return interpolateAt(end);
			case "MAX": return count > 0 ? max : MISSING;
			case "MIN": return count > 0 ? min : MISSING;
			case "AVE": return count > 0 ? sum / count : MISSING;
			case "ACC": return count > 0 ? sum : MISSING;
			case "VOL": return count > 0 ? sum * step * 60.0 : MISSING;
			case "ITG": return count > 0 ? sum * step / 1440.0 : MISSING;
			case "NUM": return count;
			default: throw new HecMathException("Unknown function: " + function);
		}
	}

	/** The value at the time, linear between the values around it; missing outside the data. */
	protected double interpolateAt(int time)
	{
		int n = _tsc.numberValues;
		for (int i = 0; i < n; i++) {
			if (_tsc.times[i] == time) {
				return _tsc.values[i];
			}
			if (_tsc.times[i] > time) {
				if (i == 0 || !valid(_tsc.values[i]) || !valid(_tsc.values[i - 1])) {
					return MISSING;
				}
				double f = (double) (time - _tsc.times[i - 1]) / (_tsc.times[i] - _tsc.times[i - 1]);
				return _tsc.values[i - 1] + f * (_tsc.values[i] - _tsc.values[i - 1]);
			}
		}
		return MISSING;
	}

	/** The values interpolated at each time of the new regular interval (offset as given). */
	public HecMath interpolateDataAtRegularInterval(String interval, String offset) throws HecMathException
	{
		int[] ends = periodEnds(interval, shiftMinutes(offset));
		double[] out = new double[ends.length];
		for (int i = 0; i < ends.length; i++) {
			out[i] = interpolateAt(ends[i]);
		}
		return result(ends, out, interval.trim().toUpperCase(Locale.ROOT), null, null);
	}

	/**
	 * Irregular values moved onto the regular times of the interval they lie within the given
	 * minutes before (back) or after (forward) of; the other regular times are missing.
	 */
	public HecMath snapToRegularInterval(String interval, String offset, String back, String forward) throws HecMathException
	{
		int[] times = periodEnds(interval, shiftMinutes(offset));
		int b = shiftMinutes(back), f = shiftMinutes(forward);
		double[] out = new double[times.length];
		Arrays.fill(out, MISSING);
		for (int k = 0; k < times.length; k++) {
			for (int i = 0; i < _tsc.numberValues; i++) {
				int d = _tsc.times[i] - times[k];
				if (d >= -b && d <= f) {
					out[k] = _tsc.values[i];
					break;
				}
			}
		}
		return result(times, out, interval.trim().toUpperCase(Locale.ROOT), null, null);
	}

	/** The same values as an irregular series, stored in blocks of the size given ("IR-YEAR"). */
	@Override
	public HecMath convertToIrregular(String blockSize) throws HecMathException
	{
		String block = blockSize == null || blockSize.isEmpty() ? "IR-YEAR" : blockSize.trim().toUpperCase(Locale.ROOT);
		if (!block.startsWith("IR-")) {
			throw new HecMathException("Not an irregular block size: " + blockSize);
		}
		List<Integer> t = new ArrayList<Integer>();
		List<Double> v = new ArrayList<Double>();
		for (int i = 0; i < _tsc.numberValues; i++) {
			if (valid(_tsc.values[i])) {
				t.add(_tsc.times[i]);
				v.add(_tsc.values[i]);
			}
		}
		return result(t.stream().mapToInt(Integer::intValue).toArray(), v.stream().mapToDouble(Double::doubleValue).toArray(), block, null, null);
	}

	/**
	 * The values at one time of each period (timeLevel "DAY", "MONTH", "YEAR"; range a date and
	 * time within it such as "0800" or "15JAN"; the first value at or after it, within
	 * intervalWindow minutes when given), as an irregular series when asked.
	 */
	public HecMath extractTimeSeriesDataForTimeSpecification(String timeLevel, String range, boolean inclusive, int intervalWindow, boolean irregular)
			throws HecMathException
	{
		String level = timeLevel == null ? "DAY" : timeLevel.trim().toUpperCase(Locale.ROOT);
		String spec = range == null ? "" : range.trim().toUpperCase(Locale.ROOT);
		List<Integer> t = new ArrayList<Integer>();
		List<Double> v = new ArrayList<Double>();
		int taken = Integer.MIN_VALUE;
		for (int i = 0; i < _tsc.numberValues; i++) {
			// a value off the time is taken when the time lies up to intervalWindow minutes before it and no value was taken for that time
			for (int k = 0; k <= Math.max(intervalWindow, 0); k++) {
				LocalDateTime d = toDateTime(_tsc.times[i] - k);
				String key = level.startsWith("Y") ? String.format("%02d%s", d.getDayOfMonth(), d.getMonth().toString().substring(0, 3))
						: level.startsWith("M") ? Integer.toString(d.getDayOfMonth()) : String.format("%02d%02d", d.getHour(), d.getMinute());
				if (spec.isEmpty() || key.equals(spec) || key.equals(spec.replaceFirst("^0", ""))) {
					int at = level.startsWith("Y") || level.startsWith("M") ? toMinutes(d.toLocalDate().atStartOfDay()) : _tsc.times[i] - k;
					if (k == 0 || at > taken) {
						t.add(_tsc.times[i]);
						v.add(_tsc.values[i]);
						taken = at;
					}
					break;
				}
			}
		}
		return result(t.stream().mapToInt(Integer::intValue).toArray(), v.stream().mapToDouble(Double::doubleValue).toArray(),
				irregular ? "IR-YEAR" : null, null, null);
	}

	// ----- values

	@Override
	protected HecMath mapValues(DoubleUnaryOperator f)
	{
		TimeSeriesMath m = result(_tsc.times.clone(), Arrays.stream(_tsc.values).map(f).toArray(), null, null, null);
		m._tsc.quality = _tsc.quality == null ? null : _tsc.quality.clone();
		return m;
	}

	@Override
	protected String valueUnits()
	{
		return _tsc.units == null ? "" : _tsc.units;
	}

	@Override
	public double[] validValues()
	{
		return Arrays.stream(_tsc.values).filter(TimeSeriesMath::valid).toArray();
	}

	/** The gaps of at most maxMissing missing values filled linearly between the valid values around them. */
	public HecMath estimateForMissingValues(int maxMissing) throws HecMathException
	{
		return estimate(maxMissing, false);
	}

	/**
	 * As estimateForMissingValues for cumulative precipitation: a gap is filled only where the
	 * value after it is not below the one before it (a constant when they are equal).
	 */
	public HecMath estimateForMissingPrecipValues(int maxMissing) throws HecMathException
	{
		return estimate(maxMissing, true);
	}

	private HecMath estimate(int maxMissing, boolean precip) throws HecMathException
	{
		if (maxMissing < 1) {
			throw new HecMathException("The number of missing values to estimate must be at least 1: " + maxMissing);
		}
		double[] v = _tsc.values.clone();
		int last = -1;
		for (int i = 0; i < v.length; i++) {
			if (!valid(v[i])) {
				continue;
			}
			int gap = i - last - 1;
			if (last >= 0 && gap > 0 && gap <= maxMissing && (!precip || v[i] >= v[last])) {
				for (int j = last + 1; j < i; j++) {
					v[j] = v[last] + (v[i] - v[last]) * (_tsc.times[j] - _tsc.times[last]) / (double) (_tsc.times[i] - _tsc.times[last]);
				}
			}
			last = i;
		}
		return result(_tsc.times.clone(), v, null, null, null);
	}

	/** DSS quality bits: screened, passed, and the flags a screening sets. */
	private static int qualityBits(String flag)
	{
		switch (flag == null ? "" : flag) {
			case "M": return 1 | 4;
			case "Q": return 1 | 8;
			case "R": return 1 | 16;
			default: return 0;
		}
	}

	/** Marks value i invalid: replaced (by the value, missing for MISSING) when asked, and flagged. */
	private static void invalid(double[] v, int[] q, int i, boolean replace, double replacement, String flag)
	{
		if (replace) {
			v[i] = replacement;
		}
		int bits = qualityBits(flag);
		if (bits != 0) {
			q[i] = bits;
		}
	}

	private TimeSeriesMath screened(double[] v, int[] q)
	{
		TimeSeriesMath m = result(_tsc.times.clone(), v, null, null, null);
		m._tsc.quality = q;
		return m;
	}

	private int[] screenedQuality()
	{
		int[] q = new int[_tsc.numberValues];
		for (int i = 0; i < q.length; i++) {
			q[i] = (_tsc.quality != null && i < _tsc.quality.length ? _tsc.quality[i] : 0) | 1 | 2;
		}
		return q;
	}

	/**
	 * Screens the values: one below the minimum, above the maximum, or changing from the valid
	 * value before it by more than the change limit is invalid; it is replaced when asked and
	 * gets the quality flag ("M", "Q", "R"; empty for none).
	 */
	public HecMath screenWithMaxMin(double min, double max, double changeLimit, boolean replace, double replacement, String qualityFlag)
			throws HecMathException
	{
		double[] v = _tsc.values.clone();
		int[] q = screenedQuality();
		double previous = MISSING;
		for (int i = 0; i < v.length; i++) {
			double x = _tsc.values[i];
			if (!valid(x)) {
				continue;
			}
			if (x < min || x > max || valid(previous) && Math.abs(x - previous) > changeLimit) {
				invalid(v, q, i, replace, replacement, qualityFlag);
				continue;
			}
			previous = x;
		}
		return screened(v, q);
	}

	/**
	 * Screens each value against the average of the number valid values before it: one differing
	 * from it by more than the change limit is invalid, set to missing when asked and flagged.
	 */
	public HecMath screenWithForwardMovingAverage(int number, double changeLimit, boolean invalidToMissing, String qualityFlag)
			throws HecMathException
	{
		if (number < 1) {
			throw new HecMathException("The number to average over must be at least 1: " + number);
		}
		double[] v = _tsc.values.clone();
		int[] q = screenedQuality();
		List<Double> window = new ArrayList<Double>();
		for (int i = 0; i < v.length; i++) {
			double x = _tsc.values[i];
			if (!valid(x)) {
				continue;
			}
			if (window.size() == number) {
				double average = window.stream().mapToDouble(Double::doubleValue).average().getAsDouble();
				if (Math.abs(x - average) > changeLimit) {
					invalid(v, q, i, invalidToMissing, MISSING, qualityFlag);
					continue;
				}
				window.remove(0);
			}
			window.add(x);
		}
		return screened(v, q);
	}

	@Override
	public HecMath mergeTimeSeries(HecMath other) throws HecMathException
	{
		if (!(other instanceof TimeSeriesMath)) {
			throw new HecMathException("Only time series can be merged");
		}
		TreeMap<Integer, Double> merged = new TreeMap<Integer, Double>();
		TimeSeriesContainer o = ((TimeSeriesMath) other)._tsc;
		for (int i = 0; i < o.numberValues; i++) {
			merged.put(o.times[i], o.values[i]);
		}
		for (int i = 0; i < _tsc.numberValues; i++) {
			if (valid(_tsc.values[i]) || !merged.containsKey(_tsc.times[i])) {
				merged.put(_tsc.times[i], _tsc.values[i]);
			}
		}
		return result(merged.keySet().stream().mapToInt(Integer::intValue).toArray(),
				merged.values().stream().mapToDouble(Double::doubleValue).toArray(), null, null, null);
	}

	/**
	 * Paired data of this series' values (x) against the other's (y) at the times both have a
	 * valid value, sorted by x when asked.
	 */
	public HecMath generateDataPairs(HecMath other, boolean sort) throws HecMathException
	{
		if (!(other instanceof TimeSeriesMath)) {
			throw new HecMathException("Data pairs are generated from two time series");
		}
		TimeSeriesContainer o = ((TimeSeriesMath) other)._tsc;
		TreeMap<Integer, Double> ys = new TreeMap<Integer, Double>();
		for (int i = 0; i < o.numberValues; i++) {
			ys.put(o.times[i], o.values[i]);
		}
		List<double[]> pairs = new ArrayList<double[]>();
		for (int i = 0; i < _tsc.numberValues; i++) {
			Double y = ys.get(_tsc.times[i]);
			if (valid(_tsc.values[i]) && y != null && valid(y)) {
				pairs.add(new double[] {_tsc.values[i], y});
			}
		}
		if (pairs.isEmpty()) {
			throw new HecMathException("No times with values in both " + _tsc.fullName + " and " + o.fullName);
		}
		if (sort) {
			pairs.sort(Comparator.comparingDouble(p -> p[0]));
		}
		DSSPathname p = new DSSPathname(_tsc.fullName), q = new DSSPathname(o.fullName);
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = "/" + p.aPart() + "/" + p.bPart() + "/" + p.cPart() + "-" + q.cPart() + "///" + p.fPart() + "/";
		pdc.fileName = _tsc.fileName;
		pdc.location = _tsc.location;
		pdc.setValues(pairs.stream().mapToDouble(d -> d[0]).toArray(), new double[][] {pairs.stream().mapToDouble(d -> d[1]).toArray()});
		pdc.xunits = _tsc.units;
		pdc.yunits = o.units;
		pdc.xtype = "LINEAR";
		pdc.ytype = "LINEAR";
		return createInstance(pdc);
	}

	/**
	 * The linear regression of the other series (dependent) on this one, value by value, over the
	 * places where both are valid.
	 */
	public LinearRegressionStatistics correlationCoefficients(HecMath other) throws HecMathException
	{
		if (!(other instanceof TimeSeriesMath)) {
			throw new HecMathException("A regression needs two time series");
		}
		TimeSeriesContainer o = ((TimeSeriesMath) other)._tsc;
		int n = 0;
		double sx = 0, sy = 0, sxx = 0, sxy = 0, syy = 0;
		for (int i = 0; i < Math.min(_tsc.numberValues, o.numberValues); i++) {
			double x = _tsc.values[i], y = o.values[i];
			if (valid(x) && valid(y)) {
				n++;
				sx += x;
				sy += y;
				sxx += x * x;
				sxy += x * y;
				syy += y * y;
			}
		}
		if (n < 3) {
			throw new HecMathException("A regression needs at least 3 pairs of valid values: " + n);
		}
		LinearRegressionStatistics s = new LinearRegressionStatistics();
		double ssx = sxx - sx * sx / n, ssy = syy - sy * sy / n, ssxy = sxy - sx * sy / n;
		s.numberValidValues = n;
		s.regressionCoefficient = ssx == 0 ? 0 : ssxy / ssx;
		s.regressionConstant = (sy - s.regressionCoefficient * sx) / n;
		double sse = Math.max(0, ssy - s.regressionCoefficient * ssxy);
		s.determinationCoefficient = ssy == 0 ? 1 : 1 - sse / ssy;
		s.standardErrorOfRegression = Math.sqrt(sse / n);
		s.adjustedDeterminationCoefficient = 1 - (1 - s.determinationCoefficient) * (n - 1) / (n - 2);
		s.adjustedStandardErrorOfRegression = Math.sqrt(sse / (n - 2));
		return s;
	}

	/**
	 * The statistics of the values at each time of the cycle (the hour of the day for data of an
	 * interval below a day, else the day of the year, the month for monthly data): series of their
	 * average, minimum, maximum, standard deviation and number of values, at the times of the
	 * first cycle.
	 */
	public HecMath[] cyclicAnalysis() throws HecMathException
	{
		int interval = _tsc.interval;
		if (interval <= 0) {
			throw new HecMathException("Cyclic analysis needs a regular time series");
		}
		TreeMap<Integer, List<Double>> byPlace = new TreeMap<Integer, List<Double>>();
		TreeMap<Integer, Integer> firstTime = new TreeMap<Integer, Integer>();
		for (int i = 0; i < _tsc.numberValues; i++) {
			LocalDateTime d = toDateTime(_tsc.times[i]);
			int place = interval < 1440 ? d.getHour() * 60 + d.getMinute() : interval >= 40000 ? d.getMonthValue() : d.getDayOfYear();
			firstTime.putIfAbsent(place, _tsc.times[i]);
			if (valid(_tsc.values[i])) {
				byPlace.computeIfAbsent(place, k -> new ArrayList<Double>()).add(_tsc.values[i]);
			}
		}
		String[] names = {"AVE", "MIN", "MAX", "STD", "NUMBER"};
		int[] times = firstTime.values().stream().mapToInt(Integer::intValue).sorted().toArray();
		double[][] out = new double[names.length][times.length];
		for (Integer place : firstTime.keySet()) {
			List<Double> vals = byPlace.getOrDefault(place, new ArrayList<Double>());
			int at = Arrays.binarySearch(times, firstTime.get(place));
			double[] x = vals.stream().mapToDouble(Double::doubleValue).toArray();
			double mean = Arrays.stream(x).average().orElse(MISSING);
			out[0][at] = mean;
			out[1][at] = Arrays.stream(x).min().orElse(MISSING);
			out[2][at] = Arrays.stream(x).max().orElse(MISSING);
			out[3][at] = x.length < 2 ? MISSING : Math.sqrt(Arrays.stream(x).map(v -> (v - mean) * (v - mean)).sum() / (x.length - 1));
			out[4][at] = x.length;
		}
		HecMath[] results = new HecMath[names.length];
		for (int r = 0; r < names.length; r++) {
			results[r] = result(times, out[r], null, null, null);
			DSSPathname p = new DSSPathname(_tsc.fullName);
			((TimeSeriesMath) results[r])._tsc.fullName = "/" + p.aPart() + "/" + p.bPart() + "/" + p.cPart() + "-" + names[r] + "/"
					+ p.dPart() + "/" + p.ePart() + "/" + p.fPart() + " CYCLIC/";
		}
		return results;
	}
}
