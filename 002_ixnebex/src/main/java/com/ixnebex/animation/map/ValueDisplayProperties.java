/*
 * Holds the range and the band colours of a value colouring, and only stores them; no banding is
 * computed here. The colour array is copied on the way in and on the way out, so neither the
 * caller's array nor a returned one can change the stored colours.
 */
package com.ixnebex.animation.map;

import java.awt.Color;

/**
 * How a map layer colors its items by value: the values from a minimum to a maximum are split
 * into equal bands, one colour a band, the first colour for the lowest band.
 */
public class ValueDisplayProperties
{
	private double _minValue;
	private double _maxValue;
	private final Color[] _colors;

	/** @param colors the colours of the bands, lowest first */
	public ValueDisplayProperties(double minValue, double maxValue, Color... colors)
	{
		_minValue = minValue;
		_maxValue = maxValue;
		_colors = colors.clone();
	}

	public double getMinValue()
	{
		return _minValue;
	}

	public void setMinValue(double minValue)
	{
		_minValue = minValue;
	}

	public double getMaxValue()
	{
		return _maxValue;
	}

	public void setMaxValue(double maxValue)
	{
		_maxValue = maxValue;
	}

	/** @return the colours of the bands, lowest first */
	public Color[] getColors()
	{
		return _colors.clone();
	}
}
