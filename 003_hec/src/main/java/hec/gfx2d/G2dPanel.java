package hec.gfx2d;

import hec.heclib.util.HecTime;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A plot of data objects (G2dObject: time series, paired data): a curve of each against shared
 * axes, times drawn as dates, with a legend below. Missing values break the curves.
 */
public class G2dPanel extends JPanel
{
	private static final Color[] COLORS = {Color.BLUE, Color.RED, new Color(0, 128, 0), Color.MAGENTA, Color.ORANGE,
			Color.CYAN.darker(), Color.BLACK, Color.PINK.darker()};
	private static final double MISSING = -3.4028234663852886E38;

	protected final boolean _showLegend;
	protected List _data = new ArrayList();
	protected List _properties;

	/** A plot, with a legend when asked. */
	public G2dPanel(boolean showLegend)
	{
		_showLegend = showLegend;
		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(600, 400));
	}

	/** Plots the data objects (the axes and zoom are not kept from a previous plot). */
	public void buildComponents(List data, boolean restoreZoomAndScroll, boolean restoreAxis)
	{
		buildComponents(data, null, restoreZoomAndScroll, restoreAxis);
	}

	/** Plots the data objects with their line properties (null for the defaults). */
	public void buildComponents(List data, List properties, boolean restoreZoomAndScroll, boolean restoreAxis)
	{
		_data = data == null ? new ArrayList() : new ArrayList(data);
		_properties = properties;
		paintGfx();
	}

	/** An empty plot. */
	public void buildDefaultComponents()
	{
		_data = new ArrayList();
		paintGfx();
	}

	public List getData()
	{
		return _data;
	}

	/** Draws the plot again (after its data changed). */
	public void paintGfx()
	{
		revalidate();
		repaint();
	}

	private static boolean valid(double v)
	{
		return !Double.isNaN(v) && v != MISSING && Math.abs(v) < 1e300;
	}

	/** The range of the x (0) or y (1) values of every curve: {min, max}, or null when none. */
	protected double[] range(int axis)
	{
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (Object o : _data) {
			G2dObject g = (G2dObject) o;
			for (int c = 0; c < g.getNumberCurves(); c++) {
				double[] x = g.getXValues(c), y = g.getYValues(c);
				for (int i = 0; i < Math.min(x.length, y.length); i++) {
					if (valid(x[i]) && valid(y[i])) {
						double v = axis == 0 ? x[i] : y[i];
						min = Math.min(min, v);
						max = Math.max(max, v);
					}
				}
			}
		}
		if (min > max) {
			return null;
		}
		if (min == max) {
			double pad = min == 0 ? 1 : Math.abs(min) * 0.05;
			min -= pad;
			max += pad;
		}
		return new double[] {min, max};
	}

	@Override
	protected void paintComponent(Graphics g0)
	{
		super.paintComponent(g0);
		Graphics2D g = (Graphics2D) g0;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics fm = g.getFontMetrics();
		int legendHeight = _showLegend ? (fm.getHeight() + 2) * curveCount() + 6 : 0;
		int left = 70, right = 20, top = 20, bottom = 45 + legendHeight;
		int w = getWidth() - left - right, h = getHeight() - top - bottom;
		double[] xr = range(0), yr = range(1);
		g.setColor(Color.BLACK);
		g.drawRect(left, top, w, h);
		if (xr == null || yr == null || w <= 0 || h <= 0) {
			g.drawString("No data", left + 10, top + 20);
			return;
		}
		G2dObject first = (G2dObject) _data.get(0);
		boolean times = first.isTimeSeries();
		// ticks and labels
		for (int k = 0; k <= 5; k++) {
			double xv = xr[0] + (xr[1] - xr[0]) * k / 5, yv = yr[0] + (yr[1] - yr[0]) * k / 5;
			int px = left + w * k / 5, py = top + h - h * k / 5;
			g.setColor(new Color(230, 230, 230));
			g.drawLine(px, top, px, top + h);
			g.drawLine(left, py, left + w, py);
			g.setColor(Color.BLACK);
			String xs = times ? new HecTime((int) Math.round(xv), HecTime.MINUTE_GRANULARITY).dateAndTime() : format(xv);
			g.drawString(xs, px - fm.stringWidth(xs) / 2, top + h + fm.getAscent() + 3);
			String ys = format(yv);
			g.drawString(ys, left - fm.stringWidth(ys) - 4, py + fm.getAscent() / 2);
		}
		g.drawString(first.getXLabel(), left + w / 2 - fm.stringWidth(first.getXLabel()) / 2, top + h + 2 * fm.getHeight() + 4);
		Graphics2D gy = (Graphics2D) g.create();
		gy.rotate(-Math.PI / 2);
		gy.drawString(first.getYLabel(), -(top + h / 2 + fm.stringWidth(first.getYLabel()) / 2), 12);
		gy.dispose();
		// curves and legend
		int n = 0;
		int legendY = getHeight() - legendHeight + fm.getAscent();
		for (Object o : _data) {
			G2dObject d = (G2dObject) o;
			for (int c = 0; c < d.getNumberCurves(); c++, n++) {
				Color color = COLORS[n % COLORS.length];
				g.setColor(color);
				g.setStroke(new BasicStroke(1.5f));
				double[] x = d.getXValues(c), y = d.getYValues(c);
				Path2D.Double path = new Path2D.Double();
				boolean pen = false;
				for (int i = 0; i < Math.min(x.length, y.length); i++) {
					if (!valid(x[i]) || !valid(y[i])) {
						pen = false;
						continue;
					}
					double px = left + (x[i] - xr[0]) / (xr[1] - xr[0]) * w;
					double py = top + h - (y[i] - yr[0]) / (yr[1] - yr[0]) * h;
					if (pen) {
						path.lineTo(px, py);
					} else {
						path.moveTo(px, py);
						pen = true;
					}
					if (x.length < 60) {
						g.fillOval((int) px - 2, (int) py - 2, 5, 5);
					}
				}
				g.draw(path);
				if (_showLegend) {
					g.drawLine(left, legendY - fm.getAscent() / 2, left + 30, legendY - fm.getAscent() / 2);
					g.setColor(Color.BLACK);
					g.drawString(d.getCurveName(c), left + 36, legendY);
					legendY += fm.getHeight() + 2;
				}
			}
		}
	}

	private int curveCount()
	{
		int n = 0;
		for (Object o : _data) {
			n += ((G2dObject) o).getNumberCurves();
		}
		return n;
	}

	private static String format(double v)
	{
		double a = Math.abs(v);
		if (a != 0 && (a >= 1e6 || a < 1e-3)) {
			return String.format("%.3g", v);
		}
		return a >= 100 ? String.format("%.0f", v) : String.format("%.2f", v);
	}
}
