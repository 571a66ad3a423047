/*
 * Interpolates values over time and depth from a series of dated depth profiles, each held as a
 * TableFunction. The constructor converts the dates to epoch seconds in UTC. compute finds the two
 * profiles around the requested time, reads both at the requested depth and mixes them linearly.
 */
package com.ixnebex.paint.function;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;

import rma.util.RMAConst;

/**
 * Values against time and depth from profiles: one profile (row 0 depths, row 1 values) a date.
 * x is a time in seconds since 1970 (UTC) and y a depth; a value is read from the profiles of the
 * dates before and after x at that depth and taken linearly between them. Outside the dates or
 * the depths of a profile it is undefined (RMAConst.UNDEF_DOUBLE).
 */
public class TimeDepthTable implements BiFunction<Double, Double, Double>
{
	private final long[] _seconds;
	private final TableFunction[] _profiles;

	public TimeDepthTable(List<LocalDateTime> dates, List<double[][]> profiles)
	{
		_seconds = new long[dates.size()];
		_profiles = new TableFunction[dates.size()];
		// Dates and profiles are paired by index, and the dates must ascend for the binary search
		// in compute.
		for (int i = 0; i < _seconds.length; i++) {
			_seconds[i] = dates.get(i).toEpochSecond(ZoneOffset.UTC);
			_profiles[i] = new TableFunction(profiles.get(i));
		}
	}

	@Override
	public Double compute(Double x, Double depth)
	{
		int n = _seconds.length;
		if (n == 0 || x < _seconds[0] || x > _seconds[n - 1]) {
			return RMAConst.UNDEF_DOUBLE;
		}
		// Rounding x up finds the first date at or after x. Example: with dates at 0 and 100 s, x
		// = 25 gives the insertion point -2, so after = 1 and t = 0.25. x = 99.5 rounds to 100,
		// which is found, and t = 0.995.
		int after = Arrays.binarySearch(_seconds, (long) Math.ceil(x));
		if (after < 0) {
			after = -after - 1;
		}
		double v1 = _profiles[after].compute(depth);
		// After the range check, after = 0 only when x equals the first date, so after - 1 below
		// is always a valid index.
		if (_seconds[after] == x) {
			return v1;
		}
		double v0 = _profiles[after - 1].compute(depth);
		if (RMAConst.isUndefinedValue(v0) || RMAConst.isUndefinedValue(v1)) {
			return RMAConst.UNDEF_DOUBLE;
		}
		double t = (x - _seconds[after - 1]) / (_seconds[after] - _seconds[after - 1]);
		return v0 + t * (v1 - v0);
	}
}
