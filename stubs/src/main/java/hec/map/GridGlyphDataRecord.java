// Stand-in for the HEC map library's grid drawing record (hec.map): the colours a grid layer is drawn in.
package hec.map;

import java.awt.Color;

import rma.util.PrecipColorContour;

/** How a grid layer colours its cells: by a colour contour of the values (grey shades when none is set). */
public class GridGlyphDataRecord
{
	private PrecipColorContour _colorContour;

	public void setColorContour(PrecipColorContour contour)
	{
		_colorContour = contour;
	}

	public PrecipColorContour getColorContour()
	{
		return _colorContour;
	}

	/** The colour of a cell value between the grid's minimum and maximum. */
	public Color getColor(double value, double min, double max)
	{
		if (_colorContour != null) {
			return _colorContour.getColor(value);
		}
		float f = max > min ? (float) Math.max(0, Math.min(1, (value - min) / (max - min))) : 0.5f;
		return new Color(1 - f, 1 - f, 1 - f);
	}
}
