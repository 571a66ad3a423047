/*
 * A named point in world coordinates whose map text is its name; moving it marks it modified,
 * while the constructor does not call setModified itself.
 */
package com.ixnebex.examples.sampleApp.model;

import hec.lang.NamedType;

/**
 * A label placed at a point of the map (world coordinates).
 */
public class GeoLabel extends NamedType
{
	private static final long serialVersionUID = 1L;
	private double _x;
	private double _y;

	public GeoLabel(String name, double x, double y)
	{
		super(name);
		_x = x;
		_y = y;
	}

	/** @return the text shown on the map: the label's name */
	public String getLabel()
	{
		return getName();
	}

	public double getX()
	{
		return _x;
	}

	public double getY()
	{
		return _y;
	}

	public void setLocation(double x, double y)
	{
		_x = x;
		_y = y;
		// Lets the owning manager's isModified notice the move.
		setModified(true);
	}
}
