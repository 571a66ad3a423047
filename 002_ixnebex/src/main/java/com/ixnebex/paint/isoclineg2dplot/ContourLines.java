/*
 * Draws one polyline per function of x across the horizontal span of the region set by setData,
 * and only while shown. setData supplies the functions and the region, and setShowContourLines
 * switches drawing on or off. Drawing is started by IsoclineG2dObject's glyph, which hands draw
 * the plot's scale for converting between world and pixel coordinates. A function value that fails
 * RMAConst.isValidValue breaks its line into separate pieces.
 */
package com.ixnebex.paint.isoclineg2dplot;

import com.ixnebex.paint.function.Function;

import hec.geometry.Scale;
import hec.geometry.WorldRect;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAConst;

/**
 * Lines over a plot's region, each the y of a function of x (such as the elevation of a sensor
 * over time), drawn only while they are shown.
 */
public class ContourLines extends IsoclineG2dObject
{
	/**
	 * The list is held as given by setData, not copied, so later changes to the caller's list show
	 * on the next paint.
	 */
	private List<Function<Double, Double>> _functions = new ArrayList<Function<Double, Double>>();
	private boolean _show;

	public void setData(List<Function<Double, Double>> functions, WorldRect bounds)
	{
		// _bounds is the shared field of IsoclineG2dObject. Its w and e set the x span sampled by
		// draw, and its n and s are not used here.
		_functions = functions;
		_bounds = bounds;
	}

	public void setShowContourLines(boolean show)
	{
		_show = show;
		// _component stays null until a glyph has been built for this object, so toggling before
		// then only records the flag.
		if (_component != null) {
			_component.repaint();
		}
	}

	public boolean isShowContourLines()
	{
		return _show;
	}

	@Override
	protected void draw(Graphics g, Scale scale)
	{
		if (!_show) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.BLACK);
		g2.setStroke(new BasicStroke(1f));
		// The two edges are turned into pixel columns. The loop below takes the smaller as its
		// start, so a reversed x axis still samples left to right.
		int x0 = scale.e2x(_bounds.w), x1 = scale.e2x(_bounds.e);
		for (Function<Double, Double> function : _functions) {
			Path2D.Double path = new Path2D.Double();
			boolean pen = false;
			// Each function is sampled every second pixel column. For x0=10 and x1=15, it is
			// computed at columns 10, 12 and 14, and column 15 is not reached.
			for (int px = Math.min(x0, x1); px <= Math.max(x0, x1); px += 2) {
				double y = function.compute(scale.x2e(px));
				// Lifting the pen makes the next valid sample start a new subpath with moveTo. For
				// samples at 10, 12, 14 and 16 with an invalid value at 14, the segments are 10 to
				// 12 and 16 onward, with no line across the gap.
				if (!RMAConst.isValidValue(y)) {
					pen = false;
					continue;
				}
				if (pen) {
					path.lineTo(px, scale.n2y(y));
				} else {
					path.moveTo(px, scale.n2y(y));
					pen = true;
				}
			}
			// A function with no valid sample gives an empty path, which draws nothing.
			g2.draw(path);
		}
	}
}
