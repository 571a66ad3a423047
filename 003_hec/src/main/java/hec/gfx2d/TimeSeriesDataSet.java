/*
 * Adapts a TimeSeriesContainer to a one-curve plot object: x values are its integer times widened
 * to doubles and y values are its values, both cut to numberValues. Each call builds fresh arrays,
 * so callers may change them without touching the container. The GMT offset appears only in the x
 * label.
 */
package hec.gfx2d;

import hec.io.TimeSeriesContainer;

/** A time series on a plot: its values against their times. */
public class TimeSeriesDataSet extends G2dObject
{
	protected final TimeSeriesContainer _tsc;
	protected int _gmtOffset;

	public TimeSeriesDataSet(TimeSeriesContainer tsc)
	{
		_tsc = tsc;
	}

	public TimeSeriesContainer getTimeSeriesContainer()
	{
		return _tsc;
	}

	/** The hours the data's times are ahead of GMT, shown with the time axis. */
	public void setGmtOffset(int hours)
	{
		_gmtOffset = hours;
	}

	public int getGmtOffset()
	{
		return _gmtOffset;
	}

	@Override
	public String getName()
	{
		return _name != null ? _name : _tsc.fullName;
	}

	@Override
	public double[] getXValues(int curve)
	{
		// Reads only the first numberValues times; the curve argument is not used because there is
		// one curve.
		double[] x = new double[_tsc.numberValues];
		for (int i = 0; i < x.length; i++) {
			x[i] = _tsc.times[i];
		}
		return x;
	}

	@Override
	public double[] getYValues(int curve)
	{
		double[] y = new double[_tsc.numberValues];
		if (y.length == 0) {
			return y;
		}
		System.arraycopy(_tsc.values, 0, y, 0, y.length);
		return y;
	}

	@Override
	public boolean isTimeSeries()
	{
		return true;
	}

	@Override
	public String getXLabel()
	{
		// Example: an offset of -5 gives Time (GMT-5), 3 gives Time (GMT+3) and 0 gives plain
		// Time.
		return "Time" + (_gmtOffset != 0 ? " (GMT" + (_gmtOffset > 0 ? "+" : "") + _gmtOffset + ")" : "");
	}

	@Override
	public String getYLabel()
	{
		// A null or empty parameter leaves just the units in parentheses.
		return (_tsc.parameter == null || _tsc.parameter.isEmpty() ? "" : _tsc.parameter + " ") + "(" + _tsc.units + ")";
	}
}
