/*
 * Holds one paired data record as public fields: one x array, one y array per curve, and units,
 * types, labels and visibility flags. setValues keeps the counts in step with the arrays, and
 * clone gives a copy that shares no arrays with this one.
 */
package hec.io;

/**
 * One paired data record: x ordinates and one or more curves of y ordinates.
 */
public class PairedDataContainer extends DataContainer
{
	public int numberOrdinates;
	public int numberCurves;
	public double[] xOrdinates;
	/** yOrdinates[curve][ordinate]. */
	public double[][] yOrdinates;
	public String xunits = "";
	public String yunits = "";
	public String xtype = "";
	public String ytype = "";
	/** "UNT", "LOG", ... as written in the DSS header. */
	public String[] labels;
	public boolean labelsUsed;
	/** Which curves are shown; null shows all. */
	public boolean[] curveVisible;

	public PairedDataContainer()
	{
	}

	/** Sets the ordinates and their counts. */
	public void setValues(double[] xOrdinates, double[][] yOrdinates)
	{
		this.xOrdinates = xOrdinates;
		this.yOrdinates = yOrdinates;
		// The counts come from the arrays given, which are kept, not copied; a null array throws
		// NullPointerException.
		numberOrdinates = xOrdinates.length;
		numberCurves = yOrdinates.length;
	}

	@Override
	public Object clone()
	{
		PairedDataContainer c = (PairedDataContainer) super.clone();
		// Each array is replaced by a fresh copy, with the rows of yOrdinates copied one by one,
		// so changing the copy leaves this record as it was.
		if (xOrdinates != null) c.xOrdinates = xOrdinates.clone();
		if (yOrdinates != null) {
			c.yOrdinates = new double[yOrdinates.length][];
			for (int i = 0; i < yOrdinates.length; i++) c.yOrdinates[i] = yOrdinates[i].clone();
		}
		if (labels != null) c.labels = labels.clone();
		if (curveVisible != null) c.curveVisible = curveVisible.clone();
		return c;
	}
}
