package hec.gfx2d;

import hec.geometry.Axis;

/**
 * A data object drawn on a plot: its points in world coordinates (x, y) as one or more curves,
 * and the names shown for it.
 */
public abstract class G2dObject
{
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

	/** The kind of x axis the object is plotted against (a value axis; a category axis for categories). */
	public Axis createXAxis()
	{
		return new Axis();
	}
}
