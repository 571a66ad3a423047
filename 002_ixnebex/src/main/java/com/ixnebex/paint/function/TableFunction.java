/*
 * Interpolates y linearly from a two-row table of x and y values; TimeDepthTable uses one as each
 * depth profile.
 */
package com.ixnebex.paint.function;

import rma.util.RMAConst;

/**
 * A function of a table, row 0 its x values and row 1 their y values: linear between the two
 * columns that hold x, undefined (RMAConst.UNDEF_DOUBLE) outside the table or next to an undefined
 * value.
 */
public class TableFunction implements Function<Double, Double>
{
	private final double[][] _table;

	public TableFunction(double[][] table)
	{
		_table = table;
	}

	@Override
	public Double compute(Double x)
	{
		double[] xs = _table[0], ys = _table[1];
		// Columns are checked in order, and the first exact match or enclosing pair wins; min and
		// max let the x values run in either direction. Example: x values 0 and 10 with y values 2
		// and 4 give 3 at x = 5.
		for (int i = 0; i < xs.length; i++) {
			if (xs[i] == x) {
				return ys[i];
			}
			if (i > 0 && Math.min(xs[i - 1], xs[i]) < x && x < Math.max(xs[i - 1], xs[i])) {
				if (RMAConst.isUndefinedValue(ys[i - 1]) || RMAConst.isUndefinedValue(ys[i])) {
					return RMAConst.UNDEF_DOUBLE;
				}
				return ys[i - 1] + (x - xs[i - 1]) * (ys[i] - ys[i - 1]) / (xs[i] - xs[i - 1]);
			}
		}
		return RMAConst.UNDEF_DOUBLE;
	}
}
