/*
 * Defines what a plot needs from a data object: a name, one or more curves as paired x and y
 * arrays, axis labels, whether x holds times, and the kind of x axis. Subclasses supply the names
 * and values, while the defaults give one curve, blank labels and a value axis. getBounds walks
 * every curve through these overridable methods, so a subclass that changes its curve count or
 * values also changes its extent.
 */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.WorldRect;

/**
 * A data object drawn on a plot: its points in world coordinates (x, y) as one or more curves,
 * and the names shown for it.
 */
public abstract class G2dObject
{
	/** The name set for the object, shown in place of the one of its data; null when none is set. */
	protected String _name;

	/**
	 * Only stored here; each subclass's getName decides whether it replaces the data's own name.
	 */
	public void setName(String name)
	{
		_name = name;
	}

	/** The name shown in the legend. */
	public abstract String getName();

	/** The number of curves. */
	public int getNumberCurves()
	{
		return 1;
	}

	/** The x values of the curve (minutes for times). */
	public abstract double[] getXValues(int curve);

	/** The y values of the curve; missing values are Double.NaN or the DSS missing value. */
	public abstract double[] getYValues(int curve);

	/** The name of the curve, for the legend. */
	public String getCurveName(int curve)
	{
		return getName();
	}

	/** True when x holds times (minutes since 31 December 1899), drawn as dates. */
	public boolean isTimeSeries()
	{
		return false;
	}

	/** The label of the x axis. */
	public String getXLabel()
	{
		return "";
	}

	/** The label of the y axis (the parameter and units). */
	public String getYLabel()
	{
		return "";
	}

	/**
	 * The extent of the valid points of the curves (no NaN, infinite or DSS missing values); its
	 * sides are NaN when there are none.
	 */
	public WorldRect getBounds()
	{
		// Each side starts at the opposite infinity so the first valid point sets all four; if no
		// point passes, w stays above e.
		double w = Double.POSITIVE_INFINITY, e = Double.NEGATIVE_INFINITY, s = w, n = e;
		for (int c = 0; c < getNumberCurves(); c++) {
			double[] x = getXValues(c), y = getYValues(c);
			// Pairs x and y by index and stops at the shorter array, so extra values in either
			// array are ignored.
			for (int i = 0; i < Math.min(x.length, y.length); i++) {
				if (Double.isFinite(x[i]) && Double.isFinite(y[i]) && x[i] > -Float.MAX_VALUE && y[i] > -Float.MAX_VALUE) {
					w = Math.min(w, x[i]);
					e = Math.max(e, x[i]);
					s = Math.min(s, y[i]);
					n = Math.max(n, y[i]);
				}
			}
		}
		// Example: the points (0, 5) and (10, -2) give w 0, e 10, n 5 and s -2, passed in the
		// order (w, n, e, s).
		return w > e ? new WorldRect(Double.NaN, Double.NaN, Double.NaN, Double.NaN) : new WorldRect(w, n, e, s);
	}

	/** The kind of x axis the object is plotted against (a value axis; a category axis for categories). */
	public Axis createXAxis()
	{
		return new Axis();
	}
}
