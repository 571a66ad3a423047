/*
 * Keeps the visible window of an axis as two fractions of the full data span, together with the
 * axis length in pixels, and turns pixel pans and zooms into new fractions. Each pan or zoom marks
 * the Observable changed and notifies observers with RANGE_CHANGED; setSizePixels notifies no one.
 * Neither operation clamps, so the fractions can go below 0 or above 1.
 */
package com.ixnebex.jfx.chart;

import java.util.Observable;

/**
 * The shown part of an axis as fractions of the data span (0 to 1 shows it all), with the axis
 * length in pixels. Panning and zooming move the fractions and tell the observers RANGE_CHANGED.
 */
public class AxisRange extends Observable
{
	/** The argument observers get when the shown range has moved. */
	public static final String RANGE_CHANGED = "rangeChanged";

	private int sizePixels;
	private double min = 0;
	private double max = 1;

	public AxisRange(int sizePixels)
	{
		this.sizePixels = sizePixels;
	}

	public int getSizePixels()
	{
		return sizePixels;
	}

	public void setSizePixels(int sizePixels)
	{
		this.sizePixels = sizePixels;
	}

	/** @return the start of the shown range, a fraction of the data span */
	public double getMin()
	{
		return min;
	}

	/** @return the end of the shown range, a fraction of the data span */
	public double getMax()
	{
		return max;
	}

	/** @return how many times the data span is larger than the shown range */
	public double getZoom()
	{
		// Example: min 0.25 and max 0.75 give zoom 2. Equal min and max give infinity.
		return 1 / (max - min);
	}

	/** Moves the shown range by a number of pixels of the axis (positive: towards the end). */
	public void panPixels(int pixels)
	{
		// Math.max keeps a zero-pixel axis from dividing by zero. Example: range 0 to 0.5 over 200
		// pixels panned by 40 gives a shift of 0.1 and a range of 0.1 to 0.6.
		double shift = (max - min) * pixels / Math.max(1, sizePixels);
		min += shift;
		max += shift;
		changed();
	}

	/** Sets the zoom, keeping the value at the pixel (counted from the axis start) where it is. */
	public void zoomAtLocation(double zoom, int pixel)
	{
		double fraction = (double) pixel / Math.max(1, sizePixels);
		double at = min + fraction * (max - min);
		double span = 1 / zoom;
		// Example: range 0 to 1 over 100 pixels, zoom 4 at pixel 25. Fraction is 0.25, at is 0.25
		// and span is 0.25, giving a range of 0.1875 to 0.4375. Value 0.25 still sits at pixel 25.
		min = at - fraction * span;
		max = min + span;
		changed();
	}

	private void changed()
	{
		setChanged();
		notifyObservers(RANGE_CHANGED);
	}
}
