/*
 * Paints a function of (x, y) as a colour image over the pixels covered by the region. Each pixel
 * takes its colour from getColor, which feeds the function's value to the colour gradient. setData
 * supplies the function and the region, and setColorGradient supplies the gradient. Both must be
 * set before anything is painted. Work is limited to the part of the region inside the graphics
 * clip, so a partial repaint computes only the pixels it shows.
 */
package com.ixnebex.paint.isoclineg2dplot;

import com.ixnebex.paint.function.BiFunction;
import com.ixnebex.paint.function.ColorGradient;

import hec.geometry.Scale;
import hec.geometry.WorldRect;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * A shaded plot of a function of (x, y) over a region: each pixel takes the colour of the
 * function's value there; where the value is undefined the plot is left blank.
 */
public class IsoclinePlot extends IsoclineG2dObject
{
	private BiFunction<Double, Double, Double> _function;
	private ColorGradient _gradient;

	/** The function painted over the region (x, y in world coordinates). */
	public void setData(BiFunction<Double, Double, Double> function, WorldRect bounds)
	{
		_function = function;
		_bounds = bounds;
	}

	public BiFunction<Double, Double, Double> getFunction()
	{
		return _function;
	}

	public void setColorGradient(ColorGradient gradient)
	{
		_gradient = gradient;
	}

	public ColorGradient getColorGradient()
	{
		return _gradient;
	}

	/** The colour of the point (x, y), null where nothing is painted. */
	public Color getColor(double x, double y)
	{
		// Returns null when either the function or the gradient is unset, and draw leaves such
		// pixels untouched. The function is called once per pixel on each paint, and nothing is
		// cached.
		return _function == null || _gradient == null ? null : _gradient.getColor(_function.compute(x, y));
	}

	@Override
	protected void draw(Graphics g, Scale scale)
	{
		// The world edges are turned into pixels. The +1 below counts both edge pixels. For
		// example, x0=10 and x1=50 give a width of 41 starting at column 10.
		int x0 = scale.e2x(_bounds.w), x1 = scale.e2x(_bounds.e);
		int y0 = scale.n2y(_bounds.n), y1 = scale.n2y(_bounds.s);
		Rectangle area = new Rectangle(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0) + 1, Math.abs(y1 - y0) + 1);
		Rectangle clip = g.getClipBounds();
		if (clip != null) {
			// Without a clip the whole region is painted. With a clip, a region outside it leaves
			// an empty intersection and returns early.
			area = area.intersection(clip);
		}
		if (area.isEmpty()) {
			return;
		}
		// A TYPE_INT_ARGB image starts fully transparent, so pixels with a null colour let the
		// plot behind show through.
		BufferedImage image = new BufferedImage(area.width, area.height, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < area.width; i++) {
			// The outer loop goes over columns, so each column's x is converted once and reused
			// for every row in it.
			double x = scale.x2e(area.x + i);
			for (int j = 0; j < area.height; j++) {
				Color color = getColor(x, scale.y2n(area.y + j));
				if (color != null) {
					image.setRGB(i, j, color.getRGB());
				}
			}
		}
		// The image is placed at the clipped area's corner. Pixel (i, j) of the image therefore
		// lands on plot pixel (area.x+i, area.y+j), the same pixel whose world point was computed.
		g.drawImage(image, area.x, area.y, null);
	}
}
