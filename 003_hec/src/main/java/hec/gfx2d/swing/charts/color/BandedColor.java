/*
 * Pairs a colour with the distance at which its band starts. Both fields can be changed through
 * setters, and toString prints the distance, a colon, then the colour, e.g. "2.5:
 * java.awt.Color[r=255,g=0,b=0]".
 */
package hec.gfx2d.swing.charts.color;

import java.awt.Color;

/** A colour of a banded colour scale and the distance (value) at which its band starts; null until given. */
public class BandedColor
{
	private Color _color;
	private Double _dist;

	public BandedColor(Color color, Double dist)
	{
		_color = color;
		_dist = dist;
	}

	public Color getColor()
	{
		return _color;
	}

	public void setColor(Color color)
	{
		_color = color;
	}

	public Double getDist()
	{
		return _dist;
	}

	public void setDist(Double dist)
	{
		_dist = dist;
	}

	@Override
	public String toString()
	{
		return _dist + ": " + _color;
	}
}
