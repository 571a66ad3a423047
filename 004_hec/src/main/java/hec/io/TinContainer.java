/*
 * Holds a TIN as parallel point arrays and an array of triangles. setPoints keeps numberPoints and
 * the value range in step with the points, and setTriangles keeps numberTriangles in step with the
 * triangles.
 */
package hec.io;

/**
 * One TIN (triangulated irregular network) record: its points with values, the triangles over
 * them, and the header fields DSS keeps (units, data type, value range, spatial reference).
 */
public class TinContainer extends DataContainer
{
	public String units = "";
	/** The DSS data type name, "PER-CUM", "INST-VAL", ... */
	public String type = "";
	/** The spatial reference system, as WKT. */
	public String SpatialReferenceSystem = "";
	/** Triangles thinner than this ratio were removed when the TIN was made. */
	public double slendernessRatio;
	public double minValue = Double.NaN;
	public double maxValue = Double.NaN;
	public int numberPoints;
	public double[] xCoordinate;
	public double[] yCoordinate;
	public double[] value;
	public String[] label;
	public int numberTriangles;
	/** triangles[i] holds the indices of the three corner points of triangle i. */
	public int[][] triangles;

	public TinContainer()
	{
	}

	/** Sets the points, and minValue and maxValue from their values. */
	public void setPoints(double[] x, double[] y, double[] values)
	{
		xCoordinate = x;
		yCoordinate = y;
		value = values;
		// numberPoints follows values; x and y are kept as given and are not checked against it.
		numberPoints = values.length;
		minValue = Double.NaN;
		maxValue = Double.NaN;
		// NaN values are skipped: {3, NaN, -1, 7} gives minValue -1 and maxValue 7, and empty or
		// all-NaN values leave both at NaN.
		for (double v : values) {
			if (Double.isNaN(v)) continue;
			if (Double.isNaN(minValue) || v < minValue) minValue = v;
			if (Double.isNaN(maxValue) || v > maxValue) maxValue = v;
		}
	}

	/** Sets the triangles. */
	public void setTriangles(int[][] triangles)
	{
		this.triangles = triangles;
		numberTriangles = triangles.length;
	}
}
