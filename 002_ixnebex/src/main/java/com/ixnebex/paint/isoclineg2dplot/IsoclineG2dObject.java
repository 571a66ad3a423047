/*
 * Base for the isocline plot objects, which hec.gfx2d renders through the nested Glyph and not as
 * curve data. The static block registers Glyph as this class's glyph with G2dGlyphFactory. The
 * Glyph constructor stores the plot's component in _component, which subclasses repaint after a
 * change. Each paint then calls the subclass's draw with the glyph's scale. Subclasses set the
 * shared _bounds. firePointOver clamps a picked point to those bounds and passes it on to every
 * listener. TimeAxis shows x values, read as epoch seconds in UTC, as dates.
 */
package com.ixnebex.paint.isoclineg2dplot;

import hec.geometry.Axis;
import hec.geometry.Scale;
import hec.geometry.WorldRect;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dGlyphFactory;
import hec.gfx2d.G2dObject;
import hec.gfx2d.Viewport;

import java.awt.Component;
import java.awt.Graphics;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Something drawn over a region of a plot whose x is a time in seconds since 1970 (UTC) and whose
 * y is a depth or an elevation (named by the y axis name and parameter id). A point picked on the
 * plot is told to its PointOverListeners. Its glyph (IsoclineG2dObject.Glyph) asks it to draw
 * itself with the plot's scale.
 */
public abstract class IsoclineG2dObject extends G2dObject
{
	static {
		// The factory receives only class names as strings. Renaming or moving Glyph or this class
		// must keep them valid, and the reference to Glyph.class.getName() keeps the string in
		// step.
		G2dGlyphFactory.addMapping(IsoclineG2dObject.class.getName(), Glyph.class.getName());
	}

	/** Told the point (x seconds since 1970, y) picked on the plot. */
	public interface PointOverListener
	{
		void pointOver(Double x, Double y);
	}

	/**
	 * Listeners are called in the order they were added. Nothing removes them, and adding the same
	 * listener twice makes it called twice.
	 */
	private final List<PointOverListener> _listeners = new ArrayList<PointOverListener>();
	private String _yAxisName = "";
	private int _yParameterId;
	/**
	 * All four edges start as NaN until a subclass's setData replaces them. Java's Math.min and
	 * Math.max return NaN when either argument is NaN, so firePointOver passes NaN for both
	 * coordinates until then.
	 */
	protected WorldRect _bounds = new WorldRect(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
	/** The plot the object is drawn on (set by its glyph), repainted when the object changes. */
	protected Component _component;

	/** Draws the object in the part of the plot the graphics' clip holds. */
	protected abstract void draw(Graphics g, Scale scale);

	public void addPointOverListener(PointOverListener listener)
	{
		_listeners.add(listener);
	}

	/** Tells the listeners the point picked, kept inside the region drawn. */
	public void firePointOver(double x, double y)
	{
		// Clamps x to the range from w to e. For example, with w=0 and e=100, x=150 becomes 100
		// and x=-3 becomes 0.
		double px = Math.max(_bounds.w, Math.min(_bounds.e, x));
		// Either of s or n may be the larger, so the lower and upper limits are taken from their
		// min and max. For example, with s=10 and n=-5, y=-20 becomes -5.
		double py = Math.max(Math.min(_bounds.s, _bounds.n), Math.min(Math.max(_bounds.s, _bounds.n), y));
		// The loop runs over a copy, so a listener that adds another listener during the callback
		// does not raise a ConcurrentModificationException. The new listener is first called on
		// the next pick.
		for (PointOverListener listener : new ArrayList<PointOverListener>(_listeners)) {
			listener.pointOver(px, py);
		}
	}

	public void setYAxisName(String name)
	{
		_yAxisName = name;
	}

	public String getYAxisName()
	{
		return _yAxisName;
	}

	/** The hec.data.Parameter id of y (depth or elevation). */
	public void setYParameterId(int id)
	{
		_yParameterId = id;
	}

	public int getYParameterId()
	{
		return _yParameterId;
	}

	@Override
	public String getName()
	{
		// Falls back to the y axis name when no name was set. Before setYAxisName, that is "".
		return _name != null ? _name : _yAxisName;
	}

	@Override
	public int getNumberCurves()
	{
		// No curves are reported, so the plot gets no x or y arrays. Everything is painted by
		// Glyph.draw.
		return 0;
	}

	@Override
	public double[] getXValues(int curve)
	{
		return new double[0];
	}

	@Override
	public double[] getYValues(int curve)
	{
		return new double[0];
	}

	@Override
	public String getXLabel()
	{
		return "Time";
	}

	@Override
	public String getYLabel()
	{
		return _yAxisName;
	}

	/** The region drawn. */
	@Override
	public WorldRect getBounds()
	{
		// Builds a new WorldRect from the four edges of _bounds on each call, rather than
		// returning the field itself.
		return new WorldRect(_bounds.w, _bounds.n, _bounds.e, _bounds.s);
	}

	/** Times are shown as dates. */
	@Override
	public Axis createXAxis()
	{
		return new TimeAxis();
	}

	/** An axis of seconds since 1970 (UTC), its ticks shown as dates and times. */
	public static class TimeAxis extends Axis
	{
		private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("ddMMMyyyy HH:mm");

		@Override
		public String tickLabel(double value)
		{
			// The cast drops any fraction of a second. For example, 86400.7 is shown as 02Jan1970
			// 00:00 in an English locale, since the month abbreviation follows the default locale.
			return LocalDateTime.ofEpochSecond((long) value, 0, ZoneOffset.UTC).format(FORMAT);
		}
	}

	/** Draws an IsoclineG2dObject on a plot. */
	public static class Glyph extends G2dGlyph
	{
		public Glyph(Viewport viewport, IsoclineG2dObject object, Scale scale)
		{
			super(viewport, object, scale);
			// This hand-off is what gives the object a component to repaint. It happens only when
			// the glyph is built for a viewport.
			object._component = viewport.getComponent();
		}

		@Override
		public void draw(Graphics g)
		{
			((IsoclineG2dObject) _object).draw(g, _scale);
		}
	}
}
