/*
 * An immutable pair of a display name and a colour, as a legend lists them; both are kept exactly
 * as given.
 */
package com.ixnebex.model;

import java.awt.Color;

/**
 * A named colour: one entry of a map layer's legend.
 */
public class ColorEntry
{
	private final String _name;
	private final Color _color;

	public ColorEntry(String name, Color color)
	{
		_name = name;
		_color = color;
	}

	public String getName()
	{
		return _name;
	}

	public Color getColor()
	{
		return _color;
	}
}
