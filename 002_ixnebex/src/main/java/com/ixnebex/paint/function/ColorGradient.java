/*
 * Maps a number to a colour by linear interpolation between colours attached to ascending bound
 * values, for colouring plotted values.
 */
package com.ixnebex.paint.function;

import java.awt.Color;
import java.util.List;

import rma.util.RMAConst;

/**
 * Colours for values: each bound value has its colour, a value between two bounds is mixed
 * linearly from their colours, one beyond the ends takes the end colour.
 */
public class ColorGradient
{
	private final List<Double> _bounds;
	private final List<Color> _colors;

	public ColorGradient(List<Double> bounds, List<Color> colors)
	{
		_bounds = bounds;
		_colors = colors;
	}

	/** The colour of the value; null for an undefined one. */
	public Color getColor(double value)
	{
		// An invalid value or an empty gradient gives null, and callers must allow for it.
		if (!RMAConst.isValidValue(value) || _bounds.isEmpty()) {
			return null;
		}
		int last = _bounds.size() - 1;
		if (value <= _bounds.get(0)) {
			return _colors.get(0);
		}
		for (int i = 1; i <= last; i++) {
			double low = _bounds.get(i - 1), high = _bounds.get(i);
			if (value <= high) {
				// Example: bounds 0 and 10 with red values 0 and 255 give t = 0.25 at value 2.5,
				// and red 64 (63.75 rounded). Equal bounds take t = 1, the upper colour.
				double t = high == low ? 1 : (value - low) / (high - low);
				Color a = _colors.get(i - 1), b = _colors.get(i);
				// Only red, green and blue are mixed, so the result is always opaque.
				return new Color(mix(a.getRed(), b.getRed(), t), mix(a.getGreen(), b.getGreen(), t), mix(a.getBlue(), b.getBlue(), t));
			}
		}
		return _colors.get(last);
	}

	private static int mix(int a, int b, double t)
	{
		return (int) Math.round(a + t * (b - a));
	}
}
